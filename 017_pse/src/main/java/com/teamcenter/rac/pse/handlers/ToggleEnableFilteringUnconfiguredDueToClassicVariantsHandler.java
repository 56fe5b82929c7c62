/*
 * Drives a checkable command tied to the PSEEnableFilteringUnconfigdDueToClassicVariantsPref
 * preference. execute runs the inherited handler logic, then schedules a background job under the
 * session's operation job rule. That job publishes a toggle property taken from the active BOM
 * window's mode or from the preference, switches PSEShowUnconfigdVarPref off and refreshes the
 * show unconfigured items command. updateElement separately reads the same preference to set the
 * checked state of the command's menu and toolbar items, keeping the PSE UI service it finds in a
 * static field shared by all instances.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.handlers.AbstractToggleTCPreferenceHandler;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class ToggleEnableFilteringUnconfiguredDueToClassicVariantsHandler extends AbstractToggleTCPreferenceHandler
        implements IElementUpdater {

    /**
     * Written on each updateElement call and left null when no PSE UI service exists; only
     * updateElement reads it.
     */
    private static AbstractAIFUIApplication m_application;

    private static final Logger logger = Logger
            .getLogger(ToggleEnableFilteringUnconfiguredDueToClassicVariantsHandler.class);

    @Override
    protected String getPreference() {
        // The same name is written out again in the job's run method, so a rename must change both
        // places.
        return "PSEEnableFilteringUnconfigdDueToClassicVariantsPref";
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        // The inherited execute runs before the session is fetched, so it has already run even
        // when fetching the session fails below.
        super.execute(event);
        
        AbstractAIFSession session = null;
        try {
            // If the session cannot be fetched, the error is shown and the command ends.
            session = Activator.getDefault().getSession();
        } catch (Exception e) {
            MessageBox.post(e);
            return null;
        }
        
        // The BOM window comes from the active part's adapter and may be null; the job checks for
        // null before reading its mode.
        TCComponentBOMWindow bomWindow =  HandlerUtil.getActivePart(event).getAdapter(TCComponentBOMWindow.class);
              
        Job job = new IC_Job(bomWindow);
        // Jobs that share the session's operation rule never run at the same time, so this job
        // waits for other session operations holding that rule.
        job.setRule(session.getOperationJobRule());
        job.schedule();
        return null;

    }

    public void updateElement(UIElement element, Map parameters) {
        try {
            m_application = (AbstractAIFUIApplication) Activator.getPSEUIService();
            if (m_application == null)
                return;

            TCPreferenceService tcpreferenceservice = ((TCSession) m_application.getSession()).getPreferenceService();
            // The checked state stays as it was when the preference has no definition or its
            // logical value is null.
            if (tcpreferenceservice.isDefinitionExistForPreference(getPreference())) {
                Boolean preferenceValue = tcpreferenceservice.getLogicalValue(getPreference());
                if (preferenceValue != null) {
                    element.setChecked(preferenceValue);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed cast of the UI service, is only logged, so the
            // element keeps its previous state.
            logger.error(e.getClass().getName(), e);
        }

    }
    
    
    private class IC_Job extends Job {
        private TCComponentBOMWindow m_bomWindow = null;
        public IC_Job(TCComponentBOMWindow bomWindow) {
            super("");
            // The job name shown in progress views is looked up in the registry under this
            // handler's MSG key.
            setName(Registry.getRegistry(this).getString("ToggleEnableFilteringUnconfiguredDueToClassicVariantsHandler.MSG"));
            m_bomWindow = bomWindow;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            IStatus returnStatus = Status.OK_STATUS;
            TCPreferenceService tcpreferenceservice = AbstractToggleTCPreferenceHandler.getPrefService();
            // Read before the window check so that the else branch can publish it.
            boolean prefValue = tcpreferenceservice.isTrue(1, "PSEEnableFilteringUnconfigdDueToClassicVariantsPref");
            // A window already in filtering mode forces the property to true; otherwise it follows
            // the preference. For example, a false preference with no window gives false, while a
            // false preference with a window in that mode gives true.
            if(m_bomWindow!= null && m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode()){
                Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE", true, this);
            }else{
                Activator.getDefault().setToggleProperty("BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE", prefValue, this);
            }
            
            try {
                 // turn off the PSEShowUnconfigdVarPref preference
                tcpreferenceservice.setString(1, "PSEShowUnconfigdVarPref", "0");
                // Refresh the UI elements related to the show unconfigured items command
                AbstractRACUtilPlugin.refreshElements("com.teamcenter.rac.showUnconfiguredItems");
            } catch (TCException e) {
                // A failed write is logged and the job reports an error.
                logger.error(e.getClass().getName(), e);
                returnStatus = new Status(IStatus.ERROR, Activator.getDefault().getBundle().getSymbolicName(),
                        e.getMessage(), e);
            }
            

            // OK unless the preference write threw a TCException.
            return returnStatus;
        }
        
        }
}
