/*
 * Builds the wizard for creating a schedule task on top of the generic new-item wizard. At
 * construction it takes the current project of the schedule view as the target schedule.
 * loadPanels replaces the generic info and master-form steps with task panels, removes the
 * alternate-id, project, open-option, attachment and workflow steps, and appends an assignments
 * step. Task values are read back from the info and master-form panels through the getters. finish
 * checks the workflow settings and the id, then starts the dialog's command operation, and it may
 * open a fresh new-task action depending on a preference.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.actions.NewTaskAction;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Performs creation of a new Task Item on Server
 */
public class NewTaskPanel extends AbstractNewItemPanel {

	/**
	 * Step indexes into stepPanels. itemTypeSelected enables the control labels at taskInfoStep
	 * and taskAssignStep, and taskInfoStep matches the index where loadPanels inserts the info
	 * panel.
	 */
	public int taskInfoStep = 1;
	public int taskDateStep = 2;
	public int taskStatusStep = 3;
	public int taskAssignStep = 4;
	private TaskInfoPanel taskInfoPanel;
	public TaskMasterFormPanel taskMasterFormPanel;
	public TaskRevisionMasterFormPanel taskRevMasterFormPanel;
	private TaskAssignmentsPanel taskAssignmentsPanel;
	/**
	 * The project that is current in the schedule view panel when the wizard is built.
	 */
	public TCComponent schedule;
    Registry r = Registry.getRegistry(this);
    private static final Logger   logger     = Logger.getLogger(NewTaskPanel.class);
    /**
     * Supplies the localized attribute names used in the workflow error message that finish shows.
     */
    private DisplayNameCache      nameCache  =null;
    

	public NewTaskPanel(Frame   frame, 
						TCSession session, 
						NewItemDialog newItemDialog) 
	{
		super(frame, session, newItemDialog);
		nameCache      = RACInterface.getDisplayNameCache(session);
		dialog = newItemDialog;
		// This cast chain requires the dialog's command to belong to a ScheduleViewApplication
		// whose panel is a ScheduleViewApplicationPanel; any other application throws
		// ClassCastException here.
		schedule = ((ScheduleViewApplicationPanel)((ScheduleViewApplication)newItemDialog.getCommand().application).getApplicationPanel()).getCurrentProject();			
	}

	public void loadPanels() 
	{
		super.loadPanels();

		// The list is created here when the base loadPanels has left it null, so the removes and
		// inserts below have a list to work on.
		if( stepPanels == null )
		{
			stepPanels = new ArrayList();
		}

		// add the following to build panels in the new Task dialog.
		// delete and add the panels to change the order of loading
		stepPanels.remove(itemInfoPanel);
		taskInfoPanel = new TaskInfoPanel(parentFrame, session, this);
		// Insert positions 1, 2 and 3 set the order of the info, master-form and revision
		// master-form steps. Position 2 is the value getItemMasterFormStep returns.
		stepPanels.add(1, taskInfoPanel);

		stepPanels.remove(itemMasterPanel);
		taskMasterFormPanel = new TaskMasterFormPanel(parentFrame, session, this);
		stepPanels.add(2, taskMasterFormPanel);

		stepPanels.remove(itemRevMasterPanel);
		taskRevMasterFormPanel = new TaskRevisionMasterFormPanel(parentFrame, session, this);
		stepPanels.add(3, taskRevMasterFormPanel);

		// The remaining generic steps are dropped. ArrayList.remove(Object) only returns false for
		// a panel the list does not hold, so each of these lines is harmless if the panel is
		// absent.
		stepPanels.remove(additionalAltIdInfoPanel);

		stepPanels.remove(additionalAltRevInfoPanel);

		stepPanels.remove(altIdInfoPanel);

		stepPanels.remove(assignProjectPanel);

		stepPanels.remove(openOptionPanel);

		stepPanels.remove(itemAttachFilesPanel);

		stepPanels.remove(submitToWorkflowPanel);

		try 
		{
			// If construction throws, the stack trace is printed and the wizard is built without
			// the assignments step.
			taskAssignmentsPanel = new TaskAssignmentsPanel(super.parentFrame, super.session, this);
			stepPanels.add(taskAssignmentsPanel);
		} catch (Exception ex) 
		{
			
			ex.printStackTrace();
		}

		controlPanel.setPreferredSize(new Dimension(500,500));

		// Shrinks the list's capacity to its final size once no more panels are added.
		stepPanels.trimToSize();
	}

	public void afterLoadControlPanels() 
	{
		super.afterLoadControlPanels();

		((ItemTypePanel)stepPanels.get(getItemTypeStep())).setSelectedItemType("ScheduleTask");
	}

	/**
	 * While the operation runs, all navigation buttons are disabled, and the validation timer is
	 * stopped so it cannot re-enable buttons.
	 */
	public void startOperation(String s) 
	{
		validateTimer.stop();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		backButton.setEnabled(false);
		nextButton.setEnabled(false);
		finishButton.setEnabled(false);
		homeButton.setEnabled(false);
		closeButton.setEnabled(false);
		validate();
	}

	public boolean beforeSetPanel(int newPanel) 
	{
		// Form panels are loaded only when the wizard moves onto their step. Returning true lets
		// every move go ahead.
		if(newPanel == getItemMasterFormStep()) 
		{
			((ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep())).loadFormPanel();
		}
		if(newPanel == getItemRevMasterFormStep()) 
		{
			((ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep())).loadFormPanel();
		}
		return true;
	}

	public void controlLinkClicked(final int newPanel) 
	{
		// Queues the base link handling on the Swing event thread so that it runs after the
		// current event finishes. The NewTaskPanel.super form is required to reach the inherited
		// method from the anonymous class instead of calling this override again.
		SwingUtilities.invokeLater(new Runnable() 
					                {
										   public void run() 
										   {
										      NewTaskPanel.super.controlLinkClicked(newPanel);
										   }
				   });
	}

	public void close() 
	{
		super.close();
	}

	public boolean isPerformable() 
	{
		return super.isPerformable();
	}

	public int getTaskInfoStep() 
	{
		return taskInfoStep;
	}

	public int getTaskDateStep() 
	{
		return taskDateStep;
	}

	public int getTaskStatusStep() 
	{
		return taskStatusStep;
	}

	public int getTaskAssignmentsStep() 
	{
		return taskAssignStep;
	}

	public String getTaskName() 
	{
		// Name and description come from the info panel, while type, link flag, dates, work and
		// completion come from the master-form panel.
		return taskInfoPanel.getItemName();
	}

	public int getTaskType() 
	{
		return taskMasterFormPanel.getTaskType();
	}

	public String getTaskDescription() 
	{
		return taskInfoPanel.getItemDescription();
	}

	public boolean getisLinkedTask() 
	{
		return taskMasterFormPanel.getIsLinkedTask();
	}

	public boolean getCreatePGStruct() 
	{
		return taskMasterFormPanel.getCreatePGStruct();
	}

	public Date getTaskStartDate() 
	{
		return taskMasterFormPanel.getTaskStartDate();
	}

	public Date getTaskDueDate() 
	{
		return taskMasterFormPanel.getTaskDueDate();
	}

	public int getTaskWork() 
	{
		return taskMasterFormPanel.getTaskWork();
	}

	public int getTaskComplete() 
	{
		return taskMasterFormPanel.getTaskComplete();
	}

	public TaskAssignmentsPanel getTaskAssignmentsPanel() 
	{
		return taskAssignmentsPanel;
	}

	public void finish()
	{
		logger.debug("NewTaskPanel::finish()");
		// Becomes true whenever finish keeps the wizard open, because of a workflow error or an
		// invalid id. This blocks the follow-up new-task action in the finally block.
		boolean setPanel = false;
		try 
	      {
				// to track the cursor for init opertion
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
				// A workflow task that has no template and a trigger type of 0 is rejected with a
				// modal message that names the two localized attributes.
				if (taskAssignmentsPanel.isWorkFlowTask() && 
					(null == taskAssignmentsPanel.getWorkflowTemplate()) && 
					0 == taskAssignmentsPanel.getTaskWorkflowTriggerType()) 
				{
					String errorMessage = MessageFormat.format(r
												.getString("createWFTask.ERROR"), 	new Object[] 
					                                     {
					            								nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,"workflow_template"), 
					            								nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK,"workflow_trigger_type") 
					                                     });
	
					MessageBox msg = new MessageBox(errorMessage, r.getString("createWFTask.TITLE"), 1);
					msg.setModal(true);
					msg.setVisible(true);
					setPanel = true;
					return;
				}
				// Before any component exists, an invalid id sends the user back to the info step.
				if(newComponent == null) 
				{
					if(!((TaskInfoPanel)stepPanels.get(getItemInfoStep())).validateId()) 
					{
						setPanel(getItemInfoStep());
						setPanel = true;
						return;
					}
				}
	
				// The id is checked a second time. When it is invalid the command operation starts
				// and the dialog stays open; when it is valid the operation starts and the dialog
				// is disposed.
				if(!((TaskInfoPanel)stepPanels.get(getItemInfoStep())).validateId()) 
				{
					dialog.startCommandOperation();
					setPanel = true;															
				}
				else
				{
					dialog.startCommandOperation();
					dialog.dispose();					
				}
	      }
	      finally
	      {
					// Runs after every exit, including the early returns above, where setPanel is
					// set to true.
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				    TCPreferenceService tcPrefService = super.session.getPreferenceService();
					// Reads the logical preference SM_NEW_TASK_DIALOG_CLOSE_ON_FINISH.
					boolean nextDialogOnClose = tcPrefService.getLogicalValue("SM_NEW_TASK_DIALOG_CLOSE_ON_FINISH");
					// A successful finish with the preference false runs a new NewTaskAction to
					// open the next new-task dialog.
					if(!setPanel && !nextDialogOnClose)
					{
						// Relies on the static NewTaskDialog.newTaskcmd having been set and on its
						// application being an AbstractAIFUIApplication.
						NewTaskAction action = new NewTaskAction((AbstractAIFUIApplication)NewTaskDialog.newTaskcmd.application, "newTaskAction");	
						action.run();
					}
	      }	
	}

	public ItemTypePanel createTypePanel(Frame   frame, 
										 TCSession session, 
										 boolean     allowSelection) 
	{
		// Marks the panel as loaded and returns the schedule task type panel, always built with
		// false as its last argument.
		panelLoaded = true;
		return new ScheduleTaskTypePanel(frame, session, this , false);
	}

	public int getAltIdInfoStep() 
	{
		return 15;
	}

	public void itemTypeSelected() 
	{
		try 
		{
			NewItemDialog itemDialog = getDialog();
			// When auto exposure is on, this fetches the create definition for selectedItemType
			// and caches its form information. An exception here does not stop the panel updates
			// below.
			if (itemDialog.isAutoExposureForCreateEnabled()) 
			{
				createDefinition   = BOCreateDefinitionFactory.getInstance().getCreateDefinition(session, selectedItemType);
				cacheFormDefinitionInfo(createDefinition);
			}
		} 
		catch (Exception e) 
		{
		}
		taskInfoPanel.itemTypeSelected();
		taskInfoPanel.uomLabel.setVisible(false);
		// Resets both master-form panels and marks each control label as required or not,
		// according to the newly selected type.
		TaskMasterFormPanel imfp = (TaskMasterFormPanel)stepPanels.get(getItemMasterFormStep());
		imfp.resetItemMasterFormPanel();
		((WizardControlLabel)controlLabels.get(getItemMasterFormStep())).setRequired(imfp.isRequired(selectedItemType));
		ItemRevMasterFormPanel irmfp = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
		irmfp.resetItemRevMasterFormPanel();
		((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep())).setRequired(irmfp.isRequired(selectedItemType));
		// Re-enables the info and assignments control labels after each type selection.
		getControlLabel(taskInfoStep).setEnabled(true);
		getControlLabel(taskAssignStep).setEnabled(true);
	}

	public int getItemMasterFormStep() 
	{
		// Matches the index where loadPanels inserts taskMasterFormPanel.
		return 2;
	}

	public void setOpenOnCreateFlag(boolean openOnCreate)
	{
		// Forwards the flag only when the list reaches that index, which avoids an
		// IndexOutOfBoundsException after loadPanels has removed the open-option step.
		if(stepPanels.size() > (getOpenOptionStep()))
		{
			((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).setOpenOnCreateFlag(openOnCreate);
		}
	}
}
