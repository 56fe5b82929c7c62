/*
 * Builds workbench page layouts for perspectives from two configuration extension points, one
 * defining views and one defining perspectives. It also keeps each perspective's view-network
 * state in step as perspectives are activated, closed, saved under a new ID and reset.
 * Configuration is read once, on demand, into three maps by assureInternalMaps. Layout runs in two
 * steps: setupStandardFolders creates eight fixed folders and wildcard placeholders, then
 * addViewsToDefinedFolders puts each viewRef into the folder it resolves to. The event handling
 * copies the model service's view-network maps between an active map set and a saved map set,
 * rewriting view keys for a target perspective, then prunes or repairs them against the views
 * really on the page.
 */
package com.teamcenter.rac.vns.services.impl;

import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.perspective.IPerspectiveLayout;
import com.teamcenter.rac.aifrcp.perspective.PerspectiveLayout;
import com.teamcenter.rac.services.IPerspectiveLayoutService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IContributionEntry;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewNetworkModelService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewSelectionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.services.WorkbenchSourceProvider;
import org.eclipse.ui.services.ISourceProviderService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Acts both as the layout service and as its own OSGi event handler. The PostStartup event
 * subscribes it to five perspective and part topics, and PreShutdown removes that subscription.
 * The five collaborating services arrive through the setters and are dereferenced without null
 * checks, so they must be set before any layout or event work.
 */
public class BasicPerspectiveLayoutService implements IPerspectiveLayoutService, EventHandler
{
    private static final Logger logger;
    /**
     * Activity logging level. At 0 nothing is logged. Above 0, each handled topic and its
     * perspective ID are logged. Above 1, plugin and local IDs are added, along with
     * before-and-after dumps of the view-network maps.
     */
    private int m_debug_ListActivityLevel = 0;
    /**
     * When true, the validators log a warning each time they fill in a missing cycle index or
     * selection lock. The repair itself happens whether this is true or false.
     */
    private boolean m_debug_ListMissingStateData;
    /**
     * When true, the code logs the existing and additional entries each time a second perspective
     * definition or extension contributes to a perspective ID that already has a viewRef list.
     */
    private boolean m_debug_ListPerspectiveBuildUpCase;
    /**
     * When true, every standard folder is created as a real folder, even one that no visible view
     * maps to. Its value comes from a system property read in the constructor.
     */
    private boolean m_debug_ShowAllFolders;
    /**
     * Gates the loop in validateSelectionLockEnabled.
     */
    private boolean m_debug_validateSelectionLockEnabled;
    /**
     * Maps a perspective ID to the folderLayout child elements from its definitions and
     * extensions, in the order they were processed. It stays null until assureInternalMaps first
     * runs.
     */
    private Map<String, List<IConfigurationElement>> m_mapPerspId2FolderLayoutConfigs;
    /**
     * Maps a perspective ID to its accepted viewRef elements. A viewRef whose compound view ID
     * repeats an earlier one is dropped unless it asks for secondary-ID allocation.
     */
    private Map<String, List<IConfigurationElement>> m_mapPerspId2ViewRefConfigs;
    /**
     * Maps a view ID, possibly compound, to its view definition element. It also serves as the
     * "already loaded" marker for assureInternalMaps. If two contributions define the same ID, the
     * one met later in registry order replaces the earlier one.
     */
    private Map<String, IConfigurationElement> m_mapViewId2ViewDefConfig;
    /**
     * Registration from the PostStartup subscription. A non-null value means this handler is
     * subscribed. It is set back to null after removal at PreShutdown, so a repeated shutdown
     * event does not remove it twice.
     */
    private ServiceRegistration m_serviceReg;
    /**
     * Collaborating services, each stored by its setter. Layout, validation and event code call
     * them directly.
     */
    private IViewDefinitionService m_vds;
    private IViewNetworkModelService m_vms;
    private IViewOpenService m_vos;
    private IViewPresentationService m_vps;
    private IViewSelectionService m_vss;
    /**
     * Preference key whose values are view class names. Each time a perspective is activated,
     * content views whose class name is listed get their selection lock switched off.
     */
    public static final String PREF_TCViewEnableResponseOnSelection = "TCViewEnableResponseOnSelection";
    
    static {
        logger = Logger.getLogger(BasicPerspectiveLayoutService.class);
    }
    
    /**
     * All debug flags start out false, except show-all-folders. Boolean.getBoolean returns true
     * only when the system property "aifrcpShowAllFolders" exists and equals "true", ignoring
     * case.
     */
    public BasicPerspectiveLayoutService() {
        super();
        this.m_debug_ListMissingStateData = false;
        this.m_debug_ListPerspectiveBuildUpCase = false;
        this.m_debug_ShowAllFolders = false;
        this.m_debug_validateSelectionLockEnabled = false;
        this.m_debug_ShowAllFolders = Boolean.getBoolean("aifrcpShowAllFolders");
    }
    
    /**
     * Empty lifecycle hook. Event subscription happens in handleEvent on the PostStartup topic,
     * not here.
     */
    public void activate() {
    }
    
    @Override
    public void addViewsToDefinedFolders(final IPageLayout pageLayout, final IPerspectiveLayout perspectiveLayout, final List<IConfigurationElement> list) {
        // Loads the configuration maps, which the view definition lookups below read.
        this.assureInternalMaps();
        final String perspectiveID = pageLayout.getDescriptor().getId();
        boolean catchAllAdded = false;
        // The compound IDs of every viewRef in the list are gathered before the main loop. This
        // gives allocateViewSecondaryID the full set for each entry that asks for an allocated
        // secondary ID.
        final Set<String> compoundViewIDs = new HashSet<String>(list.size());
        for (final IConfigurationElement element : list) {
            compoundViewIDs.add(this.buildCompoundViewID(element));
        }
        for (final IConfigurationElement configurationElement : list) {
            final String viewID = configurationElement.getAttribute("id");
            String secondaryID = configurationElement.getAttribute("secondaryId");
            final String allocateSecondaryIdText = configurationElement.getAttribute("allocateSecondaryId");
            boolean allocateSecondaryID = allocateSecondaryIdText != null && Boolean.parseBoolean(allocateSecondaryIdText);
            final String placeholderOnlyText = configurationElement.getAttribute("placeholderOnly");
            boolean placeholderOnly = false;
            if (placeholderOnlyText != null) {
                placeholderOnly = Boolean.parseBoolean(placeholderOnlyText);
            }
            // Asked once per viewRef. The answer governs both an explicit secondary ID and an
            // allocated one.
            final boolean multipleViewInstanceEnabled = this.m_vds.isMultipleViewInstanceEnabled(viewID);
            // Four checks settle conflicting options in a fixed order. An explicit ID beats
            // allocation. A single-instance view loses its explicit ID. Allocation is dropped for
            // single-instance views and for placeholders. Example: secondaryId "2",
            // allocateSecondaryId "true", single-instance view. The first check clears allocation,
            // the second clears the ID, and the view is placed under its bare ID.
            if (secondaryID != null && allocateSecondaryID) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Inconsistent ViewRef specification...View secondary ID specified as well as a request to allocate said ID.\nPerspective: ").append(perspectiveID).append("\n").append("viewID: ").append(viewID).append("\n").append("viewSecondaryID: ").append(secondaryID).append("\n").append("...Continuing with specified view secondary ID").toString());
                allocateSecondaryID = false;
            }
            if (secondaryID != null && !multipleViewInstanceEnabled) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Inconsistent ViewRef specification...View secondary ID specified for a view that cannot have multiple instance.\nPerspective: ").append(perspectiveID).append("\n").append("viewID: ").append(viewID).append("\n").append("viewSecondaryID: ").append(secondaryID).append("\n").append("...Continuing without specified view secondary ID").toString());
                secondaryID = null;
            }
            if (allocateSecondaryID && !multipleViewInstanceEnabled) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Inconsistent ViewRef specification...View secondary ID allocation specified for a view that cannot have multiple instance.\nPerspective: ").append(perspectiveID).append("\n").append("viewID: ").append(viewID).append("\n").append("viewSecondaryID: ").append(secondaryID).append("\n").append("...Continuing without allocating view secondary ID").toString());
                allocateSecondaryID = false;
            }
            if (allocateSecondaryID && placeholderOnly) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Inconsistent ViewRef specification...View secondary ID allocation specified for a view ref that is a placeholder.\nPerspective: ").append(perspectiveID).append("\n").append("viewID: ").append(viewID).append("\n").append("viewSecondaryID: ").append(secondaryID).append("\n").append("...Continuing without allocating view secondary ID").toString());
                allocateSecondaryID = false;
            }
            // After the checks above, allocation can still be set only with no explicit ID and a
            // multi-instance view. So this call is the only place a viewRef gains an allocated
            // secondary ID.
            if (secondaryID == null && multipleViewInstanceEnabled && allocateSecondaryID) {
                secondaryID = this.m_vos.allocateViewSecondaryID(perspectiveID, viewID, compoundViewIDs);
            }
            final String compoundViewID = VNSUtils.buildCompoundViewID(viewID, secondaryID);
            final String typeOverride = configurationElement.getAttribute("typeOverride");
            // A viewRef whose compound ID is "*" is the perspective's own catch-all, and it stops
            // the default catch-all from being added after the loop.
            if (compoundViewID.equals("*")) {
                catchAllAdded = true;
            }
            final String standaloneText = configurationElement.getAttribute("standalone");
            boolean standalone = false;
            if (standaloneText != null) {
                standalone = Boolean.parseBoolean(standaloneText);
            }
            final String standaloneTitleText = configurationElement.getAttribute("standaloneTitle");
            // Standalone views show their title unless standaloneTitle is given and does not parse
            // as "true".
            boolean showStandaloneTitle = true;
            if (standaloneTitleText != null) {
                showStandaloneTitle = Boolean.parseBoolean(standaloneTitleText);
            }
            final String standaloneRefId = configurationElement.getAttribute("standaloneRefId");
            final String standaloneRatioText = configurationElement.getAttribute("standaloneRatio");
            // The default standalone ratio is 0.2. Float.parseFloat throws NumberFormatException
            // on malformed text, and nothing here catches it, so the exception leaves the method
            // in the middle of the list.
            float standaloneRatio = 0.2f;
            if (standaloneRatioText != null) {
                standaloneRatio = Float.parseFloat(standaloneRatioText);
            }
            final String standaloneRelationship = configurationElement.getAttribute("standaloneRelationship");
            // An unknown relationship text keeps TOP.
            int relationship = IPageLayout.TOP;
            if (standaloneRelationship != null && !standaloneRelationship.isEmpty()) {
                if ("top".equals(standaloneRelationship)) {
                    relationship = IPageLayout.TOP;
                }
                else if ("bottom".equals(standaloneRelationship)) {
                    relationship = IPageLayout.BOTTOM;
                }
                else if ("left".equals(standaloneRelationship)) {
                    relationship = IPageLayout.LEFT;
                }
                else if ("right".equals(standaloneRelationship)) {
                    relationship = IPageLayout.RIGHT;
                }
            }
            // Tries the full compound ID first and then the bare view ID. A definition for "v:2"
            // therefore takes precedence over one for "v" when placing instance 2.
            final IConfigurationElement viewDefConfigElement = this.getMostSpecificViewDefConfigElement(compoundViewID);
            String folderId = null;
            // With a definition, the folder comes from findViewFolderID's override and type rules.
            // Without one, a view outside the exception prefixes must be placeholder-only:
            // Assert.isTrue throws AssertionFailedException otherwise. Such a view takes its
            // folder only from the viewRef's folderIdOverride. An exception-prefix view with no
            // definition keeps a null folder ID.
            if (viewDefConfigElement != null) {
                folderId = this.findViewFolderID(perspectiveID, viewDefConfigElement, typeOverride, configurationElement);
            }
            else if (!this.isViewDefException(viewID)) {
                Assert.isTrue(placeholderOnly);
                folderId = configurationElement.getAttribute("folderIdOverride");
            }
            // With no folder resolved, exception-prefix views are skipped without a message. All
            // others get a warning and are skipped, so nothing is added for them.
            if (folderId == null || folderId.isEmpty()) {
                if (this.isViewDefException(viewID)) {
                    continue;
                }
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Unable to find configuration information for view: ").append(compoundViewID).append("\n").append("...Continuing").toString());
            }
            else {
                // The lookup returns null for any folder ID outside the eight created by
                // setupStandardFolders, which falls to the warning below.
                final IPlaceholderFolderLayout folder = perspectiveLayout.getFolder(folderId);
                if (folder != null) {
                    // Placeholder-only refs just reserve a spot. They never touch selection lock,
                    // network type or primary-view state.
                    if (placeholderOnly) {
                        if (standalone) {
                            pageLayout.addStandaloneViewPlaceholder(compoundViewID, relationship, standaloneRatio, standaloneRefId, showStandaloneTitle);
                        }
                        else {
                            folder.addPlaceholder(compoundViewID);
                        }
                    }
                    else if (folder instanceof IFolderLayout) {
                        // Only a folder created visible, an IFolderLayout, can hold a real view.
                        // Placeholder folders, made because no visible view mapped to them, land
                        // in the warning branch below.
                        if (viewDefConfigElement != null) {
                            // The selection lock is written only when this attribute parses as
                            // true. Otherwise the selection service keeps whatever state it
                            // already holds for the view.
                            final String selectionInitiallyLockedText = viewDefConfigElement.getAttribute("selectionIntiallyLocked");
                            boolean selectionInitiallyLocked = false;
                            if (selectionInitiallyLockedText != null) {
                                selectionInitiallyLocked = Boolean.parseBoolean(selectionInitiallyLockedText);
                            }
                            if (selectionInitiallyLocked) {
                                this.m_vss.setSelectionLockEnabled(perspectiveID, viewID, secondaryID, selectionInitiallyLocked);
                            }
                        }
                        // The override is recorded before the isPrimaryView query below, which
                        // uses the same perspective, view and secondary-ID triple.
                        if (typeOverride != null && !typeOverride.isEmpty()) {
                            this.m_vds.setNetworkType(perspectiveID, viewID, secondaryID, typeOverride);
                        }
                        // A primary view gets its network set up before it is added to the layout.
                        if (this.m_vds.isPrimaryView(perspectiveID, viewID, secondaryID)) {
                            this.m_vos.establishViewNetwork4PrimaryView(perspectiveID, viewID, secondaryID);
                        }
                        if (standalone) {
                            pageLayout.addStandaloneView(compoundViewID, showStandaloneTitle, relationship, standaloneRatio, standaloneRefId);
                        }
                        else {
                            ((IFolderLayout)folder).addView(compoundViewID);
                        }
                    }
                    else {
                        BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Folder: ").append(folderId).append(" was not made initially visible for view: ").append(compoundViewID).append("\n").append("...Continuing").toString());
                    }
                }
                else {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Folder: ").append(folderId).append(" was not found in initial folders.").append("\n").append("...Continuing").toString());
                }
            }
        }
        // The default catch-all placeholder goes into RAC_Folder_LR. setupStandardFolders
        // registers that folder in every layout it returns, either as a placeholder or as a real
        // folder, and both kinds accept placeholders.
        if (!catchAllAdded) {
            perspectiveLayout.getFolder("RAC_Folder_LR").addPlaceholder("*");
        }
    }
    
    public void deactivate() {
    }
    
    @Override
    public List<IConfigurationElement> getPerspectiveFolderLayoutConfigs(final String perspectiveID) {
        this.assureInternalMaps();
        if (perspectiveID != null && !perspectiveID.isEmpty()) {
            final List<IConfigurationElement> list = this.m_mapPerspId2FolderLayoutConfigs.get(perspectiveID);
            if (list != null && !list.isEmpty()) {
                return new ArrayList<IConfigurationElement>(list);
            }
        }
        return Collections.emptyList();
    }
    
    @Override
    public List<IConfigurationElement> getPerspectiveViewRefConfigs(final String perspectiveID) {
        this.assureInternalMaps();
        if (perspectiveID != null && !perspectiveID.isEmpty()) {
            final List<IConfigurationElement> list = this.m_mapPerspId2ViewRefConfigs.get(perspectiveID);
            if (list != null && !list.isEmpty()) {
                return new ArrayList<IConfigurationElement>(list);
            }
        }
        return Collections.emptyList();
    }
    
    @Override
    public IConfigurationElement getViewDefConfig(final String viewID) {
        return this.m_mapViewId2ViewDefConfig.get(viewID);
    }
    
    @Override
    public Set<String> getVisibleFoldersForViews(final String s, final List<IConfigurationElement> list) {
        final Set<String> set = new HashSet<String>();
        for (final IConfigurationElement element : list) {
            final String buildCompoundViewID = this.buildCompoundViewID(element);
            final String attribute = element.getAttribute("placeholderOnly");
            if (attribute != null && Boolean.parseBoolean(attribute)) {
                continue;
            }
            final IConfigurationElement viewDefConfigElement = this.getMostSpecificViewDefConfigElement(buildCompoundViewID);
            if (viewDefConfigElement == null) {
                continue;
            }
            // Resolves the folder with the same rules as addViewsToDefinedFolders, but without
            // that method's secondary-ID checks. An explicit secondary ID therefore always takes
            // part in the lookup here.
            final String folderID = this.findViewFolderID(s, viewDefConfigElement, element.getAttribute("typeOverride"), element);
            if (folderID != null && !folderID.isEmpty()) {
                set.add(folderID);
            }
            else {
                BasicPerspectiveLayoutService.logger.error(new StringBuilder("Found configuration with invalid folderID:\nviewID: ").append(element.getAttribute("folderId")).append("\n").append("folderID: ").append(folderID).append("\n").append("Contributor: ").append(element.getContributor().getName()).toString());
            }
        }
        return set;
    }
    
    @Override
    public void handleEvent(final Event event) {
        final String topic = event.getTopic();
        if (topic.equals("org/eclipse/ui/Perspective/Activated")) {
            final IPerspectiveDescriptor perspectiveDescriptor = (IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName());
            if (this.m_debug_ListActivityLevel > 0) {
                BasicPerspectiveLayoutService.logger.info(this.buildTopicAndPerspectiveInfo(topic, perspectiveDescriptor));
            }
            final IWorkbenchPage wbPage = (IWorkbenchPage)event.getProperty(IWorkbenchPage.class.getName());
            // The source-provider check is posted to the UI thread to run after the current event
            // work. It asks the "showInSelection" provider to re-check the active part, but only
            // when that provider is the workbench's own implementation.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    final ISourceProviderService sourceProviderService = wbPage.getWorkbenchWindow().getService(ISourceProviderService.class);
                    final ISourceProvider sourceProvider = sourceProviderService.getSourceProvider("showInSelection");
                    if (sourceProvider instanceof WorkbenchSourceProvider) {
                        ((WorkbenchSourceProvider)sourceProvider).checkActivePart();
                    }
                }
            });
            final String id = perspectiveDescriptor.getId();
            // On the first activation after a close or a reset, the active map set for this
            // perspective is rebuilt in two steps. First it is cleared and rebuilt from
            // configuration. Then the saved set is laid over it and aligned with the page. That
            // second step marks the perspective active, so later activations skip the rebuild.
            if (!this.m_vms.isPerspectiveActive(id)) {
                this.resetPerspectiveViewInfo(wbPage, id);
                this.clonePerspectiveViewInfoFromSaved(wbPage, id);
            }
            final IViewReference[] viewReferences = wbPage.getViewReferences();
            // getView(false) returns only views already created, without restoring others. Each
            // content view found may have its selection lock cleared, and always has its lock
            // widgets realigned.
            for (final IViewReference viewReference : viewReferences) {
                final IViewPart view = viewReference.getView(false);
                if (view instanceof IContentView) {
                    final IContentView contentView = (IContentView)view;
                    final IPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), IPreferenceService.class);
                    // The preference is matched against the exact runtime class name of the view,
                    // so a subclass of a listed class is not matched.
                    final String[] stringValues = preferenceService.getStringValues("TCViewEnableResponseOnSelection");
                    if (stringValues != null) {
                        final String name = view.getClass().getName();
                        if (Arrays.asList(stringValues).contains(name)) {
                            final IViewSelectionService viewSelectionService = OSGIUtil.getService(Activator.getDefault(), IViewSelectionService.class);
                            if (viewSelectionService != null) {
                                viewSelectionService.setSelectionLockEnabled(view, false);
                            }
                        }
                    }
                    contentView.alignStateOfWidgetsUsedForSelectionLock();
                }
            }
        }
        else if (topic.equals("org/eclipse/ui/Perspective/Closed")) {
            final IWorkbenchPage workbenchPage2 = (IWorkbenchPage)event.getProperty(IWorkbenchPage.class.getName());
            final IPerspectiveDescriptor perspectiveDescriptor2 = (IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName());
            if (this.m_debug_ListActivityLevel > 0) {
                BasicPerspectiveLayoutService.logger.info(this.buildTopicAndPerspectiveInfo(topic, perspectiveDescriptor2));
            }
            // State is discarded only while the window still has an active page. When no active
            // page remains, the maps are left as they are.
            if (workbenchPage2.getWorkbenchWindow().getActivePage() != null) {
                this.removePerspectiveViewInfo(perspectiveDescriptor2.getId());
            }
        }
        else if (topic.equals("org/eclipse/ui/Perspective/SavedAs")) {
            final IWorkbenchPage workbenchPage3 = (IWorkbenchPage)event.getProperty(IWorkbenchPage.class.getName());
            // The descriptor of the perspective being saved from is stored under the descriptor
            // class name plus ":old". The plain class name holds the new one.
            final IPerspectiveDescriptor perspectiveDescriptor3 = (IPerspectiveDescriptor)event.getProperty(new StringBuilder(String.valueOf(IPerspectiveDescriptor.class.getName())).append(":old").toString());
            final IPerspectiveDescriptor perspectiveDescriptor4 = (IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName());
            final String oldPerspectiveID = perspectiveDescriptor3.getId();
            final String newPerspectiveID = perspectiveDescriptor4.getId();
            if (this.m_debug_ListActivityLevel > 0) {
                final StringBuilder buildTopicAndPerspectiveInfo = this.buildTopicAndPerspectiveInfo(topic, perspectiveDescriptor3);
                buildTopicAndPerspectiveInfo.append("\n");
                buildTopicAndPerspectiveInfo.append("toPersp    : ");
                buildTopicAndPerspectiveInfo.append(newPerspectiveID);
                BasicPerspectiveLayoutService.logger.info(buildTopicAndPerspectiveInfo.toString());
            }
            // Copies the old perspective's active data into the saved set under the new ID, and
            // rebuilds the active set for the new ID when the two IDs differ.
            this.saveActivePerspectiveViewInfo(workbenchPage3, oldPerspectiveID, newPerspectiveID);
        }
        else if ("org/eclipse/ui/Perspective/Changed/reset".equals(topic)) {
            final IPerspectiveDescriptor perspectiveDescriptor5 = (IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName());
            if (this.m_debug_ListActivityLevel > 0) {
                BasicPerspectiveLayoutService.logger.info(this.buildTopicPerspectiveAndChangeInfo(topic, perspectiveDescriptor5, event, topic.substring(topic.lastIndexOf("/") + 1)));
            }
            // Marking the perspective inactive makes its next Activated event rebuild its maps
            // from configuration plus saved data.
            this.m_vms.setPerspectiveActive(perspectiveDescriptor5.getId(), false);
        }
        else if (topic.equals("org/eclipse/ui/Part/Activated")) {
            final IWorkbenchPartReference workbenchPartReference = (IWorkbenchPartReference)event.getProperty(IWorkbenchPartReference.class.getName());
            // getPart(false) does not create the part, so it can return null. The instanceof test
            // below then fails and nothing happens.
            final IWorkbenchPart view2 = workbenchPartReference.getPart(false);
            if (view2 instanceof IContentView) {
                ((IContentView)view2).alignStateOfWidgetsUsedForSelectionLock();
            }
        }
        else if (topic.equals("org/eclipse/ui/Workbench/PostStartup")) {
            // Either branch subscribes this handler to the five perspective and part topics
            // handled above. The registration is kept for removal at PreShutdown.
            if (this.m_debug_ListActivityLevel == 0) {
                if (this.m_debug_ListActivityLevel > 0) {
                    BasicPerspectiveLayoutService.logger.info(this.buildTopicAndPerspectiveInfo(topic, null));
                }
                this.m_serviceReg = ClientEventDispatcher.addEventHandler((EventHandler)this, new String[] { "org/eclipse/ui/Perspective/Activated", "org/eclipse/ui/Perspective/Closed", "org/eclipse/ui/Perspective/SavedAs", "org/eclipse/ui/Perspective/Changed/reset", "org/eclipse/ui/Part/Activated" });
            }
            else {
                this.m_serviceReg = ClientEventDispatcher.addEventHandler((EventHandler)this, new String[] { "org/eclipse/ui/Perspective/Activated", "org/eclipse/ui/Perspective/Closed", "org/eclipse/ui/Perspective/SavedAs", "org/eclipse/ui/Perspective/Changed/reset", "org/eclipse/ui/Part/Activated" });
            }
        }
        else {
            // PreShutdown is the only other topic accepted. Anything else is rejected with an
            // exception that includes the event.
            if (!topic.equals("org/eclipse/ui/Workbench/PreShutdown")) {
                throw new IllegalArgumentException(new StringBuilder("Unexpected event: ").append(event).toString());
            }
            if (this.m_serviceReg != null) {
                ClientEventDispatcher.removeEventHandler(this.m_serviceReg);
                this.m_serviceReg = null;
            }
        }
    }
    
    @Override
    public void resetPerspectiveViewInfo(final IWorkbenchPage workbenchPage, final String perspectiveKey) {
        if (this.m_debug_ListActivityLevel > 0) {
            BasicPerspectiveLayoutService.logger.info(new StringBuilder("Perspective: ").append(perspectiveKey).toString());
        }
        this.assureInternalMaps();
        // The removal also marks the perspective inactive, until clonePerspectiveViewInfoFromSaved
        // sets it active again.
        this.resetPerspectiveViewInfo(perspectiveKey);
        for (final IConfigurationElement configurationElement : this.getPerspectiveViewRefConfigs(perspectiveKey)) {
            final String attribute = configurationElement.getAttribute("type");
            // A viewRef with no "type" attribute, or with an empty one, leaves the network type to
            // the definition service's own rules.
            if (attribute != null) {
                if (attribute.isEmpty()) {
                    continue;
                }
                // The compound ID is split back into view ID and secondary ID, because
                // setNetworkType takes them separately.
                final String buildCompoundViewID = this.buildCompoundViewID(configurationElement);
                final String extractViewIDFromCompoundID = VNSUtils.extractViewIDFromCompoundID(buildCompoundViewID);
                this.m_vds.setNetworkType(perspectiveKey, extractViewIDFromCompoundID, VNSUtils.extractViewSecondaryIDFromCompoundID(buildCompoundViewID), attribute);
            }
        }
        this.getNetworkMappingFromExtensionPoint(workbenchPage, perspectiveKey);
    }
    
    /**
     * Clears only the active map set for the perspective. It does not reload configuration.
     */
    public void resetPerspectiveViewInfo(final String perspectiveId) {
        this.removePerspectiveViewInfo(perspectiveId);
    }
    
    @Override
    public void resetPerspectiveViewInfoComplete(final IWorkbenchPage workbenchPage, final String s) {
        this.saveActivePerspectiveViewInfo(workbenchPage, s, s);
    }
    
    @Override
    public IPerspectiveLayout setupStandardFolders(final IPageLayout pageLayout, final Set<String> visibleFolderIDs) {
        if (this.m_debug_ListActivityLevel > 0) {
            BasicPerspectiveLayoutService.logger.info(new StringBuilder("Perspective: ").append(pageLayout.getDescriptor().getId()).toString());
        }
        final IPerspectiveLayout layout = new PerspectiveLayout();
        final List<IC_FolderDefData> folderDefs = new ArrayList<IC_FolderDefData>();
        final String id = pageLayout.getDescriptor().getId();
        final List<IConfigurationElement> perspectiveFolderLayoutConfigs = this.getPerspectiveFolderLayoutConfigs(id);
        // List order matters. RAC_Folder_N is placed against the reference ID given here, and
        // every later folder refers to one created earlier in this list.
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_N", IPageLayout.LEFT, 0.2f, "org.eclipse.ui.editorss"));
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_W", IPageLayout.LEFT, 0.2f, "RAC_Folder_N"));
        // For a horizontal split, the left part keeps the ratio of the reference folder's space.
        // Example: RAC_Folder_E sits RIGHT of N at 0.8, so N keeps 80% and E gets 20%.
        // RAC_Folder_W sits LEFT of N at 0.2, so W gets 20%.
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_E", IPageLayout.RIGHT, 0.8f, "RAC_Folder_N"));
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_UL", IPageLayout.BOTTOM, 0.2f, "RAC_Folder_N"));
        // For a vertical split, the top part keeps the ratio. Example: RAC_Folder_S sits BOTTOM of
        // UL at 0.7, so UL keeps 70% of its height and S gets 30%.
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_S", IPageLayout.BOTTOM, 0.7f, "RAC_Folder_UL"));
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_UR", IPageLayout.RIGHT, 0.4f, "RAC_Folder_UL"));
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_LL", IPageLayout.BOTTOM, 0.6f, "RAC_Folder_UL"));
        folderDefs.add(new IC_FolderDefData(id, perspectiveFolderLayoutConfigs, "RAC_Folder_LR", IPageLayout.BOTTOM, 0.5f, "RAC_Folder_UR"));
        for (final IC_FolderDefData ic_FolderDefData : folderDefs) {
            IPlaceholderFolderLayout folderLayout;
            if (!this.m_debug_ShowAllFolders && !visibleFolderIDs.contains(ic_FolderDefData.m_folderID)) {
                folderLayout = pageLayout.createPlaceholderFolder(ic_FolderDefData.m_folderID, ic_FolderDefData.m_relationship, ic_FolderDefData.m_ratio, ic_FolderDefData.m_refID);
            }
            else {
                folderLayout = pageLayout.createFolder(ic_FolderDefData.m_folderID, ic_FolderDefData.m_relationship, ic_FolderDefData.m_ratio, ic_FolderDefData.m_refID);
            }
            // Each folder, placeholder or real, is registered under its ID.
            // addViewsToDefinedFolders finds folders here and tells the two kinds apart by testing
            // for IFolderLayout.
            layout.addFolder(ic_FolderDefData.m_folderID, folderLayout);
        }
        // Wildcard placeholders let views opened later, which are not in any viewRef, land in
        // their defined folder.
        this.preloadPlaceHolders(layout);
        return layout;
    }
    
    /**
     * Injection setter. It stores the reference and replaces any earlier one. The four setters
     * that follow behave the same way.
     */
    public void setViewDefinitionService(final IViewDefinitionService vds) {
        this.m_vds = vds;
    }
    
    public void setViewNetworkModelService(final IViewNetworkModelService vms) {
        this.m_vms = vms;
    }
    
    public void setViewOpenService(final IViewOpenService vos) {
        this.m_vos = vos;
    }
    
    public void setViewPresentationService(final IViewPresentationService vps) {
        this.m_vps = vps;
    }
    
    public void setViewSelectionService(final IViewSelectionService vss) {
        this.m_vss = vss;
    }
    
    /**
     * Fits the active map set (index 0) for a perspective to the views on the page. It drops view
     * keys whose view is gone, makes sure each created primary view is set up, validates and
     * repairs the maps, and then fires cycle-index events so views reflect their restored indexes.
     */
    private void alignMapsToActualPage(final IWorkbenchPage workbenchPage, final String perspectiveKey) {
        int n = 0;
        // Per the Map contract, removing from a keySet removes the entry from the backing map, so
        // these calls prune the service's own maps.
        this.removeUnneededViewKeys(workbenchPage, perspectiveKey, this.m_vms.getViewKey2CycleIndexMap(n).keySet());
        this.removeUnneededViewKeys(workbenchPage, perspectiveKey, this.m_vms.getViewKey2SelectionLockEnabledMap(n).keySet());
        this.removeUnneededViewKeys(workbenchPage, perspectiveKey, this.m_vms.getViewKey2PrimaryIDMap(n).keySet());
        this.removeUnneededViewKeys(workbenchPage, perspectiveKey, this.m_vms.getViewKey2PrimaryUpIDMap(n).keySet());
        this.removeUnneededViewKeys(workbenchPage, perspectiveKey, this.m_vms.getViewKey2ContributionEntryListMap(n).keySet());
        this.removeUnneededViewKeys(workbenchPage, perspectiveKey, this.m_vms.getViewKey2MainLocalIDMap(n).keySet());
        final IViewReference[] viewReferences = workbenchPage.getViewReferences();
        for (final IViewReference viewReference : viewReferences) {
            final IViewPart view = viewReference.getView(false);
            // Only views already created are checked. getView(false) does not restore a view just
            // to test whether it is primary.
            if (view != null && this.m_vds.isPrimaryView(view)) {
                this.m_vos.assurePrimaryViewSetup(perspectiveKey, viewReference.getId(), viewReference.getSecondaryId());
            }
        }
        // Validation runs after the primary-view setup, so any state that setup added to the maps
        // is taken into account.
        this.validateAllViewNetworkMaps(perspectiveKey, n);
        for (final IViewReference viewReference2 : viewReferences) {
            final IViewPart view2 = viewReference2.getView(false);
            if (view2 != null) {
                // A cycle index of -1 means the view has none, and no event is fired for it.
                final int cycleIndex = this.m_vps.getCycleIndex(view2);
                if (cycleIndex == -1) {
                    continue;
                }
                this.m_vms.fireCycleIndexChanged(workbenchPage, viewReference2, cycleIndex);
            }
        }
    }
    
    /**
     * Loads the configuration maps the first time any caller needs them. The view definition map
     * doubles as the "loaded" flag, so later calls return at once. Perspective definitions are
     * processed in one full pass before extensions. An extension can therefore target a
     * perspective defined anywhere in the registry array.
     */
    private void assureInternalMaps() {
        if (this.m_mapViewId2ViewDefConfig == null) {
            final IConfigurationElement[] configurationElementsFor = Platform.getExtensionRegistry().getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");
            this.m_mapViewId2ViewDefConfig = new HashMap<String, IConfigurationElement>();
            final Set<String> set = new HashSet<String>(configurationElementsFor.length);
            for (final IConfigurationElement configurationElement : configurationElementsFor) {
                // Only "view" elements are read. Other element names in this extension point are
                // ignored.
                if (configurationElement.getName().equals("view")) {
                    final String viewID = configurationElement.getAttribute("id");
                    final String folderID = configurationElement.getAttribute("folderId");
                    // A definition needs both an id and a folderId. Without either, it is logged
                    // and left out of both the map and the validation set.
                    if (viewID == null || viewID.isEmpty() || folderID == null || folderID.isEmpty()) {
                        BasicPerspectiveLayoutService.logger.error(new StringBuilder("Found configuration with invalid view mapping:\nView       : ").append(viewID).append("\n").append("FolderID   : ").append(folderID).append("\n").append("Contributor: ").append(configurationElement.getContributor().getName()).toString());
                    }
                    else {
                        // Collects the valid view IDs for the optional cross-check in
                        // validateViewDefMaps.
                        set.add(viewID);
                        // put returns the element it replaces. A duplicate ID is logged at info
                        // level, and the later element stays in the map.
                        final IConfigurationElement previousElement = this.m_mapViewId2ViewDefConfig.put(viewID, configurationElement);
                        if (previousElement == null) {
                            continue;
                        }
                        BasicPerspectiveLayoutService.logger.info(new StringBuilder("Found configuration with duplicate view mapping:\nView              : ").append(viewID).append("\n").append("FolderID (prev)   : ").append(previousElement.getAttribute("folderId")).append("\n").append("FolderID (new)    : ").append(folderID).append("\n").append("Contributor (prev): ").append(previousElement.getContributor().getName()).append("\n").append("Contributor (new) : ").append(configurationElement.getContributor().getName()).toString());
                    }
                }
            }
            final IConfigurationElement[] configurationElementsFor2 = Platform.getExtensionRegistry().getConfigurationElementsFor("com.teamcenter.rac.aifrcp.perspectiveDefs");
            this.m_mapPerspId2ViewRefConfigs = new HashMap<String, List<IConfigurationElement>>();
            this.m_mapPerspId2FolderLayoutConfigs = new HashMap<String, List<IConfigurationElement>>();
            final Map<String, IConfigurationElement> map = new HashMap<String, IConfigurationElement>();
            for (final IConfigurationElement configurationElement2 : configurationElementsFor2) {
                if (configurationElement2.getName().equals("perspective")) {
                    final String perspectiveID = configurationElement2.getAttribute("id");
                    if (perspectiveID == null || perspectiveID.isEmpty()) {
                        BasicPerspectiveLayoutService.logger.error(new StringBuilder("Found configuration with invalid perspective mapping:\nperspID: ").append(perspectiveID).append("\n").append("Contributor: ").append(configurationElement2.getContributor().getName()).toString());
                    }
                    else {
                        // A repeated perspective ID replaces the stored definition element.
                        // processChildElements still adds the new element's children to the same
                        // per-perspective lists, so the viewRefs of both definitions are merged.
                        if (map.put(perspectiveID, configurationElement2) != null) {
                            BasicPerspectiveLayoutService.logger.error(new StringBuilder("Found multiple perspectiveDefs for the same perspective ID:\nNew definition will replace original definition.\nViewRefs will be merged\nperspectiveExtension elements should be used instead.\nperspID: ").append(perspectiveID).append("\n").append("Contributor Orig: ").append(configurationElement2.getContributor().getName()).toString());
                        }
                        this.processChildElements(perspectiveID, configurationElement2);
                    }
                }
            }
            // Second pass over the same array, so extensions are applied only once every
            // perspective definition has been recorded. An extension with an empty or absent
            // targetID is skipped without a message.
            for (final IConfigurationElement configurationElement3 : configurationElementsFor2) {
                if (configurationElement3.getName().equals("perspectiveExtension")) {
                    final String targetID = configurationElement3.getAttribute("targetID");
                    if (targetID == null || targetID.isEmpty()) {
                        continue;
                    }
                    final IConfigurationElement configurationElement4 = map.get(targetID);
                    if (configurationElement4 != null) {
                        this.processChildElements(targetID, configurationElement3);
                    }
                    else {
                        BasicPerspectiveLayoutService.logger.error(new StringBuilder("Found perspectiveExtension which references unknown perspective:\ntargetID: ").append(targetID).append("\n").append("Contributor: ").append(configurationElement3.getContributor().getName()).toString());
                    }
                }
            }
            // The cross-checks against the platform's own view and perspective registries run only
            // when the "aifrcpValidateLayoutMaps" system property is "true".
            if (Boolean.getBoolean("aifrcpValidateLayoutMaps")) {
                this.validateViewDefMaps(set);
                this.validatePerspectiveDefMaps(map);
            }
        }
    }
    
    /**
     * Joins the element's id and secondaryId with ":" when the secondary ID is non-empty. Example:
     * id "v" with secondaryId "2" gives "v:2", and an empty or absent secondaryId gives "v". A
     * null id with a secondary ID gives "null:2", since String.valueOf writes null as "null".
     */
    private String buildCompoundViewID(final IConfigurationElement configurationElement) {
        final String viewID = configurationElement.getAttribute("id");
        final String secondaryID = configurationElement.getAttribute("secondaryId");
        String compoundViewID = viewID;
        if (secondaryID != null && !secondaryID.isEmpty()) {
            compoundViewID = new StringBuilder(String.valueOf(compoundViewID)).append(":").append(secondaryID).toString();
        }
        return compoundViewID;
    }
    
    /**
     * Builds a log message. Plugin and local IDs are added only above activity level 1, and only
     * when the descriptor is an IPluginContribution. A null descriptor gives just the topic line.
     */
    private StringBuilder buildTopicAndPerspectiveInfo(final String str, final IPerspectiveDescriptor perspectiveDescriptor) {
        final StringBuilder sb = new StringBuilder("Topic      : ");
        sb.append(str);
        if (perspectiveDescriptor != null) {
            sb.append("\n");
            sb.append("perspective: ");
            sb.append(perspectiveDescriptor.getId());
            if (this.m_debug_ListActivityLevel > 1 && perspectiveDescriptor instanceof IPluginContribution) {
                sb.append("\n");
                sb.append("PluginID   : ");
                sb.append(((IPluginContribution)perspectiveDescriptor).getPluginId());
                sb.append("\n");
                sb.append("LocalID    : ");
                sb.append(((IPluginContribution)perspectiveDescriptor).getLocalId());
            }
        }
        return sb;
    }
    
    /**
     * Adds the change ID to the topic-and-perspective text. For a "viewShow" change it also adds
     * the view ID and secondary ID, or just the part ID when the reference is not a view
     * reference.
     */
    private StringBuilder buildTopicPerspectiveAndChangeInfo(final String str, final IPerspectiveDescriptor perspectiveDescriptor, final Event event, final String str2) {
        final StringBuilder buildTopicAndPerspectiveInfo = this.buildTopicAndPerspectiveInfo(str, perspectiveDescriptor);
        buildTopicAndPerspectiveInfo.append("\n");
        buildTopicAndPerspectiveInfo.append("changeId   : ");
        buildTopicAndPerspectiveInfo.append(str2);
        if (str2.equalsIgnoreCase("viewShow")) {
            final IWorkbenchPartReference workbenchPartReference = (IWorkbenchPartReference)event.getProperty(IWorkbenchPartReference.class.getName());
            if (workbenchPartReference != null) {
                if (workbenchPartReference instanceof IViewReference) {
                    final IViewReference part = (IViewReference)workbenchPartReference;
                    buildTopicAndPerspectiveInfo.append("\n");
                    buildTopicAndPerspectiveInfo.append("viewID     : ");
                    buildTopicAndPerspectiveInfo.append(part.getId());
                    buildTopicAndPerspectiveInfo.append("\n");
                    buildTopicAndPerspectiveInfo.append("viewSID    : ");
                    buildTopicAndPerspectiveInfo.append(part.getSecondaryId());
                }
                else {
                    buildTopicAndPerspectiveInfo.append("\n");
                    buildTopicAndPerspectiveInfo.append("partID     : ");
                    buildTopicAndPerspectiveInfo.append(workbenchPartReference.getId());
                }
            }
        }
        return buildTopicAndPerspectiveInfo;
    }
    
    /**
     * Deep-copies a contribution list. Each source entry gets a new entry with the same primary UP
     * ID and a copy of its local-ID set, so later changes in one map set do not reach the other.
     */
    private List<IContributionEntry> cloneContributionEntryList(final List<IContributionEntry> list) {
        final List<IContributionEntry> list2 = new ArrayList<IContributionEntry>(list.size());
        for (final IContributionEntry contributionEntry : list) {
            final Set<String> localIDSet = contributionEntry.getLocalIDSet();
            final IContributionEntry contributionEntry2 = new BasicContributionEntry(contributionEntry.getPrimaryUpID(), localIDSet.size());
            contributionEntry2.getLocalIDSet().addAll(localIDSet);
            list2.add(contributionEntry2);
        }
        return list2;
    }
    
    /**
     * Arguments are the source perspective, source map set, target perspective, target map set and
     * a scratch builder. Composite state for view keys of the source perspective is copied to the
     * target set under keys rewritten to the target perspective. Contribution lists are
     * deep-copied. Entries are gathered first and merged with putAll afterwards, so no map is
     * changed while it is being iterated.
     */
    private void cloneDataForCompositeViews(final String s, final int n, final String s2, final int n2, final StringBuilder sb) {
        final Map<String, List<IContributionEntry>> hashMap = new HashMap<String, List<IContributionEntry>>();
        for (final Map.Entry<String, List<IContributionEntry>> entry : this.m_vms.getViewKey2ContributionEntryListMap(n).entrySet()) {
            final String key = entry.getKey();
            if (VNSUtils.isViewKeyForThePerspective(key, s)) {
                hashMap.put(this.generateNewViewKey(key, s2, sb), this.cloneContributionEntryList(entry.getValue()));
            }
        }
        this.m_vms.getViewKey2ContributionEntryListMap(n2).putAll(hashMap);
        final HashMap<String, String> hashMap2 = new HashMap<String, String>();
        this.remapViewKeysString(this.m_vms.getViewKey2MainLocalIDMap(n), s, s2, hashMap2, sb);
        this.m_vms.getViewKey2MainLocalIDMap(n2).putAll(hashMap2);
    }
    
    /**
     * Copies cycle index, selection-lock and the three view-kind flag maps for the source
     * perspective into the target set, rekeyed for the target perspective. The boolean staging map
     * is cleared before each flag map, so entries from one map do not spill into the next.
     */
    private void cloneDataForNetworkViews(final String s, final int n, final String s2, final int n2, final StringBuilder sb) {
        final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        final Map<String, Boolean> hashMap2 = new HashMap<String, Boolean>();
        this.remapViewKeysInteger(this.m_vms.getViewKey2CycleIndexMap(n), s, s2, hashMap, sb);
        this.m_vms.getViewKey2CycleIndexMap(n2).putAll(hashMap);
        final Map<String, Boolean> viewKey2SelectionLockEnabledMap = this.m_vms.getViewKey2SelectionLockEnabledMap(n);
        hashMap2.clear();
        this.remapViewKeysBoolean(viewKey2SelectionLockEnabledMap, s, s2, hashMap2, sb);
        this.m_vms.getViewKey2SelectionLockEnabledMap(n2).putAll(hashMap2);
        final Map<String, Boolean> viewKey2IsCompositeMap = this.m_vms.getViewKey2IsCompositeMap(n);
        hashMap2.clear();
        this.remapViewKeysBoolean(viewKey2IsCompositeMap, s, s2, hashMap2, sb);
        this.m_vms.getViewKey2IsCompositeMap(n2).putAll(hashMap2);
        final Map<String, Boolean> viewKey2IsPrimaryMap = this.m_vms.getViewKey2IsPrimaryMap(n);
        hashMap2.clear();
        this.remapViewKeysBoolean(viewKey2IsPrimaryMap, s, s2, hashMap2, sb);
        this.m_vms.getViewKey2IsPrimaryMap(n2).putAll(hashMap2);
        final Map<String, Boolean> viewKey2IsSecondaryMap = this.m_vms.getViewKey2IsSecondaryMap(n);
        hashMap2.clear();
        this.remapViewKeysBoolean(viewKey2IsSecondaryMap, s, s2, hashMap2, sb);
        this.m_vms.getViewKey2IsSecondaryMap(n2).putAll(hashMap2);
    }
    
    /**
     * Copies per-perspective counters and ID maps. The next cycle index is copied only when the
     * source has the key, and a stored null becomes 0. Each primary and secondary ID map is copied
     * as a new HashMap, and only when non-empty. An empty source leaves the target's entry
     * unchanged, and a non-empty one replaces it whole rather than merging.
     */
    private void cloneDataForPerspectives(final String s, final int n, final String s2, final int n2, final StringBuilder sb) {
        final Map<String, Integer> perspective2NextCycleIndexMap = this.m_vms.getPerspective2NextCycleIndexMap(n);
        if (perspective2NextCycleIndexMap.containsKey(s)) {
            final Map<String, Integer> perspective2NextCycleIndexMap2 = this.m_vms.getPerspective2NextCycleIndexMap(n2);
            Integer value = perspective2NextCycleIndexMap.get(s);
            if (value == null) {
                value = 0;
            }
            perspective2NextCycleIndexMap2.put(s2, value);
        }
        this.copyViewID2IntegerMap(this.m_vms.getPerspective2PrimaryIDMap(n), s, s2, this.m_vms.getPerspective2PrimaryIDMap(n2), sb);
        this.copyViewID2IntegerMap(this.m_vms.getPerspective2SecondaryIDMap(n), s, s2, this.m_vms.getPerspective2SecondaryIDMap(n2), sb);
    }
    
    /**
     * Copies primary IDs for the source perspective's view keys into the target set.
     */
    private void cloneDataForPrimaryViews(final String s, final int n, final String s2, final int n2, final StringBuilder sb) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        this.remapViewKeysString(this.m_vms.getViewKey2PrimaryIDMap(n), s, s2, hashMap, sb);
        this.m_vms.getViewKey2PrimaryIDMap(n2).putAll(hashMap);
    }
    
    /**
     * Copies each secondary view's primary UP ID, the ID of the primary it follows, into the
     * target set.
     */
    private void cloneDataForSecondaryViews(final String s, final int n, final String s2, final int n2, final StringBuilder sb) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        this.remapViewKeysString(this.m_vms.getViewKey2PrimaryUpIDMap(n), s, s2, hashMap, sb);
        this.m_vms.getViewKey2PrimaryUpIDMap(n2).putAll(hashMap);
    }
    
    /**
     * Loads the saved set (1) into the active set (0) under the same perspective ID. The saved
     * values are merged over what resetPerspectiveViewInfo just built: on a shared key the saved
     * value wins, and keys found only in the configuration stay. The result is then aligned with
     * the page, and the perspective is marked active.
     */
    private void clonePerspectiveViewInfoFromSaved(final IWorkbenchPage workbenchPage, final String str) {
        final int n = 1;
        final int n2 = 0;
        if (this.m_debug_ListActivityLevel > 1) {
            VNSUtils.listCurrentViewNetworkMaps("Before Reload", this.m_vms, n2, str, BasicPerspectiveLayoutService.logger);
        }
        final StringBuilder sb = new StringBuilder();
        this.cloneDataForNetworkViews(str, n, str, n2, sb);
        this.cloneDataForPrimaryViews(str, n, str, n2, sb);
        this.cloneDataForSecondaryViews(str, n, str, n2, sb);
        this.cloneDataForCompositeViews(str, n, str, n2, sb);
        this.cloneDataForPerspectives(str, n, str, n2, sb);
        if (this.m_debug_ListActivityLevel > 1) {
            VNSUtils.listCurrentViewNetworkMaps("After Reload", this.m_vms, n2, str, BasicPerspectiveLayoutService.logger);
        }
        // Alignment must follow the copy, because the saved data can name views that are no longer
        // on the page.
        this.alignMapsToActualPage(workbenchPage, str);
        if (this.m_debug_ListActivityLevel > 1) {
            VNSUtils.listCurrentViewNetworkMaps("After Align", this.m_vms, 0, str, BasicPerspectiveLayoutService.logger);
        }
        this.m_vms.setPerspectiveActive(str, true);
    }
    
    /**
     * Copies the inner ID map stored under key in the source into the target under key2, as a new
     * HashMap. The target's entry is replaced, not merged, and nothing happens when the source
     * entry is absent or empty.
     */
    private void copyViewID2IntegerMap(final Map<String, Map<String, Integer>> map, final String key, final String key2, final Map<String, Map<String, Integer>> map2, final StringBuilder sb) {
        final Map<String, Integer> value = map.get(key);
        if (value != null && !value.isEmpty()) {
            map2.put(key2, new HashMap<String, Integer>(value));
        }
    }
    
    /**
     * Resolves a view's folder in this order. First comes the viewRef's folderIdOverride, used
     * when its compound ID equals the definition's id or the bare view IDs match. Next come
     * folderOverride children of the definition that match the view's type. Last is the
     * definition's folderId. Example: viewRef "v:2" against definition "v". The exact test fails,
     * the bare IDs "v" match, so a non-empty override on the viewRef is returned.
     */
    private String findViewFolderID(final String str, final IConfigurationElement configurationElement, final String str2, final IConfigurationElement configurationElement2) {
        String folderId = null;
        final String attribute = configurationElement.getAttribute("id");
        final String buildCompoundViewID = this.buildCompoundViewID(configurationElement2);
        // A viewRef with no usable id is only warned about, and resolution falls back to the
        // definition's rules.
        if (buildCompoundViewID != null && !buildCompoundViewID.isEmpty()) {
            if (buildCompoundViewID.equals(attribute)) {
                folderId = configurationElement2.getAttribute("folderIdOverride");
                if (folderId != null && !folderId.isEmpty()) {
                    return folderId;
                }
            }
            if (VNSUtils.extractViewIDFromCompoundID(buildCompoundViewID).equals(VNSUtils.extractViewIDFromCompoundID(attribute))) {
                folderId = configurationElement2.getAttribute("folderIdOverride");
                if (folderId != null && !folderId.isEmpty()) {
                    return folderId;
                }
            }
        }
        else {
            BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Perspective's viewRef has invalid view ID\nPerspective: ").append(str).append("\n").append("View ID: ").append(buildCompoundViewID).append("\n").append("Contributor: ").append(configurationElement2.getContributor().getName()).toString());
        }
        if (folderId != null && !folderId.isEmpty()) {
            return folderId;
        }
        // Without a typeOverride, the type is taken from the definition service using the
        // definition's own id, not the viewRef's. Primary is tested first, then secondary, then
        // composite, and the first true answer wins. If none is true, no folderOverride can match.
        final IConfigurationElement[] children = configurationElement.getChildren();
        if (children != null && children.length > 0) {
            final String attribute2 = configurationElement.getAttribute("id");
            String s = str2;
            if (str2 == null || str2.isEmpty()) {
                final String extractViewIDFromCompoundID = VNSUtils.extractViewIDFromCompoundID(attribute2);
                final String extractViewSecondaryIDFromCompoundID = VNSUtils.extractViewSecondaryIDFromCompoundID(attribute2);
                if (this.m_vds.isPrimaryView(str, extractViewIDFromCompoundID, extractViewSecondaryIDFromCompoundID)) {
                    s = "primary";
                }
                else if (this.m_vds.isSecondaryView(str, extractViewIDFromCompoundID, extractViewSecondaryIDFromCompoundID)) {
                    s = "secondary";
                }
                else if (this.m_vds.isCompositeView(str, extractViewIDFromCompoundID, extractViewSecondaryIDFromCompoundID)) {
                    s = "composite";
                }
            }
            for (final IConfigurationElement configurationElement3 : children) {
                if (configurationElement3.getName().equals("folderOverride")) {
                    final String attribute3 = configurationElement3.getAttribute("whenViewType");
                    // The first folderOverride whose whenViewType equals the type wins. Its id is
                    // returned as it is, even when null, and callers treat null or empty as "not
                    // found".
                    if (attribute3 != null && !attribute3.isEmpty() && attribute3.equals(s)) {
                        return configurationElement3.getAttribute("id");
                    }
                    continue;
                }
            }
        }
        return configurationElement.getAttribute("folderId");
    }
    
    /**
     * Replaces the first ":"-separated token of a view key with the new perspective ID and keeps
     * the next two. Example: "P1:v:null" with "P2" gives "P2:v:null". StringTokenizer skips empty
     * tokens. A key with fewer than three tokens throws NoSuchElementException. The shared builder
     * is cleared on each call, and the returned String does not change when the builder is reused.
     */
    private String generateNewViewKey(final String s, final String str, final StringBuilder sb) {
        final StringTokenizer stringTokenizer = new StringTokenizer(s, ":");
        stringTokenizer.nextToken();
        sb.delete(0, sb.length());
        sb.append(str);
        sb.append(":");
        sb.append(stringTokenizer.nextToken());
        sb.append(":");
        sb.append(stringTokenizer.nextToken());
        return sb.toString();
    }
    
    /**
     * Exact match on the compound ID first, then on the bare view ID. Example: "v:2" with only "v"
     * defined returns the "v" definition.
     */
    private IConfigurationElement getMostSpecificViewDefConfigElement(final String str) {
        IConfigurationElement element = this.m_mapViewId2ViewDefConfig.get(str);
        if (element == null) {
            element = this.m_mapViewId2ViewDefConfig.get(VNSUtils.extractViewIDFromCompoundID(str));
        }
        return element;
    }
    
    /**
     * Builds view networks in the active set from viewRef attributes, in two passes. First, refs
     * with a networkId share one primary ID and cycle index per network. The first ref keeps or
     * allocates them, and later refs are given the same values. Second, refs with a networkRef
     * record that network's primary ID as their primary UP ID and copy its cycle index. Example: A
     * and B have networkId "n1" and C has networkRef "n1". A gets ID P and index 3, B is set to P
     * and 3, and C gets UP ID P and index 3.
     */
    private void getNetworkMappingFromExtensionPoint(final IWorkbenchPage workbenchPage, final String s) {
        final List<IConfigurationElement> perspectiveViewRefConfigs = this.getPerspectiveViewRefConfigs(s);
        if (!perspectiveViewRefConfigs.isEmpty()) {
            final Map<String, String> viewKey2PrimaryIDMap = this.m_vms.getViewKey2PrimaryIDMap(0);
            final Map<String, String> viewKey2PrimaryUpIDMap = this.m_vms.getViewKey2PrimaryUpIDMap(0);
            final Map<String, Integer> viewKey2CycleIndexMap = this.m_vms.getViewKey2CycleIndexMap(0);
            final Map<String, String> hashMap = new HashMap<String, String>();
            final Map<String, Integer> hashMap2 = new HashMap<String, Integer>();
            for (final IConfigurationElement configurationElement : perspectiveViewRefConfigs) {
                final String attribute = configurationElement.getAttribute("networkId");
                final String buildCompoundViewID = this.buildCompoundViewID(configurationElement);
                if (attribute != null) {
                    final String buildFullViewKey = VNSUtils.buildFullViewKey(s, buildCompoundViewID);
                    Integer value = viewKey2CycleIndexMap.get(buildFullViewKey);
                    final String s2 = hashMap.get(attribute);
                    // The first viewRef of a network keeps any primary ID and cycle index it
                    // already has, and allocates only the missing ones.
                    if (s2 == null) {
                        String primaryID = viewKey2PrimaryIDMap.get(buildFullViewKey);
                        if (primaryID == null) {
                            primaryID = this.m_vos.allocatePrimaryID(s, VNSUtils.extractViewID(buildFullViewKey));
                            viewKey2PrimaryIDMap.put(buildFullViewKey, primaryID);
                        }
                        hashMap.put(attribute, primaryID);
                        if (value == null) {
                            value = this.m_vps.getNextUnusedCycleIndex(s);
                            viewKey2CycleIndexMap.put(buildFullViewKey, value);
                        }
                        hashMap2.put(attribute, value);
                    }
                    else {
                        // Later viewRefs of the same network have their primary ID and cycle index
                        // overwritten with the network's, even if they already had values.
                        viewKey2PrimaryIDMap.put(buildFullViewKey, s2);
                        viewKey2CycleIndexMap.put(buildFullViewKey, hashMap2.get(attribute));
                    }
                }
            }
        // The labelled loop moves on to the next viewRef after the first view key carrying the
        // network's primary ID, whether or not that key has a cycle index.
        viewRefLoop:
            for (final IConfigurationElement configurationElement2 : perspectiveViewRefConfigs) {
                final String attribute2 = configurationElement2.getAttribute("networkRef");
                if (attribute2 == null) {
                    continue;
                }
                final String buildFullViewKey2 = VNSUtils.buildFullViewKey(s, this.buildCompoundViewID(configurationElement2));
                final String str = hashMap.get(attribute2);
                if (str != null) {
                    viewKey2PrimaryUpIDMap.put(buildFullViewKey2, str);
                    for (final Map.Entry<String, String> entry : viewKey2PrimaryIDMap.entrySet()) {
                        if (entry.getValue().equals(str)) {
                            final Integer n = viewKey2CycleIndexMap.get(entry.getKey());
                            if (n != null) {
                                viewKey2CycleIndexMap.put(buildFullViewKey2, n);
                                continue viewRefLoop;
                            }
                            continue viewRefLoop;
                        }
                    }
                }
                else {
                    // A networkRef that names no networkId among this perspective's viewRefs is
                    // logged, and nothing is stored for that view.
                    Logger.getLogger(this.getClass()).error(new StringBuilder("Unable to locate 'Primary' view referenced by 'Secondary' view\nextPrimaryUpID: ").append(attribute2).append("\n").append("Perspective: ").append(s).toString());
                }
            }
        }
    }
    
    /**
     * Returns the folderLayout list for a perspective, creating and caching an empty one on first
     * use.
     */
    private List<IConfigurationElement> getPerspectiveFolderLayoutConfigsList(final String s) {
        List<IConfigurationElement> list = this.m_mapPerspId2FolderLayoutConfigs.get(s);
        if (list == null) {
            list = new ArrayList<IConfigurationElement>();
            this.m_mapPerspId2FolderLayoutConfigs.put(s, list);
        }
        return list;
    }
    
    /**
     * Returns the viewRef list for a perspective, creating it on first use. Finding a list already
     * there means a second contribution for the same ID. That case is logged in detail only when
     * the build-up debug flag is set.
     */
    private List<IConfigurationElement> getPerspectiveViewRefConfigsList(final String s, final IConfigurationElement configurationElement) {
        List<IConfigurationElement> list = this.m_mapPerspId2ViewRefConfigs.get(s);
        if (list == null) {
            list = new ArrayList<IConfigurationElement>();
            this.m_mapPerspId2ViewRefConfigs.put(s, list);
        }
        else if (this.m_debug_ListPerspectiveBuildUpCase) {
            this.logPerspectiveBuildUpDetails(configurationElement, s, list);
        }
        return list;
    }
    
    /**
     * View ID prefixes that may appear without a view definition. The argument must be non-null,
     * since startsWith is called on it directly.
     */
    private boolean isViewDefException(final String s) {
        return s.startsWith("org.eclipse.") || s.startsWith("com.teamcenter.rac.debug.") || s.startsWith("com.teamcenter.rac.debugint.") || s.startsWith("com.teamcenter.rcaf.ui.views.");
    }
    
    /**
     * Logs the viewRefs already accepted for a perspective, then the children of the new
     * contribution. Every child is listed, not only viewRefs.
     */
    private void logPerspectiveBuildUpDetails(final IConfigurationElement configurationElement, final String s, final List<IConfigurationElement> list) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Existing: ");
        sb.append("\n");
        for (final IConfigurationElement configurationElement2 : list) {
            sb.append(configurationElement2.getAttribute("id"));
            sb.append("\n");
            sb.append("...Contributor: ");
            sb.append(configurationElement2.getContributor().getName());
            sb.append("\n");
        }
        sb.append("Additional: ");
        sb.append("\n");
        for (final IConfigurationElement configurationElement3 : configurationElement.getChildren()) {
            sb.append(configurationElement3.getAttribute("id"));
            sb.append("\n");
            sb.append("...Contributor: ");
            sb.append(configurationElement3.getContributor().getName());
            sb.append("\n");
        }
        BasicPerspectiveLayoutService.logger.info(new StringBuilder("Found configuration with additional perspective mapping:\nperspID: ").append(s).append("\n").append(sb.toString()).toString());
    }
    
    /**
     * Adds wildcard placeholders for every view definition to its folderId folder. "v*" matches
     * IDs beginning with "v". For multi-instance views, "v:*" also matches "v" with any secondary
     * ID. Example: multi-instance view "v" in RAC_Folder_W gives placeholders "v*" and "v:*"
     * there. folderOverride children are not considered here.
     */
    private void preloadPlaceHolders(final IPerspectiveLayout perspectiveLayout) {
        this.assureInternalMaps();
        for (final Map.Entry<String, IConfigurationElement> entry : this.m_mapViewId2ViewDefConfig.entrySet()) {
            final String key = entry.getKey();
            final IConfigurationElement configurationElement = entry.getValue();
            final String attribute = configurationElement.getAttribute("folderId");
            final IPlaceholderFolderLayout folder = perspectiveLayout.getFolder(attribute);
            // A definition whose folderId is not one of the eight standard folders gets an error
            // logged and no placeholder.
            if (folder != null) {
                folder.addPlaceholder(new StringBuilder(String.valueOf(key)).append("*").toString());
                if (!this.m_vds.isMultipleViewInstanceEnabled(key)) {
                    continue;
                }
                folder.addPlaceholder(new StringBuilder(String.valueOf(key)).append(":*").toString());
            }
            else {
                BasicPerspectiveLayoutService.logger.error(new StringBuilder("Found configuration with invalid folder ID:\nextPt: com.teamcenter.rac.aifrcp.viewDefs\nviewID: ").append(key).append("\n").append("folderID: ").append(attribute).append("\n").append("Contributor: ").append(configurationElement.getContributor().getName()).toString());
            }
        }
    }
    
    /**
     * Sorts a definition's or extension's children into the perspective's cached lists. viewRef
     * children go to the viewRef list and folderLayout children to the folder list, and other
     * names are ignored. Both lists are fetched before the loop, so an entry exists for the
     * perspective even when it has no children.
     */
    private void processChildElements(final String str, final IConfigurationElement configurationElement) {
        final List<IConfigurationElement> perspectiveViewRefConfigsList = this.getPerspectiveViewRefConfigsList(str, configurationElement);
        final List<IConfigurationElement> perspectiveFolderLayoutConfigsList = this.getPerspectiveFolderLayoutConfigsList(str);
        for (final IConfigurationElement configurationElement2 : configurationElement.getChildren()) {
            final String name = configurationElement2.getName();
            if (name.equals("viewRef")) {
                final String buildCompoundViewID = VNSUtils.buildCompoundViewID(configurationElement2.getAttribute("id"), configurationElement2.getAttribute("secondaryId"));
                boolean b = false;
                // A viewRef is compared only with refs already accepted, including those from
                // earlier contributions to this perspective. It is kept despite a matching
                // compound ID only if it sets allocateSecondaryId to true.
                for (final IConfigurationElement existingElement : perspectiveViewRefConfigsList) {
                    if (!VNSUtils.buildCompoundViewID(existingElement.getAttribute("id"), existingElement.getAttribute("secondaryId")).equals(buildCompoundViewID)) {
                        continue;
                    }
                    final String attribute = configurationElement2.getAttribute("allocateSecondaryId");
                    if (attribute == null || !Boolean.parseBoolean(attribute)) {
                        BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Found configuration with duplicate view reference:\nViewRef: ").append(buildCompoundViewID).append("\n").append("perspID: ").append(str).append("\n").append("Contributor: ").append(configurationElement2.getContributor().getName()).append("\n").append("...Duplicate ignored...Continuing").toString());
                        b = true;
                        break;
                    }
                }
                if (b) {
                    continue;
                }
                perspectiveViewRefConfigsList.add(configurationElement2);
            }
            else {
                if (!name.equals("folderLayout")) {
                    continue;
                }
                perspectiveFolderLayoutConfigsList.add(configurationElement2);
            }
        }
    }
    
    /**
     * Copies entries whose key belongs to perspective s into map2, rekeyed for perspective s2.
     * Values are shared, not copied, and keys of other perspectives are skipped. The integer and
     * string versions below work the same way.
     */
    private void remapViewKeysBoolean(final Map<String, Boolean> map, final String s, final String s2, final Map<String, Boolean> map2, final StringBuilder sb) {
        for (final Map.Entry<String, Boolean> entry : map.entrySet()) {
            final String key = entry.getKey();
            if (VNSUtils.isViewKeyForThePerspective(key, s)) {
                map2.put(this.generateNewViewKey(key, s2, sb), entry.getValue());
            }
        }
    }
    
    private void remapViewKeysInteger(final Map<String, Integer> map, final String s, final String s2, final Map<String, Integer> map2, final StringBuilder sb) {
        for (final Map.Entry<String, Integer> entry : map.entrySet()) {
            final String key = entry.getKey();
            if (VNSUtils.isViewKeyForThePerspective(key, s)) {
                map2.put(this.generateNewViewKey(key, s2, sb), entry.getValue());
            }
        }
    }
    
    private void remapViewKeysString(final Map<String, String> map, final String s, final String s2, final Map<String, String> map2, final StringBuilder sb) {
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            if (VNSUtils.isViewKeyForThePerspective(key, s)) {
                map2.put(this.generateNewViewKey(key, s2, sb), entry.getValue());
            }
        }
    }
    
    /**
     * Deletes the source perspective's composite entries (contribution lists and main local IDs)
     * from the given map set. Removal goes through the iterator, the only way to delete entries
     * safely while iterating.
     */
    private void removePerspectiveCompositeViews(final String s, final int n) {
        final Map<String, List<IContributionEntry>> viewKey2ContributionEntryListMap = this.m_vms.getViewKey2ContributionEntryListMap(n);
        final Iterator<Map.Entry<String, List<IContributionEntry>>> iterator = viewKey2ContributionEntryListMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (VNSUtils.isViewKeyForThePerspective(iterator.next().getKey(), s)) {
                iterator.remove();
            }
        }
        final Map<String, String> viewKey2MainLocalIDMap = this.m_vms.getViewKey2MainLocalIDMap(n);
        final Iterator<Map.Entry<String, String>> iterator2 = viewKey2MainLocalIDMap.entrySet().iterator();
        while (iterator2.hasNext()) {
            if (VNSUtils.isViewKeyForThePerspective(iterator2.next().getKey(), s)) {
                iterator2.remove();
            }
        }
    }
    
    /**
     * Deletes the perspective's cycle-index and selection-lock entries from the given map set.
     */
    private void removePerspectiveNetworkViews(final String s, final int n) {
        final Map<String, Integer> viewKey2CycleIndexMap = this.m_vms.getViewKey2CycleIndexMap(n);
        final Iterator<Map.Entry<String, Integer>> iterator = viewKey2CycleIndexMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (VNSUtils.isViewKeyForThePerspective(iterator.next().getKey(), s)) {
                iterator.remove();
            }
        }
        final Map<String, Boolean> viewKey2SelectionLockEnabledMap = this.m_vms.getViewKey2SelectionLockEnabledMap(n);
        final Iterator<Map.Entry<String, Boolean>> iterator2 = viewKey2SelectionLockEnabledMap.entrySet().iterator();
        while (iterator2.hasNext()) {
            if (VNSUtils.isViewKeyForThePerspective(iterator2.next().getKey(), s)) {
                iterator2.remove();
            }
        }
    }
    
    /**
     * Deletes the perspective's primary-ID entries from the given map set.
     */
    private void removePerspectivePrimaryViews(final String s, final int n) {
        final Map<String, String> viewKey2PrimaryIDMap = this.m_vms.getViewKey2PrimaryIDMap(n);
        final Iterator<Map.Entry<String, String>> iterator = viewKey2PrimaryIDMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (VNSUtils.isViewKeyForThePerspective(iterator.next().getKey(), s)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * Deletes the perspective's primary-UP-ID entries from the given map set.
     */
    private void removePerspectiveSecondaryViews(final String s, final int n) {
        final Map<String, String> viewKey2PrimaryUpIDMap = this.m_vms.getViewKey2PrimaryUpIDMap(n);
        final Iterator<Map.Entry<String, String>> iterator = viewKey2PrimaryUpIDMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (VNSUtils.isViewKeyForThePerspective(iterator.next().getKey(), s)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * Clears the active set (0) for a perspective. The perspective is marked inactive first. The
     * model service then resets its per-perspective counters and ID maps, and the view-key entries
     * are removed map by map.
     */
    private void removePerspectiveViewInfo(final String s) {
        final int n = 0;
        if (this.m_debug_ListActivityLevel > 1) {
            VNSUtils.listCurrentViewNetworkMaps("Before Perspective View Info Removed", this.m_vms, n, s, BasicPerspectiveLayoutService.logger);
        }
        this.m_vms.setPerspectiveActive(s, false);
        this.m_vms.resetPerspectiveNextCycleIndex(n, s);
        this.m_vms.resetPerspectiveViewPrimaryIDMap(n, s);
        this.m_vms.resetPerspectiveViewSecondaryIDMap(n, s);
        this.removePerspectiveNetworkViews(s, n);
        this.removePerspectivePrimaryViews(s, n);
        this.removePerspectiveSecondaryViews(s, n);
        this.removePerspectiveCompositeViews(s, n);
        if (this.m_debug_ListActivityLevel > 1) {
            VNSUtils.listCurrentViewNetworkMaps("After Perspective View Info Removed", this.m_vms, n, s, BasicPerspectiveLayoutService.logger);
        }
    }
    
    /**
     * Removes keys of perspective str whose view is not on the page. Keys have the form
     * perspective:view:secondary, where the token "null" means no secondary ID. Example:
     * "P:v:null" is kept only if findViewReference("v", null) finds a view. Keys of other
     * perspectives are left alone. A key with too few tokens is logged and kept.
     */
    private void removeUnneededViewKeys(final IWorkbenchPage workbenchPage, final String str, final Set<String> set) {
        final Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            final String s = iterator.next();
            final StringTokenizer stringTokenizer = new StringTokenizer(s, ":");
            if (str.equals(stringTokenizer.nextToken())) {
                try {
                    final String nextToken = stringTokenizer.nextToken();
                    String s2 = stringTokenizer.nextToken();
                    if (s2.equals("null")) {
                        s2 = null;
                    }
                    if (workbenchPage.findViewReference(nextToken, s2) == null) {
                        iterator.remove();
                    }
                }
                catch (NoSuchElementException ex) {
                    BasicPerspectiveLayoutService.logger.error(new StringBuilder("Poorly formed tokenized string for perspective viewkeys: ").append(s).toString());
                }
            }
        }
    }
    
    /**
     * Copies the active data (set 0) for oldPersp into the saved set (set 1) under the ID s,
     * merging with what is already saved. When the IDs differ, as on Save As, the active set for s
     * is then rebuilt from configuration and the saved data just written is laid over it. The new
     * perspective thus starts from a copy of the old one's state.
     */
    private void saveActivePerspectiveViewInfo(final IWorkbenchPage workbenchPage, final String oldPersp, final String s) {
        final StringBuilder sb = new StringBuilder();
        // map set 0 holds the active state, map set 1 the saved state
        final int n = 0;
        final int n2 = 1;
        if (this.m_debug_ListActivityLevel > 1) {
            VNSUtils.listViewNetworkMaps("'active' maps Before SaveAs", this.m_vms, n, oldPersp, BasicPerspectiveLayoutService.logger, sb);
            VNSUtils.listViewNetworkMaps("'saved' maps Before SaveAs", this.m_vms, n2, s, BasicPerspectiveLayoutService.logger, sb);
        }
        this.cloneDataForNetworkViews(oldPersp, n, s, n2, sb);
        this.cloneDataForPrimaryViews(oldPersp, n, s, n2, sb);
        this.cloneDataForSecondaryViews(oldPersp, n, s, n2, sb);
        this.cloneDataForCompositeViews(oldPersp, n, s, n2, sb);
        this.cloneDataForPerspectives(oldPersp, n, s, n2, sb);
        if (!oldPersp.equals(s)) {
            this.resetPerspectiveViewInfo(workbenchPage, s);
            final int n3 = 1;
            final int n4 = 0;
            this.cloneDataForNetworkViews(s, n3, s, n4, sb);
            this.cloneDataForPrimaryViews(s, n3, s, n4, sb);
            this.cloneDataForSecondaryViews(s, n3, s, n4, sb);
            this.cloneDataForCompositeViews(s, n3, s, n4, sb);
            this.cloneDataForPerspectives(s, n3, s, n4, sb);
            if (this.m_debug_ListActivityLevel > 1) {
                VNSUtils.listViewNetworkMaps("'saved' maps After SaveAs", this.m_vms, n4, s, BasicPerspectiveLayoutService.logger, sb);
            }
        }
    }
    
    /**
     * Order matters. Primary views get default locks first. Orphaned secondary views are removed
     * and their cycle indexes filled. Composite entries lose links to unknown primaries. Last,
     * cycle indexes not owned by a primary, secondary or composite view are discarded, so indexes
     * added by the earlier steps survive.
     */
    private void validateAllViewNetworkMaps(final String s, final int n) {
        this.validatePrimaryViews(s, n);
        this.validateSecondaryViews(s, n);
        this.validateCompositeViews(s, n);
        this.validatePresentationStyles(n);
        this.validateSelectionLockEnabled(n);
    }
    
    /**
     * Checks every composite key in the set, not only those of perspective s, which only supplies
     * new cycle indexes. A contribution entry survives only if its primary UP ID is a key of the
     * primary-ID map. A composite left with no entries is removed. The rest get a default cycle
     * index and lock when missing, while a missing main local ID is only warned about.
     */
    private void validateCompositeViews(final String s, final int n) {
        final Map<String, List<IContributionEntry>> viewKey2ContributionEntryListMap = this.m_vms.getViewKey2ContributionEntryListMap(n);
        final Iterator<Map.Entry<String, List<IContributionEntry>>> iterator = viewKey2ContributionEntryListMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, List<IContributionEntry>> entry = iterator.next();
            final String key = entry.getKey();
            final List<IContributionEntry> value = entry.getValue();
            final Iterator<IContributionEntry> iterator2 = value.iterator();
            while (iterator2.hasNext()) {
                if (this.m_vms.getViewKey2PrimaryIDMap(n).containsKey(iterator2.next().getPrimaryUpID())) {
                    continue;
                }
                iterator2.remove();
            }
            if (value.isEmpty()) {
                iterator.remove();
            }
            else {
                if (!this.m_vms.getViewKey2MainLocalIDMap(n).containsKey(key)) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Missing 'main' Local ID for 'Composite' View ViewKey: ").append(key).toString());
                }
                if (!this.m_vms.getViewKey2CycleIndexMap(n).containsKey(key)) {
                    if (this.m_debug_ListMissingStateData) {
                        BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Repairing missing 'cycle index' for 'Composite' View ViewKey: ").append(key).toString());
                    }
                    this.m_vms.getViewKey2CycleIndexMap(n).put(key, this.m_vms.getNextCycleIndex(s));
                }
                if (this.m_vms.getViewKey2SelectionLockEnabledMap(n).containsKey(key)) {
                    continue;
                }
                if (this.m_debug_ListMissingStateData) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Repairing missing 'selection lock' for 'Composite' View ViewKey: ").append(key).toString());
                }
                this.m_vms.getViewKey2SelectionLockEnabledMap(n).put(key, Boolean.FALSE);
            }
        }
    }
    
    /**
     * Cross-checks the platform's registered perspectives against the perspective definitions, in
     * both directions, and logs warnings. When "aifrcpListPerspectives" is "true", it also logs
     * every registered ID in sorted order, numbered from 1, since the IDs are collected in a
     * TreeSet.
     */
    private void validatePerspectiveDefMaps(final Map<String, IConfigurationElement> map) {
        final IConfigurationElement[] configurationElementsFor = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.perspectives");
        final Set<String> set = new TreeSet<String>();
        for (final IConfigurationElement configurationElement : configurationElementsFor) {
            if (configurationElement.getName().equals("perspective")) {
                final String attribute = configurationElement.getAttribute("id");
                set.add(attribute);
                if (!this.m_mapPerspId2ViewRefConfigs.containsKey(attribute) && !attribute.equals("???") && !attribute.equals("???")) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Unable to find PerspectiveDef configuration for defined perspective\nPerspective: ").append(attribute).append("\n").append("Contributor: ").append(configurationElement.getContributor().getName()).toString());
                }
            }
        }
        for (final Map.Entry<String, IConfigurationElement> entry : map.entrySet()) {
            if (!set.contains(entry.getKey())) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("PerspectiveDef configuration references an undefined perspective\nPerspective: ").append(entry.getKey()).append("\n").append("Contributor: ").append(entry.getValue().getContributor().getName()).toString());
            }
        }
        if (Boolean.getBoolean("aifrcpListPerspectives")) {
            final StringBuilder sb = new StringBuilder("Registered Perspectives: ");
            sb.append("Length: ");
            sb.append(set.size());
            sb.append("\n");
            int n = 1;
            for (final String str : set) {
                sb.append(n++);
                sb.append(") ");
                sb.append(str);
                sb.append("\n");
            }
            BasicPerspectiveLayoutService.logger.info(sb.toString());
        }
    }
    
    /**
     * A cycle index is kept only when its key belongs to a composite view, a primary view or a
     * secondary view. Any other index is removed with a warning.
     */
    private void validatePresentationStyles(final int n) {
        final Map<String, Integer> viewKey2CycleIndexMap = this.m_vms.getViewKey2CycleIndexMap(n);
        final Iterator<Map.Entry<String, Integer>> iterator = viewKey2CycleIndexMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final String key = iterator.next().getKey();
            if (!this.m_vms.getViewKey2ContributionEntryListMap(n).containsKey(key) && !this.m_vms.getViewKey2PrimaryIDMap(n).containsKey(key) && !this.m_vms.getViewKey2PrimaryUpIDMap(n).containsKey(key)) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Removing unused 'cycle index' with ViewKey: ").append(key).toString());
                iterator.remove();
            }
        }
    }
    
    /**
     * Every primary view key without a selection-lock entry is given false.
     */
    private void validatePrimaryViews(final String s, final int n) {
        for (final Map.Entry<String, String> entry : this.m_vms.getViewKey2PrimaryIDMap(n).entrySet()) {
            final String key = entry.getKey();
            if (!this.m_vms.getViewKey2SelectionLockEnabledMap(n).containsKey(key)) {
                if (this.m_debug_ListMissingStateData) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Repairing missing 'selection lock' for 'Primary' View ViewKey: ").append(key).toString());
                }
                this.m_vms.getViewKey2SelectionLockEnabledMap(n).put(key, Boolean.FALSE);
            }
        }
    }
    
    /**
     * Resolves each secondary view's primary UP ID by searching the primary-ID map's values,
     * taking the first key found. A secondary with no matching primary is removed. A secondary
     * missing a cycle index takes its primary's. If the primary has none, or -1, a new unused
     * index is given to both. Example: secondary S follows P, key K holds P with no index, so the
     * next unused index, say 4, goes to both K and S.
     */
    private void validateSecondaryViews(final String s, final int n) {
        final Map<String, String> viewKey2PrimaryUpIDMap = this.m_vms.getViewKey2PrimaryUpIDMap(n);
        final Iterator<Map.Entry<String, String>> iterator = viewKey2PrimaryUpIDMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String value = entry.getValue();
            String key2 = null;
            for (final Map.Entry<String, String> entry2 : this.m_vms.getViewKey2PrimaryIDMap(n).entrySet()) {
                if (entry2.getValue().equals(value)) {
                    key2 = entry2.getKey();
                    break;
                }
            }
            if (key2 == null) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Removing 'Secondary' View: ").append(key).append(" with missing 'Primary' UP ID: ").append(value).toString());
                iterator.remove();
            }
            else {
                if (this.m_vms.getViewKey2CycleIndexMap(n).containsKey(key)) {
                    continue;
                }
                if (this.m_debug_ListMissingStateData) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Repairing missing 'cycle index' for 'Secondary' View ViewKey: ").append(key).toString());
                }
                Integer value2 = this.m_vms.getViewKey2CycleIndexMap(n).get(key2);
                if (value2 == null || value2 == -1) {
                    value2 = this.m_vps.getNextUnusedCycleIndex(s);
                    this.m_vms.getViewKey2CycleIndexMap(n).put(key2, value2);
                }
                this.m_vms.getViewKey2CycleIndexMap(n).put(key, value2);
            }
        }
    }
    
    private void validateSelectionLockEnabled(final int n) {
        if (this.m_debug_validateSelectionLockEnabled) {
            for (final Map.Entry<String, Boolean> entry : this.m_vms.getViewKey2SelectionLockEnabledMap(n).entrySet()) {
                final String key = entry.getKey();
                if (this.m_vms.getViewKey2ContributionEntryListMap(n).containsKey(key) || this.m_vms.getViewKey2PrimaryIDMap(n).containsKey(key) || this.m_vms.getViewKey2PrimaryUpIDMap(n).containsKey(key)) {
                }
            }
        }
    }
    
    /**
     * Runs three checks against the platform's view registry and logs warnings. First, registered
     * views without a definition, except those with exception prefixes. Second, definitions naming
     * unregistered views. Third, perspective viewRefs whose bare view ID is unregistered. The
     * parameter holds the view IDs accepted by assureInternalMaps.
     */
    private void validateViewDefMaps(final Set<String> set) {
        final IConfigurationElement[] configurationElementsFor = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.views");
        final Set<String> set2 = new HashSet<String>();
        for (final IConfigurationElement configurationElement : configurationElementsFor) {
            if (configurationElement.getName().equals("view")) {
                final String attribute = configurationElement.getAttribute("id");
                set2.add(attribute);
                if (!set.contains(attribute) && !this.isViewDefException(attribute)) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Unable to find ViewDef configuration for defined view\nView       : ").append(attribute).append("\n").append("Contributor: ").append(configurationElement.getContributor().getName()).toString());
                }
            }
        }
        for (final String key : this.m_mapViewId2ViewDefConfig.keySet()) {
            if (!set2.contains(key)) {
                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("ViewDef configuration references an undefined view\nView       : ").append(key).append("\n").append("Contributor: ").append(this.m_mapViewId2ViewDefConfig.get(key).getContributor().getName()).toString());
            }
        }
        for (final Map.Entry<String, List<IConfigurationElement>> entry : this.m_mapPerspId2ViewRefConfigs.entrySet()) {
            for (final IConfigurationElement configurationElement2 : entry.getValue()) {
                final String attribute2 = configurationElement2.getAttribute("id");
                if (!set2.contains(VNSUtils.extractViewIDFromCompoundID(attribute2))) {
                    BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Perspective's ViewRef configuration references an undefined view\nView       : ").append(attribute2).append("\n").append("Perspective: ").append(entry.getKey()).append("\n").append("Contributor: ").append(configurationElement2.getContributor().getName()).toString());
                }
            }
        }
    }
    
    /**
     * Placement of one standard folder, built from built-in defaults. The ratio is then replaced
     * by the value from any folderLayout entry of the perspective whose id matches the folder. If
     * several entries match, the last one that parses wins. An unparsable ratio is logged and the
     * earlier value kept. Example: default 0.2, then entries "0.3" and "abc", gives 0.3 and one
     * warning.
     */
    private static class IC_FolderDefData
    {
        /**
         * Folder ID, ratio, reference ID and IPageLayout side, passed as they are to createFolder
         * or createPlaceholderFolder.
         */
        String m_folderID;
        float m_ratio;
        String m_refID;
        int m_relationship;
        
        public IC_FolderDefData(final String perspectiveID, final List<IConfigurationElement> list, final String folderID, final int relationship, final float m_ratio, final String m_refID) {
            this.m_folderID = folderID;
            this.m_relationship = relationship;
            this.m_ratio = m_ratio;
            this.m_refID = m_refID;
            if (list != null && !list.isEmpty()) {
                for (final IConfigurationElement configurationElement : list) {
                    final String id = configurationElement.getAttribute("id");
                    if (id != null && id.equals(folderID)) {
                        final String ratioText = configurationElement.getAttribute("ratio");
                        if (ratioText != null && !ratioText.isEmpty()) {
                            try {
                                this.m_ratio = Float.parseFloat(ratioText);
                            }
                            catch (NumberFormatException ex) {
                                BasicPerspectiveLayoutService.logger.warn(new StringBuilder("Perspective's folderLayout has invalid ratio value\nPerspective: ").append(perspectiveID).append("\n").append("Folder: ").append(configurationElement.getAttribute("id")).append("\n").append("Contributor: ").append(configurationElement.getContributor().getName()).toString());
                            }
                        }
                    }
                }
            }
        }
    }
}
