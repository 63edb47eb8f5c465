package org.brinorel.qms.ui.forms;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.brinorel.qms.ui.util.WidgetUtil;

/**
 * The state every form shares: enabled, parent container, heading, special display, layout and
 * layout data. Subclasses build the control.
 */
public abstract class AbstractForm implements IForm {

	/**
	 * The value is kept so it can be applied when the control is made later; DefaultForm reads it
	 * then.
	 */
	private boolean enabled = true;
	private IFormContainer parent;
	private String headingText = "";
	private Image headingImage;
	private Color headingBackground;
	private Color headingForeground;
	private boolean headingVisible = true;
	private boolean specialDisplay;
	private Object layoutData;
	private Layout layout;

	/**
	 * This acts only when WidgetUtil.okToUse accepts the control.
	 */
	public void setFocus() {
		if (WidgetUtil.okToUse(getControl())) getControl().setFocus();
	}

	/**
	 * Handles no global action; a form that does must override this.
	 */
	public boolean doGlobalAction(String actionId) {
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Also enables or disables the control, once it is made.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (WidgetUtil.okToUse(getControl())) getControl().setEnabled(enabled);
	}

	/**
	 * Disposes the control, if it is still there.
	 */
	public void dispose() {
		if (WidgetUtil.okToUse(getControl())) getControl().dispose();
	}

	/**
	 * Empty hook for subclasses, as are commitChanges and update.
	 */
	public void initialize(Object element) {
	}

	public boolean isSpecialDisplay() {
		return specialDisplay;
	}

	public void setSpecialDisplay(boolean specialDisplay) {
		this.specialDisplay = specialDisplay;
	}

	public void commitChanges(boolean onSave) {
	}

	public void update() {
	}

	/**
	 * Null until set.
	 */
	public Color getHeadingBackground() {
		return headingBackground;
	}

	public Color getHeadingForeground() {
		return headingForeground;
	}

	public Image getHeadingImage() {
		return headingImage;
	}

	public String getHeadingText() {
		return headingText;
	}

	public boolean isHeadingVisible() {
		return headingVisible;
	}

	public void setHeadingBackground(Color color) {
		headingBackground = color;
	}

	public void setHeadingForeground(Color color) {
		headingForeground = color;
	}

	public void setHeadingImage(Image image) {
		headingImage = image;
	}

	public void setHeadingVisible(boolean visible) {
		headingVisible = visible;
	}

	/**
	 * A null text is kept as the empty string, so the heading can always be shown.
	 */
	public void setHeadingText(String text) {
		headingText = text == null ? "" : text;
	}

	public void setParent(IFormContainer container) {
		parent = container;
	}

	public IFormContainer getParent() {
		return parent;
	}

	/**
	 * DefaultForm gives this to the control as it is made; changing it later does not reach a
	 * control that already exists.
	 */
	public Object getLayoutData() {
		return layoutData;
	}

	public void setLayoutData(Object layoutData) {
		this.layoutData = layoutData;
	}

	/**
	 * @return the layout that was set, or else a new GridLayout.
	 */
	public Layout getLayout() {
		// With no layout set, each call gives a different new object.
		return layout != null ? layout : new GridLayout();
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}
}
