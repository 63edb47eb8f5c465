/*
 * Opens message dialogs without blocking and finds their details field, checking that a dialog
 * without details has none, that details show unchanged in a read-only text inside a bordered
 * control, and that the text has an accessible name only while the session flag is set.
 */
package org.brinorel.qms.ui.dialog;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.ui.SwtFixture;
import org.brinorel.qms.ui.widget.BorderedControl;
import org.brinorel.qms.util.PerspectiveUtils;
import org.junit.jupiter.api.Test;

class MessageDialogTest extends SwtFixture {

	private Text openDetails(String details) {
		MessageDialog dialog = new MessageDialog(shell, "Title", null, "Message",
				MessageDialog.ERROR, new String[] { "OK" }, 0);
		dialog.setMessageDetails(details);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The dialog's shell is a child of the test's shell, which disposes it.
		return findText(dialog.getShell());
	}

	/**
	 * Searches depth-first and takes the first child of the first BorderedControl found as the
	 * details text; null when the tree has no bordered control.
	 */
	private static Text findText(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof BorderedControl) {
				return (Text) ((Composite) child).getChildren()[0];
			}
			if (child instanceof Composite) {
				Text text = findText((Composite) child);
				if (text != null) return text;
			}
		}
		return null;
	}

	@Test
	void detailsShowReadOnlyInABorderAndAreNamedOnlyWith508Features() throws Exception {
		MessageDialog plain = new MessageDialog(shell, "Title", null, "Message",
				MessageDialog.INFORMATION, new String[] { "OK" }, 0);
		plain.setBlockOnOpen(false);
		plain.open();
		assertNull(findText(plain.getShell()));

		// Sessions are shared by every manager, so this is the session the dialog finds under the
		// same perspective id.
		ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
		session.setAttribute("enable508features", null);
		Text text = openDetails("  stack trace  ");
		assertNotNull(text);
		assertFalse(text.getEditable());
		assertEquals("  stack trace  ", text.getText());
		assertNull(accessibleName(text));

		session.setAttribute("enable508features", "TRUE");
		try {
			// With the flag set, the accessible name is the details trimmed of their surrounding
			// spaces.
			assertEquals("stack trace", accessibleName(openDetails("  stack trace  ")));
		} finally {
			// Sessions live in a static map, so the flag is cleared even when the assertion fails,
			// or later tests would still see it.
			session.setAttribute("enable508features", null);
		}
	}
}
