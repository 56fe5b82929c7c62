/*
 * Wraps a single component object, set through setObject, as a workbench editor input that can
 * persist itself. Name and tooltip both come from the component's toString, and adapter lookups go
 * to AdapterUtil. Equality and hash code follow the wrapped component, while saving state and the
 * factory id are handed to TCEditorInputFactory.
 */
package com.teamcenter.rac.ui.editorinput;

import com.teamcenter.rac.ui.common.TCEditorInputFactory;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Abstract base class for editor inputs wrapping a component.
 */
public abstract class AbstractTCEditorInput implements IEditorInput, IPersistableElement {
	protected Object component;
	
	public void setObject(Object component) {
		this.component = component;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return component.toString();
	}

	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	@Override
	public String getToolTipText() {
		return component.toString();
	}

	@Override
	public Object getAdapter(Class c) {
		return AdapterUtil.getAdapter(component, c);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbstractTCEditorInput) {
			// Equality ignores the subclass, so any two of these inputs wrapping equal components
			// compare equal.
			return (((AbstractTCEditorInput) o).component).equals(component);
		}
		else {
			return false;
		}
	}
		
	@Override
	public int hashCode() {
		return component == null ? 0 : component.hashCode();
	}

	@Override
	public String getFactoryId() {
		return TCEditorInputFactory.getFactoryId();
	}

	@Override
	public void saveState(IMemento memento) {
		TCEditorInputFactory.saveState(memento, this);
	}

}
