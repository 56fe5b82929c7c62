/*
 * Flips the visibility of the search result dialog in the PSE main panel through a background job,
 * and marks the command checked while that panel is hidden. The job reads the current shown state
 * and asks the main panel for the opposite state; updateElement reads the same state and inverts
 * it.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class ToggleSearchResultPanelHandler
extends AbstractHandler
implements IElementUpdater
{
    public Object execute(final ExecutionEvent event)
    throws ExecutionException
    {
        final Job job = new ToggleSearchResultPanelHandler.IC_ToggleDataPanelJob();
        job.schedule();
        return null;
    }


    /**
     * Update the UI element
     * Checks it when the search result panel is not shown
     * @see com.teamcenter.rac.pse.plugin.Activator.getPSEUIService()
     */
    public void updateElement(final UIElement element, final Map parameters)
    {
        // With no PSE service the element ends up checked, because this false default is inverted
        // below.
        boolean visible = false;
        if(Activator.getPSEService() != null)
        {
            visible = Activator.getPSEUIService().getMainPanel().getSearchResultPanelShown();
        }
        // The value is inverted, so a shown result panel gives an unchecked item and a hidden one
        // gives a checked item.
        element.setChecked(!visible);
    }


    /**
     * Job to show or hide the search result dialog
     *
     */
    private class IC_ToggleDataPanelJob extends Job {
        public IC_ToggleDataPanelJob() {
            super(Registry.getRegistry("com.teamcenter.rac.pse.handlers.handlers").getString("toggleSearch.MSG"));
        }

        protected IStatus run(final IProgressMonitor monitor) {
            final boolean searchResultPanelActive = Activator.getPSEUIService().getMainPanel().getSearchResultPanelShown();
            // Example: a shown panel (true) is asked to hide by passing false, and a hidden one is
            // asked to show by passing true.
            Activator.getPSEUIService().getMainPanel().showSearchResultDialog(!searchResultPanelActive);

            return Status.OK_STATUS;
        }
    }

}
