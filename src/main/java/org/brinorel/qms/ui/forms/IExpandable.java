/*
 * Expand and collapse operations for a section whose content can be hidden.
 */
package org.brinorel.qms.ui.forms;

public interface IExpandable {
	public void expand();
	public void collapse();
	public void setCollapsable(boolean canCollapse);
	public boolean isCollapsed();
}
