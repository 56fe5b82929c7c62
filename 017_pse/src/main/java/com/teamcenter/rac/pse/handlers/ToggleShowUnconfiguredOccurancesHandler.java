/*
 * Toggles the PSEShowUnconfigdEffPref preference at scope 0 and applies it to the root BOM window
 * of every open BOM panel. execute records the command id and schedules a job. The job's
 * constructor captures the application panel, and run inverts and writes the preference, updates
 * the windows and refreshes the command's UI elements. updateElement shows the preference as the
 * checked state. The application used by the job lives in a static field set only by
 * updateElement, so that method must run before a job is created.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.handlers.AbstractToggleTCPreferenceHandler;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class ToggleShowUnconfiguredOccurancesHandler extends AbstractToggleTCPreferenceHandler implements IElementUpdater
{

    private static final Logger logger = Logger.getLogger(ToggleShowUnconfiguredOccurancesHandler.class);
    /**
     * Shared by all instances; set to the PSE UI service on each updateElement call and null when
     * none exists.
     */
    private static AbstractAIFUIApplication m_application;
    /**
     * Captured when a job is built, and only for a PSE or architecture modeler application;
     * otherwise it keeps its earlier value.
     */
    private JPanel appPanel;
    private String m_commandId;

    @Override
    protected String getPreference()
    {
        // The job and updateElement repeat this name as literals, so a rename must change all
        // three places.
        return "PSEShowUnconfigdEffPref";
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        m_commandId = event.getCommand().getId();
        final Job job = new ToggleShowUnconfiguredOccurancesHandler.IC_ToggleShowUnconfiguredOccurrencesJob();
        job.schedule();
        return null;
    }

    public void updateElement(UIElement element, Map map)
    {
        try
        {
            m_application = (AbstractAIFUIApplication) Activator.getPSEUIService();
            // The element is left unchanged when no PSE UI service exists.
            if (m_application == null)
                return;

            TCPreferenceService tcpreferenceservice = ((TCSession) m_application.getSession()).getPreferenceService();
            boolean showUnconfigured = tcpreferenceservice.isTrue(0, "PSEShowUnconfigdEffPref");
            element.setChecked(showUnconfigured);
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Job to toggle showing unconfigured occurrences in the BOM windows
     *
     */
    private class IC_ToggleShowUnconfiguredOccurrencesJob extends Job {
        public IC_ToggleShowUnconfiguredOccurrencesJob() {
            super(Registry.getRegistry("com.teamcenter.rac.pse.handlers.handlers").getString("ToggleShowUnConf.MSG"));
            // The panel is read when execute builds the job, not when the job runs.
            if ((m_application instanceof AbstractPSEApplication) || (m_application instanceof IArchitectureModelerApplication))
            {
                appPanel = ((AbstractPSEApplication) m_application).getAppPanel();
            }
        }

        protected IStatus run(final IProgressMonitor monitor) {
            try
            {
                TCPreferenceService preferenceService = ((TCSession) m_application.getSession()).getPreferenceService();
                // Example: a stored true gives visible false, so 0 is written.
                boolean visible = !preferenceService.isTrue(0, "PSEShowUnconfigdEffPref");
                if (visible)
                {
                    preferenceService.setString(0, "PSEShowUnconfigdEffPref", "1");
                }
                else
                {
                    preferenceService.setString(0, "PSEShowUnconfigdEffPref", "0");
                }

                // Window updates need both a matching application type and a captured panel;
                // otherwise only the preference changes.
                if (((m_application instanceof AbstractPSEApplication) || (m_application instanceof IArchitectureModelerApplication)) && appPanel != null)

                {
                    BOMPanel allBOMPanels[] = Activator.getPSEUIService().getAllBOMPanels();
                    int size = allBOMPanels.length;
                    TCComponentBOMWindow allBOMWindows[] = new TCComponentBOMWindow[size];
                    for (int index = 0; index < size; index++)
                    {
                        BOMPanel currentBOMPanel = allBOMPanels[index];
                        TCComponentBOMLine root = currentBOMPanel.getTreeTable().getRoot();
                        // Panels whose tree table has no root line are skipped.
                        if (root != null)
                        {
                            // The window is reached through the root line's bl_window related
                            // component.
                            TCComponentBOMWindow window = allBOMWindows[index] = (TCComponentBOMWindow) root.getRelatedComponent("bl_window");
                            window.showUnconfiguredOccs(visible);
                            // The change event lets the window's listeners see the new setting.
                            window.fireChangeEvent();
                        }
                    }

                }
                // Refresh the UI elements related to the show unconfigured occurrences command
                if(m_commandId != null){
                    AbstractRACUtilPlugin.refreshElements(m_commandId);
                }else{
                    // Used when execute recorded no command id.
                    AbstractRACUtilPlugin.refreshElements();
                }
            }
            catch (final Exception e)
            {
                // Failures are shown to the user and skip the remaining steps, while the job still
                // returns OK.
                MessageBox.post(e);
            }
            return Status.OK_STATUS;
        }
    }
}
