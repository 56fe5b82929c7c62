/*
 * Opens the schedule membership dialog for the task selection in the schedule view, after checking
 * that selection first. It reads the selected components from the application panel. If several
 * are selected, they must all share the schedule uid of the primary selection. A selection is also
 * required. Failed checks end with a message box or a log entry, and no runnable is set.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ScheduleMembershipCommand extends AbstractAIFCommand {

    /**
     * Supplies the localized strings for the warning, info and error message boxes below.
     */
    Registry reg = Registry.getRegistry(this);	

	/**
	 * Assigned before any check, so it holds the session even when the constructor returns early.
	 */
	public TCSession session = null;

	private static final Logger logger = Logger
			.getLogger(ScheduleMembershipCommand.class);
	
	/**
	 * Set only when the application panel is a ScheduleViewApplicationPanel; stays null otherwise.
	 */
	private ScheduleViewApplicationPanel schAppPanel = null;

	public ScheduleMembershipCommand(AbstractAIFSession abstractAIFSession) {
		session = (TCSession) abstractAIFSession;

		ScheduleMembershipDialog dialog = null;

        Object obj = null;
        
        // With no open schedule view application there is no panel to read a selection from, so no
        // dialog is built.
        if (ScheduleViewApplication.getApplication()==null)
        	return;
        JPanel  appPanel = ScheduleViewApplication.getApplication().getApplicationPanel();
        if (appPanel instanceof ScheduleViewApplicationPanel) {   
        	schAppPanel = (ScheduleViewApplicationPanel) appPanel;
        	TCComponent m_tcComp = schAppPanel.getSelectedComponent();
        	Collection<TCComponent> selTasks = schAppPanel.getSelectedComponents();
        	// The schedule check runs only for multiple selections. Example: three tasks where one
        	// has a schedule uid different from the primary selection's gives a warning and a
        	// return.
        	if (selTasks.size() > 1) {
        	    try {
	    	        // all selected tasks must belong to the same schedule
	    	        Iterator<TCComponent> itr = selTasks.iterator();
	    	        while (itr.hasNext()) {
	    	        	TCComponent tc = itr.next();
	    	        	String tUid = TaskHelper.getScheduleUidForTask(tc);
	    	        	String selUid = TaskHelper.getScheduleUidForTask(m_tcComp);
	    	        	if (tUid.equals(selUid))
	    	                continue;
	    	        	
	    			    MessageBox mb = new MessageBox(reg.getString("multipleselection.MSG"),reg.getString("warningMSB.TITLE"),1);
	    			    mb.setModal(true);
	    	            mb.setVisible(true);
	    	            return;
	
	    	        }
        	    } catch (Exception excep) {
        	    	// Any exception while reading schedule uids stops the command without a
        	    	// dialog.
        	    	logger.error("Exception while opening schedule membership dialog", excep);
        	    	return;
        	    }
        	}
            if(m_tcComp==null)
            {
            	MessageBox mb = new MessageBox(reg.getString("memberResourceIntimation"), reg.getString(" Info "),1);
            	mb.setVisible(true);
        		return;
            }
        } 
        try 
        {
            // Shows a wait cursor while the dialog is constructed; the finally block restores the
            // default cursor even if construction throws.
            appPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            dialog = new ScheduleMembershipDialog(AIFUtility.getActiveDesktop(),this,true);
            appPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } 
        catch (Exception exception3)
        {
        	logger.error("Exception while opening schedule membership dialog", exception3);
        }
        finally
        {
            appPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        // The dialog becomes the runnable only if construction succeeded; otherwise the user gets
        // an error box.
        if(dialog != null)
        {	
            setRunnable(dialog);

        }
        else
            MessageBox.post(reg.getString("dialogNull.MSG"), reg.getString("dialog.TITLE"), 1);
	}
}
