package org.brinorel.qms.ui.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.brinorel.qms.util.DateUtils;

/**
 * Sorts rows by the text the viewer's label provider gives for a column. The viewer must be a
 * TableViewer with an ITableLabelProvider.
 */
public class TableSorter extends ViewerSorter {
	public static final int ASCENDING = 0;

	public static final int DESCENDING = 1;

	private int column;
	private int secondaryColumn = 0;

	private int direction;
	private boolean checkSecondary = false; 
	
	private ArrayList<Integer> columnList = new ArrayList<Integer>();

	/**
	 * One-shot flag. The next doSort call clears it and changes nothing. While it is set,
	 * compare returns 1 for every pair.
	 */
	public boolean preventSort = false;

	/**
	 * Sorts by the listed columns in the given direction: the first is the primary column, the
	 * second the secondary, and ties on both are ordered by the next listed column that differs.
	 */
	public void doSort(ArrayList<Integer> columnList, int direction) {
		this.columnList = columnList;
		if (columnList.size() >= 2) {
			doSort(columnList.get(0), columnList.get(1), direction);
		} else if (columnList.size() == 1) {
			doSort(columnList.get(0), direction);
		}
	}

	public void doSort(int column, int secondaryColumn, int direction) {
		checkSecondary = true;
		this.secondaryColumn = secondaryColumn;
		doSort(column, direction);
	}

	public void doSort(int column, int direction) {
		if (preventSort) {
			preventSort = false;
			return;
		}
		this.column = column;
		this.direction = direction;
	}

	/**
	 * A repeat on the current column flips 0 to 1 or 1 to 0. A new column starts ascending. The
	 * secondary settings are left as they are.
	 */
	public void doSort(int column) {
		doSort(column, column == this.column ? 1 - direction : ASCENDING);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (preventSort) {
			return 1;
		}
		int rc = 0;
		ITableLabelProvider labelProvider = (ITableLabelProvider) ((TableViewer) viewer)
				.getLabelProvider();
		Object value1 = labelProvider.getColumnText(e1, column);
		Object value2 = labelProvider.getColumnText(e2, column);
		Object secondValue1 = labelProvider.getColumnText(e1, secondaryColumn);
		Object secondValue2 = labelProvider.getColumnText(e2, secondaryColumn);

		//propegate the null values up so we don't lose them in the sort
		if (value1 == null) {
			if (direction == ASCENDING) {
				return -1;
			} else {
				return 1;
			}
		}

		if (value2 == null) {
			if (direction == ASCENDING) {
				return 1;
			} else {
				return -1;
			}
		}

		//try to convert to date
		if ((value1 instanceof String && DateUtils.isValidDate((String)value1)) && 
				(value2 instanceof String & DateUtils.isValidDate((String)value2))) {
			try {
				value1 = DateUtils.getDate((String) value1, "MM-dd-yyyy");
				value2 = DateUtils.getDate((String) value2, "MM-dd-yyyy");
			} catch (ParseException e) {
				//it's not a date - continue on
			}
		}
		
		if ((secondValue1 instanceof String && DateUtils.isValidDate((String)secondValue1)) && 
				(value2 instanceof String & DateUtils.isValidDate((String)secondValue2))) {
			try {
				secondValue1 = DateUtils.getDate((String) secondValue1, "MM-dd-yyyy");
				secondValue2 = DateUtils.getDate((String) secondValue2, "MM-dd-yyyy");
			} catch (ParseException e) {
				//it's not a date - continue on
			}
		}
		
		//perform an integer based primary compare
		if (value1 instanceof Integer && value2 instanceof Integer) {
			// Equal values give -1, never 0, so ties here never reach the secondary column.
			rc = (((Integer) value1).intValue() > ((Integer) value2).intValue() ? 1
					: -1);
		} 
		
		//perform a date based primary compare
		else if (value1 instanceof Date && value2 instanceof Date) {
			rc = ((Date) value1).compareTo((Date) value2);
		} 
		
		//perform a string based primary compare
		else {
			// collator comes from ViewerSorter and compares text by locale rules, not by raw
			// character codes.
			rc = collator.compare((String) value1, (String) value2);
		}
		
		
		//only do these operations if we need to check the secondary column
		if (rc == 0 && checkSecondary) {

			//perform an integer based secondary compare
			if (secondValue1 instanceof Integer
					&& secondValue2 instanceof Integer) {
				rc = (((Integer) secondValue1).intValue() > ((Integer) secondValue2)
						.intValue() ? 1 : -1);
			} 
			
			//perform a date based secondary compare
			else if (secondValue1 instanceof Date && secondValue2 instanceof Date) {
				rc = ((Date) secondValue1).compareTo((Date) secondValue2);
			}
			
			else {
				rc = collator.compare((String) secondValue1, (String) secondValue2);	
			}
		
			//We have more than two columns to sort on - continue...
			if (rc == 0 && columnList.size() > 2) { 
				//loop through each column (except the first one as we have already check the first column) and perform the compare
				for (int i = 1; i < columnList.size() && rc == 0; i++) {
					Object loopVal =  labelProvider.getColumnText(e1, columnList.get(i));
					Object loopVal2 =  labelProvider.getColumnText(e2, columnList.get(i));
			
					//try to convert to date
					if ((loopVal instanceof String && DateUtils.isValidDate((String)loopVal)) && 
							(value2 instanceof String & DateUtils.isValidDate((String)loopVal2))) {
						try {
							loopVal = DateUtils.getDate((String) loopVal, "MM-dd-yyyy");
							loopVal2 = DateUtils.getDate((String) loopVal2, "MM-dd-yyyy");
						} catch (ParseException e) {
							//it's not a date - continue on
						}
					}
					
					//perform an integer based compare
					if (loopVal instanceof Integer && loopVal2 instanceof Integer) {
						rc = (((Integer) loopVal).intValue() > ((Integer) loopVal2)
								.intValue() ? 1 : -1);
					} 
					
					//perform a date based compare
					else if (loopVal instanceof Date && loopVal2 instanceof Date) {
						rc = ((Date) loopVal).compareTo((Date) loopVal2);
					}
					
					else {
						rc = collator.compare((String) loopVal, (String) loopVal2);	
					}
				}
			}
		} 

		// Negation covers both the primary and the secondary result.
		if (direction == DESCENDING) {
			rc = -rc;
		}

		return rc;
	}

	public int getDirection() {
		return direction;
	}
}
