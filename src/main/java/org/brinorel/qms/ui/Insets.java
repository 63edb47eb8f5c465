package org.brinorel.qms.ui;

/**
 * The space, in pixels, that a border keeps on each side of the control it surrounds.
 */
public class Insets {

	public int top;
	public int left;
	public int bottom;
	public int right;

	/**
	 * The arguments run top, left, bottom, right.
	 */
	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
