/*
 * A form that is itself an ordered collection of child forms.
 */
package org.brinorel.qms.ui.forms;

public interface IFormContainer extends IForm, IFormCollection {

	
	
}
