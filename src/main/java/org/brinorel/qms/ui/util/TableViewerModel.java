/*
 * Content provider for a table viewer that also pushes single-element changes straight to that
 * viewer, which it captures when the viewer's input is set.
 */
package org.brinorel.qms.ui.util;

import java.util.Collection;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class TableViewerModel implements ITableViewerModel
{
	/**
	 * Null until inputChanged runs, so the edit methods need the viewer's input set first.
	 */
	TableViewer viewer = null;
	
	@Override
	public void add(Object obj) {
		viewer.add(obj);
	}

	@Override
	public void update(Object obj) {
		// Passes every column property as changed, then refresh re-reads the element itself.
		viewer.update(obj, (String[]) viewer.getColumnProperties());
		viewer.refresh(obj);
	}

	@Override
	public void remove(Object obj) {
		viewer.remove(obj);
	}

	@Override
	public void insert(Object obj, int index)
	{
		viewer.insert(obj, index);
	}
	
	@Override
	public void dispose() {
		
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection ) {
			return ((Collection<?>)inputElement).toArray();	
		} else {
			return (Object[]) inputElement;
		}
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TableViewer)viewer;		
	}
}
