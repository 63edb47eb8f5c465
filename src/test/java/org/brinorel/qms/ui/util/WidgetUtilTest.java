/*
 * Checks WidgetUtil. okToUse is false for null or disposed widgets. Colours come from the
 * display's system colours. Fonts are chosen by style: SWT.DEFAULT gives the JFace default font
 * and SWT.BOLD a bold font that is the same instance on each call. SWT.ITALIC gives null.
 */
package org.brinorel.qms.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Label;
import org.brinorel.qms.ui.SwtFixture;
import org.junit.jupiter.api.Test;

class WidgetUtilTest extends SwtFixture {

	@Test
	void okToUseColoursAndFonts() {
		Label label = new Label(shell, SWT.NONE);
		assertFalse(WidgetUtil.okToUse(null));
		assertTrue(WidgetUtil.okToUse(label));
		label.dispose();
		assertFalse(WidgetUtil.okToUse(label));

		assertSame(display.getSystemColor(SWT.COLOR_RED), WidgetUtil.getColor(SWT.COLOR_RED));
		assertSame(JFaceResources.getDefaultFont(), WidgetUtil.getFont(SWT.DEFAULT));
		Font bold = WidgetUtil.getFont(SWT.BOLD);
		assertSame(bold, WidgetUtil.getFont(SWT.BOLD));
		assertEquals(SWT.BOLD, bold.getFontData()[0].getStyle() & SWT.BOLD);
		assertNull(WidgetUtil.getFont(SWT.ITALIC));
	}
}
