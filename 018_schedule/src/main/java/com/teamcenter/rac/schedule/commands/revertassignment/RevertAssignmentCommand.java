/*
 * Decides whether the revert-assignment dialog should run for the current schedule view selection.
 * The dialog is built first, because its constructor reads the selection, sets the shared
 * AssignToTaskDialog flags and fills the list that this command then checks. When several tasks
 * are selected, each one must resolve to the same schedule uid as the primary selected component.
 * Otherwise a warning is shown and the dialog is disposed. If the check passes, the dialog becomes
 * the runnable only when it reports entries and the flags allow it.
 */
package com.teamcenter.rac.schedule.commands.revertassignment;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Collection;

import org.apache.log4j.Logger;

public class RevertAssignmentCommand extends AbstractAIFCommand
{

  private TCComponent selectedComponent;
  private static final Logger logger = Logger.getLogger(RevertAssignmentCommand.class);


  public RevertAssignmentCommand(AbstractAIFSession session)
  {
    RevertAssignmentDialog dlg = new RevertAssignmentDialog(AIFUtility.getActiveDesktop()
        .getFrame(), session);
    selectedComponent = ((ScheduleViewApplicationPanel) ScheduleViewApplication
        .getApplication().getApplicationPanel()).getSelectedComponent();


    boolean isValid = true;
    Collection<TCComponent> selectedTasks = ((ScheduleViewApplicationPanel) ScheduleViewApplication
        .getApplication().getApplicationPanel()).getSelectedComponents();

    if (selectedTasks.size() > 1)
    {
      try
      {
        // all selected tasks must belong to the same schedule
        for (TCComponent component : selectedTasks)
        {
          // savedUids is looked up again on every pass. The first task from another schedule ends
          // the loop with isValid false.
          String uids = TaskHelper.getScheduleUidForTask(component);
          String savedUids = TaskHelper.getScheduleUidForTask(selectedComponent);

          if (uids.equals(savedUids))
            continue;
          isValid = false;
          break;
        }
      } catch (Exception e)
      {
        // An error ends the check early, and the selection is treated as not valid.
        logger.error("Exception while reverting assignemnts dialog", e);
        isValid = false;
      }

      // Returning here leaves no runnable, so nothing opens after the warning.
      if (!isValid)
      {
        Registry reg = Registry.getRegistry(this);
        MessageBox mb = new MessageBox(reg.getString("multipleselection.MSG"),
            reg.getString("warningMSB.TITLE"), 1);

        mb.setModal(true);
        mb.setVisible(true);
        dlg.dispose();
        return;
      }
    }

    int num_users = dlg.numUsersToRevert();

    // The flag test reduces to the view flag or the non-complete update flag being set. num_users
    // is 0 when the dialog constructor returned before filling its list.
    if (num_users > 0
        && (AssignToTaskDialog.getToViewAssingment()
            || (!AssignToTaskDialog.getContainCompleteTask() && AssignToTaskDialog
                .getUpdateNonCompTask()) || AssignToTaskDialog.getUpdateNonCompTask()))
    {
      setRunnable(dlg);
    }


  }

}
