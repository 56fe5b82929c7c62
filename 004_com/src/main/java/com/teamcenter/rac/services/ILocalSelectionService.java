package com.teamcenter.rac.services;

import org.eclipse.jface.viewers.ISelection;

/**
 *  This service provides a way for views to access the selection. 
 * 
 */
public interface ILocalSelectionService {
	/**
	 * Clear the selection of the named view.
	 * @param viewName
	 */
	public void clearSelection(String viewName);

	/**
	 * Register the selection for the views
	 * @param partId the selection data to be registered with the view.
	 */
	public void setSelection(String partId, ISelection selection);

	/**
	 * Get the selection for the views
	 *@return the selection that was previously set for the view.
	 */
	public ISelection getSelection(String partId);

	/**
	 * Register listener for selection changes.
	 * @param listener is notified when the selection changes.
	 */
	public void addSelectionChangeListener(ILocalSelectionChangeListener listener);

	/**
	 * Unregisters a selection change listener. Has no effect if an identical listener is not registered.
	 *
	 * @param listener the selection change listener
	 */
	public void removeSelectionChangeListener(ILocalSelectionChangeListener listener);
}
