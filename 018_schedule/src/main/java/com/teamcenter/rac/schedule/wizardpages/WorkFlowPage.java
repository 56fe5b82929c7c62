/*
 * Collects the workflow settings for a new schedule task and writes each choice into the
 * TaskPageModel obtained from NewTaskHandler. The constructor hands this page to that model, and
 * createControl builds a scrolled form with groups for deliverables, workflow trigger and
 * template, privileged user, process owner and resource assignment. The trigger, template and user
 * listeners write their selection straight into the model, so the model, not the page, holds the
 * result. The template combo needs getWFTemplatesList to run first, because that call fills both
 * the name array shown in the combo and the name-to-template map its listener reads.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.UIAssignmentCache;
import com.teamcenter.rac.schedule.commands.newtask.AssignToNewTaskDialog;
import com.teamcenter.rac.schedule.commands.newtask.NewScheduleTaskTreeModel;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.commands.workflowrule.UserResourcePoolSelectionDialog;
import com.teamcenter.rac.schedule.commands.workflowrule.UserSelectionDialog;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Also an OSGi EventHandler, but handleEvent ignores every event, so all state changes come from
 * the SWT listeners built in createControl.
 */
public class WorkFlowPage extends BaseExternalWizardPage implements EventHandler {
	/**
	 * Resource registry for this class; every label, combo item and button text is looked up
	 * through it by key.
	 */
	private Registry r;
	private UIAssignmentCache assignmentCache = null;
	private AssignToNewTaskDialog dialog = null;
	private RACInterface rIfc = null;
	private TCSession tcSession = null;
	private TCComponentSchedule theSchedule = null;
	private UserResourcePoolSelectionDialog resPoolDlg = null;
	private Combo workFlowtrigCombo;
	private Combo workflowTempcombo;
	/**
	 * Last component picked in the privileged-user dialog; reset to null by the remove button.
	 */
	private TCComponent selectedPrivUser =null;
	private NewScheduleTaskTreeModel scheduleTaskTreeModel;
	private UserSelectionDialog dialogProcessOwner =null;
    private TCComponentUser selectedprocessUser =null;
    /**
     * Maps a template's display name to the template; filled by getWFTemplatesList, so two
     * templates with the same name keep only the later one.
     */
    private Map<String, TCComponentTaskTemplate> templateMap;
	/**
	 * Combo items for the template combo: slot 0 is the prompt text, and slots 1..n hold template
	 * names. Once non-null, it is reused and the server is not queried again.
	 */
	private String workFlowtemplateNames[];
	private TaskPageModel pageModel;
	/**
	 * Deliverables dialog kept across clicks, so a hidden dialog is shown again instead of being
	 * rebuilt.
	 */
	private TaskDeliverableDialog taskDelDialog =null;
	private Shell shell = null;
    private static final Logger logger = Logger.getLogger(WorkFlowPage.class);
	/**
	 * The project arrays are accepted but not stored; only id, title, description, image and
	 * ordinal reach the base page.
	 */
	public WorkFlowPage(String id, String title, String description, ImageDescriptor imageDesc, TCComponentProject[] requiredProjects, TCComponentProject[] candidateProjects, int ordinal)
    {
        super(id, title, description, imageDesc, ordinal);
        r=Registry.getRegistry(this);
        assignmentCache=null;
        dialog=null;
        rIfc=null;
        tcSession=null;
        theSchedule=null;
        resPoolDlg=null;
        selectedPrivUser=null;
        dialogProcessOwner=null;
        selectedprocessUser=null;
        templateMap = new HashMap<String, TCComponentTaskTemplate>();
        workFlowtemplateNames=null;
        taskDelDialog=null;
        shell=null;
        pageModel=NewTaskHandler.getTaskPageModel();
        // Registers this page with the model, so the model can reach this page's widgets through
        // the getters at the end of the class.
        pageModel.setWorkflowPage(this);
    }

	private Group selectPrivilegedUserGroup;
	private Label privUserLabel;
	private Label workflowUserLabel;
	private Button addPrivilegedUserButton;
	private Button workFlowAddProcessOwnerbutton;
	private Button privilegedUserRemoveUserbutton;
	private Button workFlowRemoveUserbutton;
	/**
	 * Builds the whole page. The session is fetched first because the template lookup and the
	 * process-owner dialog both need it.
	 */
	public void createControl(Composite parent) {
		tcSession = ScheduleViewApplication.getApplication().getSession();
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Composite composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// Fixed bounds with no layout manager: the scrolled composite scrolls over this 595 by 633
		// area. Groups sit at y 10, 140, 265, 389 and 505, each 100 high, even though they are
		// created in a different order.
		composite.setBounds(10, 20, 595, 633);

		Group group = new Group(composite, SWT.NONE);
		group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		group.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		group.setText(r.getString("WorkFlowPage.group.grpSelectWorkflowRule"));
		group.setBounds(10, 140, 550, 100);

		Label label = new Label(group, SWT.NONE);
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		label.setBounds(26, 28, 130, 20);
		label.setText(r.getString("WorkFlowPage.label.WorkflowTrigger"));
		
		Label label1 = new Label(group, SWT.NONE);
		label1.setText(r.getString("WorkFlowPage.label.WorkflowTemplate"));
		label1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		label1.setBounds(26, 57, 138, 20);
		// Entry 0 is a prompt. The model stores the selected index, so the order of this array is
		// the trigger value it sees: picking the third entry stores 2.
		final String wsworkFlowTrig [] = {
		r.getString("WorkFlowPage.combo.WorkFlowtigger"),
		r.getString("WorkFlowPage.combo.WorkFlowtigger.PredComplete"),
		r.getString("WorkFlowPage.combo.WorkFlowtigger.StartDate"),
		r.getString("WorkFlowPage.combo.WorkFlowtigger.StartDateAndPredComplete"),
		r.getString("WorkFlowPage.combo.WorkFlowtigger.StartDateOrPredComplete") 
       };
    
		workFlowtrigCombo= new Combo(group, SWT.NONE);
		workFlowtrigCombo.setBounds(210, 25, 257, 28);
		workFlowtrigCombo.setItems (wsworkFlowTrig);
		// Selecting programmatically sends no selection event, so the model's trigger is set only
		// after the user picks an entry.
		workFlowtrigCombo.select(0);
		workFlowtrigCombo.addSelectionListener(new SelectionListener(){
			TaskPageModel pageModel=NewTaskHandler.getTaskPageModel();
			@Override
			public void widgetSelected(SelectionEvent event) {
				pageModel.setWorkFlowTrigger(workFlowtrigCombo.getSelectionIndex());
				}
        			
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				pageModel.setWorkFlowTrigger(workFlowtrigCombo.getSelectionIndex());
			}
		});
		
		// Must come before templateComboItems and before the listener below, since it fills
		// workFlowtemplateNames and templateMap.
		getWFTemplatesList(tcSession);
		workflowTempcombo= new Combo(group, SWT.NONE);
		workflowTempcombo.setBounds(210, 54, 257, 28);
		workflowTempcombo.setItems (templateComboItems());
		// Index 0 is the prompt text from slot 0 of the name array.
		workflowTempcombo.select(0);
		workflowTempcombo.addSelectionListener(new SelectionListener(){
			TaskPageModel pageModel=NewTaskHandler.getTaskPageModel();
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The prompt, or any text typed into this editable combo that matches no template
				// name, is not a map key. The lookup then returns null, which clears the template
				// in the model.
				TCComponentTaskTemplate taskTemplate=templateMap.get(workflowTempcombo.getText());
                  pageModel.setWorkFlowtemplate(taskTemplate);
				}
        	
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				TCComponentTaskTemplate taskTemplate=templateMap.get(workflowTempcombo.getText());
                pageModel.setWorkFlowtemplate(taskTemplate);
			}
		});
		
		selectPrivilegedUserGroup = new Group(composite, SWT.NONE);
		selectPrivilegedUserGroup.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		selectPrivilegedUserGroup.setText(r.getString("WorkFlowPage.group.SelectPrivilegedUser"));
		selectPrivilegedUserGroup.setBounds(10, 265, 550, 100);

		Label label4 = new Label(selectPrivilegedUserGroup, SWT.NONE);
		label4.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		label4.setBounds(23, 27, 186, 20);
		label4.setText(r.getString("WorkFlowPage.label.Privilegeduser"));
		
		privUserLabel = new Label(selectPrivilegedUserGroup, SWT.NONE);
		privUserLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		privUserLabel.setBounds(215, 27, 220, 20);
		
		addPrivilegedUserButton = new Button(selectPrivilegedUserGroup, SWT.NONE);
		addPrivilegedUserButton.setBounds(27, 60, 250, 30);
		addPrivilegedUserButton.setText(r.getString("WorkFlowPage.button.AddPrivilegedUser"));
		addPrivilegedUserButton.setEnabled(true);
		// Opens the resource-pool dialog and uses its result only when it is a TCComponent. On
		// success, the label, button text, remove button and model are all updated together.
		addPrivilegedUserButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				Shell shell = ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell();  
				resPoolDlg = new UserResourcePoolSelectionDialog(shell, SWT.NONE, 
						ScheduleViewApplication.getApplication(), true, null);
				Object dialogResult = resPoolDlg.open();
				if (dialogResult != null &&  dialogResult instanceof TCComponent) {
					selectedPrivUser = (TCComponent)dialogResult;
		    	if(selectedPrivUser != null)
		    	{
		    		privUserLabel.setVisible(true) ;
		    		privUserLabel.setText(selectedPrivUser.toDisplayString());
		    		// The add button turns into an edit button while a user is set; the remove
		    		// listener restores the original text.
		    		addPrivilegedUserButton.setText(r.getString("WorkFlowPage.button.editPrivUser")) ;
		    		privilegedUserRemoveUserbutton.setEnabled(true);
		    		pageModel.setPrivilegedUser(selectedPrivUser);
		    	}
				}
				else{
					// On cancel, the remove button is disabled only if no earlier user is shown,
					// so a previous choice stays removable.
					if(privUserLabel.getText().isEmpty())
						privilegedUserRemoveUserbutton.setEnabled(false);
				}
			}
		});
		
		privilegedUserRemoveUserbutton = new Button(selectPrivilegedUserGroup, SWT.NONE);
		privilegedUserRemoveUserbutton.setText(r.getString("WorkFlowPage.button.RemoveUser"));
		privilegedUserRemoveUserbutton.setBounds(300, 60, 240, 30);
		
		// The label was just created with no text, so this always takes the else branch and the
		// button starts disabled.
		if(privUserLabel.getText()!=null && !privUserLabel.getText().equals("")){
			privilegedUserRemoveUserbutton.setEnabled(true);
		}
		else{
			privilegedUserRemoveUserbutton.setEnabled(false);
		}
		
		// Undoes the add step in reverse: it clears the field and the label, restores the button
		// text, disables itself and sets the model's privileged user to null.
		privilegedUserRemoveUserbutton.addSelectionListener(new SelectionAdapter() {
			
			// The model is fetched once, when the listener is created, and reused on every click.
			TaskPageModel pageModel=NewTaskHandler.getTaskPageModel();
			@Override
			public void widgetSelected(SelectionEvent event) {
				selectedPrivUser = null;
				privUserLabel.setText("") ;
				addPrivilegedUserButton.setText(r.getString("WorkFlowPage.button.AddPrivilegedUser")) ;
				privilegedUserRemoveUserbutton.setEnabled(false);
				pageModel.setPrivilegedUser(null);
			}
		});
     
		Group selectWorkflowProcess = new Group(composite, SWT.NONE);
		selectWorkflowProcess.setText(r.getString("WorkFlowPage.group.SelectWorkflowProcess"));	
		selectWorkflowProcess.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		selectWorkflowProcess.setBounds(10, 389, 550, 100);
		
		Label label_2 = new Label(selectWorkflowProcess, SWT.NONE);
		label_2.setText(r.getString("WorkFlowPage.label.WorkflowOwner"));		
		label_2.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		label_2.setBounds(23, 27, 186, 20);
		
		workflowUserLabel = new Label(selectWorkflowProcess, SWT.NONE);
		workflowUserLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		workflowUserLabel.setBounds(215, 27, 215, 20);
		
		workFlowAddProcessOwnerbutton = new Button(selectWorkflowProcess, SWT.NONE);
		workFlowAddProcessOwnerbutton.setText(r.getString("WorkFlowPage.button.AddProcessOwner"));
		workFlowAddProcessOwnerbutton.setBounds(27, 60, 250, 30);
		workFlowAddProcessOwnerbutton.setEnabled(true);
		
		workFlowRemoveUserbutton = new Button(selectWorkflowProcess, SWT.NONE);
		if(workflowUserLabel.getText()!=null && !workflowUserLabel.getText().equals("")){
			workFlowRemoveUserbutton.setEnabled(true);
		}
		else{
			workFlowRemoveUserbutton.setEnabled(false);
		}
		workFlowRemoveUserbutton.setText(r.getString("WorkFlowPage.button.AddRemoveUser"));
		workFlowRemoveUserbutton.setBounds(300, 60, 240, 30);
				
		// Same pattern as the privileged-user button, but it reads the chosen user from
		// getSelectedUser after open returns. A null user counts as a cancel.
		workFlowAddProcessOwnerbutton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				Shell shell = ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell();  
                dialogProcessOwner = new UserSelectionDialog(shell, SWT.NONE, tcSession);
				dialogProcessOwner.open();
				TCComponentUser user=dialogProcessOwner.getSelectedUser();
				TaskPageModel pageModel=NewTaskHandler.getTaskPageModel();
				if (user != null){
					selectedprocessUser = user;
					if(selectedprocessUser != null)
					{
						workflowUserLabel.setVisible(true) ;
						workflowUserLabel.setText(selectedprocessUser.toDisplayString());
						workFlowAddProcessOwnerbutton.setText(r.getString("WorkFlowPage.button.editProcessOwner")) ;
						workFlowRemoveUserbutton.setEnabled(true);
						// Only a non-null user reaches the model here; clearing the owner happens
						// only through the remove button.
						pageModel.setProcessOwner(selectedprocessUser);
					}
				}
				else{
					if(workflowUserLabel.getText().isEmpty())
						workFlowRemoveUserbutton.setEnabled(false);
				}
			}
		});
		
		// Mirrors the privileged-user remove button for the process owner, and sets the model's
		// owner to null.
		workFlowRemoveUserbutton.addSelectionListener(new SelectionAdapter() {
			TaskPageModel pageModel=NewTaskHandler.getTaskPageModel();
			@Override
			public void widgetSelected(SelectionEvent event) {
				selectedprocessUser = null;
				workflowUserLabel.setText("") ;
				workFlowAddProcessOwnerbutton.setText(r.getString("WorkFlowPage.button.AddProcessOwner")) ;
				workFlowRemoveUserbutton.setEnabled(false);
				pageModel.setProcessOwner(null);
			}
		});
		
		Group grpAssignToTask = new Group(composite, SWT.NONE);
		grpAssignToTask.setText(r.getString("WorkFlowPage.label.AssignToTask"));	
		grpAssignToTask.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		grpAssignToTask.setBounds(10, 505, 550, 100);
		
		Label lblNewLabel_1 = new Label(grpAssignToTask, SWT.NONE);
		lblNewLabel_1.setText(r.getString("WorkFlowPage.label.AssignResource"));
		lblNewLabel_1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblNewLabel_1.setBounds(74, 51, 137, 20);
		
		Button button = new Button(grpAssignToTask, SWT.NONE);
		// The current schedule and its RAC interface are looked up again on every click, so the
		// dialog always works against the schedule open at that moment.
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				theSchedule = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
				rIfc = RACInterfaceFactory.singleton().getRACInterface(tcSession, theSchedule);
				TaskPageModel pageModel=NewTaskHandler.getTaskPageModel();
				try{
					String name=pageModel.getTaskName();
					assignmentCache = new UIAssignmentCache(rIfc, tcSession);
					// Reuses the tree model already stored in the page model, so assignments from
					// an earlier click are kept. It is renamed to the current task name, because
					// that name may have changed since.
					scheduleTaskTreeModel=pageModel.getScheduleTaskTreeModel();
					if(scheduleTaskTreeModel==null){
						scheduleTaskTreeModel=new NewScheduleTaskTreeModel(name,tcSession);
					}
					else{
						scheduleTaskTreeModel.setName(name);
					}
					dialog = new AssignToNewTaskDialog(scrolledComposite.getShell(), SWT.NONE, ScheduleViewApplication.getApplication(), assignmentCache,  name, null,scheduleTaskTreeModel);
					dialog.open();
					// Stored back after the dialog closes, so a newly built tree model is kept for
					// the next click and for the model's readers.
					pageModel.setScheduleTaskTreeModel(scheduleTaskTreeModel);
				}catch (TCException e) {
					// If the cache or tree model cannot be built, the error is logged and the page
					// model keeps its previous tree model.
					logger.error("Exception::init AssignToNewTaskDialog",e);
				}
			}
		});
		button.setText(r.getString("WorkFlowPage.button.AssignResource"));
		button.setBounds(256, 46, 157, 30);
		
		Group grpTaskDeliverables = new Group(composite, SWT.NONE);
		grpTaskDeliverables.setText(r.getString("WorkFlowPage.Group.GroupTaskDeliverables"));	
		grpTaskDeliverables.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		grpTaskDeliverables.setBounds(10, 10, 550, 100);
		
		Label lblNewLabel_2 = new Label(grpTaskDeliverables, SWT.NONE);
		lblNewLabel_2.setText(r.getString("WorkFlowPage.label.TaskDeliverables"));
		lblNewLabel_2.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblNewLabel_2.setBounds(54, 51, 179, 20);
		
		Button btnTaskDeliverables = new Button(grpTaskDeliverables, SWT.NONE);
		btnTaskDeliverables.setText(r.getString("WorkFlowPage.button.TaskDeliverables"));
		btnTaskDeliverables.setBounds(256, 46, 157, 30);
		// Builds the deliverables dialog only when none exists or its shell has been disposed, and
		// seeds it with the model's selected deliverables. A dialog that still exists but is
		// hidden is made visible again instead.
		btnTaskDeliverables.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				if(taskDelDialog==null || taskDelDialog.getShlTaskDeliverables().isDisposed()){
					List deliverables=pageModel.getSelectedDeliverablesModel();
					shell=ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell();
					ScheduleViewApplication app=ScheduleViewApplication.getApplication();
					taskDelDialog=new TaskDeliverableDialog(shell, SWT.NONE,app,deliverables);
					taskDelDialog.open();
				}
				// The null and disposed checks guard against a shell that the open call above has
				// already closed.
				if(taskDelDialog.getShlTaskDeliverables()!=null && !taskDelDialog.getShlTaskDeliverables().isDisposed()
						    	&& !taskDelDialog.getShlTaskDeliverables().isVisible()){
					    	taskDelDialog.getShlTaskDeliverables().setVisible(true);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				
			}
			
		});
		
		// The content is set before setControl, so the wizard receives a scrolled composite that
		// already holds the form.
		scrolledComposite.setContent(composite);
	    setControl(scrolledComposite);	
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void handleEvent(Event event) {
		
	}
	
	@Override
	public void reRender() {
		super.reRender();
	}
	
	/**
	 * Returns the cached array when present. Otherwise it asks the EPMTaskTemplate type for
	 * process templates and builds an array one longer than the result, with the prompt at index
	 * 0. For example, 3 templates give 4 slots, with names at 1 to 3.
	 */
	public String[] getWFTemplatesList(final TCSession session)
    {
        if (workFlowtemplateNames != null) 
        	return workFlowtemplateNames;

        TCComponentTaskTemplate[] allTemplatesList = null;
        try
        {
        	final TCComponentTaskTemplateType ttType = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
        	// With no template type the method returns null, and templateComboItems then falls
        	// back to the prompt alone.
        	if (ttType == null) 
        		return workFlowtemplateNames;
            try
            {
            	allTemplatesList = ttType.getProcessTemplates(false, false, null, null, null);
            }catch (TCException e)
            {
                // A failed fetch is reported, and the list stays null, so the array holds only the
                // prompt.
                MessageBox.post(e);
            } 
            int listSize = 0;
            if (allTemplatesList != null) 
            	listSize = allTemplatesList.length;
            workFlowtemplateNames = new String[listSize + 1];
            workFlowtemplateNames[0] = (r.getString("WorkFlowPage.combo.WorkFlowtemplate"));
      
            for (int i = 1; i < listSize + 1; i++)
            {
                TCComponentTaskTemplate  temp = allTemplatesList[i-1];
                // Null templates leave null slots in the array; templateComboItems drops them.
                if (temp!= null)
                {
                	templateMap.put(temp.getName(), temp);
                	workFlowtemplateNames[i] = temp.getName();
                }
            }
        }
        catch(Exception ex)
        {
            // The array was assigned before the loop, so if a name lookup throws partway through,
            // the partly filled array is still cached and returned.
            MessageBox.post(ex);
        }
        return workFlowtemplateNames;
    }
	
	/**
	 * Turns the name array into combo items. A null array yields just the prompt; otherwise null
	 * slots are skipped, so prompt, A, null becomes prompt, A.
	 */
	private String[] templateComboItems() {
		List<String> items = new ArrayList<String>();
		if (workFlowtemplateNames == null)
			items.add(r.getString("WorkFlowPage.combo.WorkFlowtemplate"));
		else
			for (String name : workFlowtemplateNames)
				if (name != null)
					items.add(name);
		return items.toArray(new String[items.size()]);
	}

	/**
	 * Returns the remove button built in createControl; it is null if that method has not run yet.
	 */
	public Button getPrivilegedUserRemoveUserbutton() {
		return privilegedUserRemoveUserbutton;
	}
	
	/**
	 * Returns the add or edit privileged-user button from createControl; it is null before that
	 * method runs.
	 */
	public Button getAddPrivilegedUserButton() {
		return addPrivilegedUserButton;
	}
	
	/**
	 * Returns the label showing the chosen privileged user; it is empty until a user is picked.
	 */
	public Label getPrivUserLabel() {
		return privUserLabel;
	}
}
