/*
 * Builds a collapsible section: a composite, laid out by the inner SectionLayout, that stacks a
 * header label with a toggle on its left, a separator strip, a wrapping description and a client
 * area from createClientArea. The toggle's selection holds the collapsed state. Its selection, key
 * and traverse handlers and the header click all lead to doToggle, which copies that selection
 * into collapsed, lays out this composite and its two nearest ancestors again, and hides or shows
 * the description and client. The flags addSeparator, headerPainted, descriptionPainted and
 * collapsable decide which controls createControl builds, so they must be set before it runs.
 * reveal scrolls the nearest vertically scrolling ancestor so the client comes into view.
 */
package org.brinorel.qms.ui.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.ToggleControl;

/**
 * The ExpandableForm is a control with a label that can
 * be collapsed or expanded.
 */
public class ExpandableForm extends DefaultForm implements IExpandable {

	protected Label header;
	protected Control separator;
	
	private String description;
	protected Label descriptionLabel;
	private ToggleControl toggle;
	
	private Control client;
	private Composite control;
	private Layout layout;
	
	/**
	 * Stacks the header row, separator, description and client from top to bottom; while the
	 * toggle is selected, only the header row and separator are sized and placed.
	 */
	class SectionLayout extends Layout {
		private final int sepHeight = 2;
		/**
		 * Width is wHint, or the client's preferred width when wHint is SWT.DEFAULT; the header,
		 * separator and description heights are added to the client's height only when hHint is
		 * SWT.DEFAULT. Example: wHint 300, client height 200, toggle 16 wide, header 20 high at
		 * width 300-16-5=279, separator 2 and description 30 give 252; a collapsed section returns
		 * only header plus separator, 22.
		 */
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			int width = 0, height = 0;
			int cwidth = 0, collapsedHeight = 0;
			if (wHint != SWT.DEFAULT) width = wHint;
			if (hHint != SWT.DEFAULT) height = hHint;
			// +++ Compute size of client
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
			// +++ Compute size of header
			Point toggleSize = null;
			if (collapsable && toggle != null) {
				toggleSize = toggle.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			}
			if (hHint == SWT.DEFAULT && headerPainted && header != null) {
				int hwidth = cwidth;
				// Leaves room for the toggle plus a 5-pixel gap, the same width that layout gives
				// the header.
				if (toggleSize != null) hwidth -= (toggleSize.x + 5);
				Point hsize = header.computeSize(hwidth, SWT.DEFAULT, flushCache);
				height += hsize.y;
				collapsedHeight += hsize.y;
			}
			// +++ Compute size of separator
			if (hHint == SWT.DEFAULT && addSeparator) {
				height += sepHeight;
				collapsedHeight += sepHeight;
				
			}
			// +++ Compute size of description
			if (hHint == SWT.DEFAULT && descriptionPainted && descriptionLabel != null) {
				Point dsize = descriptionLabel.computeSize(cwidth, SWT.DEFAULT, flushCache);
				height += dsize.y;			
			}
			// +++ Return
			if (toggle != null && toggle.getSelection()) {
				height = collapsedHeight;
			}
			return new Point(width, height);
		}
		/**
		 * Places children in the client area from y = 0 downward, moving y past each row; the
		 * client gets whatever height remains.
		 */
		protected void layout(Composite composite, boolean flushCache) {
			int width = composite.getClientArea().width;
			int height = composite.getClientArea().height;
			int y = 0;
			// Layout head
			Point toggleSize = null;
			if (collapsable) toggleSize = toggle.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			if (headerPainted && header != null) {
				int availableWidth = width;
				if (toggleSize != null) availableWidth -= (toggleSize.x + 5);
				Point hsize = header.computeSize(availableWidth, SWT.DEFAULT, flushCache);
				int hx = 0;
				if (toggle != null && toggleSize != null) {
					// Aligns the toggle's bottom edge with the header's bottom edge.
					int ty = y + hsize.y - toggleSize.y;
					toggle.setBounds(0, ty, toggleSize.x, toggleSize.y);
					hx = toggleSize.x;
				}
				// The header starts right of the toggle, but its width already has the toggle
				// width plus 5 removed, so a 5-pixel strip stays free on the right.
				header.setBounds(hx, y, availableWidth, hsize.y);
				y += hsize.y;
			}
			// Layout separator
			if (addSeparator && separator != null) {
				separator.setBounds(0, y, width, sepHeight);
				y += sepHeight;
			}
			// Now layout rest if expanded
			if (toggle != null && toggle.getSelection()) {
				return;
			}
			// Layout description
			if (descriptionPainted && descriptionLabel != null) {
				Point dsize = descriptionLabel.computeSize(width, SWT.DEFAULT, flushCache);
				descriptionLabel.setBounds(0, y, width, dsize.y);
				y += dsize.y;
			}
			// Layout client
			if (client != null) {
				client.setBounds(0, y, width, height - y);
			}
		}
	}
	
	/**
	 * These flags are read during createControl and layout; changing them after createControl adds
	 * or removes no controls.
	 */
	private boolean addSeparator = true;
	private boolean descriptionPainted = true;
	private boolean headerPainted = true;
	private boolean collapsable = true;
	/**
	 * Mirrors the toggle's selection; true means the description and client are hidden.
	 */
	private boolean collapsed = false;
	protected AccessibleListener accessibleListener;
	
	public ExpandableForm() {
	}
	
	/**
	 * Creates the section composite and its children in stacking order, then the client; if
	 * collapsed is already true, the last step applies it through doToggle, once the client exists
	 * to be hidden.
	 */
	public Control createControl(Composite parent, IWidgetSettings settings) {

		Composite composite = new Composite(parent, settings.getStyle("Composite.Style"));
		settings.setupControl(composite);
		composite.setLayout(new SectionLayout());
		composite.setLayoutData(getLayoutData());
		composite.setData(this);

		if (headerPainted) {
			header = new Label(composite, settings.getStyle("Label.Style"));
			settings.setupControl(header);
			header.setText(getHeadingText());
			header.setFont(settings.getFont("Label.Font.Header"));
			if (collapsable) {
				toggle = new ToggleControl(composite, SWT.NONE);
				settings.setupControl(toggle);
				toggle.setSelection(collapsed);
				// The heading is captured once here, so later heading changes don't reach the
				// accessible name, while collapsed is read each time the name is requested.
				final String heading = getHeadingText();
				accessibleListener = new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						String accessibilityString = heading + " press the spacebar to toggle between having this section expanded or collapsed one time for each time this section is accessed.";
						if (collapsed) accessibilityString += " The section is currently collapsed.";
						else accessibilityString += " The section is currently expanded.";
						e.result = accessibilityString;					
					}
				};
				toggle.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						reveal(client);
					}
				});
				toggle.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						doToggle();
					}
				});
				toggle.getAccessible().addAccessibleListener(accessibleListener);
				toggle.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						doToggle();
					}
				});
				// Space switches state through expand or collapse, which set the toggle's
				// selection themselves, and then focus goes back to the toggle.
				toggle.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.character == ' ') {
							reveal(client);
							if (collapsed) {
								expand();
							} else {
								collapse();
							}
							toggle.setFocus();
						}
					}
				});
				// For these traversal kinds, the traversal is allowed to proceed and the client is
				// scrolled into view.
				toggle.addListener(SWT.Traverse, new Listener() {
					public void handleEvent(Event e) {
						switch (e.detail) {
						case SWT.TRAVERSE_ESCAPE:
						case SWT.TRAVERSE_RETURN:
						case SWT.TRAVERSE_TAB_PREVIOUS:
						case SWT.TRAVERSE_TAB_NEXT:
						case SWT.TRAVERSE_PAGE_PREVIOUS:
						case SWT.TRAVERSE_PAGE_NEXT:
							e.doit = true;
							reveal(client);
							break;
						}				
					}
				});
				// A click on the heading text flips the toggle's selection, repaints the toggle
				// and applies the new state, so the whole header acts as the toggle.
				header.addMouseListener(new MouseAdapter() {
					public void mouseDown(MouseEvent e) {
						toggle.setSelection(!toggle.getSelection());
						toggle.redraw();
						doToggle();
					}
				});
				header.addMouseTrackListener(new MouseTrackAdapter() {
					public void mouseEnter(MouseEvent e) {
					}
					public void mouseExit(MouseEvent e) {
					}
				});
			}
		}
		if (addSeparator) {
			separator = new Composite(composite, settings.getStyle("Composite.Style"));
			settings.setupControl(separator);
			separator.setBackground(settings.getColor("Separator.Background"));
		}
		if (descriptionPainted && description != null) {
			descriptionLabel = new Label(composite, SWT.WRAP);
			settings.setupControl(descriptionLabel);
		}
		client = createClientArea(composite, settings);
		composite.setData(this);
		control = composite;
		if (isCollapsed()) doToggle();		
		return control;
	}
	
	/**
	 * Reads collapsed from the toggle, not from the field, so callers must set the toggle's
	 * selection first, as expand and collapse do. Does nothing before createControl or when no
	 * toggle was created.
	 */
	private void doToggle() {
		if (toggle == null) return;
		collapsed = toggle.getSelection();
		reflow();
		if (descriptionLabel != null) descriptionLabel.setVisible(!collapsed);
		if (client != null) client.setVisible(!collapsed);
	}
	
	/**
	 * Applies to the given composite and its own parent, two levels in all.
	 */
	private void setRedraw(Composite parent, boolean redraw) {
		parent.setRedraw(redraw);
		Composite parentParent = parent.getParent();
		if (parentParent != null) parentParent.setRedraw(redraw);			
	}

	private void layout(Composite parent, boolean layout) {
		parent.layout(layout);
		Composite parentParent = parent.getParent();
		if (parentParent != null) parentParent.layout(layout);
	}
	
	/**
	 * Turns off painting on the section, its parent and its grandparent, lays out those three
	 * levels so a changed section height reaches the enclosing layouts, then turns painting back
	 * on, so intermediate states aren't drawn. Does nothing before createControl.
	 */
	protected void reflow() {
		if (control == null) return;
		Composite parent = control.getParent();
		control.setRedraw(false);
		if (parent != null) {
			setRedraw(parent, false);
		}
		control.layout(true);
		if (parent != null) {
			layout(parent, true);
		}
		control.setRedraw(true);
		if (parent != null) {
			setRedraw(parent, true);
		}
	}
	
	public Control getControl() {
		return control;
	}

	public Layout getLayout() {
		return layout;
	}
	
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
	
	public boolean isCollapsable() {
		return collapsable;
	}
	
	/**
	 * Takes effect only if called before createControl, which is the only place the toggle is
	 * created.
	 */
	public void setCollapsable(boolean canCollapse) {
		collapsable = canCollapse;
	}
	
	public boolean isCollapsed() {
		return collapsed;
	}
	
	/**
	 * The separator control is created only if this is true when createControl runs.
	 */
	public void setSeperator(boolean show) {
		addSeparator = show;
	}
	
	/**
	 * Does nothing without a toggle; otherwise sets both the field and the toggle's selection, and
	 * doToggle then re-reads the selection and lays out again.
	 */
	public void expand() {
		if (toggle == null) return;
		collapsed = false;
		toggle.setSelection(collapsed);
		doToggle();
	}
		
	public void collapse() {
		if (toggle == null) return;
		collapsed = true;
		toggle.setSelection(collapsed);
		doToggle();
	}
	
	/**
	 * Disposes each child before the section composite and removes the accessible listener before
	 * the toggle goes; every field is set to null, so a second call skips them.
	 */
	public void dispose() {
		if (descriptionLabel != null) if (!descriptionLabel.isDisposed()) descriptionLabel.dispose();
		descriptionLabel = null;
		if (header != null) if (!header.isDisposed()) header.dispose();
		header = null;
		if (toggle != null && !toggle.isDisposed()) {
			toggle.getAccessible().removeAccessibleListener(accessibleListener);
			toggle.dispose();
		}
		toggle = null;
		if (separator != null) if (!separator.isDisposed()) separator.dispose();
		separator = null;
		if (client != null) if (!client.isDisposed()) client.dispose();
		client = null;
		if (control != null) if (!control.isDisposed()) control.dispose();
		control = null;
		super.dispose();
	}
	
	/**
	 * First reveals the scrolled ancestor itself within any outer scrolled area, recursively. If
	 * the element's offset minus a 30-pixel margin lies outside origin.y to origin.y + height,
	 * that point becomes the new top. Example: offset 140 with origin 200 gives 110, which is
	 * below 200, so the origin moves to 110 and the element sits 30 pixels below the top.
	 */
	protected void reveal(Control element) {
		if (element == null) {
			return;
		}
		ScrolledComposite scrollable = getScrolledParent(element);
		if (scrollable != null) {
			reveal(scrollable);
			Rectangle clientArea = scrollable.getClientArea();
			int offset = calcOffset(scrollable, element);
			Point origin = scrollable.getOrigin();
			int minY = origin.y;
			int maxY = minY + clientArea.height;
			offset -= 30;
			if (minY > offset || maxY < offset) scrollable.setOrigin(origin.x, offset);
		}
	}
	
	/**
	 * Walks up the parent chain and returns the first ScrolledComposite that has a vertical scroll
	 * bar, or null at the top.
	 */
	public ScrolledComposite getScrolledParent(Control c) {
		if (c == null) return null;
		Composite parent = c.getParent();
		if (parent == null) return null;
		if (parent instanceof ScrolledComposite) {
			ScrollBar vertical = parent.getVerticalBar();
			if (vertical != null)
				return (ScrolledComposite)parent;
		}
		return getScrolledParent(parent);
	}

	/**
	 * Sums bounds.y from the element up to, but not including, the scrolled composite, then adds
	 * its origin.y. Because ScrolledComposite places its content at minus the origin, the result
	 * is the element's y within the content. Example: 40 + 100 + (-200) + 200 = 140. Reaching a
	 * null parent ends the sum with 0.
	 */
	private int calcOffset(ScrolledComposite parent, Control element) {
		if (element == null) return 0;
		if (element == parent) return parent.getOrigin().y;		
		int y = element.getBounds().y;
		return y + calcOffset(parent, element.getParent());
	}
}
