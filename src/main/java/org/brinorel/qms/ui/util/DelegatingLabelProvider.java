/*
 * Combines separately set color, font and label providers into one JFace label provider,
 * forwarding each call to the delegate for that concern. Any delegate may be null. Calls then fall
 * back to no color, no font, no image, empty text, and true for isLabelProperty. Listeners reach
 * only the label delegate, so it should be set before the viewer registers its listeners.
 */
package org.brinorel.qms.ui.util;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class DelegatingLabelProvider implements IColorProvider, IFontProvider,
		ILabelProvider
{
	private IColorProvider colorProvider;
	private IFontProvider fontProvider;
	private ILabelProvider labelProvider;

	public IColorProvider getColorProvider() {
		return colorProvider;
	}

	public void setColorProvider(IColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}

	public IFontProvider getFontProvider() {
		return fontProvider;
	}

	public void setFontProvider(IFontProvider fontProvider) {
		this.fontProvider = fontProvider;
	}

	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(ILabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	@Override
	public Color getBackground(Object element) {
		// Null lets the viewer use its default background; the same holds for the foreground and
		// font below.
		if (colorProvider != null) {
			return colorProvider.getBackground(element);
		} else {
			return null;
		}
	}

	@Override
	public Color getForeground(Object element) {
		if (colorProvider != null) {
			return colorProvider.getForeground(element);			
		} else {
			return null;
		}
	}

	@Override
	public Font getFont(Object element) {
		if (fontProvider != null) {
			return fontProvider.getFont(element);
		} else {
			return null;
		}
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		// With no label delegate the listener is dropped, and a delegate set later never receives
		// it.
		if (labelProvider != null) {
			labelProvider.addListener(listener);
		}
	}

	@Override
	public void dispose() {
		// Only drops the references; the delegates themselves are not disposed here, so whoever
		// created them still owns their disposal.
		colorProvider = null;
		fontProvider = null;
		labelProvider = null;
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		if (labelProvider != null) {
			return labelProvider.isLabelProperty(element, property);
		} else {
			// True makes the viewer relabel the element on any property change.
			return true;
		}
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		if (labelProvider != null) {
			labelProvider.removeListener(listener);
		}
	}

	@Override
	public Image getImage(Object element) {
		if (labelProvider != null) {
			return labelProvider.getImage(element);
		} else {
			return null;
		}
	}

	@Override
	public String getText(Object element) {
		if (labelProvider != null) {
			return labelProvider.getText(element);
		} else {
			return "";
		}
	}
}
