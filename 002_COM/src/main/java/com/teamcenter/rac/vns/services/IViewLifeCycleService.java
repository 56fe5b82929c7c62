package com.teamcenter.rac.vns.services;

import com.teamcenter.rac.vns.listeners.IViewNetworkLifeCycleListener;
import com.teamcenter.rac.vns.listeners.IViewNetworkPropertyChangeListener;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * This service manages the VNS view life cycle and property change
 * listeners and the support used to save and restore the VNS views.
 */
public interface IViewLifeCycleService {

	/**
	 * Add this view network life cycle listener to the life cycle service.  
	 *
	 * @param lifeCycleListener the new listener
	 */
	public void addLifeCycleListener(IViewNetworkLifeCycleListener lifeCycleListener);	
	
	/**
	 * Add this view network property change listener to the life cycle service.  A property
	 * change listener may be used to identify when the cycle index changes 
	 * for a particular primary view.
	 * 
	 * @param propertyChangeListener the new listener
	 */
	public void addPropertyChangeListener(IViewNetworkPropertyChangeListener propertyChangeListener);	
	
	/**
	 * Establish the view lifecycle listeners for this view.
	 * This indicates that the view is part of the VNS
	 * view lifecycle (i.e. saving and restoring of views
	 * works).  Do not make this call in the savedModelState 
	 * restoration code.  Only call this method when the
	 * client has been fully created by the standard 
	 * constructor.
	 * 
	 * @param viewPart the view part that should listen for life cycle events
	 */
	public void establishViewLifeCycleSupport(IViewPart viewPart);
	
	/**
	 * Fire a view closing event for these view parameters.
	 * 
	 * @param activePage the active workbench page
	 * @param viewReference the view reference
	 */
	public void fireViewClosing(IWorkbenchPage activePage, IViewReference viewReference);
	
	/**
	 * Remove this view network life cycle listeners from the cycle
	 * management service.  Do not call this method directly.
	 * 
	 * @param lifeCycle the listener to be removed
	 */
	public void removeLifeCycleListener(IViewNetworkLifeCycleListener lifeCycle);
	
	/**
	 * Remove this view network property change listener from the cycle
	 * management service.
	 * 
	 * @param propertyChangeListener the listener to be removed
	 */
	public void removePropertyChangeListener(IViewNetworkPropertyChangeListener propertyChangeListener);
}
