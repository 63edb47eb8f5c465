/*
 * Extends the JFace message dialog with an optional read-only, scrollable text area holding extra
 * details, framed by a bordered control. JFace calls createCustomArea while it builds the dialog,
 * so the details must be set before the dialog opens. When the session for the current perspective
 * turns on the accessibility flag, the area also reports the details as its accessible name.
 */
package org.brinorel.qms.ui.dialog;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.ui.Insets;
import org.brinorel.qms.ui.widget.BorderedControl;
import org.brinorel.qms.ui.widget.border.FormControlBorder;
import org.brinorel.qms.util.PerspectiveUtils;

public class MessageDialog extends org.eclipse.jface.dialogs.MessageDialog
{
	/**
	 * Null means createCustomArea adds no extra area and returns null.
	 */
	private String messageDetails = null;

	public MessageDialog(Shell parentShell, String title, Image image,
			String message, int dialogType, String[] buttons, int defaultButton)
	{
		super(parentShell, title, image, message, dialogType, buttons,
				defaultButton);
	}

	public void setMessageDetails(String messageDetails)
	{
		this.messageDetails = messageDetails;
	}

	@Override
	protected Control createCustomArea(Composite parent)
	{
		/*
		 * If no messageDetail was set do not add an additional composite.
		 */
		if (messageDetails == null)
		{
			return null;
		}

		BorderedControl borderedControl = new BorderedControl(parent, SWT.NONE,
				new FormControlBorder(parent.getForeground(), parent
						.getBackground(), new Insets(3, 2, 4, 2)));

		Text textField = new Text(borderedControl, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		textField.setBackground(parent.getBackground());
		textField.setEditable(false);

		// The size hints ask for about 300 by 150 pixels; the scroll bars reach any longer text.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 300;
		gridData.heightHint = 150;

		textField.setLayoutData(gridData);
		textField.setText(messageDetails);

		ISession session = SessionManager.newInstance().getSession(
				PerspectiveUtils.getCurrentPerspectiveId());
		// The flag is on only when the session attribute is the string true in any letter case; an
		// absent attribute compares as null and gives false.
		boolean enable508features = StringUtils.equalsIgnoreCase(
				(String) session.getAttribute("enable508features"), Boolean.TRUE
						.toString());

		if (enable508features)
		{
			Accessible accessible = textField.getAccessible();
			accessible.addAccessibleListener(new AccessibleAdapter()
			{
				public void getName(AccessibleEvent e)
				{
					// Reads the field each time the name is requested, trimming it and turning
					// null into an empty string.
					e.result = StringUtils.trimToEmpty(messageDetails);
				}
			});
		}

		return borderedControl;
	}
}
