/*
 * Performs each selected workflow task, or a single component given at construction, then opens
 * the dialog that fits its task type. For each task, it calls performAction(100, "") and preloads
 * a fixed set of properties. For review and acknowledge tasks, it then switches to the
 * select-signoff or perform-signoff subtask. The dialog command is looked up under the command key
 * plus an underscore and the task type; if that fails, it falls back to the form task command when
 * the task has a form, then to the task properties command. triggerPerformAction repeats the
 * perform-and-preload step for a swapped-in subtask before its dialog runs.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;

public class PerformAction extends AbstractAIFAction
{
  private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";

  private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";

  private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";
  /**
   * When set by the four-argument constructor, run handles only this component and skips both the
   * view switch and the selection.
   */
  private TCComponent tcComp = null;

  public PerformAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public PerformAction(AbstractAIFUIApplication app, Registry reg, String myLabel)
  {
    super(app, reg, myLabel);
  }

  public PerformAction(AbstractAIFUIApplication app, Registry reg, String myLabel, TCComponent tc)
  {
    super(app, reg, myLabel);
    this.tcComp = tc;
  }

  public void run()
  {
    AbstractAIFCommand theCmd;
    String[] tcPropsToCache;
    String[] strPropsToGet;
    try
    {
      int i;
      MessageBox msgBox;
      int iLength;
      String key;

      InterfaceAIFComponent[] targets = null;
      // A preset component bypasses the selection, so the empty-selection warning never appears on
      // this path.
      if (this.tcComp != null)
      {
        targets = new InterfaceAIFComponent[1];
        targets[0] = this.tcComp;
        iLength = 1;
      }
      else
      {
        // Same view switch as the other actions: the inbox view is brought forward only when the
        // current view is the summary view, and syncExec makes it finish before the selection is
        // read.
        Display display = AIFUtility.getActiveDesktop().getShell().getDisplay();

        // When the summary view is active, bring the inbox view to the front
        display.syncExec(new Runnable()
        {
          public void run()
          {
            IViewReference[] vrs = PlatformHelper.getCurrentPage().getViewReferences();
            IViewReference ivr = null;
            IWorkbenchPart iwb = null;
            for (int i = 0; i < vrs.length; i++)
            {
              if (!vrs[i].getTitle().equals(PerformAction.this.registry.getString("inbox.TITLE")))
                continue;
              ivr = vrs[i];
              break;
            }
            IViewPart ivp = PlatformHelper.getCurrentViewPart();

            if ((ivr != null) && (ivp.getTitle().equals(PerformAction.this.registry.getString("summary.TITLE"))))
            {
              iwb = ivr.getPart(true);
              ivr.getPage().activate(iwb);
            }
          }
        });
        targets = this.application.getTargetComponents();
        if ((targets == null) || (targets.length < 1))
        {
          msgBox = new MessageBox(this.registry.getString("noObjectsSelected"), this.registry.getString("performNoSelection.TITLE"), 4);

          msgBox.setModal(true);
          msgBox.setVisible(true);
          return;
        }
        iLength = targets.length;
      }
      // The base key is read once and then extended with each task's type below.
      key = getCommandKey();
      for (i = 0; i < iLength; i++)
      {
        TCComponentTask nextTask = (TCComponentTask)AdapterUtil.getAdapter(targets[i], TCComponentTask.class);

        if (nextTask == null)
        {
          msgBox = new MessageBox(this.registry.getString("selectedObjectsIsNotTaskMessage") + ": " + targets[i].toString(), "", 4);

          msgBox.setModal(true);
          msgBox.setVisible(true);
        }
        else
        {
          // The task is performed before any dialog opens; an exception is shown to the user
          // first, and its error code then decides whether this task goes on.
          try
          {
            nextTask.performAction(100, "");
          }
          catch (Exception ex)
          {
            msgBox = new MessageBox(ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
            // Only the first error code counts, and a null array counts as code 0. So 0, like any
            // code other than 33086, skips to the next target, while 33086 lets this task still
            // reach its dialog.
            int[] iErrorCodes = ((InterfaceExceptionStack)ex).getErrorCodes();
            int iErrorCode = 0;
            if (iErrorCodes != null)
              iErrorCode = iErrorCodes[0];

            if (iErrorCode != 33086)
            {
              continue;
            }
          }
          // The task's display property name joins a fixed list, so all these values are fetched
          // for this one task in two batch calls.
          String str2 = nextTask.getToStringProperty();
          tcPropsToCache = new String[] { "process_stage_list", "release_status_list", str2, "object_name", "job_name", "iconKey", "late_flag", "task_type", "wait_for_all_reviewers", "late_flag", "due_date", "object_desc", "viewed_by_me" };

          strPropsToGet = new String[] { "comments", "task_template", "root_task", "state", "task_result", "signoff_quorum", "parent_process" };
          // Preload failures are swallowed, so a task whose properties cannot be fetched still
          // gets its dialog.
          try
          {
            List thisTask = new ArrayList(1);
            thisTask.add(nextTask);
            TCComponentType.getPropertiesSet(thisTask, tcPropsToCache);
            TCComponentType.getTCPropertiesSet(thisTask, strPropsToGet);
          }
          catch (Exception ex)
          {
          }
          boolean reReadTask = false;
          String strTaskType = nextTask.getTaskType();
          // Review and acknowledge tasks are handled through their select or perform signoff subtask
          if ((strTaskType.equals("EPMReviewTask")) || (strTaskType.equals("EPMAcknowledgeTask")))
          {
            TCComponentTask[] subTasks = nextTask.getSubtasks();

            if ((subTasks != null) && (subTasks.length > 0))
            {
              TCComponentTask selectSubTask = null;
              TCComponentTask performSubTask = null;
              // Every subtask is scanned, so if two share a type, the later one is kept.
              for (int j = 0; j < subTasks.length; j++)
              {
                String strSubTaskType = subTasks[j].getTaskType();
                if (strSubTaskType.equals("EPMSelectSignoffTask"))
                {
                  selectSubTask = subTasks[j];
                }
                else
                {
                  if (!strSubTaskType.equals("EPMPerformSignoffTask"))
                    continue;
                  performSubTask = subTasks[j];
                }
              }

              // While the select-signoff subtask is started, pending or unassigned, it is the one
              // opened; in any other state, such as completed, the perform-signoff subtask is used
              // instead.
              TCTaskState taskChildState = selectSubTask.getState();
              if ((taskChildState != TCTaskState.STARTED) && (taskChildState != TCTaskState.PENDING) && (taskChildState != TCTaskState.UNASSIGNED))
              {
                reReadTask = true;
                nextTask = performSubTask;
              }
              else
              {
                reReadTask = true;
                nextTask = selectSubTask;
              }
              // The key suffix now follows the subtask: with command key K, an acknowledge task
              // whose select subtask has completed resolves to K_EPMPerformSignoffTask.
              strTaskType = nextTask.getTaskType();
            }
          }

          String nextKey = key + "_" + strTaskType;

          theCmd = (AbstractAIFCommand)this.registry.newInstanceFor(nextKey, new Object[] { this.parent, nextTask });

          if (theCmd == null)
          {
            // Second choice: a task with a form is refreshed and opened with the
            // performCommand_EPMFormTask entry, whatever this action's command key is.
            TCComponentForm tForm = nextTask.getTaskForm();
            if (tForm != null)
            {
              tForm.refresh();
              theCmd = (AbstractAIFCommand)this.registry.newInstanceFor("performCommand_EPMFormTask", new Object[] { this.parent, nextTask });
            }

          }

          if (theCmd == null)
          {
            // Last choice: the task properties command. If even this yields null, no dialog is
            // shown for the task and the loop moves on.
            theCmd = (AbstractAIFCommand)this.registry.newInstanceFor("taskPropertiesCommand", new Object[] { this.parent, nextTask });
          }

          if (theCmd != null)
          {
            // Only a swapped-in subtask is performed again, since the original task was already
            // performed above; the same 33086 rule decides whether its dialog still opens.
            if (reReadTask)
            {
              try
              {
                triggerPerformAction(nextTask);
              }
              catch (Exception ex)
              {
                msgBox = new MessageBox(ex);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                int[] iErrorCodes = ((InterfaceExceptionStack)ex).getErrorCodes();
                int iErrorCode = 0;
                if (iErrorCodes != null)
                  iErrorCode = iErrorCodes[0];

                if (iErrorCode != 33086)
                {
                  continue;
                }
              }
            }

            // Dialogs run one at a time; an exception escaping here reaches the outer catch, which
            // posts it and skips the remaining targets.
            theCmd.executeModal();
            nextTask = null;
          }
        }
      }
    }
    catch (Exception exception)
    {
      MessageBox.post(exception);
    }
  }

  /**
   * Performs the given task and passes any exception on to run, which checks its error code. On
   * success, it preloads the same two property lists as run and ignores any failure in that
   * preload.
   */
  private void triggerPerformAction(TCComponentTask nextTask)
    throws Exception
  {
    try
    {
      nextTask.performAction(100, "");
    }
    catch (Exception excp)
    {
      throw excp;
    }
    String str2 = nextTask.getToStringProperty();
    String[] tcPropsToCache = { "process_stage_list", "release_status_list", str2, "object_name", "job_name", "iconKey", "late_flag", "task_type", "wait_for_all_reviewers", "late_flag", "due_date", "object_desc", "viewed_by_me" };

    String[] strPropsToGet = { "comments", "task_template", "root_task", "state", "task_result", "signoff_quorum", "parent_process" };
    try
    {
      List thisTask = new ArrayList(1);
      thisTask.add(nextTask);
      TCComponentType.getPropertiesSet(thisTask, tcPropsToCache);
      TCComponentType.getTCPropertiesSet(thisTask, strPropsToGet);
    }
    catch (Exception ex)
    {
    }
  }
}
