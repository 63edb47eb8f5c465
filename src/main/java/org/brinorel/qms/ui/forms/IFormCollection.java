/*
 * An ordered collection of forms addressed by index, with list-style add, insert-at-index, remove,
 * lookup, iteration and clear.
 */
package org.brinorel.qms.ui.forms;

import java.util.Iterator;

public interface IFormCollection extends Iterable<IForm> {

	boolean addForm(IForm form);
	
	void addForm(int index, IForm form);
	
	boolean removeForm(IForm form);
	
	IForm removeForm(int index);
	
	IForm get(int index);
	
	boolean contains(IForm form);
	
	boolean equals(IFormCollection formCollection);
	
	int size();
	
	Iterator<IForm> iterator();
	
	void clear();
	
}
