/*
 * Declares callbacks for changes to a network view's properties on a workbench page: its cycle
 * index, its primary and primary-up IDs and its selection lock, plus a setter that hands the
 * listener its workbench page.
 */
package com.teamcenter.rac.vns.listeners;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

public interface IViewNetworkPropertyChangeListener
{
    public void cycleIndexChanged( IWorkbenchPage workbenchPage, IViewReference viewReference, int cycleIndex );

    public void primaryIDChanged( IWorkbenchPage workbenchPage, IViewReference viewReference,
            String oldPrimaryID, String newPrimaryID );

    public void primaryUpIDChanged( IWorkbenchPage workbenchPage, IViewReference viewReference,
            String oldPrimaryUpID, String newPrimaryUpID );

    public void selectionLockChanged( IWorkbenchPage workbenchPage, IViewReference viewReference, boolean locked );

    public void setWorkbenchPage(IWorkbenchPage workbenchPageIn);
}
