package com.teamcenter.rac.services;

/**
 *  A listener which is used to handle the Local Selection change event.
 */
public interface ILocalSelectionChangeListener {
	/**
	 * Sent when selection in one of the Views changes.
	 *  
	 * @param event the local selection change event
	 */
	public void selectionChange(LocalSelectionChangeEvent event);
}
