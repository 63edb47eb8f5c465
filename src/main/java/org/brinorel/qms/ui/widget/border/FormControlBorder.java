package org.brinorel.qms.ui.widget.border;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.brinorel.qms.ui.Insets;

/**
 * Fills the composite with the background colour and draws a one pixel frame in the border colour
 * at its edge, inside the insets that keep its child clear of the frame.
 */
public class FormControlBorder extends Border {

	private Color borderColor;
	private Color background;
	private Insets insets;

	/**
	 * This border never disposes the colours it is given.
	 */
	public FormControlBorder(Color borderColor, Color background, Insets insets) {
		this.borderColor = borderColor;
		this.background = background;
		this.insets = insets;
	}

	/**
	 * The default inset leaves room for the frame alone.
	 */
	public FormControlBorder(Color borderColor, Color background) {
		this(borderColor, background, new Insets(1, 1, 1, 1));
	}

	public void paintBorder(Composite c, GC g) {
		Rectangle area = c.getClientArea();
		g.setBackground(background);
		g.fillRectangle(area);
		g.setForeground(borderColor);
		// drawRectangle covers width + 1 pixels, so a 100-pixel-wide area gets its frame on x 0 to
		// 99.
		g.drawRectangle(area.x, area.y, area.width - 1, area.height - 1);
	}

	/**
	 * Returns the object given to the constructor, not a copy.
	 */
	public Insets getBorderInsets() {
		return insets;
	}

	/**
	 * Opaque because paintBorder fills the whole client area.
	 */
	public boolean isBorderOpaque() {
		return true;
	}

	/**
	 * Takes effect at the next paint; this method does not redraw.
	 */
	public void setBorderColor(Color color) {
		borderColor = color;
	}
}
