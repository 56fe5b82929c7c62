package com.teamcenter.rac.services;

import com.teamcenter.rac.aifrcp.perspective.IPerspectiveLayout;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Opens views and builds perspective layouts from extension configuration. The browser handler
 * casts the returned part to its concrete view class, so the part returned for that id must be of
 * that class.
 */
public interface IPerspectiveLayoutService {
	IViewPart showView(String viewId) throws PartInitException;

	/**
	 * The secondary id lets several instances of one view id coexist, and the same pair reaches
	 * the same instance. Mode takes IWorkbenchPage VIEW_* values, such as VIEW_ACTIVATE passed by
	 * the browser handler.
	 */
	IViewPart showView(String viewId, String secondaryId, int mode) throws PartInitException;

	/**
	 * Setup standard folder from a <code>com.teamcenter.rac.PerspectiveDef.id</code>.
	 * The attributes of the element are:
	 * <pre>
	 * * id : the folder identifier
	 * * tag : the folder tag as used by PerspectiveRegistry.getFolderDefinitionFromTag(tag) call
	 * * orientation : the folder orientation TOP | BOTTOM | LEFT | RIGHT
	 * * ratio : the folder ratio realitve the entire perspective
	 * * relationship : the relation IPageLayout.LEFT|RIGHT|TOP|BOTTOM|STACK
	 * * relative : the relative folder id
	 * * viewTagsReference : the reference used to retrieve the com.teamcenter.rac.View elements that can be hosted by this folder. This reference is formatted by view tag(s) separated by comma.
	 * </pre>
	 * Also, there are optional sub elements <code>folderLayout</code> that describe what panel is containing the folder located up,
	 * left, right, bottom relative to it...
	 * @param ipagelayout The Eclipse page layout to setup the folder
	 * @param names The set of folder identifiers to consider
	 */
	public IPerspectiveLayout setupStandardFolders(final IPageLayout ipagelayout, final Set<String> names);

	/**
	 * Get the valid folders (tags) for a set of View configurations. This method extracts
	 * the <code>com.teamcenter.rac.View.folder</code> from the provided view configurations.
	 * @param viewConf The set of view configuration
	 */
	public Set<String> getVisibleFoldersForViews(final String pdfId, final List<IConfigurationElement> viewConf);

	/**
	 * Get the perspective view reference configurations. This method gets the list of <code>com.teamcenter.rac.perspective.id.viewRef</code>
	 * @param pdfId The perspective definition identified on which the views are referenced.
	 */
	public List<IConfigurationElement> getPerspectiveViewRefConfigs(final String pdfId);

	/**
	 * Get the view configurations for a perspective definition. This method gets the list of <code>com.teamcenter.rac.perspective.id.view</code>
	 * @param pdfId The perspective definition identified on which the views have been created.
	 */
	public List<IConfigurationElement> getPerspectiveFolderLayoutConfigs(final String pdfId);

	/**
	 * Add the provided view configurations to the provided <code>IPageLayout</code> and collect
	 * view extensions id:
	 * <pre>
     * * The folder tag for perspective view extension, this information is used to find out where
     *   the views have to be placed in the layout
     * * The icon for perspective view extension
     * * The label for perspective view extension
     * * The class for perspective view extension
     * * The tip for perspective view extension
     * </pre>
	 * @param layout
	 * @param perspLayout
	 * @param configs
	 */
	public void addViewsToDefinedFolders(final IPageLayout layout, final IPerspectiveLayout perspLayout, final List<IConfigurationElement> configs);

	/**
	 * Get the view definition configuration, namely the view extension point associated to a view
	 * @param viewId
	 * @return The view configuration or <code>null</code> otherwise
	 */
	public IConfigurationElement getViewDefConfig(final String viewId);

	/**
	 * Reset the perspective view information by re-creating the server model views
	 * @param pdfId The perspective definition id.
	 */
	public void resetPerspectiveViewInfo(final IWorkbenchPage page, final String pdfId);
	
	/**
     * Reset the perspective view information by re-creating the server model views
     * and toggling client side navigation view sorting...
     * @param pdfId The perspective definition id.
     */
	public void resetPerspectiveViewInfoComplete(final IWorkbenchPage page, final String pdfId);
}
