/*
 * Refreshes the visibility of main menu items when an event reports a perspective or part change.
 * Event bursts are coalesced through the canUpdateMenus flag: the first event clears it and queues
 * one update, and any later events are dropped until the queued update has run and set the flag
 * back. The update finds the main menu of the trimmed window and its menu manager from the
 * renderer, reapplies visibility filtering against the active leaf context, and rebuilds the menu.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.workbench.renderers.swt.MenuManagerRenderer;
import org.eclipse.e4.ui.workbench.renderers.swt.MenuManagerRendererFilter;
import org.eclipse.e4.ui.workbench.swt.factories.IRendererFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchPartReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class PerspectiveMenuUpdateServices implements EventHandler
{
   /**
    * True means no menu update is queued, so the next qualifying event may queue one.
    */
   private boolean canUpdateMenus = true;

    public void handleEvent(Event event)
    {
        if ("com/teamcenter/rac/aifrcp/PerspectiveDef/PerspectiveUpdateMenuLater".equals(event.getTopic()))
        {

            IPerspectiveDef perspective = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
            IWorkbenchPartReference part = (IWorkbenchPartReference) event.getProperty(IWorkbenchPartReference.class.getName());
            // An event that carries neither a perspective nor a part is ignored.
            if (perspective != null || part != null)
            {
                if(canUpdateMenus)
                {
                    // Cleared before queueing; set back once the queued update has run, even
                    // when it fails.
                    canUpdateMenus = false;
                    SWTUIUtilities.asyncExec(new Runnable() {

                        @Override
                        public void run()
                        {
                            try
                            {
                                updateMenuVisbility(3);
                            }
                            finally
                            {
                                canUpdateMenus = true;
                            }
                        }
                    });
                }
                
            }
        }
        else
        {
            // Any other topic is treated as a programming error.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Looks up the main menu of the trimmed window and the renderer registered for it, then
     * updates visibility through that renderer's menu manager. The renderer is cast to
     * MenuManagerRenderer, so the main menu must be rendered by that type.
     */
    private void updateMenuVisbility(int mode)
    {
        MTrimmedWindow window = PlatformHelper.getTrimmedWindow();
        MMenu mMenu = window.getMainMenu();
        IRendererFactory renderFactory = PlatformHelper.getApplication().getContext().get(IRendererFactory.class);
        MenuManagerRenderer renderer = (MenuManagerRenderer) renderFactory.getRenderer(mMenu, null);
        IEclipseContext context = window.getContext();

        // The manager is null when this menu has no menu manager yet, and then nothing is updated.
        MenuManager manager = renderer.getManager(mMenu);

        if (manager != null)
        {
            try
            {
                // Visibility is evaluated against the active leaf of the window context, which is
                // the part context that currently has focus.
                MenuManagerRendererFilter.updateElementVisibility(mMenu, renderer, manager, context.getActiveLeaf(), mode, false);
                // Passing true forces the menu manager to update its items even when none has been
                // marked dirty.
                manager.update(true);
            }
            finally
            {
                // The flag is also reset here. The caller resets it again in its own finally
                // block, so every path leaves it true.
                canUpdateMenus = true;
            }
        }
        else
        {
            // no menu manager yet; allow later events to retry
            canUpdateMenus = true;
        }
    }

}
