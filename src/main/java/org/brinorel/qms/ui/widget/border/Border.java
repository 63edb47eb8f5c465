/*
 * Base for borders that paint as an SWT paint listener, passing each paint event's widget and
 * graphics context to paintBorder.
 */
package org.brinorel.qms.ui.widget.border;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.brinorel.qms.ui.Insets;

public abstract class Border implements PaintListener {
	
	public abstract void paintBorder(Composite c, GC g);

	public abstract Insets getBorderInsets();

	public abstract boolean isBorderOpaque();
	
	public abstract void setBorderColor(Color color);
	
	public void paintControl(PaintEvent e) {
		// Throws ClassCastException if the listener is added to a widget that is not a Composite.
		Composite c = (Composite) e.widget;
		GC g = e.gc;
		paintBorder(c, g);
	}
}
