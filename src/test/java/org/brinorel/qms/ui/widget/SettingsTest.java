/*
 * Checks the widget settings themes and border painting. Each of the three settings classes must
 * answer every style key with an Integer and every border key with a border. Each must also give
 * the colours, header font and hand cursor the forms read. Unknown style keys give 0 and unknown
 * colours null. The border test paints a FormControlBorder into an image and reads pixels. It then
 * lays a child out inside a BorderedControl to check the insets.
 */
package org.brinorel.qms.ui.widget;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.brinorel.qms.ui.Insets;
import org.brinorel.qms.ui.SwtFixture;
import org.brinorel.qms.ui.widget.border.Border;
import org.brinorel.qms.ui.widget.border.FormControlBorder;
import org.junit.jupiter.api.Test;

class SettingsTest extends SwtFixture {

	/**
	 * getStyle reads these keys, so each theme must map them to Integer values.
	 */
	private static final String[] STYLES = { "Composite.Style", "Label.Style", "Button.Style", "Text.Style",
			"Combo.Style", "CheckBox.Style", "Note.Style", "List.Style", "Tree.Style", "Table.Style" };
	private static final String[] BORDERS = { "Text.Border", "Text.Border.Disabled", "Combo.Border",
			"Combo.Border.Disabled", "Note.Border", "List.Border", "Tree.Border", "Table.Border" };

	@Test
	void everyThemeAnswersTheKeysTheFormsRead() {
		for (IWidgetSettings settings : new IWidgetSettings[] { new DefaultSettings(), new WhiteSettings(),
				new WhiteSettingsGrouper() }) {
			for (String key : STYLES) {
				assertTrue(settings.getObject(key) instanceof Integer, key);
			}
			for (String key : BORDERS) {
				assertNotNull(settings.getBorder(key), key);
			}
			assertNotNull(settings.getColor("Separator.Background"));
			assertNotNull(settings.getColor("Text.Background.Disabled"));
			assertNotNull(settings.getFont("Label.Font.Header"));
			assertNotNull(settings.getCursor("Hand.Cursor"));
			assertEquals(SWT.CHECK, settings.getStyle("CheckBox.Style"));
			assertEquals(0, settings.getStyle("No.Such.Style"));
			assertNull(settings.getColor("No.Such.Color"));
		}
		IWidgetSettings white = new WhiteSettingsGrouper();
		assertEquals(SWT.FLAT | SWT.PUSH, white.getStyle("Button.Style"));
		assertEquals(1, white.getInt("Note.ValidateStrategy"));
		assertEquals(new RGB(0x98, 0xAA, 0xCB), white.getColor("Separator.Background").getRGB());
		// The white theme supplies its own Text.Border, not the default theme's object.
		assertNotSame(new DefaultSettings().getBorder("Text.Border"), white.getBorder("Text.Border"));

		Label label = new Label(shell, SWT.NONE);
		// setupControl gives the control a white background.
		white.setupControl(label);
		assertEquals(new RGB(255, 255, 255), label.getBackground().getRGB());
	}

	@Test
	void borderPaintsAFrameAroundTheComposite() {
		Border border = new FormControlBorder(display.getSystemColor(SWT.COLOR_RED),
				display.getSystemColor(SWT.COLOR_WHITE), new Insets(3, 2, 4, 2));
		// The blue set here replaces the red given to the constructor, as the corner pixels show.
		border.setBorderColor(display.getSystemColor(SWT.COLOR_BLUE));
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setSize(20, 10);
		Image image = new Image(display, 20, 10);
		GC gc = new GC(image);
		border.paintBorder(composite, gc);
		gc.dispose();
		// Pixel values map to RGB through the image palette; the corners carry the frame and (5,
		// 5) the white fill.
		ImageData data = image.getImageData();
		image.dispose();
		assertEquals(new RGB(0, 0, 255), data.palette.getRGB(data.getPixel(0, 0)));
		assertEquals(new RGB(0, 0, 255), data.palette.getRGB(data.getPixel(19, 9)));
		assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(5, 5)));

		BorderedControl bordered = new BorderedControl(shell, SWT.NONE, border);
		Label child = new Label(bordered, SWT.NONE);
		// FILL_BOTH makes the child take the whole area inside the insets: 100 - 2 - 2 = 96 wide,
		// 40 - 3 - 4 = 33 high.
		child.setLayoutData(new GridData(GridData.FILL_BOTH));
		bordered.setSize(100, 40);
		bordered.layout();
		assertEquals(new Rectangle(2, 3, 96, 33), child.getBounds());
	}
}
