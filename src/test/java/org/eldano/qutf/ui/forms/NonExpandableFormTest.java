/*
 * Checks that NonExpandableForm stacks its heading label, a 2-pixel separator and the client area
 * from top to bottom with no gaps. The client takes the rest of the form's height. An anonymous
 * subclass captures the control createClientArea returns, so its bounds can be read after layout.
 */
package org.eldano.qutf.ui.forms;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.SwtFixture;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.junit.jupiter.api.Test;

class NonExpandableFormTest extends SwtFixture {

	private Control client;

	@Test
	void laysHeadingSeparatorAndClientTopToBottom() {
		NonExpandableForm form = new NonExpandableForm() {
			protected Control createClientArea(Composite parent, IWidgetSettings settings) {
				client = super.createClientArea(parent, settings);
				return client;
			}
		};
		form.setHeadingText("Summary");
		form.createControl(shell, new WhiteSettings());
		// Laying out all descendants gives header, separator and client their final bounds before
		// they are read.
		shell.layout(true, true);

		int headerHeight = form.header.getSize().y;
		assertEquals("Summary", form.header.getText());
		assertEquals(0, form.header.getLocation().y);
		assertTrue(headerHeight > 0);
		assertEquals(headerHeight, form.separator.getLocation().y);
		assertEquals(2, form.separator.getSize().y);
		// The client starts right below header and separator and runs to the form's bottom edge.
		assertEquals(headerHeight + 2, client.getLocation().y);
		assertEquals(form.getControl().getSize().y - headerHeight - 2, client.getSize().y);
	}
}
