/*
 * Opens the dialog for inserting schedules or templates into the master schedule open in the
 * schedule view. Everything runs in the constructor. It refuses to start in a deferred session. If
 * a task below the top tree level is selected, it asks the user to confirm and clears the
 * selection. It then builds the dialog and shows it later on the Swing event thread. While the
 * dialog is being built and shown, the static ScheduleNavigatorPanel.comandContext holds this
 * command; it is reset to null once setVisible returns.
 */
package com.teamcenter.rac.schedule.commands.insertscheduletemplate;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.chooseschedule.ScheduleNavigatorPanel;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class InsertScheduleTemplateCommand extends AbstractAIFCommand
{
    Registry reg = Registry.getRegistry(this);
    private TCSession session = null;
    private static final Logger logger=Logger.getLogger(InsertScheduleTemplateCommand.class);



	public InsertScheduleTemplateCommand(AbstractAIFSession abstractaifsession)
    {
        session = (TCSession)abstractaifsession;
		InsertScheduleTemplateDialog inserttemplatedialog = null;
        AIFDesktop aifdesktop = AIFUtility.getActiveDesktop();
        try
        {
        	ScheduleViewApplication app = ScheduleViewApplication.getApplication();
        	
            
            // check we are not in a deferred session
            if(ScheduleDeferredContext.inDeferredSession())
            {
                MessageBox.post(reg.getString("notInDeferred.MSG"),reg.getString("error.TITLE"),1);
                // Leaving here means no dialog is built, and the "dialog null" message further
                // down is not posted either.
                return; 
            }
            
			if (app != null
					&& app.getSelectedComponent() instanceof TCComponentScheduleTask) {
				TCComponentScheduleTask task = (TCComponentScheduleTask) app
						.getSelectedComponent();
				// Only a selected tree path with more than two elements triggers a warning, i.e. a
				// task deeper than the root and its direct children.
				if (app.getScheduleTreeTable().getSelectedTreePath()
						.getPathCount() > 2) {
					if (!TaskHelper.getScheduleForTask(task).equals(
							TaskHelper.getMasterSchedule())) {
						// A confirmation response of 1 abandons the whole command. Any other
						// response clears the tree selection before the dialog is built.
						if (ConfirmationDialog
								.post(reg.getString("warning.TITLE"),
										reg.getString("insertUnderSubSchedule.TXT")) == 1) {

							return;
						}
						app.getScheduleTreeTable().clearSelection();
					} else if (!TaskHelper.getParentForTask(task).equals(
							TaskHelper.getSummaryTaskForSchedule(TaskHelper
									.getMasterSchedule()))) {
						if (ConfirmationDialog
								.post(reg.getString("warning.TITLE"),
										reg.getString("insertUnderSubTask.TXT")) == 1) {
							return;
						}
						app.getScheduleTreeTable().clearSelection();
					}
				}

            }
            
            // This static field is shared global state. It must be set before the dialog is
            // constructed, and it is only cleared on the event thread after the dialog has been
            // shown.
            ScheduleNavigatorPanel.comandContext = this;
            inserttemplatedialog = new InsertScheduleTemplateDialog(aifdesktop, session, ScheduleViewApplication.getApplication());
        }
        catch(Exception exception)
        {
        	// Any failure, including one inside the dialog constructor, is only logged; the dialog
        	// then stays null and the else branch reports it.
        	logger.error("Exception",exception);
        }
        
        if(inserttemplatedialog != null)
        {
            setRunnable(inserttemplatedialog);
            final InsertScheduleTemplateDialog inserttemplatedialog1 = inserttemplatedialog;
            // Validating and showing the dialog are deferred to the Swing event thread, so the
            // constructor returns before the dialog appears.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                	inserttemplatedialog1.validate();
                	inserttemplatedialog1.setVisible(true);
                	ScheduleNavigatorPanel.comandContext = null;
                }
            });
        } else
        {
            MessageBox.post(reg.getString("dialogNull.MSG"), reg.getString("dialog.TITLE"), 1);
        }
    }
}
