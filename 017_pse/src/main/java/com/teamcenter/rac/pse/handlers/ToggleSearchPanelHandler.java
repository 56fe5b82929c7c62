/*
 * Puts the BOM panel's search panel on screen through a background job and reports whether it is
 * shown on the command's UI elements. execute passes the command id to the job, which hands it to
 * the BOM panel; updateElement reads the panel's current search panel state.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.pse.common.BOMPanel;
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

public class ToggleSearchPanelHandler
extends AbstractHandler
implements IElementUpdater
{
    public Object execute(final ExecutionEvent event)
    throws ExecutionException
    {
        // The command id is captured here because the job runs later, after the execution event
        // has been handled.
        final Job job = new ToggleSearchPanelHandler.IC_ToggleDataPanelJob(event.getCommand().getId());
        job.schedule();
        return null;
    }


    /**
     * Update the UI element
     * Checks it when the search panel of the BOM panel is shown
     * @see com.teamcenter.rac.pse.plugin.Activator.getPSEUIService()
     */
    public void updateElement(final UIElement element, final Map parameters)
    {
        // Stays unchecked when there is no PSE service or no BOM panel.
        boolean visible = false;
        if(Activator.getPSEService() != null)
        {
            final BOMPanel bomPanel = Activator.getPSEUIService().getBOMPanel();
            if(bomPanel != null)
            {
                visible = bomPanel.getSearchPanelShown();
            }
        }
        element.setChecked(visible);
    }


    /**
     * Job to show the search panel of the BOM panel
     *
     */
    private class IC_ToggleDataPanelJob extends Job {
        private final String commandId;

        public IC_ToggleDataPanelJob(String commandId) {
            // The job label comes from the handlers registry under the toggleSearch key.
            super(Registry.getRegistry("com.teamcenter.rac.pse.handlers.handlers").getString("toggleSearch.MSG"));
            this.commandId = commandId;
        }

        protected IStatus run(final IProgressMonitor monitor) {
            // An exception from this call ends the job before the OK status below is reached.
            Activator.getPSEUIService().getBOMPanel().showSearchPanel(commandId);
            return Status.OK_STATUS;
        }
    }

}
