/*
 * Builds a perspective's initial page layout. It hides the editor area and gives a modeled layout
 * its own Eclipse context under the application context. It then hands view placement to a layout
 * service looked up through OSGi. setupInitialLayout drives that service in a fixed order: reset
 * the stored view info for the current page, read the perspective's view reference configurations,
 * and compute the visible folders. It then lets subclasses adjust that set, creates the folders,
 * places the views and marks the reset complete. Subclasses can override either setupInitialLayout
 * or modifyVisibleFolderSet.
 */
package com.teamcenter.rac.aifrcp.perspective;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IPerspectiveLayoutService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.internal.e4.compatibility.ModeledPageLayout;

/**
 * Provides default perspective constructor subclasses can override the method that 
 * provides the initial layout.
 */

public abstract class AbstractRACPerspective  implements IPerspectiveFactory {

    /*
     * (non-Javadoc) Method declared on IPerspectiveFactory.
     */
    public void createInitialLayout(IPageLayout layout) {
    	// The editor area is hidden before any folder is created, so perspectives built here show
    	// only views.
    	layout.setEditorAreaVisible(false);
    	
    	// Only the modeled layout has a model to attach a context to; any other layout goes
    	// straight to view setup.
    	if (layout instanceof ModeledPageLayout) {
			// The new context's parent is the application context, so lookups from the perspective
			// model fall back to application-level values.
			IEclipseContext ctx = EclipseContextFactory.create("AbstractRACPerspective.Context");
			ctx.setParent(PlatformHelper.getApplication().getContext());
			((ModeledPageLayout) layout).getModel().setContext(ctx);
		}

        // Runs after the context is attached, so the layout work below sees it.
        setupInitialLayout(layout);
        
    }
    
    protected IPerspectiveLayoutService getPerspectiveLayoutService(){
    	// The service is looked up on every call, and setupInitialLayout uses the result without a
    	// null check.
    	return OSGIUtil.getService(AifrcpPlugin.getDefault(),IPerspectiveLayoutService.class);    	
    }
    
    /**
     * Hook for subclasses to adjust the set of visible folders; does nothing by default.
     */
    protected void modifyVisibleFolderSet(String perspectiveId,List<IConfigurationElement> viewConfigElms,Set<String> visibleFolders){ 	
 	
    }
    
    /**
     * Create a default initial layout of views.
     */
    protected void setupInitialLayout(IPageLayout layout) {

    	IPerspectiveLayoutService service = getPerspectiveLayoutService();
    	String perspectiveId = layout.getDescriptor().getId();
    	// Clears this perspective's stored view info on the current page before the rebuild;
    	// resetPerspectiveViewInfoComplete below closes the pair.
    	service.resetPerspectiveViewInfo(PlatformHelper.getCurrentPage(),perspectiveId);
    	List<IConfigurationElement> configElmns  = service.getPerspectiveViewRefConfigs(perspectiveId);
    	Set<String> visableFolders = service.getVisibleFoldersForViews(perspectiveId,configElmns);
    	// The set is passed by reference, so an override changes it in place before any folder is
    	// created.
    	modifyVisibleFolderSet(perspectiveId,configElmns,visableFolders);
    	// The folders are created from the adjusted visible set, and that result goes with the
    	// view configurations to addViewsToDefinedFolders.
    	service.addViewsToDefinedFolders(layout,service.setupStandardFolders(layout, visableFolders),configElmns);
    	service.resetPerspectiveViewInfoComplete(PlatformHelper.getCurrentPage(),perspectiveId);
    }

}
