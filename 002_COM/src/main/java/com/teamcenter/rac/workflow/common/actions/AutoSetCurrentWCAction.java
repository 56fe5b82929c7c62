/*
 * Gathers the selected items that adapt to a task and hands them, as one array, to the command the
 * registry builds from this action's command key. Items that do not adapt are reported one by one
 * and left out. For example, if three items are selected and one is not a task, one warning
 * appears and the command receives a two-element array. An empty selection gets a single warning,
 * and exceptions are shown against the parent window.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Vector;

public class AutoSetCurrentWCAction extends AbstractAIFAction
{
  //error message(s):
  private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";
  private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";
  private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";
  private static final String PERFORM_NO_SELECTION_MSG_REG_KEY  = "performNoSelection";
  
  public AutoSetCurrentWCAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
  }

  public AutoSetCurrentWCAction(AbstractAIFUIApplication app, Registry reg, String mne)
  {
    super(app, reg, mne);
  }

  public void run()
  {
    try
    {      
      InterfaceAIFComponent comps[] = application.getTargetComponents();
      if(comps != null)
      {
        int nComps = comps.length;
        if(nComps >= 1)
        {
          // The capacity matches the number of selected items, the upper bound on collected tasks.
          Vector tasks = new Vector(nComps); 
          for(int i = 0; i < nComps; i++)
          {
            TCComponentTask task = AdapterUtil.getAdapter(comps[i], TCComponentTask.class);
            if(task != null)
            {
              tasks.addElement(task);
            }
            else
            {
              MessageBox  msgBox = new MessageBox(registry.getString(NOT_A_TASK_MSG_REG_KEY) + ": " + comps[i].toString(), "", MessageBox.WARNING);
              msgBox.setModal(true);
              msgBox.setVisible(true);
            }
          }
          tasks.trimToSize();
          int nTasks = tasks.size();
          
          // With zero tasks collected, the action stops quietly after the per-item warnings; it
          // does not show the "nothing selected" message.
          if(nTasks < 1) return;
          
          TCComponentTask compTasks[] = new TCComponentTask[nTasks]; 
          // The tasks are copied into a TCComponentTask array because that typed array is what the
          // command's constructor arguments carry.
          tasks.copyInto(compTasks);
          
          String id = getCommandKey();
          // A null return means the registry has no command under the key, which is reported below
          // rather than thrown.
          AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(id, new Object[] { parent, compTasks });
          if(command == null)
          {
            MessageBox msgBox = new MessageBox(registry.getString(NO_COMMAND_MSG_REG_KEY), "", MessageBox.WARNING);
            msgBox.setModal(true);
            msgBox.setVisible(true); 
          }
          else 
          {
            command.executeModal();
          }          
          return;
        }
      }  
      // The title key is built by appending ".TITLE", giving "performNoSelection.TITLE".
      MessageBox msgBox = new MessageBox(registry.getString(NOTHING_SELECTED_MSG_REG_KEY), registry.getString(PERFORM_NO_SELECTION_MSG_REG_KEY + ".TITLE"), MessageBox.WARNING);
      msgBox.setModal(true);
      msgBox.setVisible(true);  
    }
    catch(Exception exc)
    {
      MessageBox msgBox = new MessageBox(parent, exc);
      msgBox.setModal(true);         
      msgBox.setVisible(true);
    }
  }
}
