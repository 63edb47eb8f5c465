/*
 * Static factories that build SWT widgets and give most of them GridData for a GridLayout parent,
 * plus helpers that size table columns from measured text. Most factories tag the widget with its
 * numeric id through setData, so a shared listener can tell widgets apart with getData. Table
 * viewers made here can wire header clicks to a TableSorter, which keeps the sort column and
 * direction. The column-sizing helpers measure header and cell text with a temporary GC.
 */
package org.brinorel.qms.ui.util;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.ui.UIImages;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public class WidgetToolkit
{
    public static Button createCheckBox(Composite parent, int id, String label, int horizontalAlignment) {
        Button button = new Button(parent, SWT.CHECK);
        if (label != null) {
            button.setText(label);
        }
        GridData data = new GridData();
        // Alignment is a GridData constant such as GridData.BEGINNING; the check box keeps its
        // natural width.
        data.horizontalAlignment = horizontalAlignment;
        data.grabExcessHorizontalSpace = false;
        button.setLayoutData(data);
        button.setData(new Integer(id));
        return button;
    }

	public static Combo createComboBox(Composite parent, int id) {
		// Zero limit, width and height, null text and null listener mean no text limit, no initial
		// item, no listener and default size.
		return createComboBox(parent, id, null, 0, null, 0, 0);
	}
	
    public static Combo createComboBox(Composite parent, int id, String initialText, int limit, ModifyListener listener,
        int width, int height) {
        Combo combo = new Combo(parent, SWT.BORDER);
        if (limit > 0) {
            combo.setTextLimit(limit);
        }
		// The initial text becomes the first list item and is selected so it shows in the field;
		// null or empty text adds nothing.
		if (initialText != null && initialText.length() > 0) {
			combo.add(initialText);
			combo.select(0);
		}
        
        GridData data = new GridData();
        if (width > 0) {
        	data.widthHint = width;
        }
        if (height > 0) {
        	data.heightHint = height;
        }
        data.horizontalAlignment = GridData.BEGINNING;
        data.grabExcessHorizontalSpace = true;
        combo.setLayoutData(data);
        combo.setData(new Integer(id));
        if (listener != null) {
        	combo.addModifyListener(listener);
        }
        return combo;
    }

	public static Composite createComposite(Composite parent, int verticalSpacing, int numColumns) {
	    Composite composite = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    // Zero margins keep nested controls aligned with the parent's cells; FILL with grab
	    // stretches the composite across the parent's width.
	    layout.marginWidth = 0;
	    layout.marginHeight = 0;
	    layout.verticalSpacing = verticalSpacing;
	    layout.numColumns = numColumns;
	    composite.setLayout(layout);
	    GridData data = new GridData();
	    data.horizontalAlignment = GridData.FILL;
	    data.grabExcessHorizontalSpace = true;
	    composite.setLayoutData(data);
	    return composite;
	}
	
	public static Group createGroup(Composite parent, String label, int numColumns, int horizontalAlignment) {
	    Group group = new Group(parent, SWT.NONE);
	    if (label != null) {
	        group.setText(label);
	    }
	    GridLayout layout = new GridLayout();
	    layout.numColumns = numColumns;
	    group.setLayout(layout);
	    GridData data = new GridData();
	    data.horizontalAlignment = horizontalAlignment;
	    data.grabExcessHorizontalSpace = true;
	    group.setLayoutData(data);
	    return group;
	}
	
	public static Label createLabel(Composite parent) {
		return new Label(parent, SWT.NULL);
	}
	
	public static Label createLabel(Composite parent, String labelString) {
		return createLabel(parent, labelString, GridData.BEGINNING);
	}
	
	public static Label createLabel(Composite parent, String labelString, int horizontalAlignment) {
	    Label label = new Label(parent, SWT.NULL);
	    if (labelString != null) {
	        label.setText(labelString);
	    }
	    GridData data = new GridData();
	    data.horizontalAlignment = horizontalAlignment;
	    data.grabExcessHorizontalSpace = false;
	    label.setLayoutData(data);
	    return label;
	}
	
	public static Button createButton(Composite parent, int id, String label, SelectionListener listener,
	    int horizontalAlignment, IWidgetSettings settings) {
		// The style comes from the settings under the Button.Style key, and the settings then set
		// up the button, so settings must not be null.
		Button button = new Button(parent, settings.getStyle("Button.Style"));
		settings.setupControl(button);
		if (label != null) {
			button.setText(label);
		}
		GridData data = new GridData();
		data.horizontalAlignment = horizontalAlignment;
		data.grabExcessHorizontalSpace = false;
		button.setLayoutData(data);
		button.setData(new Integer(id));
	    if (listener != null) {
	        button.addSelectionListener(listener);
	    }
		return button;
	}

    public static Button createRadioButton(Composite parent, int id, String label, SelectionListener listener) {
        Button radio = new Button(parent, SWT.RADIO);
        if (label != null) {
            radio.setText(label);
        }
        if (listener != null) {
        	radio.addSelectionListener(listener);
        }
        GridData data = new GridData();
        data.verticalAlignment = GridData.CENTER;
        radio.setLayoutData(data);
        radio.setData(new Integer(id));
        return radio;
    }
	
	public static Text createTextField(Composite parent, int id, String initialText, int limit, ModifyListener listener, int width) {
	    Text text = new Text(parent, SWT.BORDER);
	    // A limit of 0 sets no text limit and a width of 0 keeps the default width.
	    if (limit != 0) {
	        text.setTextLimit(limit);
	    }
	    if (initialText != null) {
	        text.setText(initialText);
	    }
	    GridData data = new GridData();
	    if (width != 0) {
	    	data.widthHint = width;
	    }
	    data.horizontalAlignment = GridData.BEGINNING;
	    data.grabExcessHorizontalSpace = true;
	    text.setLayoutData(data);
	    text.setData(new Integer(id));
	    if (listener != null) {
	    	text.addModifyListener(listener);
	    }
	    return text;
	}
	
	/**
	 * Creates a table viewer with one column per header. If sort is set,
	 * clicking a column header sorts the viewer by that column through its
	 * {@link TableSorter}.
	 */
	public static TableViewer createTableViewer(Composite parent, String[] columns,
			int style, final int defaultColumnWidth, boolean sort) {
    	// Style is passed straight to the Table, so callers choose flags such as selection mode
    	// and borders.
    	Table table = new Table(parent, style);
		table.setHeaderVisible(true);
        TableViewer tableViewer = new TableViewer(table);
        for (int i = 0; i < columns.length; i++) {
        	final TableColumn tableColumn = new TableColumn(table, SWT.NONE);
        	tableColumn.setText(columns[i]);
        	// A width of 0 or less is estimated from the header length: for the header Name with
        	// an X 8 pixels wide that gives 4 times 8 = 32.
        	int actualcolumnWidth = defaultColumnWidth;
        	if (defaultColumnWidth <= 0) {
				actualcolumnWidth = stringWidth(tableColumn.getParent(), columns[i].length());
        	}
			tableColumn.setWidth(actualcolumnWidth);

        	if (sort) {
	        	// The column index is stored on the column so the shared click handler can recover
	        	// which column was clicked.
	        	tableColumn.setData(new Integer(i));
	
	        	tableColumn.addSelectionListener(new SelectionAdapter() {
	        		@Override
	        		public void widgetSelected(SelectionEvent event) {
	        			// Clearing every header image first leaves the arrow only on the clicked
	        			// column.
	        			for (int i = 0; i < table.getColumnCount(); i++) {
	        				table.getColumn(i).setImage(null);
	        			}
	        			TableColumn tableColumn = (TableColumn) event.widget;
	        			int column = (Integer) tableColumn.getData();
	        			// The viewer's sorter must be a TableSorter by the time a header is
	        			// clicked. Clicking the column already sorted flips the direction, while
	        			// any other column starts ascending, and refresh re-runs the comparison.
	        			// If the sorter's one-shot preventSort flag is set, doSort consumes it and
	        			// the arrow shows the unchanged direction.
	        			TableSorter sorter = (TableSorter) tableViewer.getSorter();
	        			sorter.doSort(column);
	        			tableViewer.refresh();
						if (sorter.getDirection() == TableSorter.ASCENDING) {
							tableColumn.setImage(UIImages.getImage("ascending.gif"));
						} else if (sorter.getDirection() == TableSorter.DESCENDING) {
							tableColumn.setImage(UIImages.getImage("descending.gif"));
						}
	        		}
	        	});
        	}
        }
    	
    	return tableViewer;
	}
	
	/**
	 * Widens columns whose header text doesn't fit and spreads any remaining
	 * table width across the columns.
	 * @param tableViewer
	 */
	public static void setTableColumnWidth(TableViewer tableViewer) {
		Table table = tableViewer.getTable();
		
		int colCount = table.getColumnCount();
		// SWT.DEFAULT gives the table's preferred size. A border and grid line width is added per
		// column.
		Point tableSize = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int tableWidth = tableSize.x + (table.getBorderWidth() * colCount) + (table.getGridLineWidth() * colCount);
		int totalWidth = 0;
		// Index of the last column widened for its header, or -1 if none; only while it stays -1
		// does the last column absorb the rounding leftover below.
		int col = -1;
		
		//widen the columns whose header text doesn't fit
		for (int i = 0; i < colCount; i++) {
			TableColumn column = table.getColumn(i);
			String text = column.getText().trim();
			// The column is set to its measured header width, then pack lets SWT resize it to its
			// preferred width.
			if (stringWidth(table, text) > column.getWidth()) {
				column.setWidth(stringWidth(table, text));
				col = i;
				column.pack();
			}
			totalWidth += column.getWidth();
		}
		
		int widthDiff = tableWidth - totalWidth;
		
		if (widthDiff > 0) {
			// Fewer spare pixels than columns cannot be shared out, so the last column takes them
			// all: 2 spare pixels over 3 columns go to the last one.
			if (widthDiff < colCount) {
				TableColumn lastColumn = table.getColumn(colCount - 1);
				lastColumn.setWidth(lastColumn.getWidth() + widthDiff);
			} else {
				// Otherwise each column gets an equal share: 10 spare pixels over 3 columns give 3
				// each, and the leftover 1 goes to the last column.
				int extraSpace = widthDiff / colCount; 
				
				if (extraSpace > 0) {
					int newTotalWidth = totalWidth;
					for (int i = 0; i < colCount; i++) {
						TableColumn column = table.getColumn(i);
						column.setWidth(column.getWidth() + extraSpace);
						newTotalWidth += extraSpace;
						
						if (col == -1 && (i == colCount - 1)) {
							if (tableWidth - newTotalWidth > 0) {
								column.setWidth(column.getWidth() + (tableWidth - newTotalWidth));
							}
						} 
						
					}
				} 
			}
		}
	}
	
	/**
	 * This method will resize the columns to be only wide enough to display the data in the row
	 * @param tableViewer
	 */
	
	public static void resizeColumnsToData(TableViewer tableViewer) {
		Table table = tableViewer.getTable();
		
		// Redraw is suspended while widths change row by row, then restored and forced once at the
		// end.
		table.setRedraw(false);
		
		TableColumn[] columns = table.getColumns();
		int items = table.getItemCount();
		int colCount = table.getColumnCount(); 
		//loop through each row
		for (int j = 0;j < items;j++) {
			TableItem item = table.getItem(j);
			
			//loop through each column
			for (int i = 0;i < colCount;i++) {
				int colWidth = 0;
				if (i == 0) {
					String text = columns[i].getText().trim();
					colWidth = WidgetToolkit.stringWidth(table, text);
				} else {
					colWidth = columns[i].getWidth();
				}
				
				String s = item.getText(i);
				// Each cell can only widen its column: the width becomes the larger of the
				// starting width and the cell's measured text.
				colWidth = (colWidth > WidgetToolkit.stringWidth(table, s)) ? colWidth : WidgetToolkit.stringWidth(table, s);
				columns[i].setWidth(colWidth);
			}
		}
		
		for (int i=0;i < columns.length; i++) {
			// pack then sets each column to SWT's preferred width for its header and cells.
			columns[i].pack();
		}   

		table.setRedraw(true);
		table.redraw();
	}
	
	/**
	 * Utility method to determine the string width of a given text string
	 * @param c
	 * @param str String to calculate the width of
	 * @return  int string width
	 */
	public static int stringWidth(Control c, String str)
	{
		// A temporary GC on the control measures in its current font and is disposed right away to
		// free the OS graphics resource.
		GC g = new GC(c);
		// stringExtent does no tab expansion or line-break processing.
		final Point extent = g.stringExtent(str);
		g.dispose();
		return extent.x;
	}
	
	/**
	 * Utility method to estimate the width of a string of the given length,
	 * based on the width of the character "X"
	 * @param c 
	 * @param stringSize number of characters
	 * @return  int string width
	 */
	public static int stringWidth(Control c, int stringSize)
	{
		GC g = new GC(c);
		// The textExtent of a single X times the count gives a width estimate that assumes every
		// character is as wide as X.
		final Point extent = g.textExtent("X");
		g.dispose();
		return extent.x*stringSize;
	}

	
}
