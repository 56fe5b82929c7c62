package com.teamcenter.rac.vns.services.impl;

import com.teamcenter.rac.util.GuidUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewLayoutService;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.internal.ILayoutContainer;
import org.eclipse.ui.internal.LayoutPart;
import org.eclipse.ui.internal.PartPlaceholder;
import org.eclipse.ui.internal.PartSite;
import org.eclipse.ui.internal.PartStack;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.PerspectiveHelper;
import org.eclipse.ui.internal.ViewPane;
import org.eclipse.ui.internal.ViewSashContainer;
import org.eclipse.ui.internal.ViewStack;
import org.eclipse.ui.internal.WorkbenchPage;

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

        ViewStack viewStackForView = null;
        if (reuseExistingContainer) {
            // When reuse is off, a new stack is always created and the lookup is skipped.
            viewStackForView = findExistingViewStackForViewType(page, viewID, secondaryViewID);
        }

        if (viewStackForView == null) {
            // Didn't find one, create a new one
            ViewStack ourPrimaryViewStack = createViewStackForPrimaryView(page, viewID, secondaryViewID);
            addPartPlaceholderAndViewStack(page, viewID, secondaryViewID, ourPrimaryViewStack, position, dropRatio);
        } else {
            // We found an existing container for the primary view, so just add a placeholder there
            String viewCompoundID = VNSUtils.buildCompoundViewID(viewID, secondaryViewID);

            viewStackForView.add(new PartPlaceholder(viewCompoundID));
        }
    }

    @Override
    public void addPrimaryPlaceHolder(IWorkbenchPage page, String viewID, String secondaryViewID) {
        // Create view stack
        ViewStack ourPrimaryViewStack = createViewStackForPrimaryView(page, viewID, secondaryViewID);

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
        ViewStack viewStackForSecondaryViews = findExistingViewStackForSecondaryViews(mainView);
        
        // Placeholder must be added before the stack is docked, so the stack is never placed
        // empty.
        if( viewStackForSecondaryViews == null) {
            // Didn't find one, create a new one for secondary views
            viewStackForSecondaryViews = createViewStackForSecondaryViews(mainView);
            addingToNewContainer = true;
        }
        
        // Add a place holder.
        String ourCompoundID = VNSUtils.buildCompoundViewID(viewID, secondaryViewID);
        viewStackForSecondaryViews.add(new PartPlaceholder(ourCompoundID));
        
        // If this is a new secondary container, then add the container to the topViewSashContainer.
        // Otherwise, do not, because a placeholder has been added to an existing container 
        if( addingToNewContainer) {
            // Dealing with WorkbenchPage here.
            IViewSite viewSite = mainView.getViewSite();
            // The internal layout API needs the concrete WorkbenchPage and PartSite; any other
            // implementation fails with a ClassCastException here.
            WorkbenchPage workbenchPage = (WorkbenchPage)viewSite.getPage();
            LayoutPart existingPart = ((PartSite)viewSite).getPane().getPart();
            ViewSashContainer topViewSashContainer = getTopViewSashContainer(workbenchPage);
            
            // Add the view stack relative to the container of the main view's part. This ensures that we put the new
            // view stack in the correct place no matter what the perspective layout.
            ILayoutContainer prevViewStackParent = existingPart.getContainer();
            // Docking happens only when the main view's container is a PartStack, which is what
            // the sash container needs as its relative part.
            if( prevViewStackParent instanceof PartStack) {
                PartStack prevViewStackParentPartStack = (PartStack)prevViewStackParent;
                // The new stack is placed beside the main view's stack at dropLocation with a 0.5
                // ratio.
                topViewSashContainer.add(viewStackForSecondaryViews, dropLocation, .5f, prevViewStackParentPartStack);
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
            ViewStack ourPrimaryViewStack, int position, float dropRatio) {
        
        // Add a place holder into the view stack. The place holder will contain the initial secondary view.
        String viewCompoundID = VNSUtils.buildCompoundViewID(primaryViewID, secondaryViewID);
        ourPrimaryViewStack.add(new PartPlaceholder(viewCompoundID));
        
        // Add the view stack to the top view sash container.
        getTopViewSashContainer((WorkbenchPage)page).add(ourPrimaryViewStack, position, dropRatio, null);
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
    private ViewStack createViewStackForPrimaryView(IWorkbenchPage page,
            String viewID, String secondaryViewID) {
        // Same cast requirement: only the workbench's own WorkbenchPage works here.
        WorkbenchPage workbenchPage = (WorkbenchPage)page;
        // State 2: restored
        ViewStack ourPrimaryViewStack = new ViewStack(workbenchPage, true, 2, null);
        // The view stack id is a general prefix followed by a GUID.
        String guid = GuidUtil.generateGUID();
        // IDs look like "VS_" followed by a fresh GUID, so every created stack gets a distinct ID.
        String viewStackID = VIEW_STACK_PREFIX + guid;
        ourPrimaryViewStack.setID(viewStackID);
        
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
    private ViewStack createViewStackForSecondaryViews(IViewPart primaryViewPart) {
        // Dealing with WorkbenchPage here.
        IViewSite viewSite = primaryViewPart.getViewSite();

        WorkbenchPage workbenchPage = (WorkbenchPage)viewSite.getPage();
        
        // Make an identifier for the view stack. We'll add a general prefix.
        String guid = GuidUtil.generateGUID();
        String viewStackID = VIEW_STACK_PREFIX + guid;
        
        // Create the view stack (state 2: restored)
        ViewStack viewStack = new ViewStack(workbenchPage, true, 2, null);
        viewStack.setID(viewStackID);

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
    private ViewStack findExistingViewStackForSecondaryViews(IViewPart primaryViewPart) {
        
        ViewStack existingViewStackContainer = null;
        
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
            ViewSashContainer topViewSashContainer = getTopViewSashContainer((WorkbenchPage)primaryViewPart.getViewSite().getPage());
            for(LayoutPart part: topViewSashContainer.getChildren()) {
                if( part instanceof ViewStack) {
                    String id = part.getID();
                    if( id.equals(secondaryViewStackID)) {
                        existingViewStackContainer = (ViewStack)part;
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
    private ViewStack findExistingViewStackForViewType(IWorkbenchPage page, String viewID, String secondaryID) {
        
        // Our first job is simply to search for a container of the given view.
        ViewStack foundViewStack = null;
        
        ViewSashContainer topViewSashContainer = getTopViewSashContainer((WorkbenchPage)page);
        // Only stacks that are direct children of the top sash container are inspected; stacks
        // nested deeper are not searched.
        for(LayoutPart lp1 : topViewSashContainer.getChildren()) {
            if( lp1 instanceof ViewStack) {
                ViewStack viewStack = (ViewStack)lp1;
                for(LayoutPart lp2: viewStack.getChildren()) {
                    if( lp2 instanceof ViewPane) {
                        ViewPane viewPane = (ViewPane)lp2;
                        // The ID is a little tricky, the descendants intend to return the NON compound ID
                        String viewPaneID = viewPane.getID();
                        // View panes report the plain view ID, so the secondary ID plays no part
                        // in this match.
                        if( viewPaneID.equals(viewID)) {
                            foundViewStack = viewStack;
                            break;
                        }
                    } else if( lp2 instanceof PartPlaceholder) {
                        PartPlaceholder partPlaceholder = (PartPlaceholder)lp2;
                        // The ID is a little tricky, the descendants intend to return the COMPOUND ID
                        String compoundID = partPlaceholder.getID();
                        // Placeholders carry the compound ID, so a prefix match accepts a
                        // placeholder for this view under any secondary ID.
                        if( compoundID.startsWith(viewID)) {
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
            for(LayoutPart lp1 : topViewSashContainer.getChildren()) {
                if( lp1 instanceof ViewStack) {
                    ViewStack viewStack = (ViewStack)lp1;
                    
                    // For each view in the view stack, see whether it's of the same kind (primary or secondary).
                    for(LayoutPart child : viewStack.getChildren()) {
                        if( child instanceof ViewPane) {
                            ViewPane viewPane = (ViewPane)child;
                            // Compound IDs are split back into view and secondary ID, so category
                            // checks use the same pair the definition service expects.
                            String compoundID = viewPane.getCompoundId();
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
     * Obtain the workbench page's perspective helper
     * 
     * @param page
     *            the workbench page
     * 
     * @return the perspective helper
     */
    private PerspectiveHelper getPerspectiveHelper(WorkbenchPage page) {
        // Uses the page's active perspective, so results depend on which perspective is current.
        Perspective currPerspective = page.findPerspective(page.getPerspective());
        PerspectiveHelper persHelper = currPerspective.getPresentation();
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

    private ViewSashContainer getTopViewSashContainer(WorkbenchPage page) {
        PerspectiveHelper persHelper = getPerspectiveHelper(page);
        // All stacks are added to and searched in this one container.
        ViewSashContainer topViewSashContainer = persHelper.getLayout();
        return topViewSashContainer;
    }
    
    private IViewDefinitionService getViewDefinitionService() {
        IViewDefinitionService viewDefinitionService = 
            (IViewDefinitionService) OSGIUtil.getService(Activator.getDefault(), IViewDefinitionService.class);
        // Fails with an AssertionFailedException when the service is not registered, instead of
        // returning null.
        Assert.isNotNull(viewDefinitionService, "No IViewDefinitionService found!");

        return viewDefinitionService;
    }

    private IViewKeyService getViewKeyService() {
        IViewKeyService viewKeyService =
            (IViewKeyService) OSGIUtil.getService(Activator.getDefault(), IViewKeyService.class);
        // Fails with an AssertionFailedException when the service is not registered, instead of
        // returning null.
        Assert.isNotNull(viewKeyService, "No IViewKeyService found!");

        return viewKeyService;
    }
}
