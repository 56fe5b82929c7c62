/*
 * Toggles display of GCS connection points in the active BOM viewer and keeps the choice in the
 * string preference GCSModePref. updateElement reads the preference into the static m_gcsMode flag
 * and checks the menu element to match. execute schedules a background job that flips that same
 * flag, stores it back as "1" or "0", and pushes the new state to the application and to each BOM
 * window it shows. The job flips whatever the flag last held, so it acts on the state last read by
 * updateElement or set by an earlier job.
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

public class GCSModeHandler extends AbstractHandler implements IElementUpdater
{
	private static final Logger logger = Logger.getLogger(GCSModeHandler.class);
	/**
	 * Shared by updateElement and every job; it stays false until the first updateElement reads
	 * the preference.
	 */
	private static boolean m_gcsMode = false;
	
	public void updateElement(UIElement element, Map parameters)
	{
		String pref = ((TCPreferenceService)OSGIUtil.getService(TcappsPlugin.getDefault(), 
				"com.teamcenter.rac.kernel.TCPreferenceService")).getString(0, "GCSModePref");
		// Only "0", "FALSE" and "false" count as off; any other value, such as "1" or "TRUE",
		// checks the element. The job writes "1" or "0", and this test reads both back correctly.
		m_gcsMode = !(pref.equals("0") || pref.equals("FALSE") || pref.equals("false"));
		element.setChecked(m_gcsMode);
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// The toggle runs in an Eclipse Job, so the server calls happen off the calling thread;
		// execute returns null at once.
		new IC_GCSModeJob().schedule();
		return null;
	}

	private static class IC_GCSModeJob extends Job
	{
		public IC_GCSModeJob()
		{
			super("Toggling GCS Mode");
		}
		
		@Override
		protected IStatus run(IProgressMonitor monitor) 
		{
			TCPreferenceService pref = ((TCPreferenceService)OSGIUtil.getService(TcappsPlugin.getDefault(), 
					"com.teamcenter.rac.kernel.TCPreferenceService"));
			// Flipped before any server call, so if a later step fails the flag keeps the new
			// value even though the preference or the windows may not.
			m_gcsMode = !m_gcsMode;
			try
			{
				AbstractBOMLineViewerApplication application= (AbstractBOMLineViewerApplication) AIFDesktop.getActiveDesktop().getCurrentApplication();
                application.setShowGCSConnectionPoints(m_gcsMode);
                
                // Store the preference
                if(m_gcsMode)
                	pref.setString(0, "GCSModePref", "1");
                else
                	pref.setString(0, "GCSModePref", "0");
                
                // A PSE application may hold several BOM panels, each with its own window, so each
                // one is updated; other viewers expose a single window through getBOMWindow.
                if (application instanceof AbstractPSEApplication)
                {
                   AbstractPSEApplicationPanel abstractpseapplicationpanel = (AbstractPSEApplicationPanel)application.getApplicationPanel();
                   BOMPanel boMPanel[] = abstractpseapplicationpanel.getAllBOMPanels();
                   int panelCount = boMPanel.length;
                   TCComponentBOMWindow windows[] =  new TCComponentBOMWindow[panelCount];
                   for(int i=0; i<panelCount; i++)
                   {
                	   TCComponentBOMLine rootLine = boMPanel[i].getTreeTable().getRoot();
                	   // Panels with no root line have no window to update and are skipped,
                	   // leaving their slot in windows null.
                	   if(rootLine != null)
                	   {
                		   windows[i] = (TCComponentBOMWindow) ((TCComponentBOMLine)rootLine).getRelatedComponent("bl_window");
                		   windows[i].showGCSCPs(m_gcsMode);
                		   // Called after showGCSCPs so that listeners of the window are notified
                		   // only once it holds the new state.
                		   windows[i].fireChangeEvent();
                	   }
                   }
                }
                else if(application != null)
                {
                	TCComponentBOMWindow tcbomwindow = application.getBOMWindow();
                    if (tcbomwindow != null)
                    {
                    	tcbomwindow.showGCSCPs(m_gcsMode);
                    	tcbomwindow.fireChangeEvent();
                    }
                }
                     
			}
			catch (MissingResourceException e)
			{
				logger.error(e.getClass().getName(), e);
				// Either failure cancels the job after logging. Steps already done, such as
				// storing the preference, are not undone.
				return Status.CANCEL_STATUS;
			}
			catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}
		
	}

}
