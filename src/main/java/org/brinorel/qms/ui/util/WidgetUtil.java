/*
 * Static SWT helpers: a check that a control exists and is not disposed, system colors from the
 * default display, and a font lookup based on the JFace default font.
 */
package org.brinorel.qms.ui.util;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class WidgetUtil {
	
	static Font defaultFont = JFaceResources.getDefaultFont();
	static FontData fontData;
	
	static Font boldFont;
		
	public static boolean okToUse(Control control) {
		return (control != null && !control.isDisposed());
	}
	
	public static Color getColor(int color) {
		return Display.getDefault().getSystemColor(color);
	}
	
	public static Font getFont(int type) {
		fontData = defaultFont.getFontData()[0];
		switch (type) {
		case SWT.DEFAULT:
			return defaultFont;
		case SWT.BOLD:
			// The bold font is built once from the default font's name and height, then cached.
			// Any type other than DEFAULT or BOLD returns null.
			if (boldFont == null)
				boldFont = new Font(Display.getDefault(), fontData.getName(), fontData.getHeight(), SWT.BOLD);
			return boldFont;
		default:
			return null;
		}
	}
}
