package org.brinorel.qms.ui.widget;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.brinorel.qms.ui.Insets;
import org.brinorel.qms.ui.widget.border.Border;

/**
 * A composite that paints a border around itself and lays its child out, by the child's
 * GridData, inside the border's insets.
 */
public class BorderedControl extends Composite {

	public BorderedControl(Composite parent, int style, Border border) {
		super(parent, style);
		// The border must not be null; its insets become the layout's margins.
		Insets insets = border.getBorderInsets();
		GridLayout layout = new GridLayout();
		// These margins are zeroed so that only the insets space the child. With the default
		// FormControlBorder the child starts 1 pixel in on every side.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = insets.top;
		layout.marginLeft = insets.left;
		layout.marginBottom = insets.bottom;
		layout.marginRight = insets.right;
		setLayout(layout);
		// The border itself paints at every paint event.
		addPaintListener(border);
	}
}
