package org.brinorel.qms.ui.forms;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;

/**
 * A form represents some "display entry" (probably in a "paged display")
 * through which a user will be allowed to choose to stop browsing and begin 
 * working with an subset of the iceberg.  Forms may hold "top level" selection (e.g., under an iceberg) in
 * a part of a multi-part page, or there may be only one form on the page.
 * 
 * A form- like a selection- may notify its containing page when the user has done
 * something worthwhile.
 */
public interface IForm {

	/**
	 * @param parent a composite, the parent of the form
	 * @param settings widget settings used to set up the created controls
	 * @return the form's control.
	 */
	Control createControl(Composite parent, IWidgetSettings settings);
	/**
	 * @return the forms control
	 */
	Control getControl();
	
	/**
	 * Give the form focus.
	 */
	void setFocus();
	
	/**
	 * This method tells the form to do input specific to global actions
	 * For example, for a tree display the ctrl-a would select all nodes, or for
	 * a form, the ctrl-a key get interpreted as select all text in a text box, etc.
	 * The basic list of actions will be Cut, Copy, Paste, Delete, Select All, Rename, and Refresh
	 * @param actionId the id of the action that needs to be performed.
	 * @return whether the action was taken.
	 */
	boolean doGlobalAction(String actionId);
	/**
	 * @return whether the form is enabled
	 */
	boolean isEnabled();
	/**
	 * @param enabled whether the form is enabled.
	 */
	void setEnabled(boolean enabled);
	/**
	 * Dispose the control
	 */
	void dispose();
	/**
	 * Initialize the form with the element it is to display.
	 */
	void initialize(Object element);
	/**
	 * @return whether this form has 'special' treatment with a selection
	 */
	boolean isSpecialDisplay();
	/**
	 * @param specialDisplay whether this form needs special treatment
	 */
	void setSpecialDisplay(boolean specialDisplay);
	/**
	 * Allow the form to overwrite the object it is representing 
	 * with any changes it might contain.
	 */
	void commitChanges(boolean onSave);
	/**
	 * Will cause the form to re-query and update its display
	 */
	void update();
	/**
	 * @return heading color
	 */
	Color getHeadingBackground();
	/**
	 * @return heading color
	 */
	Color getHeadingForeground();
	/**
	 * @return heading image
	 */
	Image getHeadingImage();
	/**
	 * @return heading title
	 */
	String getHeadingText();
	/**
	 * @return whether heading should be visible
	 */
	boolean isHeadingVisible();
	/**
	 * @param color heading color
	 */
	void setHeadingBackground(Color color);
	/**
	 * @param color heading color
	 */
	void setHeadingForeground(Color color);
	/**
	 * @param image heading image
	 */
	void setHeadingImage(Image image);
	/**
	 * @param visible whether to show heading
	 */
	void setHeadingVisible(boolean visible);
	/**
	 * @param text heading title
	 */
	void setHeadingText(String text);
	/**
	 * Called internally when a form is (or isn't) added to a container
	 * @param container the container
	 */
	void setParent(IFormContainer container);
		
	/**
	 * @return the container this form belongs to, or null if it belongs to none
	 */
	IFormContainer getParent();
	
}
