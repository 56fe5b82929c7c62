/*
 * Forwards view-network property events to one target view part, but only when the event comes
 * from the site that part watches. A site matches when the page's perspective id equals that of
 * the stored page and the source view's primary and secondary ids match the targets.
 * setWorkbenchPage must be called first; until then, isTargetSite is false and every event is
 * ignored.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.vns.listeners.IViewNetworkPropertyChangeListener;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

public class ViewNetworkPropertyChangeListener implements IViewNetworkPropertyChangeListener
{
    private String          m_targetViewID = null;
    private String          m_targetViewSecondaryID = null;
    private IWorkbenchPage  m_targetWBPage = null;
    private IVNSViewPart    m_targetVNSViewPart = null;
    
    public ViewNetworkPropertyChangeListener(String targetViewId, String targetViewSecondaryId, IVNSViewPart targetVNSViewPart)
    {
        m_targetViewID = targetViewId;
        m_targetViewSecondaryID = targetViewSecondaryId;
        m_targetVNSViewPart = targetVNSViewPart;
    }
    
    public void cycleIndexChanged(IWorkbenchPage page, IViewReference sourceView, int iNewIndex)
    {
        if(isTargetSite(page, sourceView))
        {
            // The new index is not used; any cycle change just restores the part's original title
            // image.
            m_targetVNSViewPart.setTitleImage2(m_targetVNSViewPart.getOriginalTitleImage());
        }
    }

    public void primaryIDChanged(IWorkbenchPage page, IViewReference sourceView, String oldId, String newId)
    {
    }

    public void primaryUpIDChanged(IWorkbenchPage page, IViewReference sourceView, String oldStructureId, String newStructureId)
    {
        // The part's own flag is checked before the site match; the new structure id is passed on
        // with a null third argument.
        if( m_targetVNSViewPart.isUpdateCompositeToolTipEnabled() && isTargetSite(page, sourceView))
        {
            m_targetVNSViewPart.updateCompositeToolTip(page, newStructureId, null);
        }
    }

    public void selectionLockChanged(IWorkbenchPage page, IViewReference sourceView, boolean selectionLockedState)
    {
        if(isTargetSite(page, sourceView))
        {
            m_targetVNSViewPart.alignStateOfWidgetsUsedForSelectionLock();
        }
    }

    public void setWorkbenchPage(IWorkbenchPage page)
    {
        m_targetWBPage = page;
    }

    private boolean isTargetSite(IWorkbenchPage page, IViewReference sourceView)
    {
        boolean bIsTargetSite = false;
        
        // Pages are compared by perspective id, not by identity.
        if( (m_targetWBPage != null) && 
            (page.getPerspective().getId().equals(m_targetWBPage.getPerspective().getId())) )
        {
            String sSourceViewId = sourceView.getId();
            
            if( sSourceViewId.equals( m_targetViewID) )
            {
                String sourceViewSecId = sourceView.getSecondaryId();
                // Secondary ids match only when both are null or both are equal strings; for
                // example, a null source id against a target id of "2" gives false.
                if(sourceViewSecId == null && m_targetViewSecondaryID == null)
                {
                    bIsTargetSite = true;
                }
                else if(sourceViewSecId != null && m_targetViewSecondaryID != null)
                {
                    bIsTargetSite  = sourceViewSecId.equals(m_targetViewSecondaryID); 
                }
            }
        }
        
        return bIsTargetSite;
    }
}
