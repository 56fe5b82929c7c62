/*
 * Dialog for creating a new task within the project currently shown in the schedule view. The
 * constructor stores the command in a static field and reads the current project from the
 * application panel. initUI sets the size and treats the base dialog's panel as a NewTaskPanel, to
 * which most getters delegate, so those getters need initUI to have run first.
 * startCommandOperation builds the operation from the registry and queues it, and endOperation
 * closes the dialog unless that operation was aborted.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NewTaskDialog extends NewItemDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{

    public JPanel inputPanel;
    public JPanel taskInputPanel;
    public JLabel taskNameLabel;
    public iTextField taskNameTextField;
    public JCheckBox createPGCheckBox;
    public JLabel scheduleNameLabel;
    public iTextField scheduleNameTextField;
    public JLabel taskDescLabel;
    public iTextArea taskDescTextArea;
    public JScrollPane taskDescScrollPane;
    public TypesPanel taskTypesPanel;
    public JCheckBox openOnCreateCheckBox;   
    public JButton stopButton;
    public NewTaskOperation newTaskOp;
    public Frame theParent;
    public NewTaskPanel taskPanel;
    public TCComponent schedule;
    
    /**
     * Static, so every instance shares it and the most recent constructor call sets it.
     */
    protected static NewTaskCommand newTaskcmd;


    public NewTaskDialog(NewTaskCommand newtaskcommand) throws Exception
    {
        super(newtaskcommand);
        newTaskcmd = newtaskcommand;
		// Both casts need the command's application to be a ScheduleViewApplication whose panel is
		// a ScheduleViewApplicationPanel; any other types throw ClassCastException.
		ScheduleViewApplication scVApp = (ScheduleViewApplication)newtaskcommand.application;
		ScheduleViewApplicationPanel scPp =  (ScheduleViewApplicationPanel) scVApp.getApplicationPanel();
		schedule = scPp.getCurrentProject();
        
        
    }

    @Override
    public void initUI()
    {
        super.initUI();
        // Must follow super.initUI because the base dialog creates dialogPanel there.
        taskPanel = (NewTaskPanel) dialogPanel;
        final Dimension dimension = new Dimension(700, 700);
        setPreferredSize(dimension);
        pack();
        // The dialog is packed to 700 by 700 before centring, so the centring uses the final size.
        centerToScreen(1.0D, 0.75D);


    }

    // override the method so that implementation can be specific for schedule operation.
    @Override
	public void startCommandOperation()
    {
    	// The operation class is looked up in the registry under the key newTaskOperation and is
    	// built with this dialog as its argument.
    	newTaskOp = (NewTaskOperation)Registry.getRegistry((Object)this).newInstanceFor("newTaskOperation", new Object[]{this});
    	
        // queue the operation.
        final IOperationService opService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        // Queued rather than run directly, so the operation runs on the operation service and
        // endOperation is called later.
        opService.queueOperation(newTaskOp);
    }
    
	@Override
	public void endOperation()
	{
		super.endOperation();
   
		// remove operation listener
		newTaskOp.removeOperationListener(this);
		// An aborted operation leaves the dialog open and visible.
		if (!newTaskOp.isAbortRequested()) 
		{
		    validate();
	        setVisible(false);
	        dispose();
		}
	}	
	   
    public String getTaskName()
    {
        return taskPanel.getTaskName();
    }
    public String getTaskDescription()
    {
        return taskPanel.getTaskDescription();
    }    
    public int getTaskType()
    {
        return taskPanel.getTaskType();
    }
    public Boolean getCreatePGStruct()
    {
       return taskPanel.getCreatePGStruct();     
    }
    public String getTaskType(boolean selected)
    {
        return taskTypesPanel.getSelectedType(selected);
    }    
      
    public Date getTaskStartDate()
    {
        return taskPanel.getTaskStartDate();
    }
     

    public Date getTaskduDate()
    {
        return taskPanel.getTaskDueDate();
    }  
    
    public int getTaskWork()
    {
        return taskPanel.getTaskWork();
    }  
    
    public int getTaskComplete()
    {
        return taskPanel.getTaskComplete();
    }
    
    public TaskAssignmentsPanel getTaskAssignmentPanel()
    {
    	return taskPanel.getTaskAssignmentsPanel();
    }
    
	public String getTaskID() {
		
		// The ID and revision come from the base item dialog panel, not from the NewTaskPanel
		// casts.
		return dialogPanel.getItemId();
	}
        
    public String getTaskRevID() {
		
		return dialogPanel.getItemRev();
	}
}
