/*
 * Merges separately set per-column color, font and label providers into one table label provider
 * for a JFace table viewer. Each call goes, with its column index, to the matching delegate. Any
 * delegate may be null: colors, fonts and images then fall back to null, column text to an empty
 * string, and isLabelProperty to true. Only the table label delegate receives listener
 * registrations.
 */
package org.brinorel.qms.ui.util;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class DelegatingTableLabelProvider implements ITableColorProvider,
		ITableFontProvider, ITableLabelProvider
{
	private ITableColorProvider colorProvider;
	private ITableFontProvider fontProvider;
	/**
	 * Each delegate is optional and replaceable through its setter; replacing this one does not
	 * move listeners already added to the old one.
	 */
	private ITableLabelProvider tableLabelProvider;

	public ITableColorProvider getColorProvider() {
		return colorProvider;
	}

	public void setColorProvider(ITableColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}

	public ITableFontProvider getFontProvider() {
		return fontProvider;
	}

	public void setFontProvider(ITableFontProvider fontProvider) {
		this.fontProvider = fontProvider;
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		if (colorProvider != null) {
			return colorProvider.getBackground(element, columnIndex);
		} else {
			return null;
		}
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		if (colorProvider != null) {
			return colorProvider.getForeground(element, columnIndex);
		} else {
			return null;
		}
	}

	@Override
	public Font getFont(Object element, int columnIndex) {
		if (fontProvider != null) {
			return fontProvider.getFont(element, columnIndex);
		} else {
			return null;
		}
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (tableLabelProvider != null) {
			return tableLabelProvider.getColumnImage(element, columnIndex);
		} else {
			return null;
		}
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Without a delegate every cell gets an empty string rather than null.
		if (tableLabelProvider != null) {
			return tableLabelProvider.getColumnText(element, columnIndex);
		} else {
			return "";
		}
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		if (tableLabelProvider != null) {
			tableLabelProvider.addListener(listener);
		}
	}

	@Override
	public void dispose() {
		// Clears references only; disposing the delegates stays with their creators.
		colorProvider = null;
		fontProvider = null;
		tableLabelProvider = null;
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		if (tableLabelProvider != null) {
			return tableLabelProvider.isLabelProperty(element, property);
		} else {
			// True tells the viewer that any property change may alter the label, so it relabels
			// the element.
			return true;
		}
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		if (tableLabelProvider != null) {
			tableLabelProvider.removeListener(listener);
		}
	}

	public ITableLabelProvider getTableLabelProvider() {
		return tableLabelProvider;
	}

	public void setTableLabelProvider(ITableLabelProvider tableLabelProvider) {
		this.tableLabelProvider = tableLabelProvider;
	}
}
