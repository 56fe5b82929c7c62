/*
 * Static access point into the rich client's workbench state. It looks up OSGi services
 * (perspective definitions, selection mediator, portal, sessions) through the plugin's default
 * instance, reads the active desktop and workbench page, and walks the workbench window's menu
 * tree to find contribution items by id. Menu access runs on the SWT UI thread through a blocking
 * syncExec, so callers on other threads still get the result synchronously. Actions are built from
 * a Registry: a legacy handler mediator is used when no application, or a legacy one, is current,
 * and a default action is used when the registry yields none.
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
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ActionSetContributionItem;
import org.eclipse.ui.internal.WorkbenchWindow;

public class AIFUtility
{
    /**
     * Process-wide flag. Within this class it only moves from false to true, through setForceExit,
     * and is never cleared.
     */
    private static boolean m_forceExit = false;

    public static void setForceExit()
    {
        m_forceExit = true;
    }

    public static boolean isForceExit()
    {
        return m_forceExit;
    }

    public static AbstractAIFUIApplication getCurrentApplication()
    {
        // Returns null when no desktop is active instead of failing.
        if (AIFUtility.getActiveDesktop() != null)
        {
            return AIFUtility.getActiveDesktop().getCurrentApplication();
        }

        return null;
    }

    public static IOpenService getCurrentOpenService()
    {
        return AIFUtility.getCurrentPerspectiveDef().getOpenService();
    }

    public static IPerspectiveDef getCurrentPerspectiveDef()
    {
        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        // The perspective of the current workbench page is mapped to its definition; without an
        // open page the result is null.
        IWorkbenchPage page = PlatformHelper.getCurrentPage();
        if (page != null)
        {
            return perspectiveDefService.findByPerspective(page.getPerspective());
        }

        return null;
    }

    /**
     * Get the target contexts of the active view.
     *
     * @return The target contexts of the current view.
     */
    @Deprecated
    public static AIFComponentContext[] getTargetContexts()
    {
        return OSGIUtil.getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class).getTargetContexts();
    }

    /**
     * Get the target InterfaceAIFComponents of the active view.
     *
     * @return The target components of the current view.
     */
    @Deprecated
    public static InterfaceAIFComponent[] getTargetComponents()
    {
        return OSGIUtil.getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class).getTargetComponents();
    }

    /**
     * Get the target InterfaceAIFComponent of the active view.
     *
     * @return The target component of the current view.
     */
    @Deprecated
    public static InterfaceAIFComponent getTargetComponent()
    {
        // Yields the first target of the active view, or null when the mediator reports none or an
        // empty array.
        InterfaceAIFComponent[] comps = AIFUtility.getTargetComponents();
        if (comps != null && comps.length > 0)
        {
            return comps[0];
        }

        return null;
    }

    public static AIFDesktop getActiveDesktop()
    {
        return AIFDesktop.getActiveDesktop();
    }

    public static AIFPortal getAIFPortal()
    {
        // Casts the registered portal service, so this works only when that service is an
        // AIFPortal; any other implementation makes the cast throw ClassCastException.
        return (AIFPortal) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
    }

    public static IPortalService getPortal()
    {
        return OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
    }

    public static AIFSessionManager getSessionManager()
    {
        ISessionService service = AifrcpPlugin.getSessionService();
        // instanceof is false for null, so this returns null both when no session service exists
        // and when it is another implementation.
        if (service instanceof AIFSessionManager)
        {
            return (AIFSessionManager) service;
        }

        return null;
    }

    public static AbstractAIFSession getDefaultSession()
    {
        return getSessionManager().getActivePerspectiveSession();
    }

    public static IMenuManager getWorkbenchWindowMenuManager()
    {
        // The anonymous Runnable cannot assign a local variable, so this list carries the menu
        // manager out of the UI-thread task.
        final ArrayList al = new ArrayList();
        Runnable uiTask = new Runnable() {
            public void run() {
                IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                MenuManager manager = ((WorkbenchWindow) activeWindow).getMenuManager();
                al.add(manager);
            }
        };
        // syncExec blocks until the task has run on the display thread, so the list already holds
        // the manager when get(0) reads it.
        Display.getDefault().syncExec(uiTask);

        return (IMenuManager) al.get(0);
    }

    @Deprecated
    public static IToolBarManager getWorkbenchWindowToolBarManager()
    {
        TcLogger.getLogger(AIFUtility.class).error("Toolbar is no longer in Swing!");
        return null;
    }

   public static IContributionItem getActionContributionItem(String actionID)
   {
       IContributionItem actionItem = null;
       // Null or empty ids return null without touching the UI thread.
       if (actionID != null && actionID.length() > 0)
       {
           IMenuManager manager = getWorkbenchWindowMenuManager();
           
           actionItem = traverse(actionID, manager);
       }
       return actionItem;
   }
   /**
    * Depth-first search through nested menu managers that returns the first ActionContributionItem
    * whose id equals actionDefId, or null. Action set items are unwrapped through getInnerItem, so
    * the submenus and actions they wrap are searched too. Example: a menu File holding submenu
    * New, which wraps action "x", is entered, then New is entered, the item is found, and each
    * level breaks out on the non-null result.
    */
   private static IContributionItem traverse(String actionDefId,
       IMenuManager manager)
   {
       IContributionItem actionItem = null;
       IContributionItem[] items = manager.getItems();
       if (items != null)
       {
           for (IContributionItem item : items)
           {
               if (item instanceof IMenuManager)
               {
                   actionItem = traverse(actionDefId, (IMenuManager) item);
               }
               else
                   if (item instanceof ActionSetContributionItem)
                   {
                       IContributionItem invisibleItem =
                           ((ActionSetContributionItem) item).getInnerItem();

                       if (invisibleItem instanceof IMenuManager)
                       {
                           actionItem =
                               traverse(actionDefId, (IMenuManager) invisibleItem);
                       }
                       else
                           if (invisibleItem instanceof ActionContributionItem)
                           {
                               if (invisibleItem.getId() != null
                                   && invisibleItem.getId().equals(actionDefId))
                               {
                                   actionItem = invisibleItem;
                               }
                           }
                   }
                   else
                       if (item instanceof ActionContributionItem
                           && item.getId() != null && item.getId().equals(actionDefId))
                       {
                           actionItem = item;
                       }

               // Stops at the first match. Each recursive call reassigns actionItem, so a submenu
               // without a match sets it back to null and the scan moves on to the next sibling.
               if (actionItem != null)
               {
                   break;
               }
           }
       }

       return actionItem;
   }


    
    
    public static ActionListener getAction(String id, Registry registry)
    {
        return loadAction(id, registry);
    }

    /**
     * Return the requested action using the given <code>id</code>, load from the given
     * <code>registry</code>.
     *
     * @param id
     *            the action id
     * @param registry
     *            the registry to load the action from
     *
     * @return the action, or a default action if none could be loaded
     */
    private static ActionListener loadAction(String id, Registry registry)
    {
        // The current application becomes the first constructor argument of the loaded action.
        AbstractAIFUIApplication application = AIFDesktop.getActiveDesktop().getCurrentApplication();

        // With no current application, or when the current one is itself a legacy mediator, a
        // fresh LegacyHandlerMediator is built around the given registry. If construction throws,
        // the error is logged and the previous value (null or the old mediator) is passed on.
        if (application == null)
        {
            try
            {
                application = new LegacyHandlerMediator(registry);
            }
            catch (Exception e)
            {
                TcLogger.getLogger(AIFUtility.class).error(e.getLocalizedMessage(), e);
            }
        }
        else if (application instanceof LegacyHandlerMediator)
        {
            try
            {
                application = new LegacyHandlerMediator(registry);
            }
            catch (Exception e)
            {
                TcLogger.getLogger(AIFUtility.class).error(e.getLocalizedMessage(), e);
            }
        }

        // The registry instantiates whatever is configured for id, with the arguments
        // (application, id). A null result falls back to an AIFDefaultAction on the active
        // desktop.
        ActionListener action = (ActionListener) registry.newInstanceFor(id, new Object[] { application, id });

        if (action == null)
        {
            action = new AIFDefaultAction(AIFDesktop.getActiveDesktop(), id);
        }
        return action;
    }

    /**
     * Does not log in. It reports whether the session of the perspective definition for
     * perspectiveID is already logged in, and returns false for an unknown id or when the check
     * throws.
     */
    public static boolean login(String perspectiveID)
    {
        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        IPerspectiveDef pdef = perspectiveDefService.findByPerspectiveId(perspectiveID);

        if (pdef != null)
        {
            try
            {
                return pdef.getSession().isLoggedIn();
            }
            catch (Exception e)
            {
                TcLogger.getLogger(AIFUtility.class).error(e.getLocalizedMessage(), e);
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
