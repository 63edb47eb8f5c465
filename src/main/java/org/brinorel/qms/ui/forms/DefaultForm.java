package org.brinorel.qms.ui.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;

/**
 * A form whose control is its client area. Subclasses put their content in by overriding
 * createClientArea.
 */
public class DefaultForm extends AbstractForm {

	private Control control;

	/**
	 * Layout data and the enabled state are applied after the client area exists. A second call
	 * replaces the kept control.
	 */
	public Control createControl(Composite parent, IWidgetSettings settings) {
		// An override must return a control; a null fails on the next line.
		control = createClientArea(parent, settings);
		control.setLayoutData(getLayoutData());
		control.setEnabled(isEnabled());
		return control;
	}

	/**
	 * @return an empty composite with the form's layout.
	 */
	protected Control createClientArea(Composite parent, IWidgetSettings settings) {
		// The style comes from the theme; a key without one gives SWT.NONE.
		Composite client = new Composite(parent, settings.getStyle("Composite.Style"));
		settings.setupControl(client);
		client.setLayout(getLayout());
		return client;
	}

	public Control getControl() {
		return control;
	}
}
