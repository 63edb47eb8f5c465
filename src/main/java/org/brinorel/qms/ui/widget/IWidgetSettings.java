/*
 * Declares string-keyed lookups for widget appearance, with one typed getter per kind of value,
 * plus a method that receives a Control to set up.
 */
package org.brinorel.qms.ui.widget;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.border.Border;

public interface IWidgetSettings {
	
	public Object getObject(String key);
		
	public int getStyle(String key);
	
	public int getInt(String key);

	public Color getColor(String key);
	
	public Font getFont(String key);
	
	public Border getBorder(String key);
	
	public Cursor getCursor(String key);
	
	public void setupControl(Control control);
}
