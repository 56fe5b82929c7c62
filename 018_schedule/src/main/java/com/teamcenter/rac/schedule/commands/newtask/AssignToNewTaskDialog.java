/*
 * Assignment dialog for a task that does not exist yet. It reuses the inherited
 * TaskAssignmentDialog layout but supplies its own tree columns, content and label providers,
 * bottom button row and qualification handling. The provider's root, the NewScheduleTaskTreeModel
 * passed to the constructor, holds the qualifications chosen here and the privileged-user model.
 * Whether the dialog is closed by OK or by the window's close box, setDefault runs: it pushes the
 * privileged user's underlying object into NewTaskHandler's task page model, then hides and
 * disposes the shell and clears WidgetState.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentFnd0Qualification;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.PlaceHolderAssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskAssignmentDialog;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskQualificationModel;
import com.teamcenter.rac.schedule.commands.assigntotask.UIAssignmentCache;
import com.teamcenter.rac.schedule.commands.assigntotask.WidgetState;
import com.teamcenter.rac.schedule.common.organization.TaskActorInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * This class represents the dialog that provides access to assign resources to the
 * new task named newTaskName.
 * 
 * @see TaskAssignmentsPanel
 * 
 */
public class AssignToNewTaskDialog extends TaskAssignmentDialog implements Listener, FocusListener, SelectionListener {
	private String newTaskName = null;
	public NewAssignmentTreeContentProvider provider = null;
	private TaskAssignmentsPanel panel;
	/**
	 * Model of the task being created; when it is null, createScheduleTaskTree leaves the
	 * provider's root unset.
	 */
	private NewScheduleTaskTreeModel nstm = null;
	
	public AssignToNewTaskDialog(Shell parent, int style, ScheduleViewApplication inApp, 
									UIAssignmentCache cache, String newTaskName, TaskAssignmentsPanel panel, NewScheduleTaskTreeModel nstm) {
		super(parent, style, inApp, false, cache);	
		this.newTaskName = newTaskName; 
		this.panel = panel;
		this.nstm = nstm;
	}

	public String getNewTaskName() {
		return newTaskName;
	}

	/**
	 * The base dialog calls this hook after its contents exist. The group title is the registry
	 * pattern with newTaskName substituted for argument {0}.
	 */
	protected void createContentsPost() {			
		shlTaskAssignment.setText(registry.getString("TaskAssignmentDialog.Group.AssignNewTask"));
		
		String str = registry.getString("TaskAssignmentDialog.Group.AssignToNewTask"); //$NON-NLS-1$
		String formatted = MessageFormat.format(str, newTaskName);
		grpAssignAllTasks.setText(formatted);
		
		// Setting doit to false vetoes SWT's own close, so the close box goes through setDefault
		// like OK does, except that result is left unchanged.
		shlTaskAssignment.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent e) {
				e.doit = false;
				setDefault();
			}
		});
	}
	
	/**
	 * Add and Remove stay visible here. Add is wired to this dialog's handleEvent, which acts only
	 * on events from OK.
	 */
	protected void setReadOnlyMode() {
		// show the Add and Remove buttons.	
		btnAdd.setVisible(true);
		btnRemove.setVisible(true);
		btnAdd.addListener(SWT.Selection, this);		
	}
	
	protected void addColumns(Tree tree){
        tasks = new TreeColumn(tree, SWT.NONE);
        tasks.setText(registry.getString("TaskAssignmentDialog.ScheduleTaskTreeViewer.ScheduleTaskColumn.TEXT"));
        tasks.setResizable(true);
        
        tasks.setWidth(180);
		resourceLevelC = new TreeColumn(tree, SWT.NONE);
		resourceLevelC.setText(registry.getString("TaskAssignmentDialog.ScheduleTaskTreeViewer.ResourceLevelColumn.TEXT"));
		resourceLevelC.setResizable(true);
		resourceLevelC.setWidth(50);	
		discColumn = new TreeColumn(tree, SWT.NONE);
		discColumn.setText(registry.getString("TaskAssignmentDialog.ScheduleTaskTreeViewer.Discipline.TEXT"));
		discColumn.setResizable(true);
		discColumn.setWidth(70);
		placeholderColumn = new TreeColumn(tree, SWT.NONE);
		placeholderColumn.setText(registry.getString("TaskAssignmentDialog.ScheduleTaskTreeViewer.PlaceHolder.TEXT"));
		placeholderColumn.setResizable(true);
		placeholderColumn.setWidth(75);	
		privilegeUserC = new TreeColumn(tree, SWT.NONE);
		privilegeUserC.setText(registry.getString("TaskAssignmentDialog.ScheduleTaskTreeViewer.PrivilegeUserColumn.TEXT"));
		privilegeUserC.setResizable(true);
		privilegeUserC.setWidth(80);	
		taskQual = new TreeColumn(tree, SWT.NONE);
		taskQual.setText(registry.getString("TaskAssignmentDialog.ScheduleTaskTreeViewer.TaskQualificationColumn.TEXT"));
		taskQual.setResizable(true);
		taskQual.setWidth(70);						
	}
	
	/**
	 * Always empty, because qualifications for the new task are kept on the provider's root model
	 * by assignQualificationObject.
	 */
	protected List<TaskQualificationModel> getQualificationsOfSelectedTask() {
		return new ArrayList<TaskQualificationModel>();
	}
	
    /**
     * Replaces the viewer's inherited providers with ones bound to this dialog. The content
     * provider is also registered as a selection listener, so it sees tree selection changes.
     */
    protected void createScheduleTaskTree() {
        super.createScheduleTaskTree();
        provider = new NewAssignmentTreeContentProvider(this);       
        scheduleTaskTreeViewer.setContentProvider(provider);
        scheduleTaskTreeViewer.setLabelProvider(new NewAssignmentTreeLabelProvider(this));
        scheduleTaskTreeViewer.addSelectionChangedListener(provider);
        // The root is set before setInput, so the content provider already holds the new task
        // model when JFace asks it for elements during setInput.
        if( nstm != null ) {
        	provider.setRoot(nstm);
        }         
        scheduleTaskTreeViewer.setInput("Root");
        provider.setInitalSelectedTreeItems();
    }
    
    /**
     * This method simulates pressing the Cancel button.
     */
    public void fireCancelEvent(){
    
    	// Listeners on Cancel run synchronously with this synthetic Selection event before result
    	// is set to btnCancel, so they still see the previous result.
    	Event e = new Event();
    	e.type = SWT.Selection;
		e.widget = this.btnCancel;
		this.btnCancel.notifyListeners(SWT.Selection, e);
		super.result = btnCancel;
    }
    
    /**
     * Decides the Add button state from the tree selection and the chosen task actor. Selecting
     * only the new task's row sets hasSelectedNSTM and enables Add. Selecting a placeholder
     * discipline while the actor is a discipline sets bEnable and enables it. Any placeholder that
     * matches no rule sets hasSelectedOnlyPlaceholder. A selection that is not structured leaves
     * the button untouched.
     */
    protected void enableAddButton(TaskActorInterface taskActor) {
		ISelection selection = this.scheduleTaskTreeViewer.getSelection();
		boolean hasSelectedNSTM=false;
		boolean hasSelectedOnlyPlaceholder=false;
		boolean bEnable = false;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			List<ResourceTreeModel> selectedResources = structuredSelection.toList();
			for (ResourceTreeModel model : selectedResources) {
				if(model instanceof PlaceHolderAssignmentTreeModel) {
					TCComponent component = ((AssignmentTreeModel)model).getResource();
					boolean bpholder = ((AssignmentTreeModel)model).getIsPlaceHolderAssignment();
					if (component instanceof TCComponentResourcePool && bpholder) {
						if (taskActor.isDiscipline() || (taskActor.isGroup() ||taskActor.isRole())&&
								btnPlaceHolderAssignment.getSelection()) {
							bEnable=true;
							break;//Allow users even if one of them is valid
						}
						
					}
					if(component instanceof TCComponentDiscipline && (taskActor.isGroup() ||taskActor.isRole())&&
							btnPlaceHolderAssignment.getSelection()) { 
						bEnable=true;
						break;
					}
					if(component instanceof TCComponentDiscipline && taskActor.isDiscipline()){ 
						bEnable=true;
						break;
					}
					else {
						hasSelectedOnlyPlaceholder = true;
					}
				} else if( model instanceof NewScheduleTaskTreeModel) {
					hasSelectedNSTM = true;
				}
			}
			// Selecting the task row enables Add only when no placeholder failed. Otherwise one
			// matching placeholder is enough, because the loop stops at the first match.
			if(hasSelectedNSTM && !hasSelectedOnlyPlaceholder) {
				WidgetState.addState(this.btnAdd, true);
			} else if(bEnable) {
				WidgetState.addState(this.btnAdd, true);
			} else {
				WidgetState.addState(this.btnAdd, false);
			}
		}
	}
    
	/**
	 * Acts only when both a qualification and a level are picked. Duplicates are found by equals
	 * on the qualification component, so the same qualification at another level is refused with a
	 * warning that names the task.
	 */
	public void assignQualificationObject() {
		// if both a qual and level are selected.
		if ((qualificationChooser.getSelectedQualification() != null)
				&& (qualificationChooser.getSelectedQualificationLevel() != null)) {
			NewScheduleTaskTreeModel selectedScheduleTask = provider.getRoot();
			TCComponentFnd0Qualification qualObject = (TCComponentFnd0Qualification)qualificationChooser.getSelectedQualification().getComponent();
			String qualName = qualObject.toString();
			String qualLevel = qualificationChooser.getSelectedQualificationLevel().getDisplayName();
			
			boolean duplicate = false;
			Iterator iterator = selectedScheduleTask.getQualifications().iterator();
			while (iterator.hasNext()) {
				if(((TaskQualificationModel) iterator.next()).getQualificationObject().equals(qualObject)) {
					duplicate = true;
					break;
				}
			}
			if(!duplicate) {
				TaskQualificationModel taskQual = new TaskQualificationModel(null, tcSession);
				taskQual.setQualName(qualName);
				taskQual.setQualificationObject(qualObject);
				taskQual.setQualLevel(qualLevel);
				// The table, the root model and the search tab are updated together, so all three
				// show the same qualifications.
				assignQualificationTableViewer.add(taskQual); // add qualification to the table
				selectedScheduleTask.addQualifications(taskQual); // add qualification to the selected model
				setQualificationsInSearchTab(); 
			} else {
		    	String message = registry.getString("AssignmentAddButtonListener.Qualification.Warning.TEXT"); //$NON-NLS-1$
		    	message = MessageFormat.format(message, qualName, selectedScheduleTask.toDisplayString());
		    	String title = registry.getString("AssignmentAddButtonListener.AssignmentExists.Warning.Dialog.TITLE"); //$NON-NLS-1$
				MessageDialog.openWarning(this.getShlTaskAssignment(), title, message);
			}
		}
	}
	
	/**
	 * Removes each selected qualification from the table and from the root model, refreshing the
	 * search tab after each one. Remove is then disabled because the removed rows can no longer be
	 * selected. A selection that is not structured changes nothing.
	 */
	public void removeQualificationObject() {
		ISelection selection = assignQualificationTableViewer.getSelection();
		if (selection instanceof IStructuredSelection) {
			NewScheduleTaskTreeModel selectedScheduleTask = provider.getRoot();
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			List<TaskQualificationModel> selectedQualifications = structuredSelection.toList();
			for (TaskQualificationModel model : selectedQualifications) {
				assignQualificationTableViewer.remove(model);// remove from the qualification table
		 		selectedScheduleTask.removeQualifications(model); // remove from the model
				setQualificationsInSearchTab();// remove the component from the search tab
			}
			removeQualBtn.setEnabled(false);
		}
	}
    
    //Creates the bottom row of buttons on the panel.
	protected void createBottomPanel() {
		
		Group sashForm;
		
		
		// With a null layout, the group and the OK button are placed only by the fixed pixel
		// bounds given here. Only OK is created in this row.
		sashForm = new Group(grpAssignAllTasks, SWT.NONE);
		sashForm.setBounds(10, 604, 1134, 55);
		
		sashForm.setLayout(null);
		
		btnOk = new Button(sashForm, SWT.NONE);
		btnOk.setBounds(800, 18, 100, 27);
		btnOk.setToolTipText(registry.getString("TaskAssignmentDialog.OK.ToolTip.TEXT"));
		btnOk.setFont(SWTResourceManager.getFont("Segoe UI", 8, SWT.NONE));
		btnOk.setText(registry.getString("TaskAssignmentDialog.OK.TITLE"));
		btnOk.addListener(SWT.Selection, this);		
	}
	
	/**
	 * Only events from btnOk are handled. Result is set before setDefault disposes the shell.
	 */
	public void handleEvent(Event event) {
		if (event.widget == btnOk) {
			super.result = btnOk;
			setDefault();
		}
	}

	/**
	 * Shared exit path for OK and the close box. The privileged user is copied only when both the
	 * root model and its privilege model exist; otherwise the task page model is left as it was.
	 * The shell is hidden and disposed before WidgetState.disposeAll runs.
	 */
	private void setDefault(){
		Object value = null;
		
		NewScheduleTaskTreeModel stm = getProvider().getRoot();
		if(stm != null) {
			ResourceTreeModel ptm = stm.getPrivilegeModel();
			if( ptm != null) {
				TCComponent privUser = ptm.getUnderlyingObject();
				NewTaskHandler.getTaskPageModel().setPrivilegedUser(privUser);
			}
		}
		
		shlTaskAssignment.setVisible(false);
		shlTaskAssignment.dispose();
		WidgetState.disposeAll();
		
	}

	public NewAssignmentTreeContentProvider getProvider() {
		return provider;
	}

	public TaskAssignmentsPanel getPanel() {
		return panel;
	}

}
