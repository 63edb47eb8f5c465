package org.brinorel.qms.ui.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;

/**
 * A container whose control holds the controls of its forms, in their order, in the container's
 * layout.
 */
public class DefaultFormContainer extends AbstractFormContainer {

	private Composite control;

	/**
	 * The forms are built as children of this composite, in the container's iteration order.
	 */
	public Control createControl(Composite parent, IWidgetSettings settings) {
		control = new Composite(parent, settings.getStyle("Composite.Style"));
		settings.setupControl(control);
		control.setLayout(getLayout());
		control.setLayoutData(getLayoutData());
		for (IForm form : this) {
			form.createControl(control, settings);
		}
		// This is applied only after every form's control exists.
		control.setEnabled(isEnabled());
		return control;
	}

	public Control getControl() {
		return control;
	}
}
