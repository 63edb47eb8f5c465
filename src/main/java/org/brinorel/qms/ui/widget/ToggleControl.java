package org.brinorel.qms.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A twistie 16 pixels square: a triangle pointing right while selected (collapsed) and down
 * while not. A mouse click flips the selection and notifies the selection listeners;
 * setSelection notifies nobody.
 */
public class ToggleControl extends Canvas {

	private static final int SIZE = 16;

	private boolean selection;

	public ToggleControl(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Paint, e -> paint(e.gc));
		// Focus is taken first, so the repaint after the flip also draws the focus frame.
		addListener(SWT.MouseDown, e -> {
			setFocus();
			setSelection(!selection);
			notifyListeners(SWT.Selection, new Event());
		});
		// Focus comes and goes by keyboard too; the focus frame is redrawn each time.
		addListener(SWT.FocusIn, e -> redraw());
		addListener(SWT.FocusOut, e -> redraw());
	}

	private void paint(GC gc) {
		// fillPolygon fills with the background colour, so this is set to the foreground.
		gc.setBackground(getForeground());
		if (selection) {
			// Coordinates are x,y pairs within the 16-pixel square: a right-pointing triangle
			// here, a downward one below.
			gc.fillPolygon(new int[] { 5, 3, 11, 8, 5, 13 });
		} else {
			gc.fillPolygon(new int[] { 3, 5, 13, 5, 8, 11 });
		}
		if (isFocusControl()) {
			gc.drawFocus(0, 0, SIZE, SIZE);
		}
	}

	/**
	 * Hints are ignored; the size is always 16 by 16.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(SIZE, SIZE);
	}

	public boolean getSelection() {
		return selection;
	}

	public void setSelection(boolean selection) {
		this.selection = selection;
		redraw();
	}

	public void addSelectionListener(SelectionListener listener) {
		// checkWidget throws if the widget is disposed or called off its display's thread.
		checkWidget();
		// TypedListener passes SWT.Selection events to widgetSelected.
		addListener(SWT.Selection, new TypedListener(listener));
	}
}
