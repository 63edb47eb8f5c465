/*
 * Builds a form whose composite stacks, from top to bottom, an optional header label, a separator
 * strip, an optional description label and the client area, each at full width. createControl
 * makes these widgets and installs SectionLayout, an inner class that reads the form's fields to
 * size and place them. The flags must be chosen before createControl, since they decide which
 * widgets exist. Selecting the toggle made with the header stops layout after the separator.
 * dispose tears down each child and then the composite.
 */
package org.eldano.qutf.ui.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.brinorel.qms.ui.forms.DefaultForm;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.ToggleControl;

/**
 * A form with a separator
 */
public class NonExpandableForm extends DefaultForm {

	/**
	 * Custom layout manager that lays out the section components
	 */
	class SectionLayout extends Layout {
		/**
		 * Fixed pixel height of the separator strip, used in both computeSize and layout.
		 */
		private final int sepHeight = 2;

		@Override
		protected Point computeSize(Composite parent, int wHint, int hHint, boolean flush) {
			// Explicit hints fix the width and height. Otherwise the client's preferred size fills
			// them, and the header, separator and description heights are added only when the
			// height is free. With no hints, a 200 by 100 client, a 20-pixel header and a 30-pixel
			// description give 200 by 152.
			int width = 0, height = 0;
			int cwidth = 0;
			if (wHint != SWT.DEFAULT) {
				width = wHint;
			}
			if (hHint != SWT.DEFAULT) {
				height = hHint;
			}

			// cwidth is the width offered to the header and description when their wrapped height
			// is computed; a zero width, from a default or zero hint, is replaced by the client's
			// width.
			cwidth = width;
			if (client != null) {
				Point csize = client.computeSize(wHint, SWT.DEFAULT);
				if (width == 0) {
					width = csize.x;
					cwidth = width;
				}
				if (height == 0) {
					height = csize.y;
				}
			}
			if (hHint == SWT.DEFAULT && headerPainted && header != null) {
				Point hsize = header.computeSize(cwidth, SWT.DEFAULT, flush);
				height += hsize.y;
			}
			if (hHint == SWT.DEFAULT && addSeparator) {
				height += sepHeight;
			}
			if (hHint == SWT.DEFAULT && descriptionPainted && descriptionLabel != null) {
				final Point dsize = descriptionLabel.computeSize(cwidth, SWT.DEFAULT, flush);
				height += dsize.y;
			}

			return new Point(width, height);
		}

		@Override
		protected void layout(Composite parent, boolean flush) {
			// Children are placed at the full client-area width, with y advancing by each child's
			// height; the client gets whatever height is left.
			final int width = parent.getClientArea().width;
			final int height = parent.getClientArea().height;
			int y = 0;
			if (headerPainted && header != null) {
				final Point hsize = header.computeSize(width, SWT.DEFAULT, flush);
				header.setBounds(0, y, width, hsize.y);
				y += hsize.y;
			}
			if (addSeparator && separator != null) {
				separator.setBounds(0, y, width, sepHeight);
				y += sepHeight;
			}
			// When the toggle is selected, layout returns here, so the description and client keep
			// whatever bounds they had last.
			if (toggle != null && toggle.getSelection()) {
				return;
			}
			if (descriptionPainted && descriptionLabel != null) {
				final Point dsize = descriptionLabel.computeSize(width, SWT.DEFAULT, flush);
				descriptionLabel.setBounds(0, y, width, dsize.y);
				y += dsize.y;
			}
			if (client != null) {
				client.setBounds(0, y, width, height - y);
			}
		}

	}// SectionLayout

	protected Label header;
	protected Control separator;
	private String description;
	protected Label descriptionLabel;
	private ToggleControl toggle;
	private Control client;
	private Composite control;
	private Layout layout;

	private boolean addSeparator = true;
	private boolean descriptionPainted = true;
	private boolean headerPainted = true;

	/**
	 * Create a basic form with a separator
	 */
	public NonExpandableForm() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.brinorel.qms.ui.forms.IForm#createControl(org.eclipse.swt.widgets.
	 * Composite, org.brinorel.qms.ui.widget.IWidgetSettings)
	 */
	@Override
	public Control createControl(Composite parent, IWidgetSettings settings) {
		final Composite composite = new Composite(parent, settings.getStyle("Composite.Style"));
		settings.setupControl(composite);
		composite.setLayout(new SectionLayout());
		composite.setLayoutData(getLayoutData());
		composite.setData(this);

		// The client area is made first; its position comes from SectionLayout, not from creation
		// order.
		client = createClientArea(composite, settings);

		if (headerPainted) {
			header = new Label(composite, settings.getStyle("Label.Style"));
			settings.setupControl(header);
			header.setText(getHeadingText());
			header.setFont(settings.getFont("Label.Font.Header"));
			// The toggle is created only together with the header, so when headerPainted is false
			// the toggle stays null and layout never stops early.
			toggle = new ToggleControl(composite, SWT.NONE);
			settings.setupControl(toggle);
			toggle.setSelection(false);

		}

		if (addSeparator) {
			// The separator is a plain composite whose background colour draws the line.
			separator = new Composite(composite, settings.getStyle("Composite.Style"));
			settings.setupControl(separator);
			separator.setBackground(settings.getColor("Separator.Background"));
		}

		// The description label exists only when a description is set, which is why layout and
		// computeSize check it for null.
		if (descriptionPainted && this.description != null) {
			descriptionLabel = new Label(composite, SWT.WRAP);
			settings.setupControl(descriptionLabel);
		}
		composite.setData(this);

		control = composite;
		return control;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.brinorel.qms.ui.forms.AbstractForm#getControl()
	 */
	@Override
	public Control getControl() {
		return control;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.brinorel.qms.ui.forms.AbstractForm#getLayout()
	 */
	@Override
	public Layout getLayout() {
		return layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.brinorel.qms.ui.forms.AbstractForm#setLayout(org.eclipse.swt.widgets.Layout
	 * )
	 */
	@Override
	public void setLayout(Layout layout) {
		// Only stores the value; the composite built in createControl always uses a SectionLayout.
		this.layout = layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.brinorel.qms.ui.forms.AbstractForm#dispose()
	 */
	@Override
	public void dispose() {
		// Each child is disposed only if it is still alive, and every field is nulled, so
		// disposing twice, or after SWT has already destroyed the composite and its children, does
		// no harm.
		if (descriptionLabel != null && !descriptionLabel.isDisposed()) {
			descriptionLabel.dispose();
		}
		descriptionLabel = null;

		if (header != null && !header.isDisposed()) {
			header.dispose();
		}
		header = null;

		if (toggle != null && !toggle.isDisposed()) {
			toggle.dispose();
		}
		toggle = null;

		if (separator != null && !separator.isDisposed()) {
			separator.dispose();
		}
		separator = null;

		if (client != null && !client.isDisposed()) {
			client.dispose();
		}
		client = null;

		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
		control = null;

		super.dispose();
	}

}
