package com.teamcenter.rac.vns.listeners;

import org.eclipse.ui.IViewReference;

/**
 * Receives open and close notifications for network views. Closing is reported through two
 * separate callbacks, closingNetworkView and viewClosing, so an implementer has to handle both of
 * them.
 */
public interface IViewNetworkLifeCycleListener
{
    /**
     * Informational notification used when a view has been closed.
     * 
     * @param viewReference
     *            reference to the IViewPart that has been closed
     */
    public void closedNetworkView( IViewReference viewReference );

    /**
     * Informational notification issued when a view is in the process of closing.
     * 
     * @param viewReference
     *            reference to the IViewPart being closed.
     */
    public void closingNetworkView( IViewReference viewReference );

    /**
     * Informational notification used when a view has been opened.
     * 
     * @param viewReference
     *            reference to the IViewPart that has been created
     */
    public void openedNetworkView( IViewReference viewReference );

    /**
     * Notification issued just prior to a network view closing.
     * 
     * @param viewReference
     *            reference to the IViewPart that will be closing
     */
    public void viewClosing( IViewReference viewReference );
}
