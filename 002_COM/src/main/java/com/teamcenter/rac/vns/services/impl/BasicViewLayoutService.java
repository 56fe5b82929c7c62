package com.teamcenter.rac.vns.services.impl;

import com.teamcenter.rac.util.GuidUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewLayoutService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Lays out view stacks for primary and secondary views. On the 4.x platform the stacks, placeholders and the
 * perspective's sash layout are the e4 model's MPartStack, MPlaceholder and MPerspective, handled through
 * EModelService, in place of the 3.x ViewStack, PartPlaceholder and ViewSashContainer internals.
 */
public class BasicViewLayoutService implements IViewLayoutService {

    private static final String VIEW_STACK_PREFIX = "VS_";
    private static final String CATEGORY_SECONDARY = "Secondary";
    private static final String CATEGORY_PRIMARY = "Primary";
    // Maps a CATEGORY_PRIMARY view key to in inner Map. The inner Map maps a category to its view stack
    // identifier (categories:  primary and secondary)
    private Map<String, Map<String, String>> m_mapViewKey2CategoryViewStackMap;

    /**
     * Basic constructor.
     */
    public BasicViewLayoutService() {
        m_mapViewKey2CategoryViewStackMap = new HashMap<String, Map<String, String>>();
    }

    public void activate() {
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.teamcenter.rac.vns.services.IViewLayoutService#addPlaceHolder(org.eclipse.ui.IWorkbenchPage, java.lang.String, java.lang.String, boolean, int, float)
     */
    @Override
    public void addPlaceHolder(IWorkbenchPage page, String viewID, String secondaryViewID, boolean reuseExistingContainer, int position, float dropRatio) {

        MPartStack viewStackForView = null;
        if (reuseExistingContainer) {
            // When reuse is off, a new stack is always created and the lookup is skipped.
            viewStackForView = findExistingViewStackForViewType(page, viewID, secondaryViewID);
        }

        if (viewStackForView == null) {
            // Didn't find one, create a new one
            MPartStack ourPrimaryViewStack = createViewStackForPrimaryView(page, viewID, secondaryViewID);
            addPartPlaceholderAndViewStack(page, viewID, secondaryViewID, ourPrimaryViewStack, position, dropRatio);
        } else {
            // We found an existing container for the primary view, so just add a placeholder there
            String viewCompoundID = VNSUtils.buildCompoundViewID(viewID, secondaryViewID);

            // 4.x: an e4 placeholder in the MPartStack in place of the 3.x PartPlaceholder
            viewStackForView.getChildren().add(createPartPlaceholder(page, viewCompoundID));
        }
    }

    @Override
    public void addPrimaryPlaceHolder(IWorkbenchPage page, String viewID, String secondaryViewID) {
        // Create view stack
        MPartStack ourPrimaryViewStack = createViewStackForPrimaryView(page, viewID, secondaryViewID);

        // Relationship 4 with a ratio of .6
        addPartPlaceholderAndViewStack(page, viewID, secondaryViewID, ourPrimaryViewStack, 4, .6f);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void addSecondaryPlaceHolder(IViewPart mainView, String viewID, String secondaryViewID) {
        // Default drop location is relationship 2
        addSecondaryPlaceHolder(mainView, viewID, secondaryViewID, 2);    
    }
    
    @Override public void addSecondaryPlaceHolder(IViewPart mainView, String viewID, String secondaryViewID, final int dropLocation) {
        boolean addingToNewContainer = false;
        // Make a search for an existing container for the secondary views.
        MPartStack viewStackForSecondaryViews = findExistingViewStackForSecondaryViews(mainView);
        
        // Placeholder must be added before the stack is docked, so the stack is never placed
        // empty.
        if( viewStackForSecondaryViews == null) {
            // Didn't find one, create a new one for secondary views
            viewStackForSecondaryViews = createViewStackForSecondaryViews(mainView);
            addingToNewContainer = true;
        }
        
        // Add a place holder.
        String ourCompoundID = VNSUtils.buildCompoundViewID(viewID, secondaryViewID);
        // 4.x: an e4 placeholder in the MPartStack in place of the 3.x PartPlaceholder
        viewStackForSecondaryViews.getChildren().add(createPartPlaceholder(mainView.getViewSite().getPage(), ourCompoundID));
        
        // If this is a new secondary container, then add the container to the topViewSashContainer.
        // Otherwise, do not, because a placeholder has been added to an existing container 
        if( addingToNewContainer) {
            // Dealing with WorkbenchPage here.
            IViewSite viewSite = mainView.getViewSite();
            // 4.x: the main view's e4 placeholder (found in the perspective's model by its compound ID) stands
            // for the 3.x pane's LayoutPart; its parent stack for the PartStack container.
            IWorkbenchPage workbenchPage = viewSite.getPage();
            MUIElement existingPart = findModelElement(workbenchPage, VNSUtils.buildCompoundViewID(viewSite.getId(), viewSite.getSecondaryId()));
            MPerspective topViewSashContainer = getTopViewSashContainer(workbenchPage);
            
            // Add the view stack relative to the container of the main view's part. This ensures that we put the new
            // view stack in the correct place no matter what the perspective layout.
            MElementContainer<?> prevViewStackParent = existingPart == null ? null : existingPart.getParent();
            // Docking happens only when the main view's container is a PartStack, which is what
            // the sash container needs as its relative part.
            if( prevViewStackParent instanceof MPartStack && topViewSashContainer != null) {
                MPartStack prevViewStackParentPartStack = (MPartStack)prevViewStackParent;
                // The new stack is placed beside the main view's stack at dropLocation with a 0.5
                // ratio (4.x: EModelService.insert in place of ViewSashContainer.add).
                insert(workbenchPage, viewStackForSecondaryViews, dropLocation, .5f, prevViewStackParentPartStack);
            }
        }
    }


    public void deactivate() {
    }


    @Override
    public boolean onSamePage(IViewPart v1, IViewPart v2) {
        boolean onSamePage = true;
        
        IViewSite v2Site = v2.getViewSite();
        
        IWorkbenchPage v1Page = v1.getViewSite().getPage();
        
        // Looks up v2 by its primary and secondary IDs within v1's page; a null reference means v2
        // is not on that page.
        IViewReference v1_2Ref = v1Page.findViewReference( v2Site.getId(), v2Site.getSecondaryId());

        // If we can't find v2 in v1's page, then the two view parts aren't on the
        // same page.
        if (v1_2Ref == null) {
            onSamePage = false;
        } 

        return onSamePage;
    }
    
    /*-----------------------------------------------
     * Package methods
     * ----------------------------------------------
     */
    /**
     * Returns the map of view keys to their category/view stack ID maps.
     * 
     * @param foo
     *            unused
     * @return the view key map
     */
    Map<String, Map<String, String>> getMapViewKey2CategoryViewStackMap(int foo) {
        // Returns the live cache, so changes by callers affect later lookups. The argument is
        // ignored.
        return m_mapViewKey2CategoryViewStackMap;
    }

    /*-----------------------------------------------
     * Private methods
     * ----------------------------------------------
     */
    /**
     *  Adds a part placeholder for the given view and a ViewStack for the given primary view id.
     */
    private void addPartPlaceholderAndViewStack(IWorkbenchPage page,
            String primaryViewID, String secondaryViewID,
            MPartStack ourPrimaryViewStack, int position, float dropRatio) {
        
        // Add a place holder into the view stack. The place holder will contain the initial secondary view.
        String viewCompoundID = VNSUtils.buildCompoundViewID(primaryViewID, secondaryViewID);
        ourPrimaryViewStack.getChildren().add(createPartPlaceholder(page, viewCompoundID));
        
        // Add the view stack to the top view sash container (4.x: beside the perspective's whole layout, through
        // EModelService.insert in place of ViewSashContainer.add with no relative part).
        MPerspective topViewSashContainer = getTopViewSashContainer(page);
        if (topViewSashContainer != null && !topViewSashContainer.getChildren().isEmpty()) {
            insert(page, ourPrimaryViewStack, position, dropRatio, topViewSashContainer.getChildren().get(0));
        }
    }

    /**
     * Creates a view stack for the given primary view.
     *  
     * @param page
     *            the page.
     * @param viewID
     *            the view ID of the primary view.
     * @param secondaryViewID
     *            secondary id of the primary view.
     * @return the new view stack
     */
    private MPartStack createViewStackForPrimaryView(IWorkbenchPage page,
            String viewID, String secondaryViewID) {
        // 4.x: an e4 MPartStack made by the model service in place of the 3.x ViewStack (restored state)
        MPartStack ourPrimaryViewStack = getModelService(page).createModelElement(MPartStack.class);
        // The view stack id is a general prefix followed by a GUID.
        String guid = GuidUtil.generateGUID();
        // IDs look like "VS_" followed by a fresh GUID, so every created stack gets a distinct ID.
        String viewStackID = VIEW_STACK_PREFIX + guid;
        ourPrimaryViewStack.setElementId(viewStackID);
        
        String perspectiveID = page.getPerspective().getId();
        String viewKey = getViewKeyService().buildViewKey(perspectiveID, viewID, secondaryViewID);
        Map<String, String> categoryViewStackMap = getPrimaryViewKeyCategoryMap( viewKey);
        // Each call replaces the primary stack ID stored for this view key; earlier stacks stay in
        // the layout but are no longer recorded.
        categoryViewStackMap.put(CATEGORY_PRIMARY, viewStackID);
        
        return ourPrimaryViewStack;
    }

    /**
     * Create a new view stack for secondary views. 
     * 
     * @param primaryViewPart
     *            the primary view part
     * 
     * @return the new view stack
     * 
     * @see {@link BasicViewLayoutService#findExistingViewStackForSecondaryViews(IViewPart)} 
     */
    private MPartStack createViewStackForSecondaryViews(IViewPart primaryViewPart) {
        // Dealing with WorkbenchPage here.
        IViewSite viewSite = primaryViewPart.getViewSite();

        IWorkbenchPage workbenchPage = viewSite.getPage();
        
        // Make an identifier for the view stack. We'll add a general prefix.
        String guid = GuidUtil.generateGUID();
        String viewStackID = VIEW_STACK_PREFIX + guid;
        
        // Create the view stack (4.x: an e4 MPartStack in place of the 3.x ViewStack, restored state)
        MPartStack viewStack = getModelService(workbenchPage).createModelElement(MPartStack.class);
        viewStack.setElementId(viewStackID);

        // Set into the cache
        String viewKey = getViewKeyService().buildViewKey(primaryViewPart);
        Map<String, String> primaryViewKeyCategoryMap = getPrimaryViewKeyCategoryMap(viewKey);
        // Overwrites any earlier secondary stack ID for this primary view, so only the newest
        // stack is found later.
        primaryViewKeyCategoryMap.put(CATEGORY_SECONDARY, viewStackID);
        
        return viewStack;
    }

    /**
     * Search our standard view stack containers for one that contains our standard secondary views. 
     * 
     * @param primaryViewPart the primary view part. Used to find if we already have ourselves a secondary view stack.
     * 
     * @return if found, the view stack containing the secondary views; otherwise, null.
     */
    private MPartStack findExistingViewStackForSecondaryViews(IViewPart primaryViewPart) {
        
        MPartStack existingViewStackContainer = null;
        
        String viewKey = getViewKeyService().buildViewKey(primaryViewPart);
        // This lookup creates and stores an empty category map for a key seen for the first time,
        // even when nothing is found.
        Map<String, String> categoryViewStackMap = getPrimaryViewKeyCategoryMap(viewKey);
        String secondaryViewStackID = categoryViewStackMap.get(CATEGORY_SECONDARY);
        // The cached ID is trusted only if a stack with that ID is still a direct child of the top
        // sash container. Otherwise null is returned and the caller creates a new stack whose ID
        // replaces this entry.
        if( secondaryViewStackID != null) {
            
            // Okay, we have a category->view stack ID. However, we're imperfect; perhaps somebody clobbered it somehow.
            // Let's search our container to ensure that's the case.
            IWorkbenchPage page = primaryViewPart.getViewSite().getPage();
            for(MPartStack part: getViewStacks(page)) {
                if( part instanceof MPartStack) {
                    String id = part.getElementId();
                    if( secondaryViewStackID.equals(id)) {
                        existingViewStackContainer = part;
                        break;
                    }
                }
            }
        }
        
        return existingViewStackContainer;
    }

    /**
     * Attempts to find an existing container (view stack) for the requested view.<br>
     * Note: this method searches all view stacks.
     * 
     * @param page
     *            the page
     * @param viewID
     *            the view ID
     * @param secondaryID
     *            the secondary ID.
     *            
     * @return the view stack presenting the requested view; null if not found
     */
    private MPartStack findExistingViewStackForViewType(IWorkbenchPage page, String viewID, String secondaryID) {
        
        // Our first job is simply to search for a container of the given view.
        MPartStack foundViewStack = null;
        
        // 4.x: the stacks of the perspective's e4 model in place of the top ViewSashContainer's children
        List<MPartStack> topViewSashContainer = getViewStacks(page);
        // Only stacks that are direct children of the top sash container are inspected; stacks
        // nested deeper are not searched.
        for(MPartStack lp1 : topViewSashContainer) {
            if( lp1 instanceof MPartStack) {
                MPartStack viewStack = lp1;
                for(MStackElement lp2: viewStack.getChildren()) {
                    if( isViewPane(lp2)) {
                        MStackElement viewPane = lp2;
                        // The ID is a little tricky, the descendants intend to return the NON compound ID
                        String viewPaneID = VNSUtils.extractViewIDFromCompoundID(viewPane.getElementId());
                        // View panes report the plain view ID, so the secondary ID plays no part
                        // in this match.
                        if( viewPaneID.equals(viewID)) {
                            foundViewStack = viewStack;
                            break;
                        }
                    } else if( lp2 instanceof MPlaceholder) {
                        MPlaceholder partPlaceholder = (MPlaceholder)lp2;
                        // The ID is a little tricky, the descendants intend to return the COMPOUND ID
                        String compoundID = partPlaceholder.getElementId();
                        // Placeholders carry the compound ID, so matching its view ID part accepts a
                        // placeholder for this view under any secondary ID.
                        if( VNSUtils.extractViewIDFromCompoundID(compoundID).equals(viewID)) {
                            foundViewStack = viewStack;
                            break;
                        }
                    } // end if(viewpane ... else)
                } // end for viewStack.getChildren
            } // end if( part is a viewStack)
            
            // The inner break only leaves the child loop; this check ends the scan of the
            // top-level parts.
            if( foundViewStack != null) {
                break;
            }
        } // end for the top level parts;
        
        if( foundViewStack != null) {
            return foundViewStack;
        }

        // Check with the view definition service to see how to deal with a view. 
        IViewDefinitionService viewDefinitionService = getViewDefinitionService();
        String perspectiveID = page.getPerspective().getId();
        boolean isPrimaryView = viewDefinitionService.isPrimaryView(perspectiveID, viewID, secondaryID);
        boolean isSecondaryView = viewDefinitionService.isSecondaryView(perspectiveID, viewID, secondaryID);

        // Otherwise, work to maintain the primary and secondary view sense
        if( isPrimaryView || isSecondaryView) {
            for(MPartStack lp1 : topViewSashContainer) {
                if( lp1 instanceof MPartStack) {
                    MPartStack viewStack = lp1;
                    
                    // For each view in the view stack, see whether it's of the same kind (primary or secondary).
                    for(MStackElement child : viewStack.getChildren()) {
                        if( isViewPane(child)) {
                            MStackElement viewPane = child;
                            // Compound IDs are split back into view and secondary ID, so category
                            // checks use the same pair the definition service expects.
                            String compoundID = viewPane.getElementId();
                            String currViewID = VNSUtils.extractViewIDFromCompoundID(compoundID);
                            String currSecondaryViewID = VNSUtils.extractViewSecondaryIDFromCompoundID(compoundID);
                            if( isPrimaryView && viewDefinitionService.isPrimaryView(perspectiveID, currViewID, currSecondaryViewID)) {
                                foundViewStack = viewStack;
                            } else if( isSecondaryView && viewDefinitionService.isSecondaryView(perspectiveID, currViewID, currSecondaryViewID)) {
                                foundViewStack = viewStack;
                            }
                            
                            // A match ends the scan at the first pane of the same kind; a stack
                            // whose first matching pane appears later is still found, since panes
                            // that fail both tests leave foundViewStack null.
                            if( foundViewStack != null) {
                                break;
                            }
                        }
                    } // end for viewStack.getChildren
                    
                    if( foundViewStack != null) {
                        break;
                    }
                } // end if( level parts is an instanceof ViewStack)
            } // end for each level parts
        }
        
        return foundViewStack;
    }

    /**
     * Obtain the workbench page's perspective (4.x: the e4 model's MPerspective in place of the 3.x
     * PerspectiveHelper).
     * 
     * @param page
     *            the workbench page
     * 
     * @return the perspective
     */
    private MPerspective getPerspectiveHelper(IWorkbenchPage page) {
        // Uses the page's active perspective, so results depend on which perspective is current.
        MWindow window = page.getWorkbenchWindow().getService(MWindow.class);
        MPerspective persHelper = getModelService(page).getActivePerspective(window);
        return persHelper;
    }

    /**
     * We use a two level map to find the primary view key. Note: we do NOT check on the primary and secondary view ids.
     * 
     * @param viewKey
     *            the view key
     * @return the category to view stack ID map for the view key, created if absent
     */
    private Map<String, String> getPrimaryViewKeyCategoryMap(String viewKey) {
        Map<String, String> primaryViewKeyCategoryMap = m_mapViewKey2CategoryViewStackMap.get(viewKey);
        
        // Entries are created on first lookup and never removed, so the outer map grows by one
        // entry per distinct view key.
        if( primaryViewKeyCategoryMap == null) {
            primaryViewKeyCategoryMap = new HashMap<String, String>();
            m_mapViewKey2CategoryViewStackMap.put(viewKey, primaryViewKeyCategoryMap);
        }
        
        return primaryViewKeyCategoryMap;
    }

    private MPerspective getTopViewSashContainer(IWorkbenchPage page) {
        MPerspective persHelper = getPerspectiveHelper(page);
        // All stacks are added to and searched in this one container (4.x: the perspective's model).
        MPerspective topViewSashContainer = persHelper;
        return topViewSashContainer;
    }

    /**
     * 4.x: the view stacks of the perspective's e4 model (not those of the shared editor area), in place of the
     * 3.x top ViewSashContainer's children.
     */
    private List<MPartStack> getViewStacks(IWorkbenchPage page) {
        return getModelService(page).findElements(getTopViewSashContainer(page), null, MPartStack.class, null,
                EModelService.IN_ACTIVE_PERSPECTIVE);
    }

    /**
     * 4.x: a shown view in a stack (the 3.x ViewPane) is a rendered part, or a rendered placeholder of a shared
     * part; anything else is a placeholder for a view not shown.
     */
    private static boolean isViewPane(MStackElement element) {
        return element.isToBeRendered()
                && (element instanceof MPart || (element instanceof MPlaceholder && ((MPlaceholder)element).getRef() != null));
    }

    /**
     * 4.x: an e4 placeholder for the compound view ID in place of the 3.x PartPlaceholder, made as the 4.x page
     * layout makes one (a placeholder of the window's shared part for the ID); not rendered until the view is
     * shown (IWorkbenchPage.showView with the secondary ID then shows the view there). An ID that names no view
     * gets a bare placeholder, as the 3.x PartPlaceholder took any ID.
     */
    private MPlaceholder createPartPlaceholder(IWorkbenchPage page, String compoundID) {
        EPartService partService = page.getWorkbenchWindow().getService(EPartService.class);
        MPlaceholder placeholder = partService == null ? null : partService.createSharedPart(compoundID);
        if (placeholder == null) {
            placeholder = getModelService(page).createModelElement(MPlaceholder.class);
            placeholder.setElementId(compoundID);
        }
        placeholder.setToBeRendered(false);
        return placeholder;
    }

    /**
     * 4.x: the element of the active perspective that shows the view with this compound ID.
     */
    private MUIElement findModelElement(IWorkbenchPage page, String compoundID) {
        List<MPlaceholder> placeholders = getModelService(page).findElements(getTopViewSashContainer(page), compoundID,
                MPlaceholder.class, null, EModelService.IN_ACTIVE_PERSPECTIVE);
        return placeholders.isEmpty() ? null : placeholders.get(0);
    }

    /**
     * 4.x: EModelService.insert in place of ViewSashContainer.add. The relationship is an IPageLayout constant and
     * the ratio, as in 3.x, the share of the left or top side; EModelService takes the share of the inserted part.
     */
    private void insert(IWorkbenchPage page, MPartStack stack, int relationship, float ratio, MUIElement relative) {
        int where;
        float insertedRatio;
        switch (relationship) {
        case IPageLayout.LEFT:
            where = EModelService.LEFT_OF;
            insertedRatio = ratio;
            break;
        case IPageLayout.TOP:
            where = EModelService.ABOVE;
            insertedRatio = ratio;
            break;
        case IPageLayout.RIGHT:
            where = EModelService.RIGHT_OF;
            insertedRatio = 1 - ratio;
            break;
        default:
            where = EModelService.BELOW;
            insertedRatio = 1 - ratio;
            break;
        }
        getModelService(page).insert(stack, (org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement)relative,
                where, insertedRatio);
    }

    private EModelService getModelService(IWorkbenchPage page) {
        return page.getWorkbenchWindow().getService(EModelService.class);
    }
    
    private IViewDefinitionService getViewDefinitionService() {
        IViewDefinitionService viewDefinitionService = 
            OSGIUtil.getService(Activator.getDefault(), IViewDefinitionService.class);
        // Fails with an AssertionFailedException when the service is not registered, instead of
        // returning null.
        Assert.isNotNull(viewDefinitionService, "No IViewDefinitionService found!");

        return viewDefinitionService;
    }

    private IViewKeyService getViewKeyService() {
        IViewKeyService viewKeyService =
            OSGIUtil.getService(Activator.getDefault(), IViewKeyService.class);
        // Fails with an AssertionFailedException when the service is not registered, instead of
        // returning null.
        Assert.isNotNull(viewKeyService, "No IViewKeyService found!");

        return viewKeyService;
    }
}
