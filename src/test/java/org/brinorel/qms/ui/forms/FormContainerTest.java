/*
 * Checks two form containers and container equality on the fixture's SWT shell. The ordered
 * DefaultFormContainer reparents, enables and lays out its forms, and SplitFormContainer places
 * two forms side by side in a sash. The equality test compares containers by the forms they hold
 * and their order. Each test drives a container only through its public calls and then asserts on
 * the forms' parents, their enabled flags and their SWT controls. State set before createControl
 * must therefore show up in the controls built afterwards.
 */
package org.brinorel.qms.ui.forms;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.SwtFixture;
import org.brinorel.qms.ui.widget.DefaultSettings;
import org.junit.jupiter.api.Test;

class FormContainerTest extends SwtFixture {

	@Test
	void containerKeepsItsFormsInOrderAndShowsThem() {
		DefaultFormContainer container = new DefaultFormContainer();
		DefaultForm a = new DefaultForm(), b = new DefaultForm(), x = new DefaultForm();
		assertTrue(container.addForm(a));
		assertTrue(container.addForm(b));
		// Inserting at index 0 shifts a and b right, so the order becomes x, a, b, which forEach
		// confirms below.
		container.addForm(0, x);
		assertEquals(3, container.size());
		assertSame(x, container.get(0));
		assertSame(container, a.getParent());
		assertTrue(container.contains(b));
		List<IForm> order = new ArrayList<IForm>();
		container.forEach(order::add);
		assertEquals(List.of(x, a, b), order);

		// Disabling reaches the forms already held and also a form added later (late), so the
		// container applies its enabled state when a form is added.
		container.setEnabled(false);
		assertFalse(a.isEnabled());
		DefaultForm late = new DefaultForm();
		container.addForm(late);
		assertFalse(late.isEnabled());
		container.setEnabled(true);

		// Removal by object and by index both clear the form's parent, and removeForm(int) returns
		// the form it took out.
		assertTrue(container.removeForm(a));
		assertNull(a.getParent());
		assertFalse(container.contains(a));
		assertSame(x, container.removeForm(0));
		assertNull(x.getParent());

		// Only b and late remain at this point, so the new composite's children are exactly their
		// controls, in container order.
		Composite control = (Composite) container.createControl(shell, new DefaultSettings());
		assertTrue(control.getLayout() instanceof GridLayout);
		assertArrayEquals(new Control[] { b.getControl(), late.getControl() }, control.getChildren());

		// clear both empties the container and disposes the controls of the forms it held; the
		// container's own composite goes only with dispose.
		container.clear();
		assertEquals(0, container.size());
		assertTrue(b.getControl().isDisposed());
		container.dispose();
		assertTrue(control.isDisposed());
	}

	@Test
	void splitContainerLaysTwoFormsSideBySideAndReachesBoth() {
		DefaultForm left = new DefaultForm(), right = new DefaultForm();
		SplitFormContainer split = new SplitFormContainer(left, right, SWT.HORIZONTAL);
		// Weights are set before createControl, and the 25:75 split shows up in the area widths
		// checked below.
		split.setWeights(new int[] { 25, 75 });
		Composite main = (Composite) split.createControl(shell, new DefaultSettings());
		// A second createControl returns the same composite rather than building another.
		assertSame(main, split.createControl(shell, new DefaultSettings()));
		// Laying out with all set to true makes the sash size its children before their bounds are
		// read.
		shell.layout(true, true);

		SashForm sash = (SashForm) main.getChildren()[0];
		// Each form's control sits inside its own area composite, and those areas are children of
		// the sash.
		Control leftArea = left.getControl().getParent(), rightArea = right.getControl().getParent();
		assertSame(sash, leftArea.getParent());
		assertTrue(leftArea.getBounds().x < rightArea.getBounds().x);
		assertEquals(leftArea.getBounds().y, rightArea.getBounds().y);
		// Integer division tolerates rounding from the sash itself: with left 50 and right 148
		// pixels the ratio is still 3.
		assertEquals(3, rightArea.getBounds().width / leftArea.getBounds().width);
		assertTrue(left.getControl().getSize().x > 0);

		split.setEnabled(false);
		assertFalse(left.isEnabled() || right.isEnabled());
		assertFalse(left.getControl().getEnabled() || right.getControl().getEnabled());

		// The control is kept first because dispose leaves getLeftForm returning null.
		Control leftControl = left.getControl();
		split.dispose();
		assertTrue(leftControl.isDisposed());
		assertTrue(main.isDisposed());
		assertNull(split.getLeftForm());
	}

	@Test
	void containersAreEqualWhenTheyHoldTheSameFormsInOrder() {
		DefaultForm a = new DefaultForm(), b = new DefaultForm();
		DefaultFormContainer one = new DefaultFormContainer(), two = new DefaultFormContainer();
		one.addForm(a);
		one.addForm(b);
		assertTrue(one.equals((IFormCollection) one));
		two.addForm(b);
		two.addForm(a);
		assertFalse(one.equals((IFormCollection) two));
		// two holds b, a; removeForm(1) returns a and reinserting it at 0 gives a, b, the same
		// order as one.
		two.addForm(0, two.removeForm(1));
		assertTrue(one.equals((IFormCollection) two));
		// An extra form makes the sizes differ, so the containers are unequal again.
		two.addForm(new DefaultForm());
		assertFalse(one.equals((IFormCollection) two));
	}
}
