/*
 * Checks that both label providers forward each query to whichever delegate has been set. While no
 * delegate is set they answer with neutral defaults: empty text, a null image, null colours and
 * fonts, and true for isLabelProperty. The table variant also passes the column index through
 * unchanged. After dispose it no longer returns its colour delegate's answers.
 */
package org.brinorel.qms.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.brinorel.qms.ui.SwtFixture;
import org.junit.jupiter.api.Test;

class DelegatingLabelProviderTest extends SwtFixture {

	@Test
	void labelProviderForwardsToItsDelegates() {
		DelegatingLabelProvider provider = new DelegatingLabelProvider();
		// Without a label delegate the text is an empty string, not null.
		assertEquals("", provider.getText("x"));
		assertNull(provider.getImage("x"));
		assertNull(provider.getBackground("x"));
		assertNull(provider.getFont("x"));
		// With no delegate, every property counts as a label property, so a viewer would update
		// the label on any property change.
		assertTrue(provider.isLabelProperty("x", "name"));

		Color red = display.getSystemColor(SWT.COLOR_RED);
		Font font = display.getSystemFont();
		Image image = display.getSystemImage(SWT.ICON_INFORMATION);
		provider.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return "text of " + element;
			}

			public Image getImage(Object element) {
				return image;
			}
		});
		provider.setColorProvider(new IColorProvider() {
			public Color getForeground(Object element) {
				return red;
			}

			public Color getBackground(Object element) {
				return null;
			}
		});
		// IFontProvider has a single method, so a lambda can serve as the font delegate.
		provider.setFontProvider(element -> font);
		assertEquals("text of x", provider.getText("x"));
		assertSame(image, provider.getImage("x"));
		assertSame(red, provider.getForeground("x"));
		assertSame(font, provider.getFont("x"));
	}

	@Test
	void tableLabelProviderForwardsEachColumnToItsDelegates() {
		DelegatingTableLabelProvider provider = new DelegatingTableLabelProvider();
		assertEquals("", provider.getColumnText("x", 1));
		assertNull(provider.getColumnImage("x", 1));
		assertNull(provider.getForeground("x", 1));
		assertNull(provider.getFont("x", 1));
		assertTrue(provider.isLabelProperty("x", "name"));

		Color red = display.getSystemColor(SWT.COLOR_RED);
		// RowLabels returns element[column], so column 1 of {"a", "b"} gives "b".
		provider.setTableLabelProvider(new TableSorterTest.RowLabels());
		provider.setColorProvider(new ITableColorProvider() {
			public Color getForeground(Object element, int column) {
				// Only column 1 gets a colour, so the pair of asserts below shows the column index
				// reaches the delegate unchanged.
				return column == 1 ? red : null;
			}

			public Color getBackground(Object element, int column) {
				return red;
			}
		});
		ITableFontProvider fonts = (element, column) -> display.getSystemFont();
		provider.setFontProvider(fonts);
		assertEquals("b", provider.getColumnText(new String[] { "a", "b" }, 1));
		assertSame(red, provider.getForeground("x", 1));
		assertNull(provider.getForeground("x", 0));
		assertSame(display.getSystemFont(), provider.getFont("x", 0));
		// The background delegate always returns red, so the null afterwards shows dispose
		// detaches the colour delegate.
		provider.dispose();
		assertNull(provider.getBackground("x", 1));
	}
}
