/*
 * A stylesheet property button for a schedule task's deliverable list that buffers the edits made
 * in a deliverables dialog and sends them when the property is saved. load records the task and
 * its schedule. A click first checks that the schedule has deliverables and that the task is not
 * triggered, then opens the dialog. When the dialog closes, its create, update and delete lists
 * and two per-deliverable property maps are copied into fields, and saveable is set unless the
 * dialog was cancelled. isPropertyModified reports saveable, and saveProperty(TCProperty) runs
 * updateTaskDeliverables, which creates, deletes and updates deliverables in that order and then
 * clears the task's cached list.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDeliverable;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.taskdeliverables.TaskDeliverablesDialog;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateTaskDeliverableTemplatesRunner;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

public class TaskDelPropertyButton extends PropertyButton implements InterfaceBufferedPropertyComponent
{
    public TaskDelPropertyButton()
    {
        super();
        setText(reg.getString("taskDeliverable"));
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // Messages come from the deliverables package registry, not from this class's
                    // reg.
                    Registry taskdelReg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.taskdeliverables.taskdeliverables");
                    // Each of the two guards that follow posts a message and opens no dialog: no
                    // schedule deliverables, or a task that is already triggered.
                    TCComponent[] schedDelsArray = ScheduleHelper.getScheduleDeliverables((TCComponentSchedule) schedule);
                    if (schedDelsArray == null || schedDelsArray.length == 0)
                    {
                        MessageBox.post(taskdelReg.getString("taskdeliverables.NOSCHDEL"), taskdelReg.getString("taskdeliverables.TITLE"), 1);
                    }
                    else if (TaskHelper.isTaskTriggered(task))
                    {
                        MessageBox.post(taskdelReg.getString("taskdeliverables.IN_WORKFLOW_PROCESS_DLG"), taskdelReg.getString("taskdeliverables.TITLE"), 1);
                    }
                    else
                    {
                        // Passes the pending create and delete buffers. These are null before the
                        // first dialog close and again after each save.
                        dlg = new TaskDeliverablesDialog(AIFUtility.getActiveDesktop().getFrame(), ScheduleViewApplication.getApplication(), task.getSession(), schedDelsArray, true, delToCreate, delToDelete, task);
                        dlg.setVisible(true);
                        dlg.addWindowListener(new WindowAdapter()
                        {
                            // Replaces all five buffers with the dialog's state on every close. A
                            // cancelled dialog still overwrites them but leaves saveable false.
                            public void windowClosed(WindowEvent e)
                            {
                            delToCreate = dlg.getAddObjs();
                            delToUpdate = dlg.getUpdateObjs();
                            delToDelete = dlg.getDeleteObjs();
                            tcPropTaskDelSchDelName = dlg.getUpdatedTCPropTaskDelSchDelName();
                            tcPropTaskDelSubmType = dlg.getUpdatedTcTaskDelSubmType();
                            saveable =  !dlg.cancelPressed;
                            }

                        });
                    }
                }

                catch (TCException tce)
                {
                    MessageBox.post(tce);
                }
            }

        });
    }

    public void load(TCComponent comp) throws Exception
    {
        // Components that are not schedule tasks are ignored, and any previously loaded task and
        // schedule are kept.
        if (comp != null && comp instanceof TCComponentScheduleTask)
        {
            task = comp;
            schedule = TaskHelper.getScheduleForTask(task);
        }
    }

    public void load(TCProperty arg0) throws Exception
    {
        // Same as load(TCComponent), reached through the property's owning component.
        TCComponent comp = arg0.getTCComponent();
        if (comp instanceof TCComponentScheduleTask)
        {
            task = comp;
            schedule = TaskHelper.getScheduleForTask(task);
        }
    }

    public void load(TCComponentType arg0) throws Exception
    {
    }

    public void load(TCPropertyDescriptor arg0) throws Exception
    {
    }

    public ScheduleManagement.TaskDeliverableContainer[] getDelToCreate()
    {
        return delToCreate;
    }

    public TCComponentTaskDeliverable[] getDelToUpdate()
    {
        return delToUpdate;
    }

    public HashMap<TCComponent,TCProperty> getTCPropTaskDelSchDelName()
    {
        return tcPropTaskDelSchDelName;
    }

    public HashMap<TCComponent,TCProperty> getTcTaskDelSubmType()
    {
        return tcPropTaskDelSubmType;
    }
    
    public TCComponentTaskDeliverable[] getDelToDelete()
    {
        return delToDelete;
    }

    /**
     * Both overloads ignore their argument. They return true only between a non-cancelled dialog
     * close and the next save.
     */
    public boolean isPropertyModified(TCComponent arg0) throws Exception
    {
        return saveable;
    }
    public boolean isPropertyModified(TCProperty arg0) throws Exception
    {
        return saveable;
    }

    /**
     * The component overload saves nothing; all writing happens in the TCProperty overload.
     */
    public TCProperty saveProperty(TCComponent arg0) throws Exception
    {
        return null;
    }
    public TCProperty saveProperty(TCProperty arg0) throws Exception
    {
    	// Without a loaded task nothing is sent. The status from updateTaskDeliverables is not
    	// used, and null is always returned. The buffers are emptied once sent.
    	if (task != null)
    	{
    		 // Only the three arrays are reset. The two property maps keep their entries until the
    		 // next dialog close replaces them.
    		 updateTaskDeliverables(task.getSession());
    		 saveable = false;
    		 delToCreate = null;
    		 delToUpdate = null;
    		 delToDelete = null;
    	}
    	return null;
    }
    
    public String getProperty()
    {
        // The property this button is bound to and whose cache is cleared after changes.
        return "sch_task_deliverable_list";
    }

    
    /**
     * Runs create, then delete, then update. It returns 0 on success, the runner's status when
     * creation reports a nonzero value (later steps still run), or 1 when any step throws, which
     * skips the remaining steps.
     */
    public int updateTaskDeliverables(TCSession session)
    {
    	int status = 0;
    	boolean propertyIsModified = false;
    	 try
         {
             ScheduleManagement.TaskDeliverableContainer[] delToCreate = getDelToCreate();
             TCComponentTaskDeliverable [] delToDelete = getDelToDelete();
             TCComponentTaskDeliverable[] delToUpdate = getDelToUpdate();
             HashMap<TCComponent, TCProperty> updatedProps1 = getTCPropTaskDelSchDelName();
             HashMap<TCComponent, TCProperty> updatedProps2 = getTcTaskDelSubmType();
             
             if (delToCreate != null && delToCreate.length > 0)
             {
               CreateTaskDeliverableTemplatesRunner runner = new CreateTaskDeliverableTemplatesRunner(delToCreate);
               status = runner.execute();
               // The deliverable list is marked changed only when the create runner reports 0.
               if (status == 0)
                  propertyIsModified = true;
             }
             if (delToDelete != null && delToDelete.length > 0)
             {
                ScheduleManagementService smsService = ScheduleManagementService.getService(session);
                // Builds one delete container per deliverable, in the same order, and sends them
                // in a single call. propertyIsModified is set only if that call returns without
                // throwing.
                ScheduleObjDeleteContainer[] delInput = new ScheduleObjDeleteContainer[delToDelete.length];
                for (int i = 0; i < delToDelete.length; i++)
                {
                    delInput[i] = new ScheduleObjDeleteContainer();
                    delInput[i].object = delToDelete[i];
                }
                smsService.deleteSchedulingObjects(delInput);
                propertyIsModified = true;
             }
             if (delToUpdate != null && delToUpdate.length > 0)
             {
                 for (int index = 0; index < delToUpdate.length; index++)
                 {
                     TCComponentTaskDeliverable taskdel= delToUpdate[index];
                     // Collects up to two changed properties per deliverable, submission type
                     // first and then schedule deliverable name. For example, a deliverable found
                     // in both maps sends an array of two, and one found in neither sends an empty
                     // array.
                     ArrayList <TCProperty> alist = new ArrayList (); 
                     if (updatedProps2.keySet().contains(taskdel))
                        alist.add(updatedProps2.get(taskdel));
                     if (updatedProps1.keySet().contains(taskdel))
                         alist.add(updatedProps1.get(taskdel));
                     TCProperty[] array = alist.toArray(new TCProperty[alist.size()]);
                     SoaPropertyHelper.setPropertiesService(taskdel, array);

                 }
            }
         }
         catch (Exception e)
         {
          status = 1;
          MessageBox.post(e);
         }
         finally
         {
        	 // Clearing in finally means a failure in a later step still makes the task reread its
        	 // list after an earlier step succeeded.
        	 if (propertyIsModified)
        		 task.clearCache("sch_task_deliverable_list");
         }
    	return status;
    }

    
    private Registry                           reg = Registry.getRegistry(this);
    /**
     * Keyed by deliverable component; each value is the property to write for that deliverable.
     */
    private HashMap<TCComponent,TCProperty> tcPropTaskDelSchDelName = new HashMap<TCComponent,TCProperty> ();
    private HashMap<TCComponent,TCProperty> tcPropTaskDelSubmType = new HashMap<TCComponent,TCProperty> (); 
    private TCComponent                        task = null;
    private TCComponent                        schedule = null;
    private TaskDeliverablesDialog             dlg;
    private ScheduleManagement.TaskDeliverableContainer[] delToCreate = null;
    private TCComponentTaskDeliverable[]  delToDelete = null;
    private TCComponentTaskDeliverable[]  delToUpdate = null;
    private boolean                            saveable        = false;
}
