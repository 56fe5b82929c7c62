/*
 * Builds perspective layouts from configuration elements. It looks up folder, view-reference and
 * view-definition configs by id, sets up folders on an IPageLayout, and resets a page's
 * perspective view state.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aifrcp.perspective.IPerspectiveLayout;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;

public interface IPerspectiveLayoutService
{

    public abstract void resetPerspectiveViewInfo(IWorkbenchPage page, String perspectiveId);

    public abstract void resetPerspectiveViewInfoComplete(IWorkbenchPage page, String perspectiveId);

    public abstract List<IConfigurationElement> getPerspectiveFolderLayoutConfigs(String perspectiveId);

    public abstract List<IConfigurationElement> getPerspectiveViewRefConfigs(String perspectiveId);

    public abstract IConfigurationElement getViewDefConfig(String viewId);

    public abstract IPerspectiveLayout setupStandardFolders(IPageLayout pageLayout, Set<String> folders);

    public abstract Set<String> getVisibleFoldersForViews(String perspectiveId, List<IConfigurationElement> viewConfigs);

    /**
     * Takes an IPerspectiveLayout, the type setupStandardFolders returns, together with the view
     * configs to place.
     */
    public abstract void addViewsToDefinedFolders(IPageLayout pageLayout, IPerspectiveLayout perspectiveLayout, List<IConfigurationElement> viewConfigs);
}
