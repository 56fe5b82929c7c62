package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindowElement;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledItem;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.services.IStylingEngine;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.renderers.swt.HandledContributionItem;
import org.eclipse.e4.ui.workbench.renderers.swt.MenuManagerRenderer;
import org.eclipse.e4.ui.workbench.swt.factories.IRendererFactory;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.osgi.service.environment.EnvironmentInfo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.e4.compatibility.CompatibilityView;
import org.eclipse.ui.internal.e4.compatibility.ModeledPageLayout;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.IMenuService;
import org.eclipse.ui.views.IStickyViewDescriptor;
import org.eclipse.ui.views.IViewRegistry;
import org.osgi.framework.Bundle;

/**
 * Helper methods to be used when e4 services/utilities are not available/easily
 * accessible.
 */
public final class PlatformHelper
{

    public static final String DATA_KEY_MODEL_ELEMENT = "modelElement";
    public static final String PERSPECTIVE_HEADER_TOOL_CONTROL_ID = "RACPerspectiveHeader";
    public static final String LHN_MPLACEHOLDER_ID = "LeftHandNavigationPlaceHolder";

    /**
     * Determine if the specified view is part of the active perspective.
     * 
     * @param part
     *            the IViewPart to examine for
     * @return true if the specific view is part of the current
     *         IWorkbenchPage's active perspective; false otherwise.
     */
    public static boolean activePerspectiveContainsView(IViewPart part)
    {
        IWorkbenchPage page = getCurrentPage();
        IViewSite viewSite = part.getViewSite();
        // getView(false) does not restore the view, so a reference whose view has not been created
        // counts as not contained. A current page must exist.
        IViewReference viewRef = page.findViewReference(viewSite.getId(), viewSite.getSecondaryId());

        if (null != viewRef && null != viewRef.getView(false))
        {
            return true;
        }

        return false;
    }

    /**
     * Add a view placeholder to the PartStack associated with the view ID/secondary
     * ID (if the PartStack exists).
     * 
     * @param viewId
     *            the primary ID of the view to add a placeholder for.
     * @param secondaryId
     *            the secondary ID of the view to add a placeholder for; may be
     *            null.
     */
    public static void addViewPlaceholder(final String viewId, final String secondaryId)
    {
        MApplication app = getApplication();

        if (null != app)
        {
            // Nothing is added when no stack already holds the view or a placeholder for it.
            MPartStack ps = findViewPartStack(viewId, secondaryId);

            if (null != ps)
            {
                EPartService partService = (EPartService) app.getContext().get(EPartService.class.getName());
                // The model ID of a view with a secondary ID is both joined by a colon; for
                // example, "v" and "2" give "v:2".
                String id = viewId;

                if (null != secondaryId)
                {
                    id += ":" + secondaryId;
                }

                // A secondary ID passes true as the force flag, so each secondary instance gets
                // its own shared part instead of reusing one with the same ID.
                MPlaceholder sharedView = partService.createSharedPart(id, null != secondaryId);
                MPart part = (MPart) sharedView.getRef();

                // Links the part to this placeholder as its current shared reference, which
                // refreshTrim later follows to reach the hosting container.
                part.setCurSharedRef(sharedView);

                if (null != secondaryId)
                {
                    // Tagging the part with the secondary ID lets tag-filtered searches, such as
                    // findViewPartStack and findInactiveViewRef, tell secondary instances apart.
                    part.getTags().add(secondaryId);
                }

                ps.getChildren().add(sharedView);
            }
        }
    }

    /**
     * Adjust the positions and visibility of the RCP/Eclipse out of the box
     * trim contributions. This method is SWT independent.
     */
    public static void adjustOOTBTrim()
    {
        MApplication app = getApplication();
        EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());
        MTrimmedWindow window = modelService
                .findElements(app, null, MTrimmedWindow.class, null).get(0);
        //
        // Adjust the bottom trim contributions.
        //
        MTrimBar bottomBar = modelService.getTrim(window, SideValue.BOTTOM);

        // The bottom bar is searched for each control; a control that is absent is skipped.
        for (String elementId : new String[]
        { "org.eclipse.ui.ProgressBar", "org.eclipse.ui.HeapStatus", "org.eclipse.ui.StatusLine" }) // $NON-NLS-3$
                                                                                                    // $NON-NLS-2$
                                                                                                    // $NON-NLS-1$
        {
            MToolControl tc = (MToolControl) modelService.find(elementId, bottomBar);

            if (null != tc)
            {
                bottomBar.getChildren().remove(tc);
                // Each control is moved to index 0 in turn, so the bar ends up starting
                // StatusLine, HeapStatus, ProgressBar, the reverse of the array order. Removing
                // before re-adding matters: the model's child list holds an element only once, so
                // adding it again without removing it would not move it.
                bottomBar.getChildren().add(0, tc);
            }
        }
        //
        // Adjust the top trim contributions.
        //
        MTrimBar topBar = modelService.getTrim(window, SideValue.TOP);

        if (null != topBar)
        {
            String[] removables = new String[]
            { "PerspectiveSpacer", "Spacer Glue", "SearchField", "Search-PS Glue",
                    "org.eclipse.ui.edit.text.actionSet.annotationNavigation",
                    "org.eclipse.ui.edit.text.actionSet.navigation", "org.eclipse.debug.ui.launchActionSet",
                    "org.eclipse.debug.ui.main.toolbar", "org.eclipse.debug.ui.launch.toolbar",
                    "org.eclipse.search.searchActionSet" };

            for (String tcId : removables)
            {
                // IDs not present in the top bar are skipped, so the list may name contributions
                // that are not installed.
                MUIElement element = modelService.find(tcId, topBar);

                if (null != element)
                {
                    // Both flags are cleared so the element is neither rendered nor counted as
                    // visible. setToolbarVisible skips invisible elements, so these stay hidden
                    // when the toolbar is toggled.
                    element.setToBeRendered(false);
                    element.setVisible(false);
                }
            }
        }
    }

    /**
     * This determines if the specified view is part of at least one of the open
     * perspectives.
     * 
     * @param part
     *            The IViewPart to check for.
     * @return true if the specific view is part of at least one of the open
     *         perspectives.
     */
    public static boolean anyOpenPerspectiveContainsView(IViewPart part)
    {
        IViewSite viewSite = part.getViewSite();
        String viewId = viewSite.getId();
        String secondaryId = viewSite.getSecondaryId();
        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);

        List<?> placeHolders = modelService.findElements(app, null, MPlaceholder.class, null, 4);

        for (Iterator<?> i = placeHolders.iterator(); i.hasNext();)
        {
            MPlaceholder placeHolder = (MPlaceholder) i.next();

            // Placeholders are matched on the view's primary ID; the literal 4 is an EModelService
            // search-location flag.
            if (viewId.equals(placeHolder.getElementId()))
            {
                if ((null != secondaryId) && !placeHolder.getTags().contains(secondaryId))
                {
                    continue;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Apply CSS styling for the passed SWT widget.
     * 
     * @param widget
     *            SWT widget to do CSS styling for.
     */
    public static void applyCssStyle(Widget widget)
    {
        // Null or disposed widgets are skipped, and so is the case where no styling engine is
        // registered.
        if ((widget != null) && !widget.isDisposed())
        {
            MApplication application = getApplication();
            IStylingEngine engine = (IStylingEngine) application.getContext().get(IStylingEngine.SERVICE_NAME);

            if (engine != null)
            {
                engine.style(widget);
            }
        }
    }

    public static void detachPart(IViewReference viewRef, int x, int y, int width, int height)
    {
        String primaryId = viewRef.getId();
        String secondaryId = viewRef.getSecondaryId();
        String id = null == secondaryId ? primaryId : primaryId + ":" + secondaryId;
        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);
        // Does nothing when no element with the composed ID is found. Only the first match is
        // detached.
        List<?> mposes = modelService.findElements(app, id, MPartSashContainerElement.class, null, 2);

        if (!mposes.isEmpty())
        {
            modelService.detach((MPartSashContainerElement) mposes.get(0), x, y, width, height);
        }
    }

    /**
     * Moves the placeholder out of its current container into a new trimmed window with the given
     * bounds. The window is owned by the nearest enclosing perspective or window. Returns null
     * when no such owner is found, and in that case the model is left unchanged.
     */
    public static MTrimmedWindow detachPart(MPlaceholder viewPlaceHolder, int x, int y, int width, int height,
            boolean visible)
    {
        EModelService modelService = getApplication().getContext().get(EModelService.class);

        // Find the containing window or perspective.
        //
        MElementContainer<?> parent = viewPlaceHolder.getParent();
        MUIElement tempElement = viewPlaceHolder;

        MWindow parentWindow = modelService.getTopLevelWindowFor(viewPlaceHolder);

        // This walk is the same as the one in findContainingWindowOrPerspective, but it returns
        // null without touching the model when it fails.
        while (!(parent instanceof MPerspective || parent instanceof MWindow))
        {
            if (null == parent)
            {
                // A null parent means the element is a shared element, such as one in the shared
                // area. The walk continues from the placeholder that references it within the
                // top-level window.
                MUIElement placeHolder = modelService.findPlaceholderFor(parentWindow, tempElement);
                if (null == placeHolder)
                {
                    return null;
                }
                else
                {
                    MElementContainer<?> tempParent = placeHolder.getParent();
                    if (null == tempParent)
                    {
                        return null;
                    }
                    else
                    {
                        parent = tempParent;
                    }
                }
            }

            tempElement = parent;
            parent = parent.getParent();
        }

        MUIElement containingWindowOrPerspective = parent;

        MTrimmedWindow wbwHolder = MBasicFactory.INSTANCE.createTrimmedWindow();
        wbwHolder.setVisible(visible);
        wbwHolder.setX(x);
        wbwHolder.setY(y);
        wbwHolder.setWidth(width);
        wbwHolder.setHeight(height);

        // The placeholder is taken out of its old container before being wrapped, so the wrapped
        // element has only the new stack as its parent.
        viewPlaceHolder.getParent().getChildren().remove(viewPlaceHolder);
        MWindowElement mwe = wrapElementForWindow(viewPlaceHolder);
        wbwHolder.getChildren().add(mwe);
        //
        // The new window is owned by the containing window or perspective.
        //
        if (containingWindowOrPerspective instanceof MPerspective)
        {
            ((MPerspective) containingWindowOrPerspective).getWindows().add(wbwHolder);
        }
        else if (containingWindowOrPerspective instanceof MWindow)
        {
            ((MWindow) containingWindowOrPerspective).getWindows().add(wbwHolder);
        }

        return wbwHolder;
    }

    /**
     * Ensures the specified part gets focus, asynchronously, if it belongs to
     * the current page and is not already its active part.
     * 
     * @param wbPart
     *            the WorkbenchPart to make active.
     */
    public static void ensureWorkbenchPartActive(final IWorkbenchPart wbPart)
    {
        // Avoid processing when wbPart is already an active part
        if (wbPart == getCurrentViewPart())
        {
            return;
        }

        // Work is deferred to the UI queue. The page and its active part are checked again when
        // the runnable runs, because either may have changed by then.
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                IWorkbenchPage page = getCurrentPage();
                if (page == null)
                {
                    return;
                }
                boolean found = false;

                // Only parts reached through the page's view references qualify, so an editor is
                // never given focus by this method.
                for (IViewReference viewRef : page.getViewReferences())
                {
                    if (viewRef.getPart(false) == wbPart)
                    {
                        found = true;
                        break;
                    }
                }

                if (found && wbPart != page.getActivePart())
                {
                    wbPart.setFocus();
                }
            }
        });
    }

    /**
     * Find a containing Window or Perspective for the specified MPlaceholder.
     * 
     * @param mph
     *            the MPlaceholder to find a containing Window or Perspective
     *            for.
     * 
     * @return the MUIElement (a Window or Perspective) containing the specified
     *         MPlaceholder; null if not found.
     */
    public static MUIElement findContainingWindowOrPerspective(MPlaceholder mph)
    {
        EModelService modelService = getApplication().getContext().get(EModelService.class);

        // Find the containing window or perspective.
        //
        MElementContainer<?> parent = mph.getParent();
        MUIElement tempElement = mph;

        MWindow parentWindow = modelService.getTopLevelWindowFor(mph);

        while (!(parent instanceof MPerspective || parent instanceof MWindow))
        {
            // A null parent means a shared element. The walk continues from its referencing
            // placeholder within the top-level window.
            if (null == parent)
            {
                MUIElement placeHolder = modelService.findPlaceholderFor(parentWindow, tempElement);
                if (null == placeHolder)
                {
                    // parent is null here, so the result is null when no referencing placeholder
                    // exists.
                    return (MUIElement) parent;
                }
                else
                {
                    MElementContainer<?> tempParent = placeHolder.getParent();
                    if (null == tempParent)
                    {
                        return (MUIElement) parent;
                    }
                    else
                    {
                        parent = tempParent;
                    }
                }
            }

            tempElement = parent;
            parent = parent.getParent();
        }

        MUIElement containingWindowOrPerspective = (MUIElement) parent;

        return containingWindowOrPerspective;
    }

    /**
     * Find the IViewReference associated with the specified view.
     * 
     * @param viewId
     *            view primary id; should not be empty.
     * @param secondaryId
     *            view secondary id; may be empty or null.
     * 
     * @return the IViewReference for the view part; null if not found.
     */
    public static IViewReference findInactiveViewRef(String viewId, String secondaryId)
    {
        List<String> tags = null;

        if (null != secondaryId)
        {
            tags = new ArrayList<String>(1);
            tags.add(secondaryId);
        }

        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);
        // The tag list filters on the secondary ID. Only null disables the filter; an empty string
        // is still added as a tag.
        List<?> mpart = modelService.findElements(app, viewId, MPartSashContainerElement.class, tags, 4);

        if (!mpart.isEmpty())
        {
            MPartSashContainerElement mpse = (MPartSashContainerElement) mpart.get(0);

            if (mpse instanceof MPart)
            {
                Object object = ((MPart) mpse).getObject();

                // Only views hosted through the compatibility layer yield a reference; any other
                // part object gives null.
                if (object instanceof CompatibilityView)
                {
                    return (IViewReference) ((CompatibilityView) object).getReference();
                }
            }
        }

        return null;
    }

    /**
     * Find the MenuItem in main window associated with the specified item ID.
     * 
     * @param elementId
     *            the ID for the MenuItem to find
     * 
     * @return the MHandledMenuItem with the specified ID, or null if not found.
     */
    public static MHandledMenuItem findMHandledMenuItemById(String elementId)
    {
        MTrimmedWindow mainWindow = getTrimmedWindow();
        if (mainWindow == null)
        {
            return null;
        }
        MMenu mainMenu = mainWindow.getMainMenu();
        EModelService modelService = getEModelService();

        if ((mainMenu == null) || (modelService == null))
        {
            return null;
        }

        // Only the main menu of the first trimmed window is searched. A match of any other element
        // type gives null.
        MUIElement result = modelService.find(elementId, mainMenu);

        if ((result != null) && result instanceof MHandledMenuItem)
        {
            return (MHandledMenuItem) result;
        }

        return null;
    }

    /**
     * Find the CommandContributionItem in main window associated with the specified Command Id.
     * 
     * @param commandId
     *            the Command ID for the CommandContributionItem to find
     * 
     * @return the CommandContributionItem in main window with the specified
     * Command ID, or null if not found.
     */
    public static CommandContributionItem findCommandContributionItem(String commandId)
    {
        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (workbenchWindow == null)
        {
            return null;
        }
        MenuManager mainMenumanager = null;
        if (workbenchWindow instanceof WorkbenchWindow)
        {
            // The internal WorkbenchWindow exposes the menu manager that backs the real main menu
            // bar.
            mainMenumanager = ((WorkbenchWindow)workbenchWindow).getMenuManager();        
        }             
        
        if (mainMenumanager == null)
        {
            mainMenumanager = new MenuManager();
            final IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);
            if (menuService == null)
            {
                return null;
            }
            else
            {
                menuService.populateContributionManager(mainMenumanager, "menu:org.eclipse.ui.main.menu"); //$NON-NLS-1$
                mainMenumanager.createMenuBar(workbenchWindow.getShell());
            }
        }

        CommandContributionItem result = null;
        MenuItem[] menuItems = mainMenumanager.getMenu().getItems();
        
        // Only top-level items that have a submenu are searched; a top-level item is never matched
        // by itself.
        for (MenuItem menuItem : menuItems)
        {
            //to deal with 'Submenu' circumstance
            Menu menu = menuItem.getMenu();
            if(menu == null)
            {
                continue;
            }

            result = findMatchCommandContributionItem(commandId, menu);
            if (result != null)
            {
                return result;
            }           
        }

        return result;
    }

    /**
     *To find CommandContributionItem with specified command id recursively
     *@param commandId        a command 
     *@param curMenu          the context which the function 
     *                        searches CommandContributionItem for commandId
     */
    private static CommandContributionItem findMatchCommandContributionItem(String commandId, Menu curMenu)
    {
    	
        CommandContributionItem result = null;      
        MenuItem[] menuItems = curMenu.getItems();
        if(menuItems == null || menuItems.length <= 0)
        {
            return result;
        }
        for(MenuItem menuItem : menuItems)
        {
            Object temObj = menuItem.getData();
            
            // Only items backed by a CommandContributionItem can match;
            // separators, for example, carry no such data.
            if (temObj != null && temObj instanceof CommandContributionItem)
            {
                CommandContributionItem temCmdContributionItem = 
                	(CommandContributionItem) temObj;
                ParameterizedCommand paramCommand = temCmdContributionItem.getCommand();
                Command command = paramCommand == null ? null : paramCommand.getCommand();
                String id = command == null ? null : command.getId();
                // Items whose command or command ID is null never match, because equals on a
                // non-null ID returns false for null.
                if (commandId.equals(id))
                {
                    result = temCmdContributionItem;
                    // A matching item's own submenu is not searched; the loop breaks before
                    // reaching it.
                    break;
                }                           
            }

            Menu nextLevelMenu = menuItem.getMenu();
            if(nextLevelMenu == null)
            {
                continue;
            }
            else
            {
            	//using recursive
                result = findMatchCommandContributionItem(commandId, nextLevelMenu);
                if (result != null)
                {
                    return result;
                }
            }

        }
        return result;
    }


    /**
     * This finds the specified MPart using the MPart's element ID.
     * 
     * @param partId
     *            ElementID for the MPart.
     * 
     * @return the MPart for the part ID; null if not found.
     */
    public static MPart findPart(String partId)
    {
        MApplication app = getApplication();
        EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());
        // Only the selected window is searched, so parts in other top-level windows are not found.
        List<?> mparts = modelService.findElements(app.getSelectedElement(), partId, MPart.class,
                null);

        if (!mparts.isEmpty())
        {
            return (MPart) mparts.get(0);
        }

        return null;
    }

    /**
     * This finds the specified MPartStack using the MPartStack's element ID.
     * 
     * @param stackId
     *            the Element ID for the MPartStack.
     * 
     * @return the MPartStack for the specified ID; null if not found.
     */
    public static MPartStack findPartStack(String stackId)
    {
        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);
        // The first matching stack in model order is returned.
        List<?> stacks = modelService.findElements(app, stackId, MPartStack.class, null, 2);

        if (!stacks.isEmpty())
        {
            return (MPartStack) stacks.get(0);
        }

        return null;
    }

    /**
     * @return a List of the objects of all MParts in the workbench. A List of no
     * items if no parts are found.
     */
    public static List<Object> getAllViewParts()
    {
        List<Object> viewParts = new ArrayList<Object>(0);
        MApplication app = getApplication();
        EModelService modelService = getEModelService();
        List<?> mparts = modelService.findElements(app, null, MPart.class, null, 4);

        if (!mparts.isEmpty())
        {
            for (MPart mpart : (List<MPart>) mparts)
            {
                // Parts whose object has not been created yet add a null entry, so the list can
                // hold nulls.
                viewParts.add(mpart.getObject());
            }
        }

        return viewParts;
    }

    /**
     * Save the Memento, associated with a view, in a MPart.
     * 
     * @param writer
     *            containing the Memento to save. This should be used as the
     *            value for: memento in persisted state.
     * @param viewId
     *            Primary ID for the view associated with the Memento
     * @param secondaryId
     *            Secondary ID for the view associated with the Memento.
     */
    public static void savePartState(Writer writer, String viewId, String secondaryId)
    {
        MPart part = null;

        if (null == secondaryId)
        {
            // A part that is not found is skipped silently. Views with a secondary ID are stored
            // under "primary:secondary".
            part = findPart(viewId);
        }
        else
        {
            String id = viewId + ":" + secondaryId;
            part = findPart(id);
        }

        if (null != part)
        {
            // The memento text comes from writer.toString(), so the writer must be one whose
            // toString returns its content, such as a StringWriter.
            part.getPersistedState().put("memento", writer.toString()); // $NON-NLS-1$
        }
    }

    /**
     * Find the MPlaceHolder associated with the specified view.
     * 
     * @param viewRef
     *            the view to find MPlaceHolder for.
     * 
     * @return the MPlaceHolder for the specific view; null if not found.
     */
    public static MPlaceholder findPlaceHolder(IViewReference viewRef)
    {
        MApplication app = getApplication();
        EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());
        String primaryId = viewRef.getId();
        String secondaryId = viewRef.getSecondaryId();
        String id = null == secondaryId ? primaryId : primaryId + ":" + secondaryId;
        // Only the selected window is searched. The ID is "primary:secondary" when a secondary ID
        // exists.
        List<?> plhs = modelService.findElements(app.getSelectedElement(), id, MPlaceholder.class, null);

        if (!plhs.isEmpty())
        {
            return (MPlaceholder) plhs.get(0);
        }

        return null;
    }

    /**
     * Find the MPlaceHolder associated with the specified view.
     * 
     * @param part
     *            the IWorkbenchPart to find MPlaceHolder for.
     * 
     * @return the MPlaceHolder containing model for the specific view; null if not
     *         found.
     */
    public static MPlaceholder findPlaceHolder(IWorkbenchPart part)
    {
        MPlaceholder mph = null;

        if (null != part)
        {
            IWorkbenchPartSite iwps = part.getSite();
            String id = part.getSite().getId();

            if (iwps instanceof IViewSite)
            {
                IViewSite ivs = (IViewSite) iwps;
                String secondaryId = ivs.getSecondaryId();

                // Unlike the IViewReference overload, an empty secondary ID is ignored here, as
                // well as a null one.
                if ((null != secondaryId) && !secondaryId.isEmpty())
                {
                    id += ":" + secondaryId;
                }
            }

            MApplication app = getApplication();
            EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());
            // Only the selected window is searched, and the first match in model order is
            // returned.
            List<?> plhs = modelService.findElements(app.getSelectedElement(), id, MPlaceholder.class, null);

            if (!plhs.isEmpty())
            {
                mph = (MPlaceholder) plhs.get(0);
            }
        }

        return mph;
    }

    /**
     * Find the MPlaceHolder associated with the specified view.
     * 
     * @param id
     *            the ID for the MPlaceHolder to find
     * 
     * @return the MPlaceHolder for the specific ID; null if not found.
     */
    public static MPlaceholder findPlaceHolder(String id)
    {
        MApplication app = getApplication();
        EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());
        List<?> plhs = modelService.findElements(app.getSelectedElement(), id, MPlaceholder.class, null);

        if (!plhs.isEmpty())
        {
            return (MPlaceholder) plhs.get(0);
        }

        return null;
    }

    /**
     * This finds the MPartStack containing the view with the specified
     * element ID and secondary ID.
     * 
     * @param viewId
     *            The view element ID for the MPartStack to return (if it
     *            exists)
     * @param secondaryId
     *            The secondary view ID element ID for the MPartStack to return
     *            (if it exists)
     * 
     * @return the MPartStack for the specified view ID & secondary view ID;
     *         null if not found.
     */
    public static MPartStack findViewPartStack(String viewId, String secondaryId)
    {
        List<String> tags = null;

        if (null != secondaryId)
        {
            tags = new ArrayList<String>(1);
            tags.add(secondaryId);
        }

        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);
        // Stacks are checked in the order the model returns them, and the first stack holding a
        // match is returned.
        List<?> stacks = modelService.findElements(app, null, MPartStack.class, null, 2);

        if (!stacks.isEmpty())
        {
            for (Iterator<?> i = stacks.iterator(); i.hasNext();)
            {
                MPartStack stack = (MPartStack) i.next();
                // Part matches are filtered by the secondary-ID tag, but the placeholder search
                // below matches on the primary ID alone. The literal values 2 and 29 are
                // EModelService search-location flags.
                List<?> mparts = modelService.findElements(stack, viewId, MPart.class, tags, 29);

                if (!mparts.isEmpty())
                {
                    return stack;
                }

                // Now look for placeholder

                List<?> mphs = modelService.findElements(stack, viewId, MPlaceholder.class, null, 29);

                if (!mphs.isEmpty())
                {
                    return stack;
                }
            }
        }

        return null;
    }

    /**
     * Return the MApplication associated with the workbench. This should allow
     * callers to get access to e4 services while doing minimal imports.
     * 
     * @return MApplication associated with the workbench.
     */
    public static MApplication getApplication()
    {
        // Relies on the internal Workbench class. PlatformUI.getWorkbench throws
        // IllegalStateException if the workbench has not been created.
        return ((Workbench) PlatformUI.getWorkbench()).getApplication();
    }

    /**
     * Returns the EModelService for the workbench.
     * 
     * @return EModelService for the workbench.
     */
    public static EModelService getEModelService()
    {
        MApplication app = getApplication();
        return (EModelService) app.getContext().get(EModelService.class.getName());
    }

    /**
     * Return the first trimmed window of this MApplication. This should allow
     * callers to get access to e4 services while doing minimal imports.
     * 
     * @return window trim for this MApplication
     */
    public static MTrimmedWindow getTrimmedWindow()
    {
        MApplication app = getApplication();
        EModelService modelService = getEModelService();
        // Takes the first trimmed window in model order. At least one trimmed window must exist.
        List<?> windows = modelService.findElements(app, null, MTrimmedWindow.class, null);
        // Only the main window is looked for.
        return (MTrimmedWindow) windows.get(0);
    }

    /**
     * Return the menu manager of the main menu for this MApplication. This
     * should allow callers to get access to e4 services while doing minimal
     * imports.
     * 
     * @return MenuManager associated with the workbench.
     */
    public static MenuManager getMenuManager()
    {
        MTrimmedWindow trimmmedWindow = getTrimmedWindow();
        MMenu menu = trimmmedWindow.getMainMenu();
        MApplication app = getApplication();
        IRendererFactory rendererFactory = app.getContext().get(IRendererFactory.class);
        // Assumes the main menu is rendered by a MenuManagerRenderer.
        MenuManagerRenderer renderer = (MenuManagerRenderer) rendererFactory.getRenderer(menu, null);
        return renderer.getManager(menu);
    }

    /**
     * Returns the currently active, not disposed SWT Display.
     * 
     * @return currently active SWT Display; null if disposed.
     */
    public static Display getCurrentDisplay()
    {
        Display display = null;

        if (PlatformUI.isWorkbenchRunning())
        {
            // Falls back from the workbench display to the thread's display, then to the default
            // one. Display.getDefault creates a display if none exists.
            display = PlatformUI.getWorkbench().getDisplay();
        }

        if (null == display)
        {
            display = Display.getCurrent();

            if (null == display)
            {
                display = Display.getDefault();
            }
        }

        // A disposed display is reported as null rather than returned.
        if (null != display && display.isDisposed())
        {
            display = null;
        }

        return display;
    }

    /**
     * Return the current selected window/page input for workbench. This should
     * allow callers to get access to e4 services while doing minimal imports.
     * 
     * @return the current selected window/page input for workbench.
     */
    public static IWorkbenchPage getCurrentPage()
    {
        IWorkbenchWindow currentWorkbenchWindow = getCurrentWorkbenchWindow();

        if (null != currentWorkbenchWindow)
        {
            return currentWorkbenchWindow.getActivePage();
        }

        return null;
    }

    /**
     * Returns the current selected perspective in the specified Workbench.
     * 
     * @return IPerspectiveDescriptor of the current selected perspective in the
     *         specified Workbench; null if not found.
     */
    public static IPerspectiveDescriptor getCurrentPerspective()
    {
        MApplication app = PlatformHelper.getApplication();

        if (null != app)
        {
            EModelService modelService = app.getContext().get(EModelService.class);

            if (null != modelService)
            {
                // Only the first perspective stack found is consulted.
                List<?> perspectiveStack = modelService.findElements(app, null, MPerspectiveStack.class, null);

                if (!perspectiveStack.isEmpty())
                {
                    MPerspectiveStack stack = (MPerspectiveStack) perspectiveStack.get(0);
                    MPerspective perspective = stack.getSelectedElement();

                    if (null != perspective)
                    {
                        String id = perspective.getElementId();

                        // Returns null when the selected perspective's ID has no registered
                        // descriptor.
                        return PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(id);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Return the shell to use in this MApplication: the active shell of the
     * current display, else the shell of the current workbench window.
     * 
     * @return Shell used for this MApplication; null if none is found.
     */
    public static Shell getCurrentShell()
    {
        Display current = Display.getCurrent();

        if (null != current)
        {
            // The display's active shell is preferred, which may be a dialog, over the workbench
            // window's shell.
            Shell activeShell = current.getActiveShell();

            if (null != activeShell)
            {
                return activeShell;
            }
        }

        IWorkbenchWindow currentWorkbenchWindow = getCurrentWorkbenchWindow();

        if (null != currentWorkbenchWindow)
        {
            return currentWorkbenchWindow.getShell();
        }

        return null;
    }

    /**
     * Returns the current selected View in the specified Workbench.
     * 
     * @return IViewPart of the current selected View in the specified
     *         Workbench; null if not found.
     */
    public static IViewPart getCurrentViewPart()
    {
        IWorkbenchPage page = getCurrentPage();
        IViewPart viewPart = null;

        if (null != page)
        {
            IWorkbenchPart part = page.getActivePart();

            if (part instanceof IViewPart)
            {
                viewPart = (IViewPart) part;
            }
        }

        return viewPart;
    }

    /**
     * Return the active workbench window, or the first workbench window if
     * none is active.
     * 
     * @return the current workbench window; null if the workbench is not
     *         running or has no windows.
     */
    public static IWorkbenchWindow getCurrentWorkbenchWindow()
    {
        IWorkbenchWindow activeWorkbenchWindow = null;

        if (PlatformUI.isWorkbenchRunning())
        {
            IWorkbench workbench = PlatformUI.getWorkbench();

            if (workbench != null)
            {
                activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();

                if (activeWorkbenchWindow == null)
                {
                    // When no window is active, for example while focus is outside the workbench,
                    // the first open window is used.
                    IWorkbenchWindow[] winddows = workbench.getWorkbenchWindows();

                    if (winddows != null && winddows.length > 0)
                    {
                        activeWorkbenchWindow = winddows[0];
                    }
                }
            }
        }

        return activeWorkbenchWindow;
    }

    /**
     * Get the ParameterizedCommand from the model of a HandledContributionItem.
     * 
     * @param inf
     *            HandledContributionItem
     * @return the corresponding paramterizedCommand; null otherwise.
     */
    public static ParameterizedCommand getParamerterizedCommand(IContributionItem inf)
    {
        if (inf instanceof HandledContributionItem)
        {
            // Only HandledContributionItem carries a model; any other item type gives null.
            MHandledItem mitem = ((HandledContributionItem) inf).getModel();

            if (mitem != null)
            {
                return mitem.getWbCommand();
            }
        }
        return null;
    }

    /**
     * Returns the part service associated to the active window.
     * 
     * @return the part service associated to the active window.
     */
    public static IPartService getPartService()
    {
        IWorkbenchWindow win = getCurrentWorkbenchWindow();

        if (null != win)
        {
            return win.getPartService();
        }

        return null;
    }

    /**
     * Initialize the PlaceHolders for sticky views.
     */
    public static void initPlaceHoldersForStickyViews()
    {
        MApplication app = getApplication();
        EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());
        EPartService partService = (EPartService) app.getContext().get(EPartService.class.getName());
        // The returned list is extended in place with the bottom folder's stacks, giving one list
        // to check against each sticky view.
        List<MPartStack> partStacks = modelService.findElements(app, "stickyFolderRight", MPartStack.class, null);
        partStacks.addAll(modelService.findElements(app, "stickyFolderBottom", MPartStack.class, null));
        IWorkbench workbench = PlatformUI.getWorkbench();
        IViewRegistry reg = workbench.getViewRegistry();
        IStickyViewDescriptor[] stickyViews = reg.getStickyViews();
        // Requires an active workbench window; without one, getActiveWorkbenchWindow returns null.
        WorkbenchPage page = (WorkbenchPage) workbench.getActiveWorkbenchWindow().getActivePage();

        // Add the model of each sticky view to the sticky folder matching its
        // location.
        for (IStickyViewDescriptor stickyViewDescriptor : stickyViews)
        {
            for (MPartStack partStack : partStacks)
            {
                try
                {
                    int location = stickyViewDescriptor.getLocation();

                    // Check if the sticky view and the partStack are
                    // compatible by case
                    if ((location == IPageLayout.RIGHT && partStack.getElementId().equals("stickyFolderRight"))
                            || (location == IPageLayout.BOTTOM
                                    && partStack.getElementId().equals("stickyFolderBottom")))
                    {
                        MStackElement element = ModeledPageLayout.createViewModel(app,
                                stickyViewDescriptor.getId(), false, page, partService, true);

                        partStack.getChildren().add(element);
                    }
                }
                catch (IllegalStateException ex)
                {
                    if (TcLogger.getLogger(PlatformHelper.class).isDebugEnabled())
                    {
                        TcLogger.getLogger(PlatformHelper.class).debug(ex.getLocalizedMessage(), ex);
                    }
                }
                catch (Exception ex)
                {
                    TcLogger.getLogger(PlatformHelper.class).error(ex.getLocalizedMessage(), ex);
                }
            }
        }
    }

    /**
     * This determines if the specified argument was passed on the command
     * line.
     * 
     * @param arg
     *            the argument to test for.
     * @return true if the specified argument is one of the command line
     *         arguments.
     */
    public static boolean isCommandLineArg(String arg)
    {
        String[] args = OSGIUtil.getService(UtilPlugin.getDefault(), EnvironmentInfo.class).getCommandLineArgs();

        for (String cmdArg : args)
        {
            // The match is exact and case-sensitive; an argument with an attached value does not
            // match its bare name.
            if (arg.equals(cmdArg))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the RAC debug window and part stack, then adds a placeholder
     * for the specified view to the part stack that holds it.
     * 
     * @param viewId
     *            Primary ID for the view to open.
     * @param secondaryId
     *            Secondary ID for the view to open.
     */
    public static void openViewInDebugWindow(String viewId, String secondaryId)
    {
        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);

        modelService.findElements(app, "RACDebugWindow", MWindow.class, null).isEmpty();
        modelService.findElements(app, "RACDebugPartStack", MPartStack.class, null).isEmpty();

        // The placeholder goes to the stack already holding the view. Nothing is added when no
        // stack holds it.
        addViewPlaceholder(viewId, secondaryId);
    }

    /**
     * Refresh the trim associated with the specified view so that it takes any
     * newly applied CSS into effect
     * 
     * @param part
     *            the view to refresh trim for.
     */
    public static void refreshTrim(IViewPart part)
    {
        MApplication app = getApplication();
        EModelService modelService = app.getContext().get(EModelService.class);
        IViewSite vsite = part.getViewSite();

        if ((null != modelService) && (null != vsite))
        {
            String id = (null != vsite.getSecondaryId()) ? (vsite.getId() + ":" + vsite.getSecondaryId())
                    : vsite.getId();
            // Assumes the application's selected element is a window. Only its selected element is
            // searched.
            MWindow window = app.getSelectedElement();
            MWindowElement windowElement = window.getSelectedElement();
            List<?> stacks = modelService.findElements(windowElement, id, MPlaceholder.class, null);

            if ((null != stacks) && !stacks.isEmpty())
            {
                MPlaceholder placeHolder = (MPlaceholder) stacks.get(0);
                // Styling is applied to the container that hosts the view's current shared
                // placeholder, not to the view's own widget.
                MPlaceholder curSharedRef = placeHolder.getRef().getCurSharedRef();

                if (null != curSharedRef)
                {
                    MElementContainer<MUIElement> parent = curSharedRef.getParent();

                    if (null != parent)
                    {
                        Object widget = parent.getWidget();

                        if (widget instanceof Widget)
                        {
                            PlatformHelper.applyCssStyle((Widget) widget);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set whether the visible top trim elements of the main window, except the
     * perspective header, are rendered.
     * 
     * @param visible
     *            true to render them; false otherwise.
     */
    public static void setToolbarVisible(boolean visible)
    {
        MApplication app = PlatformHelper.getApplication();
        EModelService modelService = (EModelService) app.getContext().get(EModelService.class.getName());

        List<?> windows = modelService.findElements(app, null, MTrimmedWindow.class, null);
        // Take the first window in the application.
        MTrimmedWindow rcpWindow = (MTrimmedWindow) windows.get(0);
        MTrimBar modelTrimBar = modelService.getTrim(rcpWindow, SideValue.TOP);
        List<MTrimElement> trimChildren = modelTrimBar.getChildren();

        for (MTrimElement mte : trimChildren)
        {
            // Only elements that are visible are touched, and the perspective header always stays
            // rendered. Each element is assumed to have an element ID.
            if (mte.isVisible() && !mte.getElementId().equals(PERSPECTIVE_HEADER_TOOL_CONTROL_ID))
            {
                // toBeRendered is toggled rather than visible, so the isVisible filter picks the
                // same set on every call and a later call with true restores exactly what a call
                // with false hid.
                mte.setToBeRendered(visible);
            }
        }
    }

    /**
     * Show a perspective and make it active for the current page.
     * 
     * @param perspectiveId
     *            Primary ID of perspective to show and make active.
     */
    public static void showPerspective(String perspectiveId)
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        ICommandService commandService = workbench.getService(ICommandService.class);
        org.eclipse.core.commands.Command cmd = commandService.getCommand("org.eclipse.ui.perspectives.showPerspective");

        if (null != cmd)
        {
            try
            {
                IParameter param = cmd
                        .getParameter("org.eclipse.ui.perspectives.showPerspective.perspectiveId");
                ParameterizedCommand paramCmd = new ParameterizedCommand(cmd,
                        new Parameterization[] { new Parameterization(param, perspectiveId) });
                IHandlerService handlerService = workbench.getService(IHandlerService.class);

                // Executed with no triggering event.
                handlerService.executeCommand(paramCmd, null);
            }
            catch (NotDefinedException ex)
            {
                TcLogger.getLogger(PlatformHelper.class).error(ex.getLocalizedMessage(), ex);
            }
            catch (ExecutionException ex)
            {
                TcLogger.getLogger(PlatformHelper.class).error(ex.getLocalizedMessage(), ex);
            }
            catch (NotEnabledException ex)
            {
                TcLogger.getLogger(PlatformHelper.class).error(ex.getLocalizedMessage(), ex);
            }
            catch (NotHandledException ex)
            {
                TcLogger.getLogger(PlatformHelper.class).error(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Wrap an element in the model so that it can be the content of a detached
     * window. Parts and part placeholders are wrapped in a new part stack.
     * 
     * @param mposce
     *            Element to be wrapped in a detached window.
     * @return the window element; null if the element cannot be wrapped.
     */
    public static MWindowElement wrapElementForWindow(MPartSashContainerElement mposce)
    {
        if (mposce instanceof MPlaceholder)
        {
            MUIElement ref = ((MPlaceholder) mposce).getRef();

            if (ref instanceof MPart)
            {
                // Parts and part placeholders cannot sit directly in a window, so each is wrapped
                // in a new stack. Other window elements are returned unchanged.
                MPartStack wbwHolderStack = MBasicFactory.INSTANCE.createPartStack();

                wbwHolderStack.getChildren().add((MPlaceholder) mposce);
                return wbwHolderStack;
            }
        }
        else if (mposce instanceof MPart)
        {
            MPartStack wbwHolderStack = MBasicFactory.INSTANCE.createPartStack();

            wbwHolderStack.getChildren().add((MPart) mposce);
            return wbwHolderStack;
        }
        else if (mposce instanceof MWindowElement)
        {
            return (MWindowElement) mposce;
        }

        return null;
    }

    /**
     * Update the layout of CTabFolder topRightControl toolbar.
     */
    public static void updateCTabFolderLayout(ToolBar toolbar)
    {
        if (toolbar != null)
        {
            // The toolbar is expected to sit in a composite that is the folder's top-right
            // control, so the grandparent is the folder.
            Composite parent = toolbar.getParent().getParent();
            if (parent instanceof CTabFolder)
            {
                CTabFolder folder = (CTabFolder) parent;
                // The top-right control is packed first so that the folder's layout uses its new
                // size.
                folder.getTopRight().pack();
                folder.layout(true, true);
            }
        }
    }

    /**
     * Logs an error in the platform log of the specified bundle. This is meant
     * as a last resort, when TcLogger cannot be used.
     * 
     * @param bundleId
     *            Bundle ID for the plug-in to add the message to the Error Log
     * @param message
     *            The message added to the Error Log
     */
    public static void logErrorWithPlatformLogger(String bundleId, String message)
    {
        try
        {
            // An unknown bundle ID makes this a silent no-op.
            Bundle bundle = Platform.getBundle(bundleId);

            if (null == bundle)
            {
                return;
            }

            ILog log = Platform.getLog(bundle);
            Status status = new Status(IStatus.ERROR, bundle.getSymbolicName(), message);

            log.log(status);
        }
        catch (Exception ex)
        {
            // Failures to log are ignored.
        }
    }

    /**
     * Logs an error in the platform log of the specified bundle. This is meant
     * as a last resort, when TcLogger cannot be used.
     * 
     * @param bundleId
     *            Bundle ID for the plug-in to add the message to the Error Log
     * @param message
     *            The message added to the Error Log
     * @param throwable
     *            the throwable for the error
     */
    public static void logErrorWithPlatformLogger(String bundleId, String message, Throwable throwable)
    {
        try
        {
            // An unknown bundle ID makes this a silent no-op.
            Bundle bundle = Platform.getBundle(bundleId);

            if (null == bundle)
            {
                return;
            }

            ILog log = Platform.getLog(bundle);
            Status status = new Status(IStatus.ERROR, bundle.getSymbolicName(), message, throwable);

            log.log(status);
        }
        catch (Exception ex)
        {
            // Failures to log are ignored.
        }
    }

    private PlatformHelper()
    {
        // Prevent instantiation.
    }

    /**
     * Tests if no editors and no rendered view placeholders, other than the
     * left-hand navigation, remain.
     * 
     * @param currentWindow
     *            <code>IWorkbenchPage</code> which is being tested for the
     *            last view.
     * @return true if no editor and no such view remains; false otherwise.
     */
    public static boolean isLastView(IWorkbenchPage currentWindow)
    {
        int viewCounter = 0;
        // Editors are counted from the page, while views are counted from model placeholders.
        int editorCounter = currentWindow.getEditorReferences().length;
        MApplication app = getApplication();
        EModelService modelService = getEModelService();
        List<?> plhs = modelService.findElements(app, null, MPlaceholder.class, null, 2);

        for (Iterator<?> i = plhs.iterator(); i.hasNext();)
        {
            MPlaceholder viewRef = (MPlaceholder) i.next();

            // Only placeholders that are to be rendered count, and the left-hand navigation
            // placeholder is never counted. The literal 2 is an EModelService search-location
            // flag.
            if (viewRef != null && viewRef.isToBeRendered())
            {
                if (!viewRef.getElementId().equals(LHN_MPLACEHOLDER_ID))
                {
                    viewCounter++;
                }
            }
        }

        if (viewCounter == 0 && editorCounter == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
