/*
 * Keeps an ordered list of child forms. On insert each child takes the container's enabled state
 * and the container as its parent, and on removal its parent is cleared. Enabling the container
 * passes the state down to every child, and dispose disposes all children before dropping the
 * list.
 */
package org.brinorel.qms.ui.forms;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractFormContainer extends AbstractForm implements
		IFormContainer
{
	private List<IForm> forms = new LinkedList<IForm>();

	@Override
	public void dispose()
	{
		clear();
		forms = null;

		super.dispose();
	}

	public boolean addForm(IForm form)
	{
		form.setEnabled(isEnabled());
		form.setParent(this);
		return forms.add(form);
	}

	public void addForm(int index, IForm form)
	{
		form.setEnabled(isEnabled());
		form.setParent(this);
		forms.add(index, form);
	}

	public boolean removeForm(IForm form)
	{
		form.setParent(null);
		return forms.remove(form);
	}

	public IForm removeForm(int index)
	{
		// LinkedList.remove throws for an index out of range rather than returning null.
		final IForm form = forms.remove(index);
		if (form != null)
		{
			form.setParent(null);
		}
		return form;
	}

	public IForm get(int index)
	{
		return forms.get(index);
	}

	public boolean contains(IForm form)
	{
		return forms.contains(form);
	}

	public boolean equals(IFormCollection formCollection)
	{
		// True when both hold the same forms in the same order.
		if (formCollection == null) return false;
		final List<IForm> others = new LinkedList<IForm>();
		formCollection.forEach(others::add);
		return forms.equals(others);
	}

	public int size()
	{
		return forms.size();
	}

	public Iterator<IForm> iterator()
	{
		return forms.iterator();
	}

	public void clear()
	{
		// Each child is disposed but keeps its parent link; the list is emptied only afterwards.
		for (final IForm form : this)
		{
			form.dispose();
		}
		forms.clear();
	}

	public void setParent(IFormContainer container)
	{
		super.setParent(container);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The list is null after dispose, so this check lets setEnabled still be called then.
		if (forms != null)
		{
			for (final IForm form : forms)
			{
				form.setEnabled(enabled);
			}
		}
	}
}
