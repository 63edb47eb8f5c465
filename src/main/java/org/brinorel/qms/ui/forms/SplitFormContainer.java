/*
 * Shows two child forms in a SashForm inside an outer composite, with each form's control in its
 * own pane composite. createControl builds the widget tree once and caches it in control, so later
 * calls return the same tree, and later changes to forms, style or weights don't rebuild it. Both
 * forms must be set before createControl, which calls their createControl directly. dispose
 * disposes both forms and then the outer composite.
 */
package org.brinorel.qms.ui.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public class SplitFormContainer extends DefaultFormContainer {

	private int style;
	private IForm leftForm;
	private IForm rightForm;
	private Control control;
	/**
	 * Relative pane sizes passed to SashForm.setWeights; null selects the 30/70 default. The array
	 * must hold one entry per pane, two here, or SashForm rejects it.
	 */
	private int[] weights;
	
	public SplitFormContainer() {
		super();
		setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/**
	 * sashStyle goes to the SashForm, where SWT.HORIZONTAL or SWT.VERTICAL sets the orientation.
	 */
	public SplitFormContainer(int sashStyle) {
		super();
		style = sashStyle;
		setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public SplitFormContainer(IForm left, IForm right, int sashStyle) {
		super();
		leftForm = left;
		rightForm = right;
		style = sashStyle;
		setLayoutData(new GridData(GridData.FILL_BOTH));
	}
		
	/**
	 * Defaults to SWT.HORIZONTAL, which puts the two forms side by side.
	 */
	public SplitFormContainer(IForm left, IForm right) {
		super();
		leftForm = left;
		rightForm = right;
		style = SWT.HORIZONTAL;
	}
	
	/**
	 * Builds the left pane's content; createControl then gives the returned control FILL_BOTH grid
	 * data.
	 */
	public Control createLeftForm(Composite parent, IWidgetSettings settings) {
		return leftForm.createControl(parent, settings);
	}

	public Control createRightForm(Composite parent, IWidgetSettings settings) {
		return rightForm.createControl(parent, settings);
	}

	/**
	 * The layout from getLayout is set on the outer composite and on both panes; the panes, the
	 * form controls and the sash all get FILL_BOTH grid data, so each fills its parent.
	 */
	public Control createControl(Composite parent, IWidgetSettings settings) {
		if (control == null) {
			Composite main = new Composite(parent, settings.getStyle("Composite.Style"));
			settings.setupControl(main);
			main.setLayout(getLayout());
			main.setLayoutData(getLayoutData());		
			// Create sash
			final SashForm sashComposite = new SashForm(main, style);
			settings.setupControl(sashComposite);
			// Thickness in pixels of the sash between the two panes.
			sashComposite.SASH_WIDTH = 2;
			final Color sashColor = new Color(parent.getDisplay(), 152, 170, 203);
			sashComposite.setBackground(sashColor);
			
			// The cursor follows the sash direction: left-right when the forms lie side by side,
			// up-down when they are stacked.
			final Cursor leftRightCursor = new Cursor(sashComposite.getShell().getDisplay(), SWT.CURSOR_SIZEWE);
			final Cursor upDownCursor = new Cursor(sashComposite.getShell().getDisplay(), SWT.CURSOR_SIZENS);
			// The color and both cursors are allocated by this method and released when the sash
			// is disposed, which also happens when the outer composite is disposed.
			sashComposite.addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event e) {
					sashColor.dispose();
					leftRightCursor.dispose();
					upDownCursor.dispose();
				}
			});

			// Orientation is read on every mouse entry, so the cursor follows any later
			// orientation change.
			sashComposite.addListener(SWT.MouseEnter, new Listener() {
				public void handleEvent(Event e) {
					if (sashComposite.getOrientation() == SWT.HORIZONTAL) {
						sashComposite.setCursor(leftRightCursor);
					} else {
						sashComposite.setCursor(upDownCursor);
					}
				}          
			});
			// Create left form
			Composite leftFormComposite = new Composite(sashComposite, settings.getStyle("Composite.Style"));
			settings.setupControl(leftFormComposite);
			leftFormComposite.setLayout(getLayout());
			GridData gd = new GridData(GridData.FILL_BOTH);
			leftFormComposite.setLayoutData(gd);
			Control leftFormControl = createLeftForm(leftFormComposite, settings);
			gd = new GridData(GridData.FILL_BOTH);
			leftFormControl.setLayoutData(gd);
			// Create right form
			Composite rightFormComposite = new Composite(sashComposite, settings.getStyle("Composite.Style"));
			settings.setupControl(rightFormComposite);
			rightFormComposite.setLayout(getLayout());
			gd = new GridData(GridData.FILL_BOTH);
			rightFormComposite.setLayoutData(gd);
			Control rightFormControl = createRightForm(rightFormComposite, settings);			
			gd = new GridData(GridData.FILL_BOTH);
			rightFormControl.setLayoutData(gd);
			// Setup
			if (weights != null) {
				sashComposite.setWeights(weights);
			} else {
				sashComposite.setWeights(new int[] {30, 70});
			}
			gd = new GridData (GridData.FILL_BOTH);
			sashComposite.setLayoutData(gd);
			// Finished
			control = main;
		}
		return control;
	}
	
	/**
	 * Affects only a createControl that hasn't run yet; after that the sash keeps the weights it
	 * was built with.
	 */
	public void setWeights(int[] splitRatio) {
		weights = splitRatio;
	}
	
	public IForm getLeftForm() {
		return leftForm;
	}
	
	/**
	 * Replacing a form after createControl leaves the widgets already built unchanged.
	 */
	public void setLeftForm(IForm form) {
		leftForm = form;
	}
	
	public IForm getRightForm() {
		return rightForm;
	}
	
	public void setRightForm(IForm form) {
		rightForm = form;
	}
	
	public Control getControl() {
		return control;
	}
	
	/**
	 * Passes the enabled state to both child forms after the base class handles it.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		if (leftForm != null) {
			leftForm.setEnabled(enable);
		}
		if (rightForm != null) {
			rightForm.setEnabled(enable);
		}
	}

	/**
	 * Child forms are disposed before the outer composite, and the fields are set to null so a
	 * second call skips them.
	 */
	public void dispose() {
		if (leftForm != null) leftForm.dispose();
		leftForm = null;
		if (rightForm != null) rightForm.dispose();
		rightForm = null;
		if (control != null) if (!control.isDisposed()) control.dispose();
		control = null;
		super.dispose();
	}
}
