/*
 * Builds the last step of a new-task wizard, which gathers deliverables, workflow settings and
 * resource assignments for a task and applies them to a schedule task later. Swing buttons open
 * dialogs for deliverables and workflow, and their results are copied into fields that the getters
 * read back, preferring live dialog values when a dialog exists. The assign button runs an Eclipse
 * Job that opens the SWT AssignToNewTaskDialog on the display thread. saveAssignments later runs a
 * second Job that reads that dialog's tree and submits assignments, privileged users and
 * qualification relations for the given task. The dialog field is shared between Swing listeners
 * and SWT runnables, so every dispose is posted to the SWT display.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.PlaceHolderAssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.PrivilegeTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceAssignmentProxy;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskQualificationModel;
import com.teamcenter.rac.schedule.commands.assigntotask.UIAssignmentCache;
import com.teamcenter.rac.schedule.commands.assigntotask.UIPrivilegeUserCache;
import com.teamcenter.rac.schedule.commands.taskdeliverables.TaskDeliverablesDialog;
import com.teamcenter.rac.schedule.commands.workflowrule.WorkflowTaskDialog;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentModel;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TaskModel;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard step panel whose Swing widgets are laid out with absolute bounds and whose assignment
 * dialog lives in SWT, so the two toolkits meet through Display.asyncExec and syncExec calls.
 */
public class TaskAssignmentsPanel extends AbstractControlWizardStepPanel
{

    /**
     * Owning frame passed in by the caller; this class only stores it.
     */
    public Frame parentFrame;
    /**
     * Session used to build the dialogs, the UIAssignmentCache instances, the model factory and
     * the DataManagementService in assignQualifications.
     */
    public TCSession session;
    /**
     * Registry for the assign-to-task texts, used here only for the Job titles; panel labels come
     * from r instead.
     */
    private Registry textRegistry;
    private static final Logger logger = Logger.getLogger(TaskAssignmentsPanel.class);
    private JPanel taskAssignmentsPanel;
    /**
     * False when the three-argument constructor is used, otherwise taken from selectionEnabled;
     * this class never reads it.
     */
    public boolean configItemSelectionEnabled;
    private NewTaskPanel newTaskPanel;
    /**
     * Registry for this panel's own labels, button texts and titles, looked up by key.
     */
    Registry r = Registry.getRegistry(this);
    private JButton deliverableButton;
    private JButton workflowButton;
    private JCheckBox wfChBox;
    GridBagLayout gridBag = new GridBagLayout();
    private TaskDeliverablesDialog delDlg;
    private WorkflowTaskDialog workflowDlg;
    /**
     * Deliverables chosen in TaskDeliverablesDialog; it stays null until that dialog closes
     * without cancel, and it is passed back in so a reopened dialog starts from the previous
     * choice.
     */
    private ScheduleManagement.TaskDeliverableContainer delToCreate[] = null;
    private JLabel lblDeliverable = null;
    private JLabel lblWorkflow = null;
    /**
     * Workflow template, trigger type, privileged user and process owner remembered from the last
     * WorkflowTaskDialog; they are passed into the next dialog so it reopens with these values.
     */
    private TCComponent wfTemplate = null;
    private TCComponent pPrivUser = null;
    private TCComponentUser processOwner = null;
    private JButton assignToTaskButton = null;
    private JPanel borderPanel;
    private JPanel panelResource;
    private JLabel lblAssignResource;
    /**
     * Workflow trigger type, 0 until a WorkflowTaskDialog has been closed or queried.
     */
    private int wfTriggerType = 0;
    /**
     * SWT assignment dialog opened by doNewTaskAssignmentJob; null until the first open, and read
     * later by addNewTaskAssignmentJob to collect the chosen resources.
     */
    private AssignToNewTaskDialog dialog = null;

    /**
     * Privileged user last chosen in the workflow dialog; the setter also writes it into
     * pPrivUser, and doNewTaskAssignmentJob uses it to seed the privilege model of the rebuilt
     * dialog.
     */
    private TCComponent selectionInPrivilegeUsr = null;

    /**
     * Builds the panel with configItemSelectionEnabled set to false; initPanel runs last because
     * its listeners and button actions read newTaskPanel and session.
     */
    public TaskAssignmentsPanel(Frame frame, TCSession tcsession, NewTaskPanel newTaskPanel)
            throws Exception
    {
        super(newTaskPanel);
        textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
        this.newTaskPanel = newTaskPanel;
        parentFrame = frame;
        session = tcsession;
        configItemSelectionEnabled = false;
        this.newTaskPanel = newTaskPanel;
        initPanel();
    }

    /**
     * Same as the other constructor, except that configItemSelectionEnabled is taken from
     * selectionEnabled.
     */
    public TaskAssignmentsPanel(Frame frame, TCSession tcsession, NewTaskPanel newTaskPanel,
            boolean selectionEnabled)
    {
        // Same setup order as the other constructor: registry, fields, then initPanel.
        super(newTaskPanel);
        textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
        parentFrame = frame;
        session = tcsession;
        configItemSelectionEnabled = selectionEnabled;
        this.newTaskPanel = newTaskPanel;
        initPanel();
    }

    /**
     * Creates the nested panels for deliverables, workflow and resources, and hooks the wizard's
     * close paths so an open SWT assignment dialog does not outlive the wizard.
     */
    public void initPanel()
    {
        // A null layout means every child below must get explicit setBounds values, or it would
        // not show.
        setLayout(null);
        
        // Pressing the wizard's close button closes any SWT assignment dialog that is still open.
        controlWizardPanel.getCloseButton().addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e)
        {
            
            // Swing events arrive on the AWT thread, but an SWT shell may only be disposed on the
            // display thread, so the dispose is posted asynchronously.
            Display.getDefault().asyncExec(new Runnable(){

                public void run()
                {
                    // Checks that the dialog exists and is not disposed, so closing before the
                    // assign button was ever pressed, or after the shell was already disposed,
                    // does nothing.
                    if(dialog != null  && !dialog.getShlTaskAssignment().isDisposed())                      
                    {
                        dialog.getShlTaskAssignment().dispose();
                    }
                }
            });;
        }
        });
        // Does the same cleanup when the wizard's window is closed through the window frame
        // instead of the close button.
        newTaskPanel.getDialog().addWindowListener(new WindowAdapter()  {
            @Override
            public void windowClosing(WindowEvent e)
            {
             Display.getDefault().asyncExec(new Runnable(){

                public void run()
                {
                    if(dialog != null  && !dialog.getShlTaskAssignment().isDisposed())                      
                    {
                        dialog.getShlTaskAssignment().dispose();
                    }
                }
            });;
            }
        });  
        // Outer titled panel at a fixed size; the inner panels below are placed inside it at
        // absolute offsets.
        JPanel newPanel = new JPanel();
        newPanel.setBorder(new TitledBorder(null, null, TitledBorder.LEADING, TitledBorder.TOP, null, null));
        newPanel.setBounds(6, 7, 620, 509);
        add(newPanel);
        newPanel.setLayout(null);
        
        taskAssignmentsPanel = new JPanel();
        taskAssignmentsPanel.setBounds(12, 29, 459, 421);
        newPanel.add(taskAssignmentsPanel);
        taskAssignmentsPanel.setLayout(null);
        
        borderPanel = new JPanel();
        borderPanel.setBounds(13, 13, 433, 395);
        taskAssignmentsPanel.add(borderPanel);
        borderPanel.setLayout(null);
        
        JPanel delNorthPanel = new JPanel();
        delNorthPanel.setBounds(8, 13, 401, 115);
        borderPanel.add(delNorthPanel);
        delNorthPanel.setBorder(BorderFactory.createTitledBorder(r.getString("taskDeliverable.TITLE")));
        delNorthPanel.setLayout(null);
        
        deliverableButton = new JButton(r.getString("taskDeliverableButton"));
        deliverableButton.setBounds(249, 71, 140, 31);
        // Opens the deliverable picker for the schedule in newTaskPanel; with no schedule set, the
        // click does nothing.
        deliverableButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                if (newTaskPanel.schedule != null)
                {
                    try
                    {
                        // Fetches the schedule's deliverables; only these can be chosen as task
                        // deliverables.
                        TCComponent relations[] = ScheduleHelper.getScheduleDeliverables((TCComponentSchedule) newTaskPanel.schedule);
                        
                        // A null or empty list only shows a message box, and delToCreate keeps its
                        // previous value.
                        if((relations == null) || (relations.length == 0)){
                            Registry reg = Registry
                                    .getRegistry("com.teamcenter.rac.schedule.commands.taskdeliverables.taskdeliverables");
                            MessageBox.post(reg.getString("taskdeliverables.NOSCHDEL"), reg.getString("taskdeliverables.TITLE"), 1);
                        }
                        else{
                        // Passes delToCreate so the dialog shows what was picked on the last
                        // visit.
                        delDlg = new TaskDeliverablesDialog(AIFUtility.getActiveDesktop()
                                .getFrame(), ScheduleViewApplication.getApplication(), session,
                                relations, true, delToCreate, null, null);
                        delDlg.setVisible(true);
                        // The listener is added after setVisible, so it takes effect only if
                        // setVisible returns before the dialog closes.
                        delDlg.addWindowListener(new WindowAdapter()
                        {
                            public void windowClosed(WindowEvent e)
                            {
                                // On cancel the previous selection is kept; otherwise it is
                                // replaced by the dialog's added objects.
                                if (!delDlg.cancelPressed)
                                {
                                    delToCreate = delDlg.getAddObjs();
                                }
                            }
                        });
                        }
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(e);
                    }
                }
            }
        });
        delNorthPanel.add(deliverableButton);
        
        lblDeliverable = new JLabel(r.getString("taskDeliverableLabel"));
        lblDeliverable.setBounds(12, 71, 232, 31);
        delNorthPanel.add(lblDeliverable);
        
        JPanel wfPanel = new JPanel();
        wfPanel.setBounds(8, 141, 401, 119);
        borderPanel.add(wfPanel);
        wfPanel.setBorder(BorderFactory.createTitledBorder(r.getString("taskWorkflow.TITLE")));        
        
        wfChBox = new JCheckBox(r.getString("workflowChBox.MESSAGE"));
        wfChBox.setBounds(8, 31, 226, 25);
        // Ties the workflow button's enabled state to the checkbox, so a workflow can only be
        // configured while the checkbox is ticked.
        wfChBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                workflowButton.setEnabled(wfChBox.isSelected());
            }
        });
        wfPanel.setLayout(null);
        wfPanel.add(wfChBox);
        
        workflowButton = new JButton(r.getString("taskWorkflowButton"));
        workflowButton.setBounds(245, 75, 144, 31);
        // Starts disabled to match the unticked checkbox.
        workflowButton.setEnabled(false);
        workflowButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                getSelectionInPrivilegeUsr();
                // Opens the workflow dialog with the values remembered from the last visit, so its
                // state survives reopening.
                workflowDlg = new WorkflowTaskDialog(AIFUtility.getActiveDesktop()
                        .getFrame(), ScheduleViewApplication.getApplication(), session,
                        true, wfTemplate, wfTriggerType, pPrivUser, processOwner);
                workflowDlg.setVisible(true);
                workflowDlg.addWindowListener(new WindowAdapter()
                {
                    // Copies all four workflow results back when the dialog closes, cancel
                    // included, because these fields are what the getters fall back to.
                    public void windowClosed(WindowEvent e)
                    {
                        wfTemplate = workflowDlg.getTemplate();
                        wfTriggerType = workflowDlg.getWorkflowTriggerType();
                        pPrivUser = workflowDlg.getPrivUser();
                        processOwner = workflowDlg.getProcessOwner();
                        // Also records the privileged user in selectionInPrivilegeUsr, which seeds
                        // the privilege model the next time the assignment dialog is rebuilt.
                        setSelectionInPrivilegeUsr(pPrivUser);
                    }
                });
            }
        });
        wfPanel.add(workflowButton);
        
        lblWorkflow = new JLabel(r.getString("taskWorkflowLabel"));
        lblWorkflow.setBounds(8, 79, 222, 27);
        wfPanel.add(lblWorkflow);
        
        panelResource = new JPanel();
        panelResource.setBorder(BorderFactory.createTitledBorder(r
                .getString("taskAssign.TITLE")));
        panelResource.setLayout(null);
        panelResource.setBounds(8, 273, 401, 109);
        borderPanel.add(panelResource);
        
        // The assign button opens the SWT resource-assignment dialog through an Eclipse Job.
        assignToTaskButton = new JButton(r.getString("taskAssignButton"));
        assignToTaskButton.setEnabled(true);
        assignToTaskButton.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e)
        {
            doNewTaskAssignmentJob();
        }
        });
        assignToTaskButton.setBounds(245, 65, 144, 31);
        panelResource.add(assignToTaskButton);
        
        lblAssignResource = new JLabel(r.getString("taskAssignLabel"));
        lblAssignResource.setBounds(12, 69, 213, 27);
        panelResource.add(lblAssignResource);
    }

    /**
     * No precondition is checked; the step can always be performed.
     */
    public boolean isPerformable()
    {
        return true;
    }

    /**
     * Switches the deliverable and workflow labels to the gate texts when
     * newTaskPanel.getCreatePGStruct() is true, and back to the normal texts otherwise.
     */
    public void setPanelDisplay(boolean display)
    {
        if (newTaskPanel.getCreatePGStruct())
        {
            lblDeliverable.setText(r.getString("selectGateDel.MSG"));
            lblWorkflow.setText(r.getString("attachGateWF.MSG"));
        }
        else
        {
            lblDeliverable.setText(r.getString("taskDeliverableLabel"));
            lblWorkflow.setText(r.getString("taskWorkflowLabel"));
        }
    }

    /**
     * Name shown for this step in the wizard, read from the registry.
     */
    public String getControlName()
    {
        return r.getString("TaskAssignmentsPanel");
    }

    /**
     * No tooltip is given for this step.
     */
    public String getToolTip()
    {
        return null;
    }

    /**
     * Called when the TaskAssignmentsPanel is added to a displayable container.
     * Updates the wizard buttons for this step.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Schedules an interactive Job that opens or rebuilds the assignment dialog on the SWT display
     * thread, for the schedule currently open in the view.
     */
    public void doNewTaskAssignmentJob()
    {
        Job job = new Job(textRegistry.getString("TaskAssignmentDialog.TITLE"))
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                // syncExec blocks the Job thread until the runnable finishes on the display
                // thread, so OK_STATUS is returned only after the dialog code has run.
                Display.getDefault().syncExec(new Runnable()
                {

                    public void run()
                    {
                        Shell parentShell = ScheduleViewApplication.getApplication()
                                .getApplicationView().getSite().getShell();
                        String placeHolderName = null;
                        TCComponentSchedule schedule = ScheduleViewApplication
                                .getApplication().getScheduleViewApplicationPanel()
                                .getCurrentProject();
                        UIAssignmentCache assignmentCache = null;
                        NewScheduleTaskTreeModel rootTreeModel = null;
                        try
                        {
                            // If a live dialog already exists it is rebuilt only when hidden; if
                            // it is visible, nothing happens.
                            if(dialog != null  && !dialog.getShlTaskAssignment().isDisposed())                      
                            {
                                // Modeless: only rebuild the dialog when it is NOT visible
                                if (!dialog.getShlTaskAssignment().isVisible())
                                {
                                    assignmentCache = dialog.getAssignmentCache();
                           
                                    // Reuses the existing tree's root model so the resources
                                    // already chosen carry over into the new dialog.
                                    IContentProvider provider = dialog.getScheduleTaskTreeViewer().getContentProvider();
                                    if (provider != null && provider instanceof NewAssignmentTreeContentProvider) {
                                        rootTreeModel = ((NewAssignmentTreeContentProvider)provider).getRoot();
                                        
                                        // Rebuilds the privilege model from the last
                                        // privileged-user selection, or sets it to null when there
                                        // is none, so the reused tree shows the current workflow
                                        // choice.
                                        TCComponent schTask = getSelectionInPrivilegeUsr();
                                        PrivilegeTreeModel ptm = null;
                                        if (schTask != null) {
                                          ptm = new PrivilegeTreeModel(schTask, dialog.getTcSession());
                                        }
                                        rootTreeModel.setPrivilegeModel(ptm);
                                    }
                                    if(dialog != null  && !dialog.getShlTaskAssignment().isDisposed())                      
                                    {
                                        // Disposes the old shell before creating the replacement,
                                        // so only one assignment shell exists at a time.
                                        dialog.getShlTaskAssignment().dispose();
                                    }
                                    try
                                    {
                                        // A fresh facade and cache for the current schedule; the
                                        // placeholder name is the task name typed in the wizard.
                                        RACInterface facade = RACInterfaceFactory.singleton().getRACInterface(session,schedule);
                                        assignmentCache = new UIAssignmentCache(facade, session);
                                        placeHolderName = newTaskPanel.getTaskName();
                                        dialog = new AssignToNewTaskDialog(parentShell,
                                                        SWT.NONE,
                                                        ScheduleViewApplication
                                                                .getApplication(),
                                                        assignmentCache, placeHolderName, TaskAssignmentsPanel.this, rootTreeModel);
                                        dialog.open();
                                    }
                                    catch (TCException error)
                                    {
                                        logger.error("Exception:doNewTaskAssignmentJob",
                                                error);
                                    }
                                    finally
                                    {
                                        // The local cache is cleared and its reference dropped
                                        // once open returns or throws.
                                        if (assignmentCache != null)
                                        {
                                            assignmentCache.clear();
                                            assignmentCache = null;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // First open, or the old shell was disposed: rootTreeModel is
                                // still null here, so the dialog starts with an empty tree.
                                RACInterface facade = RACInterfaceFactory.singleton().getRACInterface(session,schedule);
                                assignmentCache = new UIAssignmentCache(facade, session);
                                placeHolderName = newTaskPanel.getTaskName();
                                dialog = new AssignToNewTaskDialog(parentShell,
                                                SWT.NONE,
                                                ScheduleViewApplication
                                                        .getApplication(),
                                                assignmentCache, placeHolderName, TaskAssignmentsPanel.this, rootTreeModel);
                                dialog.open();
                            }
                        }
                        catch (TCException e)
                        {
                            logger.error("Exception:doNewTaskAssignmentJob", e);
                        }
                        finally
                        {
                            // Outer cleanup for the cache of whichever branch ran; a TCException
                            // is only logged, so the Job still reports OK.
                            if (assignmentCache != null)
                            {
                                assignmentCache.clear();
                                assignmentCache = null;
                            }
                        }
                    }
                });
                return Status.OK_STATUS;
            }
        };/* end of job definition */

        // run always returns OK_STATUS, so this listener fires after every run and posts a dispose
        // of the dialog shell if it is still open.
        job.addJobChangeListener(new JobChangeAdapter()  {
            public void done(IJobChangeEvent event)
            {
                if (event.getResult().isOK())
                {
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run()
                        {
                            if(dialog != null  && !dialog.getShlTaskAssignment().isDisposed())                      
                            {
                               dialog.getShlTaskAssignment().dispose();
                            }
                        }
                    });
                }
            }
        });
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Applies what the user chose in the assignment dialog to the given task: resource
     * assignments, privileged users, then qualifications. All of it runs on the SWT display thread
     * inside an interactive Job.
     */
    public void addNewTaskAssignmentJob(final TCComponentScheduleTask task)
    {
        Job job = new Job(textRegistry.getString("TaskAssignmentDialog.TITLE"))
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                // One-element array so the inner runnable can change the status the Job returns.
                final IStatus[] result = { Status.OK_STATUS };
                Display.getDefault().syncExec(new Runnable()
                {
                    public void run()
                    {
                        // Use the Pool and then discipline to assign Resources to
                        // Task
                        try
                        {
                            // Without a dialog there is nothing to apply, and the Job returns OK.
                            if (dialog != null)
                            {
                                NewAssignmentTreeContentProvider contentProvider = dialog
                                        .getProvider();

                            
                                NewScheduleTaskTreeModel rootTreeModel = contentProvider.getRoot();
                                
                                // Each child of the root is one chosen resource; with no children,
                                // assignment submission is skipped but privileged users and
                                // qualifications are still handled.
                                List childs = rootTreeModel.getChilds();
                                if (childs != null && childs.size() > 0)
                                {
                                    UIAssignmentCache assignmentCache = null;
                                    TCComponentSchedule current = ScheduleViewApplication
                                            .getApplication()
                                            .getScheduleViewApplicationPanel()
                                            .getCurrentProject();
                                    // A new cache bound to the current schedule collects the
                                    // assignments built for the given task.
                                    RACInterface facade = RACInterfaceFactory.singleton().getRACInterface(session,current);
                                    assignmentCache = new UIAssignmentCache(facade, session);
                                    ResourceTreeModel treeModel;
                                    ResourceAssignmentProxy proxy;
                                    ResourceAssignmentProxy dropProxy;

                                    TCComponent resource;
                                    for (Iterator iterator = childs.iterator(); iterator.hasNext();)
                                    {
                                        treeModel = (ResourceTreeModel) iterator.next();
                                        TCComponent comp = treeModel.getUnderlyingObject();
                                        // Children whose underlying object is not a
                                        // ResourceAssignmentProxy are skipped.
                                        if (!(comp instanceof ResourceAssignmentProxy))
                                        {
                                            continue;
                                        }

                                        proxy = (ResourceAssignmentProxy) comp;

                                        // 1. if PlaceHolderAssignmentTreeModel, add as
                                        // Resource Pool or Discipline
                                        // 2. if AssignmentTreeModel
                                        // Resource remains the same.
                                        // assignment discipline and/or pool are set
                                        // properly
                                        dropProxy = null;
                                        resource = proxy.getResource();

                                        // Placeholder rows become pool or discipline assignments.
                                        // A discipline keeps the proxy's pool assignment, and a
                                        // pool uses itself as the pool assignment; both pass true
                                        // as the last argument.
                                        if (treeModel instanceof PlaceHolderAssignmentTreeModel)
                                        {
                                            if (resource instanceof TCComponentDiscipline)
                                            {
                                                dropProxy = new ResourceAssignmentProxy(task,
                                                        resource, proxy.getAssignedPercent(),
                                                        proxy.getResourcePoolAssignment(), true);
                                            }
                                            else if (resource instanceof TCComponentResourcePool)
                                            {
                                                // on the pool
                                                dropProxy = new ResourceAssignmentProxy(task,
                                                        resource, proxy.getAssignedPercent(),
                                                        (TCComponentResourcePool) resource, true);
                                            }
                                        }
                                        else
                                        {
                                            // ok this is a treeModel
                                            dropProxy = new ResourceAssignmentProxy(task,
                                                    resource, proxy.getAssignedPercent());
                                            dropProxy.setDiscipline(proxy.getDiscipline());
                                            dropProxy.setResourcePoolAssignment(
                                                    proxy.getResourcePoolAssignment());
                                        }

                                        assignmentCache.addAssignment(dropProxy);
                                    }

                                    AssignmentModel assignmentModel = ModelFactory.singleton(session).getAssignmentModel();
                                    String masterUID = TaskHelper.getMasterScheduleUid();
                                    try
                                    {

                                        // assignResources is called only when the cache reports
                                        // model adds, so an empty set makes no server call.
                                        Set resourseAdds = assignmentCache.getModelAdds();
                                        // Adds are supported in two situations:
                                        // 1./ when assignment taken from an existing
                                        // assignment
                                        // 2./ adds coming from resourcve not yet in
                                        // system
                                        if (resourseAdds != null && resourseAdds.size() > 0)
                                        {
                                            assignmentModel.assignResources(resourseAdds,
                                                    masterUID);
                                        }
                                        // On success the cache is cleared and the dialog shell
                                        // disposed. A SchedulingException goes to the scheduling
                                        // handler, and the rest of the method still runs.
                                        assignmentCache.clear();
                                        dialog.getShlTaskAssignment().dispose();
                                    }
                                    catch (SchedulingException custom_se)
                                    {
                                        SchedulingExceptionHandler
                                                .handleScheduleException(custom_se);
                                    }

                                }
                                
                                // The privilege model chosen in the dialog is recorded as the
                                // task's privileged user in the shared UIPrivilegeUserCache.
                                ResourceTreeModel selectedResourceTreeNode = rootTreeModel.getPrivilegeModel();
                                if (selectedResourceTreeNode != null) {
                                  TCComponent objSelected = selectedResourceTreeNode.getUnderlyingObject();                                  
                                  UIPrivilegeUserCache.setPrivilegeUser(task, objSelected);                                  
                                }
                                
                                TaskModel taskModel = ModelFactory.singleton(session).getTaskModel();                                
                                Map map = UIPrivilegeUserCache.getTaskPrivlegeUserMap();
                                // Builds one UpdateContainer per non-null task in the cache's map
                                // and sets privileged_user to the user's UID, or to an empty
                                // string when the user is null.
                                if (map != null && map.size() > 0){
                                  Collection wps = new ArrayList();                                 
                                  Iterator entries = map.entrySet().iterator();
                                  while (entries.hasNext()) {
                                    Map.Entry entry = (Map.Entry)entries.next();
                                    TCComponentScheduleTask scht = (TCComponentScheduleTask)entry.getKey();
                                    if (scht != null) {
                                      TCComponent user = (TCComponent)entry.getValue();                                  
                                      UpdateContainer updateContainer = new UpdateContainer();  
                                      updateContainer.setUpdatedObjectID(scht.getUid());                                      
                                      Collection extendKvp = new ArrayList();  
                                      if (user != null){
                                        extendKvp.add(new StringValuePair("privileged_user", user.getUid()));
                                      } else {
                                        extendKvp.add(new StringValuePair("privileged_user", ""));
                                      }
                                      updateContainer.setExtendObjectKeyValuePairs(extendKvp);  
                                      wps.add(updateContainer);
                                    }
                                  }
                                  try {
                                    if (taskModel != null) {
                                      // All privileged-user updates go in one updateTasks call
                                      // against the master schedule UID, and only when a task
                                      // model is available.
                                      taskModel.updateTasks(wps, null, null, TaskHelper.getMasterScheduleUid());
                                    }
                                  } catch (SchedulingException custom_se) {
                                      SchedulingExceptionHandler.handleScheduleException(custom_se);
                                  } finally {
                                    // The cache singleton is released in finally, so it is
                                    // released after the update whether or not it failed.
                                    UIPrivilegeUserCache.releaseSingleton();
                                  }
                                }
                                
                                //Save the Qualifications 
                                if (rootTreeModel instanceof NewScheduleTaskTreeModel)
                                    assignQualifications( task,rootTreeModel);
                            }
                        }
                        catch (Exception e)
                        {
                            // Any failure returns CANCEL_STATUS, so the done listener leaves the
                            // dialog open, and the error is shown to the user.
                            logger.error("Exception:doNewTaskAssignmentJob", e);
                            result[0] = Status.CANCEL_STATUS;
                            MessageBox.post(e);
                        }
                    }
                });
                return result[0];
            }
        };/* end of job definition */

        // The dialog shell is disposed only after a run that did not fail with an exception.
        job.addJobChangeListener(new JobChangeAdapter()  {
            public void done(IJobChangeEvent event)
            {
                if (event.getResult().isOK())
                {
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run()
                        {
                            if(dialog != null  && !dialog.getShlTaskAssignment().isDisposed())                      
                            {
                                dialog.getShlTaskAssignment().dispose();
                            }
                        }
                    });
                }
            }
        });
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * This is the wizard's last step, so Finish is enabled and Next is disabled.
     */
    public void setButtons()
    {
        controlWizardPanel.getFinishButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(false);
    }

    /**
     * Only a TCComponentScheduleTask triggers saving; any other component is ignored.
     */
    public void saveAssignments(TCComponent task){
      if (task instanceof TCComponentScheduleTask) {
        addNewTaskAssignmentJob((TCComponentScheduleTask)task);
      }
    }
    
    /**
     * Creates one qualification relation per entry in the tree's qualification list and sends all
     * of them to the DataManagementService in a single createObjects call.
     */
    public void assignQualifications(TCComponentScheduleTask task, NewScheduleTaskTreeModel rootTree ){
        // A null task, null tree or null qualification list returns without any service call.
        if (task == null || rootTree == null || rootTree.getQualifications() == null) {
          return;
        }
        List createInList= new ArrayList();
        DataManagementService dmService = DataManagementService.getService(session);
        // Each qualification becomes a CreateIn with the task as primary, the qualification object
        // as secondary and the level as a string property.
        for(int i = 0; i < rootTree.getQualifications().size(); i++)
        {
            TaskQualificationModel model = rootTree.getQualifications().get(i);
            try
            {
                DataManagement.CreateIn createIn = new DataManagement.CreateIn();
                createIn.clientId = "One";
                createIn.data.boName = "Fnd0ReqdQual";      // Relation between Task and WorkspaceObject
                createIn.data.tagProps.put("primary_object", task );
                createIn.data.tagProps.put("secondary_object", model.getQualificationObject());
                createIn.data.stringProps.put("fnd0LevelReqd", model.getQualLevel() ); 
                createInList.add(createIn);
            }
            catch(Exception e)
            {
                // A failure while building one entry is logged, and that entry is left out of the
                // batch.
                logger.error("TaskAssignmentPanel::assignQualifications" , e);
            }
            
        }
        // With nothing to create, the service is not called.
        if( createInList.isEmpty()) {
            return;
        }
        DataManagement.CreateResponse createObjectsResponse = null;
        try {
            // The whole list goes to the server in one round trip; a ServiceException is only
            // logged, and the response stays null.
            createObjectsResponse = dmService.createObjects((DataManagement.CreateIn[])createInList.toArray(new DataManagement.CreateIn[createInList.size()]));
        } catch (ServiceException e) {            
            logger.error("TaskAssignmentPanel::assignQualifications" , e); 
        }
        // Partial failures in the service data are reported through SoaUtil with a fixed message;
        // a null response skips this.
        if (createObjectsResponse != null) {
            SoaUtil.handlePartialErrors(createObjectsResponse.serviceData, null, "Create Fnd0ReqdQual relation failed.");
        }        
    }
    
    /**
     * Deliverables picked in the deliverable dialog; null if it was never closed without cancel.
     */
    public ScheduleManagement.TaskDeliverableContainer[] getTaskDeliverables()
    {
        return delToCreate;
    }

    /**
     * Prefers the live dialog's value and caches it in the field; returns the stored value, 0 by
     * default, if no dialog was opened.
     */
    public int getTaskWorkflowTriggerType()
    {
        if (workflowDlg != null)
            wfTriggerType = workflowDlg.getWorkflowTriggerType();
        return wfTriggerType;
    }

    /**
     * Same rule as the trigger type: the dialog's current template if a dialog exists, otherwise
     * the stored one.
     */
    public TCComponent getWorkflowTemplate()
    {
        if (workflowDlg != null)
            wfTemplate = workflowDlg.getTemplate();
        return wfTemplate;
    }

    /**
     * The dialog's privileged user if a dialog exists, otherwise the last stored value, which
     * setSelectionInPrivilegeUsr may also have set.
     */
    public TCComponent getPrivUser()
    {
        if (workflowDlg != null)
            pPrivUser = workflowDlg.getPrivUser();
        return pPrivUser;
    }

    /**
     * The dialog's process owner if a dialog exists, otherwise the stored owner.
     */
    public TCComponentUser getProcessOwner()
    {
        if (workflowDlg != null)
        {
            processOwner = workflowDlg.getProcessOwner();
        }
        return processOwner;
    }

    /**
     * Reports the checkbox state directly, so it stays true even if no workflow was configured.
     */
    public boolean isWorkFlowTask()
    {
        return wfChBox.isSelected();
    }

    public TCComponent getSelectionInPrivilegeUsr()
    {
        return selectionInPrivilegeUsr;
    }

    /**
     * Writes both fields, so the privileged user stays in sync with the privilege selection.
     */
    public void setSelectionInPrivilegeUsr(TCComponent selectionInPrivilegeUsr)
    {
        this.selectionInPrivilegeUsr = selectionInPrivilegeUsr;
        pPrivUser = selectionInPrivilegeUsr;

    }

    /**
     * Gives the assignment dialog access to the wizard's task panel.
     */
    public NewTaskPanel getNewTaskPanel()
    {
        return newTaskPanel;
    }

}
