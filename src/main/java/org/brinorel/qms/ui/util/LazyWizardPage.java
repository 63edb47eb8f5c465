package org.brinorel.qms.ui.util;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This {@code WizardPage} is similar to a normal {@code WizardPage}, but
 * its content is generated lazily in {@link #onEnterPage()} (rather than
 * in {@link #createControl(Composite)}).
 * <p>
 * By default, the content of this page is generated only when the user
 * navigates to the page by pressing the wizard Next button. This behavior
 * can be overridden in the constructor. A page that is not lazy, or the
 * first page of the wizard, generates its content when its control is
 * created.
 * <p>
 * Subclasses must implement {@link #createClientArea(Composite)}, the
 * method invoked when the content of the page is created. No other methods
 * in {@code WizardPage} should be overridden. The actual creation of GUI
 * components should be done in {@code createClientArea()}.
 * <p>
 * If the content of the page is based on information the user entered in
 * previous pages, they can get that information by calling {@code getWizard()}.
 * This is done in the {@code createClientArea()} method, not in the
 * {@code onEnterPage()} method.
 */
public abstract class LazyWizardPage extends WizardPage
{
	/**
	 * Package-private so getNextPage on another page can read it through isLazy.
	 */
	boolean lazy;

	/**
	 * Create a LazyWizardPage. By default the page is lazy.
	 * 
	 * @param pageName
	 */
	protected LazyWizardPage(String pageName) {
		super(pageName);
		setLazy(true);
	} 

	/**
	 * Create a LazyWizardPage. If not lazy, the content of the page is
	 * created together with the page's control.
	 * 
	 * @param pageName
	 * @param lazy
	 */
	protected LazyWizardPage(String pageName, boolean lazy) {
		super(pageName);
		setLazy(lazy);
	}
	
	private void setLazy(boolean lazy) {
		this.lazy = lazy;
	}
	
	private boolean isLazy() {
		return lazy;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
	    Composite mainPanel = new Composite(parent, SWT.NONE);
	    GridLayout gl = new GridLayout(1, true);
	    gl.verticalSpacing = 5;
	    mainPanel.setLayout(gl);
	    setControl(mainPanel);

	    // Nothing navigates to the first page with Next, so its content must be built here. A
	    // non-lazy page builds its content here as well.
	    if (getPreviousPage() == null || ! isLazy()) {
	    	onEnterPage();
	    }
	}
	
	/**
	 * Override the {@link WizardPage#getNextPage()} method so we can call
	 * {@link #onEnterPage()} when a lazy page is first displayed.
	 */
	@Override
	public IWizardPage getNextPage() {
		// JFace also calls getNextPage to decide whether Next is enabled, so onEnterPage on the
		// next page can run more than once. It must stand repeated calls, which is why it disposes
		// old children first.
		IWizardPage page = super.getNextPage();

		if (page != null && page instanceof LazyWizardPage) {
			if (((LazyWizardPage) page).isLazy()) {
				((LazyWizardPage) page).onEnterPage();
			}
		}
		
		return page;
	}
	
	/**
	 * This is the method called when a page is displayed. 
	 * 
	 * This implementation deletes any existing components in the page
	 * and calls {@link #createClientArea(Composite)} to create the
	 * new content.
	 */
	protected void onEnterPage() {
	    // The control is the composite made in createControl, so this cast holds once that has
	    // run.
	    Composite c = (Composite) getControl();
	    
	    // Delete the children of the main panel
	    for (Control child : c.getChildren()) {
	    	// Only children that WidgetUtil.okToUse accepts are disposed.
	    	if (WidgetUtil.okToUse(child)) {
	    		child.dispose();
	    	}
	    }
	    
		// Add any additional GUI components
		createClientArea(c);
		// Children added after the composite is shown are not placed until layout runs.
		c.layout();
	}
	
	/**
	 * This is where any GUI components are created.
	 * 
	 * @param parent
	 */
	protected abstract void createClientArea(Composite parent);
}
