/*
 * Listens for the event sent once a perspective reset has finished its layout, and decides whether
 * the perspective must be reset again. It collects the ids of view references whose configuration
 * has allocateSecondaryId set to true and whose view is registered with type primary in the
 * viewDefs extension point. It then compares these against the ids of the views that are actually
 * open. If any required id is missing, it schedules a UI job that calls resetPerspective on the
 * page. Any other event topic raises an IllegalArgumentException.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.progress.UIJob;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ResetPerspectiveService implements EventHandler
{

    public void handleEvent(Event event)
    {
        // Only this topic is handled; the else branch makes any other topic an error.
        if ("org/eclipse/ui/Perspective/Changed/resetComplete/LayoutDone".equals(event.getTopic()))
        {
            final IWorkbenchPage wbPage = (IWorkbenchPage) (event.getProperty(IWorkbenchPage.class.getName()));
            // Both lists must be present in the event: iterator() is called on them before the try
            // block, so a missing property fails there, not in the catch.
            final List viewRefs = (List) event.getProperty("ViewRefs");
            List viewRefConfigs = (List) event.getProperty("viewRefConfigs");
            List views = new ArrayList<String>();

            Iterator viewRefConfigsIterator = viewRefConfigs.iterator();
            while (viewRefConfigsIterator.hasNext())
            {
                IConfigurationElement viewRefConfig = (IConfigurationElement) viewRefConfigsIterator.next();
                final String id = viewRefConfig.getAttribute("id");
                final String allocateSecondaryId = viewRefConfig.getAttribute("allocateSecondaryId");
                // parseBoolean accepts "true" in any letter case and returns false for anything
                // else, so an attribute such as "yes" does not count.
                final boolean isAllocateSecondaryId = allocateSecondaryId != null && Boolean.parseBoolean(allocateSecondaryId);
                // This scans the extension registry once for each configuration, so the cost grows
                // with configurations times registered view elements.
                final boolean primary = id != null && Boolean.valueOf(testForViewType(id, "primary"));

                // Example: a configuration with id A, allocateSecondaryId "TRUE", and a viewDefs
                // entry for A with type primary is kept; if the type is "secondary" or the
                // attribute is absent, it is skipped.
                if (id != null && isAllocateSecondaryId && primary)
                {
                    views.add(id);
                }
            }

            List viewRefIds = new ArrayList<String>();
            // Get the IDs
            Iterator refIt = viewRefs.iterator();
            while (refIt.hasNext())
            {
                IViewReference ref = (IViewReference) refIt.next();
                // References with a null id are left out, so they can never satisfy a required id.
                if (ref.getId() != null)
                {
                    viewRefIds.add(ref.getId());
                }
            }

            try
            {
                // match the two lists; if the second perspective has all views
                // and then some, don't call reset
                boolean hasAll = true;
                // Example: required [A, B] and open [A, C]: B is missing, so hasAll turns false
                // and a reset is scheduled. An empty required list leaves hasAll true and
                // schedules nothing.
                Iterator it = views.iterator();
                while (it.hasNext())
                {
                    if (!viewRefIds.contains((String) it.next()))
                    {
                        hasAll = false;
                        break;
                    }
                }
                if (!hasAll)
                {
                    // resetPerspective runs inside UIJob.runInUIThread, so it executes on the
                    // display thread even when this event arrives on another thread.
                    new UIJob("") {
                        @Override
                        public IStatus runInUIThread(IProgressMonitor monitor)
                        {
                            wbPage.resetPerspective();
                            return Status.OK_STATUS;
                        }
                    }.schedule();
                }
            }
            catch (Exception e)
            {
                TcLogger.getLogger(ResetPerspectiveService.class).error("Error in programatically called reset perspective call", e);
            }
        }
        else
        {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Returns whether the first "view" element in com.teamcenter.rac.aifrcp.viewDefs whose id
     * equals viewId has a type attribute equal to viewType. Later duplicates of the same id are
     * ignored; no match, or a missing type, gives false.
     */
    private boolean testForViewType(String viewId, String viewType)
    {
        IExtensionRegistry xtRegistry = Platform.getExtensionRegistry();
        IConfigurationElement[] cfEls = xtRegistry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");

        boolean bSubPart = false;

        for (IConfigurationElement el : cfEls)
        {
            if (el.getName().equals("view") && viewId.equals(el.getAttribute("id")))
            {
                String type = el.getAttribute("type");
                bSubPart = viewType.equals(type);
                break;
            }
        }

        return bSubPart;
    }

}
