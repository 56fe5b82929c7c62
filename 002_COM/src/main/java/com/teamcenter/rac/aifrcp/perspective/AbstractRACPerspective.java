/*
 * Builds a perspective's initial page layout through the layout service fetched from the plugin's
 * OSGi services. The editor area is hidden, and then setupInitialLayout runs a fixed sequence
 * against the service for the perspective id: reset the view info for the current page, read the
 * view references and visible folders, let subclasses adjust that folder set, create the folders,
 * place the views, and signal completion.
 */
package com.teamcenter.rac.aifrcp.perspective;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IPerspectiveLayoutService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public abstract class AbstractRACPerspective implements IPerspectiveFactory {

    @Override
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
        setupInitialLayout(layout);
    }

    protected IPerspectiveLayoutService getPerspectiveLayoutService() {
        return (IPerspectiveLayoutService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveLayoutService.class);
    }

    /**
     * Hook that leaves the set unchanged by default; subclasses may add or remove folder ids here.
     */
    protected void modifyVisibleFolderSet(String perspectiveId, List<IConfigurationElement> viewRefConfigs, Set<String> visibleFolders) {
        // no-op
    }

    protected void setupInitialLayout(IPageLayout layout) {
        IPerspectiveLayoutService service = getPerspectiveLayoutService();
        String id = layout.getDescriptor().getId();
        service.resetPerspectiveViewInfo(PlatformHelper.getCurrentPage(), id);

        List<IConfigurationElement> viewRefConfigs = service.getPerspectiveViewRefConfigs(id);
        Set<String> visibleFolders = service.getVisibleFoldersForViews(id, viewRefConfigs);
        // Must run before setupStandardFolders, because the folders are created from this set.
        modifyVisibleFolderSet(id, viewRefConfigs, visibleFolders);
        service.addViewsToDefinedFolders(layout, service.setupStandardFolders(layout, visibleFolders), viewRefConfigs);

        // Pairs with the reset call at the start, so the same page and id bracket the whole layout
        // setup.
        service.resetPerspectiveViewInfoComplete(PlatformHelper.getCurrentPage(), id);
    }
}
