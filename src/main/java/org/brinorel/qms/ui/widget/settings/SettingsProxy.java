/*
 * Implements IWidgetSettings by passing every call unchanged to one delegate fixed at
 * construction. Subclasses such as WhiteSettings pass a static delegate, so all their instances
 * read the same settings.
 */
package org.brinorel.qms.ui.widget.settings;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.border.Border;

public class SettingsProxy implements IWidgetSettings {
	
	private IWidgetSettings delegate = null;
	
	/**
	 * Protected, so only subclasses and classes in this package create proxies. A null delegate is
	 * stored as given, and every later call then throws NullPointerException.
	 */
	protected SettingsProxy(IWidgetSettings delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public Border getBorder(String name) {
		return delegate.getBorder(name);
	}

	@Override
	public Color getColor(String name) {
		return delegate.getColor(name);
	}

	@Override
	public Cursor getCursor(String name) {
		return delegate.getCursor(name);
	}

	@Override
	public Font getFont(String name) {
		return delegate.getFont(name);
	}

	@Override
	public int getInt(String name) {
		return delegate.getInt(name);
	}

	@Override
	public Object getObject(String name) {
		return delegate.getObject(name);
	}

	@Override
	public int getStyle(String name) {
		return delegate.getStyle(name);
	}

	@Override
	public void setupControl(Control control) {
		delegate.setupControl(control);
	}

}
