/*
 * Callback that receives the selected form page and a boolean up flag.
 */
package org.brinorel.qms.ui.forms;

public interface IFormSelectionListener {
	
	public void formSelected(IFormPage form, boolean up);
	
}
