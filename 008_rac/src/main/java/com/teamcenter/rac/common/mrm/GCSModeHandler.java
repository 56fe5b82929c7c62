/*
 * Toggles whether GCS connection points are shown in BOM windows, keeping the state in a static
 * flag and in the GCSModePref preference. execute schedules a background Job. The Job inverts the
 * flag under the class lock and passes it to the current BOM viewer application. It then writes
 * "1" or "0" to the preference and tells each affected BOM window to show or hide the points and
 * fire a change event. updateElement reloads the flag from the preference and sets the menu item's
 * check state to match.
 */
package com.teamcenter.rac.common.mrm;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class GCSModeHandler extends AbstractHandler implements
        IElementUpdater {

    final static private Logger logger = Logger.getLogger(GCSModeHandler.class);

    /**
     * Performs one toggle away from the UI thread; each execute schedules a new instance.
     */
    private static class IC_GCSModeJob extends Job {

        public IC_GCSModeJob() {
            super("Toggling GCS Mode");
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            TCPreferenceService preferenceService = (TCPreferenceService) OSGIUtil
                    .getService(TcappsPlugin.getDefault(),
                            "com.teamcenter.rac.kernel.TCPreferenceService");

            // Locking the class object keeps the read-invert-write of the flag atomic when two
            // jobs overlap, and the local copy keeps the rest of the run on one value.
            synchronized (GCSModeHandler.class) {
            m_gcsMode = !GCSModeHandler.m_gcsMode;
            final boolean gcsMode = m_gcsMode;
            try {
                // The current application must be an AbstractBOMLineViewerApplication or null,
                // because the cast admits nothing else.
                AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication) AIFDesktop
                        .getActiveDesktop().getCurrentApplication();
                if (application != null) {
                    application.setShowGCSConnectionPoints(gcsMode);
                }
                // The preference is written as "1" or "0" in scope 0, and updateElement treats "0"
                // as off.
                if(gcsMode){
                    preferenceService.setString(
                            0,
                            "GCSModePref", "1");
                }else{
                    preferenceService.setString(
                            0,
                            "GCSModePref", "0");
                }
                // A PSE application can hold several BOM panels, and each panel whose tree has a
                // root reaches its window through the "bl_window" property.
                if (application instanceof AbstractPSEApplication) {
                    BOMPanel[] bomPanels = ((AbstractPSEApplicationPanel) application
                            .getApplicationPanel()).getAllBOMPanels();
                    int len = bomPanels.length;
                    TCComponentBOMWindow[] m_bopBOMWindow = new TCComponentBOMWindow[len];

                    for (int i = 0; i < len; i++) {
                        TCComponentBOMLine topLine = bomPanels[i].getTreeTable()
                                .getRoot();

                        // Panels with an empty tree are skipped, leaving that array slot null.
                        if (topLine != null) {
                            m_bopBOMWindow[i] = (TCComponentBOMWindow) topLine
                                    .getRelatedComponent("bl_window");
                            m_bopBOMWindow[i].showGCSCPs(gcsMode);
                            m_bopBOMWindow[i].fireChangeEvent();
                        }

                    }
                }else if(application != null) {
                    TCComponentBOMWindow window = application.getBOMWindow();
                    if( window != null)
                    {
                        window.showGCSCPs(gcsMode);
                        window.fireChangeEvent();
                    }
                }
            } catch (MissingResourceException exception) {
                logger.error(exception.getClass().getName(), exception);
                return Status.CANCEL_STATUS;
            } catch (TCException exception) {
                logger.error(exception.getClass().getName(), exception);
                return Status.CANCEL_STATUS;
            }
            return Status.OK_STATUS;
            }
        }

    }

    /**
     * Any value other than "0", "FALSE" or "false" counts as on, so "1" or "TRUE" gives a checked
     * item. This also overwrites the shared flag, so the next toggle starts from the stored
     * preference.
     */
    public void updateElement(UIElement element, Map map) {
        final TCPreferenceService preferenceService = (TCPreferenceService) OSGIUtil
                .getService(TcappsPlugin.getDefault(),
                        "com.teamcenter.rac.kernel.TCPreferenceService");

        String val = preferenceService.getString(0, "GCSModePref" );

        m_gcsMode = !(val.equals("0")||val.equals("FALSE")||val.equals("false"));

        element.setChecked(m_gcsMode);

    }

    /**
     * Returns before the toggle runs, because the job does the work later on a worker thread.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IC_GCSModeJob job = new IC_GCSModeJob();
        job.schedule();
        return null;
    }

    /**
     * Volatile so that the unlocked write in updateElement is seen by the job thread, and the
     * job's write is seen by updateElement.
     */
    private static volatile boolean m_gcsMode = false;

}
