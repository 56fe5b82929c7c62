/*
 * Collects the current selection, keeps only the items that adapt to a task, and passes all of
 * them together to the command that the registry builds from this action's command key. Each item
 * that does not adapt gets its own modal warning, and the loop moves on to the next item. A null
 * or empty selection gets a single warning instead. Any exception thrown along the way is shown in
 * a modal error box owned by the parent window.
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

public class AbortAction extends AbstractAIFAction
{
  //error message(s):
  private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";
  private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";
  private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";
  /**
   * Used only as a prefix: the warning title is looked up under this key with ".TITLE" appended.
   */
  private static final String PERFORM_NO_SELECTION_MSG_REG_KEY  = "performNoSelection";
  
  public AbortAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
  }

  public AbortAction(AbstractAIFUIApplication app, Registry reg, String mne)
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
          // The initial capacity is the selection size, which is the most tasks the loop can
          // collect.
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
          
          // If no item adapted, the per-item warnings are the only feedback: no command is built
          // and the "nothing selected" box below is not shown.
          if(nTasks < 1) return;
          
          TCComponentTask compTasks[] = new TCComponentTask[nTasks]; 
          // The command receives a typed task array, so the Vector is copied into an array of
          // exactly nTasks elements.
          tasks.copyInto(compTasks);
          
          String id = getCommandKey();
          // The registry creates the command under the key, passing the parent window and the
          // whole task array as constructor arguments; a null result means nothing is registered
          // under that key.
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
          // Returning here skips the warning below, so that warning is reached only for a null or
          // zero-length selection.
          return;
        }
      }  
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
