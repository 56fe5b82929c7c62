/*
 * Static helpers that reach shared client services through the OSGi registry, the active desktop
 * and the workbench. Most getters look up a service from the plugin and return what it reports.
 * The perspective helpers map the current workbench page's perspective to its definition, which
 * supplies the open service and the login session. Menu lookup fetches the window's menu manager
 * on the display thread and searches it for an action ID. Action loading picks an application
 * context, asks the given registry to build the listener, and falls back to a default action.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aif.common.actions.AIFDefaultAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFSessionManager;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ActionSetContributionItem;
import org.eclipse.ui.internal.WorkbenchWindow;

public class AIFUtility
{
    /**
     * Gets the current application
     * 
     * @return
     */
    public static AbstractAIFUIApplication getCurrentApplication()
    {
        // Returns null when no desktop is active, rather than throwing.
        return (getActiveDesktop() == null) ? null : getActiveDesktop().getCurrentApplication();
    }

    /**
     * Get the current open service
     * 
     * @return the open service based on the current active perspective
     */
    public static IOpenService getCurrentOpenService()
    {
        // Relies on getCurrentPerspectiveDef, which returns null when no workbench page is
        // current.
        return getCurrentPerspectiveDef().getOpenService();
    }

    /**
     * Get the current perspective.
     * 
     * @return the perspective definition based on the current active perspective
     */
    public static IPerspectiveDef getCurrentPerspectiveDef()
    {
        IPerspectiveDefService service = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

        IWorkbenchPage page = PlatformHelper.getCurrentPage();

        // With no current page there is no perspective to map, so null is returned. Otherwise the
        // definition service is asked for the match to the page's perspective descriptor.
        if(page != null)
        {
            IPerspectiveDescriptor desc = page.getPerspective();

            return service.findByPerspective(desc);
        }
        else
        {
            return null;
        }
    }

    /**
     * Get the current selected rows.
     * 
     * @return the currently select rows.
     */
    @Deprecated
    public static AIFComponentContext[] getTargetContexts()
    {

        ISelectionMediatorService service = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                ISelectionMediatorService.class);

        return service.getTargetContexts();

    }

    /**
     * Get the current selected component(s)
     * 
     * @return
     */
    @Deprecated
    public static InterfaceAIFComponent[] getTargetComponents()
    {
        ISelectionMediatorService service = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                ISelectionMediatorService.class);
        return service.getTargetComponents();
    }

    /**
     * Get the first selected component.
     * 
     * @return the first selected component.
     */
    @Deprecated
    public static InterfaceAIFComponent getTargetComponent()
    {
        InterfaceAIFComponent result = null;
        InterfaceAIFComponent[] targets = getTargetComponents();
        // A null or empty selection yields null; otherwise only the first selected component is
        // returned.
        if(targets != null && targets.length > 0)
        {
            result = targets[0];
        }

        return result;
    }

    /**
     * Get the active desktop
     * 
     * @return the active desktop
     */
    public static AIFDesktop getActiveDesktop()
    {
        return AIFDesktop.getActiveDesktop();
    }

    /**
     * Get the AIFPortal
     * 
     * @return the AIFPortal
     */
    public static AIFPortal getAIFPortal()
    {
        // The portal service is cast to its concrete class, so a registered portal of any other
        // class makes this throw ClassCastException; getPortal returns the same service without
        // that cast.
        return (AIFPortal) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
    }

    /**
     * Get the portal service
     * 
     * @return the portal service
     */
    public static IPortalService getPortal()
    {
        return (IPortalService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
    }

    /**
     * Get the Session manager
     * 
     * @return
     */
    public static AIFSessionManager getSessionManager()
    {
        AIFSessionManager sessionManager = null;

        ISessionService session = AifrcpPlugin.getSessionService();

        // The session service is returned only when it is an AIFSessionManager; any other
        // implementation, or null, gives null.
        if(session instanceof AIFSessionManager)
        {
            sessionManager = (AIFSessionManager) session;
        }

        return sessionManager;
    }

    /**
     * Get the default session
     * 
     * @return
     */
    public static AbstractAIFSession getDefaultSession()
    {
        // Returns the session tied to the active perspective, taken from the manager above.
        return AIFUtility.getSessionManager().getActivePerspectiveSession();
    }

    /**
     * Returns the workbench window menu manager
     * 
     * @return menu manager
     */
    public static IMenuManager getWorkbenchWindowMenuManager()
    {

        // The menu manager is read on the SWT display thread. syncExec blocks until the runnable
        // has finished, so after it returns the holder has the manager at index 0.
        final ArrayList<IMenuManager> holder = new ArrayList<IMenuManager>();
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run()
            {
                // The active workbench window is cast to the internal WorkbenchWindow type to
                // reach its getMenuManager method.
                MenuManager menuManager = ((WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow())
                        .getMenuManager();
                holder.add(menuManager);
            }
        });

        return holder.get(0);

    }

    /**
     * Returns the workbench window toolbar manager
     * 
     * @return tool bar manager
     */
    @Deprecated
    public static IToolBarManager getWorkbenchWindowToolBarManager()
    {
        // Always logs an error and returns null, so callers must handle a null toolbar manager.
        Logger.getLogger(AIFUtility.class).error("Toolbar is no longer in Swing!");
        return null;
    }

    /**
     * Get the contribution item by actionId. Traverse through menus and submenus of application menubar
     * 
     * @param actionId
     * @return contribution matching action id
     */
    public static IContributionItem getActionContributionItem(String actionId)
    {
        IContributionItem item = null;
        // A null or empty ID skips the menu search and returns null.
        if(actionId != null && actionId.length() > 0)
        {
            IMenuManager mgr = getWorkbenchWindowMenuManager();
            item = traverse(actionId, mgr);
        }
        return item;
    }

    // Depth-first search of the menu tree for the first item with the given id
    private static IContributionItem traverse(String actionId, IMenuManager mgr)
    {
        IContributionItem item = null;
        IContributionItem[] items = mgr.getItems();

        if(items != null)
        {
            // Items are checked in menu order. Submenus are searched recursively, action-set
            // wrappers are unwrapped to their inner submenu or action, and plain actions are
            // compared by ID. The loop stops at the first match, which each enclosing call passes
            // up. A submenu with no match leaves item null, so the search goes on. For example, if
            // File is the first menu, it holds action Save, and actionId equals Save's ID, the
            // call on File returns Save and the outer loop breaks.
            for(IContributionItem child : items)
            {
                if(child instanceof IMenuManager)
                {
                    item = traverse(actionId, (IMenuManager) child);
                }
                else if(child instanceof ActionSetContributionItem)
                {
                    IContributionItem innerItem = ((ActionSetContributionItem) child).getInnerItem();
                    if(innerItem instanceof IMenuManager)
                    {
                        item = traverse(actionId, (IMenuManager) innerItem);
                    }
                    else if(innerItem instanceof ActionContributionItem)
                    {
                        // Items with a null ID never match.
                        if(innerItem.getId() != null && innerItem.getId().equals(actionId))
                        {
                            item = innerItem;
                        }
                    }
                }
                else if(child instanceof ActionContributionItem)
                {
                    if(child.getId() != null && child.getId().equals(actionId))
                    {
                        item = child;
                    }
                }
                if(item != null)
                    break;
            }
        }

        return item;
    }

    // Get the ActionListener for the given class name.
    public static ActionListener getAction(String className, Registry registry)
    {
        return loadAction(className, registry);
    }

    private static ActionListener loadAction(String className, Registry registry)
    {
        ActionListener l = null;

        // The application handed to the new listener is the current one when it is a regular
        // application. When none is current, or the current one is a LegacyHandlerMediator, a new
        // mediator built from this registry takes its place. If building the mediator throws, the
        // error is logged and app keeps its earlier value, which is null when no application was
        // current.
        AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
        if(app == null)
        {
            try
            {
                app = new LegacyHandlerMediator(registry);
            }
            catch(Exception e)
            {
                Logger.getLogger(AIFUtility.class).error(e.getLocalizedMessage(), e);
            }
        }
        else
        {

            if(app instanceof LegacyHandlerMediator)
            {
                try
                {
                    app = new LegacyHandlerMediator(registry);
                }
                catch(Exception e)
                {
                    Logger.getLogger(AIFUtility.class).error(e.getLocalizedMessage(), e);
                }

            }

        }

        // The registry is asked to build an instance for className, with the application and the
        // class name as arguments. If it gives null, a default action on the active desktop for
        // that name is used, so the result is never null.
        l = (ActionListener) registry.newInstanceFor(className, new Object[]
        { app, className });

        if(l == null)
            l = new AIFDefaultAction(AIFDesktop.getActiveDesktop(), className);

        return l;
    }

    /**
     * Determines if the user is currently logged in based on the Perspective ID.
     * 
     * @param perspID
     * @return
     */
    public static boolean login(String perspID)
    {
        IPerspectiveDef perspDef = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class)
                .findByPerspectiveId(perspID);

        // An unknown perspective ID yields false. Any exception while reading the session or its
        // login state is logged and also yields false.
        if(perspDef != null)
        {
            try
            {
                return perspDef.getSession().isLoggedIn();
            }
            catch(Exception e)
            {
                Logger.getLogger(AIFUtility.class).error(e.getLocalizedMessage(), e);
                return false;
            }
        }

        return false;

    }
}
