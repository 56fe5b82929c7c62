package com.teamcenter.rac.ui.commands.create.bo;

import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * Implemented by classes providing notification when one of the type provided
 * via ITypeProvider changes.
 * 
 */
public interface ITypeChangeSupport extends ITypeProvider {

	/**
	 * Adds listener to the provider to get notification when a type changes.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addTypeChangeListener(IPropertyChangeListener listener);
}
