/*
 * Toggles the ShowUnconfiguredByChangeEffectivity preference at scope 0 and pushes the new value
 * to every BOM window and attachments panel of the PSE views. execute only records the command id
 * and schedules a job. The job inverts and writes the preference, updates the open views, then
 * refreshes the command's UI elements. updateElement shows the same preference as the checked
 * state. The job reads the session from m_session, which only updateElement assigns, so that
 * method must have run at least once before the job.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.attachments.AttachmentsPanel;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import javax.swing.JPanel;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class ToggleShowUnconfiguredChangesHandler
        extends AbstractHandler
        implements IElementUpdater
{
    /**
     * Assigned only in updateElement and read by the job.
     */
    private AbstractAIFSession  m_session        = null;
    private String              preferenceName   = "ShowUnconfiguredByChangeEffectivity";
    private JPanel              appPanel;
    /**
     * Set by execute and read by the job to limit the refresh to that command's elements.
     */
    private String              m_commandId;

    @Override
    public Object execute(ExecutionEvent event)
            throws ExecutionException
    {
        m_commandId = event.getCommand().getId();
        final Job job = new ToggleShowUnconfiguredChangesHandler.IC_ToggleShowUnconfiguredChangesJob();
        job.schedule();
        return null;
    }

    /**
     * Update the UI element
     * Checks it when unconfigured changes are shown
     */
    public void updateElement(UIElement element, Map map)
    {
        try
        {
            if (AIFUtility.getCurrentApplication() != null)
            {
                m_session = AIFUtility.getCurrentApplication().getSession();
            }
            // With no current application, the session from the previous call is reused.
            TCPreferenceService preferenceService = ((TCSession) m_session).getPreferenceService();
            boolean visible = preferenceService.isTrue(0, preferenceName);
            element.setChecked(visible);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Job to toggle showing unconfigured changes in the BOM windows and attachment panels
     *
     */
    private class IC_ToggleShowUnconfiguredChangesJob extends Job {
        public IC_ToggleShowUnconfiguredChangesJob() {
            super(Registry.getRegistry("com.teamcenter.rac.pse.handlers.handlers").getString("ToggleUnConfigChanges.MSG"));
        }

        protected IStatus run(final IProgressMonitor monitor) {
            try
            {
                TCPreferenceService preferenceService = ((TCSession) m_session).getPreferenceService();
                // The new value is the opposite of the stored one. Example: a stored true gives
                // false, so 0 is written.
                boolean visible = !preferenceService.isTrue(0, preferenceName);
                if (visible)
                {
                    preferenceService.setString(0, preferenceName, "1");
                }
                else
                {
                    preferenceService.setString(0, preferenceName, "0");
                }

                // Views are only updated when the current application is a BOM line viewer
                // application with an app panel; otherwise only the preference changes.
                if (AIFUtility.getCurrentApplication()instanceof AbstractBOMLineViewerApplication)
                {
                    appPanel = ((AbstractPSEApplication) AIFUtility.getCurrentApplication()).getAppPanel();
                    if (appPanel != null)
                    {
                        TCComponentBOMWindow[] bomWindows = Activator.getPSEUIService().getMainPanel().getAllBOMWindows();
                        for (TCComponentBOMWindow bomWindow : bomWindows) {
                            bomWindow.showUnconfiguredChanges(visible);
                            // Each window fires a change event after the switch so that its
                            // listeners see the new setting.
                            bomWindow.fireChangeEvent();
                        }

                        BOMPanel[] activeBOMPanels = Activator.getPSEUIService().getAllBOMPanels();
                        for (BOMPanel bomPanel : activeBOMPanels) {
                            // BOM panels without an active attachments tab are skipped.
                            AttachmentsPanel attachmentPanel = bomPanel.getActiveTabPanel();
                            if (attachmentPanel != null)
                            {
                                attachmentPanel.showUnconfiguredChanges(visible);
                            }
                        }
                    }
                }
                // Refresh the UI elements of the executed command
                if(m_commandId != null){
                    AbstractRACUtilPlugin.refreshElements(m_commandId);
                }else{
                    // Falls back to refreshing all elements when execute recorded no command id.
                    AbstractRACUtilPlugin.refreshElements();
                }

            }
            catch (final Exception e)
            {
                // Any failure, including a failed preference write, is shown to the user and skips
                // the later steps, yet the job still reports OK.
                MessageBox.post(e);
            }

            return Status.OK_STATUS;

        }
    }
}
