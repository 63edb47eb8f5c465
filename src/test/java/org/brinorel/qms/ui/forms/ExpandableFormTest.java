/*
 * Builds an expandable form with a heading and checks that the toggle, a header click, the space
 * key and the collapse and expand methods all switch it between collapsed and expanded, hiding the
 * client and shrinking the height while collapsed, and that reveal scrolls an enclosing scrolled
 * composite.
 */
package org.brinorel.qms.ui.forms;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.brinorel.qms.ui.SwtFixture;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.ToggleControl;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.junit.jupiter.api.Test;

class ExpandableFormTest extends SwtFixture {

	private Control client;

	private ExpandableForm createForm(Composite parent) {
		ExpandableForm form = new ExpandableForm() {
			protected Control createClientArea(Composite composite, IWidgetSettings settings) {
				// Keeps the client that the form makes, so the tests can check whether collapsing
				// hides it.
				client = super.createClientArea(composite, settings);
				return client;
			}
		};
		form.setHeadingText("Details");
		form.createControl(parent, new WhiteSettings());
		return form;
	}

	private static ToggleControl toggleOf(ExpandableForm form) {
		for (Control child : ((Composite) form.getControl()).getChildren()) {
			if (child instanceof ToggleControl) return (ToggleControl) child;
		}
		return null;
	}

	private static void key(Control control, char character) {
		Event event = new Event();
		event.character = character;
		control.notifyListeners(SWT.KeyDown, event);
	}

	@Test
	void collapsesAndExpandsFromToggleHeadingSpaceAndApi() throws Exception {
		ExpandableForm form = createForm(shell);
		shell.layout();
		ToggleControl toggle = toggleOf(form);
		assertEquals("Details", form.header.getText());
		assertEquals(16, toggle.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		// Measured at a fixed width while expanded, so the collapsed and re-expanded heights can
		// be compared with it.
		int expandedHeight = form.getControl().computeSize(300, SWT.DEFAULT).y;
		assertTrue(accessibleName(toggle).startsWith("Details press the spacebar"));
		assertTrue(accessibleName(toggle).endsWith("currently expanded."));

		// A click on the toggle flips it to selected, which stands for collapsed.
		toggle.notifyListeners(SWT.MouseDown, new Event());
		assertTrue(form.isCollapsed());
		assertTrue(toggle.getSelection());
		assertFalse(client.getVisible());
		assertTrue(form.getControl().computeSize(300, SWT.DEFAULT).y < expandedHeight);
		assertTrue(accessibleName(toggle).endsWith("currently collapsed."));

		form.header.notifyListeners(SWT.MouseDown, new Event());
		assertFalse(form.isCollapsed());
		assertTrue(client.getVisible());

		// Space toggles the form each time, and any other character leaves it as it is.
		key(toggle, ' ');
		assertTrue(form.isCollapsed());
		key(toggle, ' ');
		assertFalse(form.isCollapsed());
		key(toggle, 'x');
		assertFalse(form.isCollapsed());

		form.collapse();
		assertTrue(toggle.getSelection());
		form.expand();
		assertFalse(toggle.getSelection());
		assertEquals(expandedHeight, form.getControl().computeSize(300, SWT.DEFAULT).y);
	}

	@Test
	void revealScrollsTheEnclosingScrolledComposite() {
		ScrolledComposite scrolled = new ScrolledComposite(shell, SWT.V_SCROLL);
		Composite content = new Composite(scrolled, SWT.NONE);
		scrolled.setContent(content);
		content.setSize(380, 1200);
		shell.layout();
		ExpandableForm form = createForm(content);
		// The form sits at y 600 of content 1200 pixels tall, below the visible part of the
		// 300-pixel shell.
		form.getControl().setBounds(0, 600, 380, 100);

		form.reveal(form.getControl());
		assertEquals(570, scrolled.getOrigin().y);
		// A second call keeps the same origin, so revealing a control already in view does not
		// scroll further.
		form.reveal(form.getControl());
		assertEquals(570, scrolled.getOrigin().y);
	}
}
