package org.brinorel.qms.ui.forms;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A Form Page is the "page" in a "book" where there may be multiple
 * pages and the user can navigate through these pages.
 */
public interface IFormPage {

	/**
	 * @param to any other IFormPage
	 */
	boolean becomesInvisible(IFormPage to);
	/**
	 * Will notify the form that it is now visible.
	 * @param fromFormPage the page that was visible before
	 */
	void becomesVisible(IFormPage fromFormPage);
	/**
	 * Create the control for the first time.  
	 * @param parent parent
	 */
	Control createControl(Composite parent);
	/**
	 * @return the page's control
	 */
	Control getControl();
	/**
	 * Dispose the control
	 */
	void dispose();
	/**
	 * 
	 * @return the SelectionProvider for this page
	 */
	ISelectionProvider getSelectionProvider();
	/**
	 * This label that will be displayed to the user for this page
	 * @return label
	 */
	String getLabel();
	/**
	 * Sets the label displayed to the user for this page
	 * @param label label
	 */
	void setLabel(String label);
	/**
	 * @return title
	 */
	String getTitle();
	/**
	 * Use in the case that the getLabel() is not appropriate
	 * for this page
	 * @param title title
	 */
	void setTitle(String title);
	/**
	 * Will cause the form to initialize itself on the given element
	 * and get ready for use
	 */
	void initialize(Object element);
	
	/**
	 * Allow the form to overwrite the object it is representing 
	 * with any changes it might contain.
	 */
	void commitChanges(boolean onSave);
	
	/**
	 * Have the page get ready to display the given element.
	 */
	void expandTo(Object obj);
	
	/**
	 * Will cause the form to re-query and update its display
	 */
	void update();
	
}
