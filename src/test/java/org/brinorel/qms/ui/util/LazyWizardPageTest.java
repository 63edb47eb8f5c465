/*
 * Checks that a LazyWizardPage builds its client area through createClientArea when the wizard
 * shows it, and builds it again each time Next enters it. The first page is built only once.
 * CountingPage counts its builds and writes the count into a label. Dialog exposes WizardDialog's
 * protected nextPressed and backPressed so the test can page through.
 */
package org.brinorel.qms.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.brinorel.qms.ui.SwtFixture;
import org.junit.jupiter.api.Test;

class LazyWizardPageTest extends SwtFixture {

	static class CountingPage extends LazyWizardPage {
		int built;

		CountingPage(String name) {
			super(name);
		}

		protected void createClientArea(Composite parent) {
			built++;
			new Label(parent, SWT.NONE).setText(getName() + " " + built);
		}
	}

	static class Dialog extends WizardDialog {
		Dialog(Wizard wizard) {
			super(null, wizard);
		}

		void next() {
			nextPressed();
		}

		void back() {
			backPressed();
		}
	}

	@Test
	void laterPageIsBuiltWhenNextReachesItAndRebuiltOnEachEntry() {
		CountingPage first = new CountingPage("first"), second = new CountingPage("second");
		Wizard wizard = new Wizard() {
			public boolean performFinish() {
				return true;
			}
		};
		wizard.addPage(first);
		wizard.addPage(second);
		Dialog dialog = new Dialog(wizard);
		// Non-blocking open returns at once, so the test can drive the dialog; the finally block
		// closes it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			assertEquals(1, first.built);
			// The second page may already have been built while the dialog opened, so only an
			// increase is checked.
			int before = second.built;
			dialog.next();
			assertSame(second, dialog.getCurrentPage());
			assertTrue(second.built > before);
			dialog.back();
			before = second.built;
			dialog.next();
			assertTrue(second.built > before);
			Label[] labels = { (Label) ((Composite) second.getControl()).getChildren()[0] };
			// A single child shows that a rebuild replaces the old label rather than adding beside
			// it; its text carries the latest count.
			assertEquals(1, ((Composite) second.getControl()).getChildren().length);
			assertEquals("second " + second.built, labels[0].getText());
			assertEquals(1, first.built);
		} finally {
			dialog.close();
		}
	}
}
