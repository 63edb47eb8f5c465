/*
 * Content provider that also lets callers add, remove, update or insert individual table elements.
 */
package org.brinorel.qms.ui.util;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public interface ITableViewerModel extends IStructuredContentProvider
{
	public void add(Object obj);
	public void remove(Object obj);
	public void update(Object obj);
	public void insert(Object obj, int pos);
}
