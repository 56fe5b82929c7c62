/*
 * Lets the user pick a workflow template, a trigger condition, a privileged user and a process
 * owner for schedule tasks. The command-based constructor seeds these from the command and then
 * lists any summary tasks. The other constructor takes the values directly and sets
 * newTaskToCreate, which makes OK and Apply just close the dialog. initUI builds three titled
 * panels and wires their listeners. The user pickers are SWT dialogs opened from Eclipse Jobs;
 * picks go back to Swing through invokeLater, and toggleSwingUI disables the Swing controls while
 * a picker is open. OK and Apply queue a WorkflowTaskOperation that is given this dialog, so its
 * getters expose the current selections.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Presents widgets for selecting a workflow template
 * 
 */


public class WorkflowTaskDialog extends AbstractTCCommandDialog {

    public JLabel           processComboLabel;

    public JLabel           conditionComboLabel;

    /**
     * Holds the "no template" text at index 0, followed by the template components sorted by name.
     * getTemplate returns null for that String entry.
     */
    public iComboBox        processDefinitionComboBox;

    /**
     * The selected position in this list is the trigger type: it is set from wfTrigger and read
     * back as an index by getWorkflowTriggerType.
     */
    public iComboBox        conditionComboBox;

    /**
     * Template to preselect when the combo is built. If it is null, index 0 (the "no template"
     * entry) is selected instead.
     */
    private TCComponent     wfTemplate  = null;

    /**
     * Used as an index into the trigger LOV list, so it must lie within that list's size.
     */
    private int             wfTrigger   = 0;

    /**
     * When false, toggleSwingUI forces every editing control off, and initUI also disables Apply.
     */
    private boolean         editable    = true;

    public TCSession        session     = null;

    /**
     * Set only by the command-based constructor, so it stays null for the other one.
     */
    public InterfaceAIFComponent [] pasteTargets  = null;

    /**
     * Registry resolved for this class; it supplies the title, button texts, tips and message
     * text.
     */
    protected Registry r                = Registry.getRegistry(this);              

    public WorkflowTaskOperation workflowTaskOp;

    private AbstractAIFApplication application;

    /**
     * Starts true and is overwritten from the schedule panel at the end of initUI. The listeners
     * and isPerformable read it at event time, so they see the overwritten value.
     */
    private boolean         isModifiable  = true;

    /**
     * When true, OK and Apply dispose the dialog without queuing an operation.
     */
    boolean                 newTaskToCreate = false;

    /**
     * Filled by getProcessDefList, then sorted; the "no template" text is inserted at position 0
     * before the list is copied into the combo.
     */
    public ArrayList        ProcessDefList = new ArrayList();

    DisplayNameCache        nameCache;

    private JLabel          privUsrButtonLabel;

    private JLabel          processOwnerButtonLabel;

    private JButton         privUserButton  = null;

    private JButton         processOwnerUserButton  = null;

    private JLabel          privUserLabel            = null;

    private JLabel          processOwnerLabel        = null;

    /**
     * Used only as a fallback: if the command supplies no process owner, this user is shown and
     * becomes the selected process owner.
     */
    private TCComponentUser selectedTaskOwner        = null;

    /**
     * Current privileged user pick. Clearing it in the UI empties the label but leaves this field
     * set, which is why getPrivUser checks the label text.
     */
    private TCComponent     selectedPrivUser         = null;

    /**
     * Current process owner pick. Like selectedPrivUser, it is reported only while its label is
     * non-empty.
     */
    private TCComponentUser selectedProcessOwner     = null;

    /**
     * Last result of the privileged-user picker. It is written on the SWT thread, and a final copy
     * is then handed to Swing.
     */
    public TCComponent      newPrivUser              = null;

    public TCComponentUser  newProcessOwner          = null;

    private static final Logger logger = Logger.getLogger(WorkflowTaskDialog.class);

    /**
     * Assigned only after initUI returns, so error boxes posted while initUI loads templates
     * receive a null parent.
     */
    protected Frame          parentFrameWorkdflowTaskDialog = null;

    /**
     * Replaces the base dialog's OK button. The same listener logic is repeated for the Apply
     * button below.
     */
    public JButton          okButton1       = null;

    public JButton          applyButton1    = null;

    public JButton          cancelButton1   = null;

    public JPanel           buttonPanel1    = null;

    private JButton         removePrivUserButton = null;

    private JButton         removeProcessOwnerButton = null;

    public JPanel           modePanel = null;

    public JPanel           privUserPanel = null;

    public JPanel           processOwnerPanel = null;

    /**
     * Separate registry holding the picker dialog title and the text that marks a missing workflow
     * template.
     */
    private Registry textRegistry   = Registry
            .getRegistry("com.teamcenter.rac.schedule.commands.workflowrule.properties.properties");

    /**
     * Kept so that closing this window can fire a cancel on the SWT picker.
     */
    public UserSelectionDialog  dialogProcessOwner = null;

    public UserResourcePoolSelectionDialog resPoolDlg = null;

    /**
     * Assigned after initUI and stays null in the second constructor, so initUI must not read it.
     */
    public WorkflowTaskCommand  cmd;


    public WorkflowTaskDialog(Frame parentFrameWorkdflowTaskDialog, WorkflowTaskCommand cmd, AbstractAIFApplication application) {

        // The superclass receives the command's parent frame, not the frame parameter; the
        // parameter is only stored afterwards.
        super(cmd.parentFrame, cmd);

        setTitle(this.r.getString("dialog.TITLE"));

        this.application = application;

        session = cmd.session;

        nameCache = RACInterface.getDisplayNameCache(session);

        pasteTargets = cmd.targetArray;

        // Every value read from the command here must be set before initUI runs, because initUI
        // builds the widgets' initial state from these fields.
        wfTemplate = cmd.getWFTemplate();

        wfTrigger = cmd.getTriggerType();

        selectedPrivUser = cmd.getPrivilegedUser();

        selectedProcessOwner = cmd.getProcessOwner();

        selectedTaskOwner = cmd.getTaskOwner();

        editable = cmd.isEditable();

        initUI();

        this.parentFrameWorkdflowTaskDialog = parentFrameWorkdflowTaskDialog;

        // cmd is set only now, after initUI, and before showSummaryTasks, which reads it.
        this.cmd = cmd;

        setPersistentDisplay(false);

        setResizable(false);


        centerToScreen();

        // Runs after the dialog is laid out and centered, so the notice is posted over the
        // finished dialog.
        showSummaryTasks();
    }

    /**
     * Builds one line per summary task name, each prefixed with a newline, and posts a message box
     * only when the list is non-empty. For example, tasks "A" and "B" give the registry message
     * followed by "\nA\nB". It requires cmd, so it is only called from the command-based
     * constructor.
     */
    public void showSummaryTasks() {

        StringBuilder builderString = new StringBuilder();

        for (String taskName : this.cmd.getSummaryTasks()) {

            builderString.append('\n').append(taskName);
        }

        if (!this.cmd.getSummaryTasks().isEmpty()) {

            MessageBox.post(this, new StringBuilder(String.valueOf(this.r.getString("summaryTasks.MESSAGE"))).append(builderString.toString())
                    .toString(), this.r.getString("summaryTasks.TITLE"), 4);
        }
    }

    public WorkflowTaskDialog(Frame parentFrameWorkdflowTaskDialog, AbstractAIFApplication application, TCSession session, boolean newTaskToCreate,
            TCComponent wfTemplate, int wfTrigger, TCComponent selectedPrivUser, TCComponentUser selectedProcessOwner) {

        // There is no command here, so cmd stays null and showSummaryTasks must not be called on
        // this path.
        super(parentFrameWorkdflowTaskDialog, null, Boolean.valueOf(true));

        setTitle(this.r.getString("dialog.TITLE"));

        // Marks the new-task mode, in which OK and Apply only dispose the dialog; the caller reads
        // the selections through the getters.
        this.newTaskToCreate = newTaskToCreate;

        this.application = application;

        this.session = session;

        nameCache = RACInterface.getDisplayNameCache(session);

        this.wfTrigger = wfTrigger;

        this.wfTemplate = wfTemplate;

        this.selectedPrivUser = selectedPrivUser;

        this.selectedProcessOwner = selectedProcessOwner;

        initUI();

        this.parentFrameWorkdflowTaskDialog = parentFrameWorkdflowTaskDialog;

        setPersistentDisplay(false);

        setResizable(false);

        centerToScreen();
    }

    /**
     * Builds the trigger/template panel, the privileged-user panel, the process-owner panel and a
     * custom button row, then hooks up all the listeners. The ending call toggleSwingUI(true) sets
     * the final enabled states from the labels and the editable flag.
     */
    @Override
    public void initUI() {

        super.initUI();

        setOptimalDisplay(true);

        this.mainPanel.setLayout(new VerticalLayout(15, 2, 2, 2, 2));

        this.modePanel = new JPanel(new PropertyLayout(5, 10, 15, 5, 5, 10));
        this.modePanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("wfRulePanelTitle") + " : "));

        this.privUserPanel = new JPanel(new PropertyLayout(5, 10, 15, 5, 5, 10));
        this.privUserPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("privUserPanelTitle") + " : "));

        this.processOwnerPanel = new JPanel(new PropertyLayout(5, 10, 15, 5, 5, 10));
        this.processOwnerPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("processOwnerPanelTitle") + " : "));

        this.processComboLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "workflow_template"));

        this.processDefinitionComboBox = new iComboBox();

        // Must run before the selection below: the combo is emptied and refilled here, so index 0
        // exists only if at least one template was found.
        populateProcessDefList();

        this.processDefinitionComboBox.setAutoCompleteSuggestive(false);

        this.processDefinitionComboBox.setMaximumRowCount(10);

        this.processDefinitionComboBox.getTextField().setColumns(32);

        conditionComboLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "workflow_trigger_type"));

        if (wfTemplate == null) {

            this.processDefinitionComboBox.setSelectedIndex(0);

        } else {

            // Preselects the command's template. This works only if the stored component matches
            // one of the fetched template entries.
            this.processDefinitionComboBox.setSelectedItem(wfTemplate);
        }

        this.processDefinitionComboBox.setEnabled(editable);

        // Once a selection exists, this enables OK and Apply, and it re-enables each clear button
        // whose label still shows a user. Nothing happens while the schedule is not modifiable.
        processDefinitionComboBox.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent paramActionEvent) {

                if (paramActionEvent == null)

                    return;

                if (WorkflowTaskDialog.this.isModifiable) {

                    Object ob = ((iComboBox) paramActionEvent.getSource()).getSelectedItem();

                    if (ob != null) {

                        WorkflowTaskDialog.this.okButton1.setEnabled(true);

                        WorkflowTaskDialog.this.applyButton1.setEnabled(true);
                    }

                    if (privUserLabel.getText() != null && !(privUserLabel.getText().equals("")))

                        removePrivUserButton.setEnabled(true);

                    if (processOwnerLabel.getText() != null && !(processOwnerLabel.getText().equals("")))

                        removeProcessOwnerButton.setEnabled(true);
                }
            }
        });

        // The trigger list comes from the session's trigger LOV, and its positions double as
        // trigger type values. For example, wfTrigger 2 selects the third entry.
        conditionComboBox = new iComboBox(TaskHelper.getTaskLOVWfTriggers(session));

        this.conditionComboBox.setAutoCompleteSuggestive(false);

        this.conditionComboBox.setMaximumRowCount(10);

        this.conditionComboBox.getTextField().setColumns(32);

        conditionComboBox.setSelectedIndex(wfTrigger);

        this.conditionComboBox.setEnabled(editable);

        privUsrButtonLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "privileged_user"));

        processOwnerButtonLabel = new JLabel(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "fnd0workflow_owner"));

        privUserButton = new JButton(this.r.getString("privUser"));

        // With an existing privileged user, a second button with the edit text replaces the first
        // one before any listener is attached.
        if (selectedPrivUser != null) {

            privUserButton = new JButton(this.r.getString("editPrivUser"));
        }

        privUserLabel = new JLabel();

        if (selectedPrivUser != null) {

            String displayName = selectedPrivUser.toDisplayString();

            privUserLabel.setText(displayName);
        }

        privUserButton.setFocusPainted(false);

        privUserButton.setToolTipText(this.r.getString("selectPrivUserButton.TIP"));

        // Opens the privileged-user picker only when the schedule is modifiable. Any exception is
        // logged instead of propagating to Swing.
        privUserButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent event) {

                try {

                    if (WorkflowTaskDialog.this.isModifiable)

                        showPrivilegeUserDialog();

                } catch (Exception e) {

                    logger.error(e.getClass().getName(), e);
                }
            }
        });

        removePrivUserButton = new JButton(this.r.getString("clearUser"));

        removePrivUserButton.setToolTipText(this.r.getString("clearUserButton.TIP"));

        // Clearing empties the label, which is what makes getPrivUser return null. It also resets
        // the button text and then re-evaluates OK and Apply against the current template.
        removePrivUserButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent event) {

                try {

                    privUserLabel.setText("");

                    WorkflowTaskDialog.this.privUserButton.setText(WorkflowTaskDialog.this.r.getString("privUser"));

                    WorkflowTaskDialog.this.removePrivUserButton.setEnabled(false);

                    Object selectedItem = processDefinitionComboBox.getSelectedItem();

                    // Only a component selection is checked: a template whose text equals the
                    // registry's missing-template text disables OK and Apply, and any other
                    // component enables them. A String selection, such as the "no template" entry,
                    // leaves both buttons unchanged.
                    if (selectedItem instanceof TCComponent) {

                        TCComponent tcIndObject = (TCComponent) selectedItem;

                        if (tcIndObject != null && tcIndObject.toString().equals(textRegistry.getString("WorkflowTaskDialog.WorkFlow.Template.Missing"))) {

                            WorkflowTaskDialog.this.okButton1.setEnabled(false);

                            WorkflowTaskDialog.this.applyButton1.setEnabled(false);
                        } else {

                            WorkflowTaskDialog.this.okButton1.setEnabled(true);

                            WorkflowTaskDialog.this.applyButton1.setEnabled(true);
                        }
                    }

                    WorkflowTaskDialog.this.privUserButton.setEnabled(true);

                } catch (Exception e) {

                    logger.error(e.getClass().getName(), e);
                }
            }
        });

        processOwnerUserButton = new JButton(this.r.getString("processOwner"));

        // Unlike the privileged-user button, this one is relabelled in place rather than replaced.
        if (selectedProcessOwner != null) {

            processOwnerUserButton.setText(this.r.getString("editProcessOwner"));

        }
        processOwnerLabel = new JLabel();
        if (selectedProcessOwner != null) {

            String displayName = selectedProcessOwner.toDisplayString();

            processOwnerLabel.setText(displayName);
        }

        // Task owner fallback: when the command has a task owner but no process owner, the task
        // owner is shown and stored as the selected process owner.
        if (selectedTaskOwner != null) {

            if (selectedProcessOwner == null) {

                String displayName = selectedTaskOwner.toDisplayString();

                processOwnerLabel.setText(displayName);

                selectedProcessOwner = selectedTaskOwner;
            }
        }

        processOwnerUserButton.setFocusPainted(false);

        processOwnerUserButton.setToolTipText(this.r.getString("selectProcessOwnerButton.TIP"));

        // Opens the process-owner picker only when the schedule is modifiable; exceptions are
        // logged.
        processOwnerUserButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent event) {

                try {
                    if (WorkflowTaskDialog.this.isModifiable)

                        showProcessOwnerdialog();

                } catch (Exception e) {

                    logger.error(e.getClass().getName(), e);
                }
            }

        });

        removeProcessOwnerButton = new JButton(this.r.getString("clearUser"));

        removeProcessOwnerButton.setToolTipText(this.r.getString("clearUserButton.TIP"));

        // Clears the process owner in the same way and then sets OK and Apply from the template
        // combo's selection.
        removeProcessOwnerButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent event) {

                try {

                    processOwnerLabel.setText("");

                    WorkflowTaskDialog.this.processOwnerUserButton.setText(WorkflowTaskDialog.this.r.getString("processOwner"));

                    WorkflowTaskDialog.this.removeProcessOwnerButton.setEnabled(false);

                    WorkflowTaskDialog.this.processOwnerUserButton.setEnabled(true);

                    Object selectedItem = processDefinitionComboBox.getSelectedItem();

                    // No selection disables OK and Apply, and so does any String selection, the
                    // "no template" entry included. Only a template component enables them.
                    if (selectedItem == null) {

                        WorkflowTaskDialog.this.okButton1.setEnabled(false);

                        WorkflowTaskDialog.this.applyButton1.setEnabled(false);

                    } else if (selectedItem != null && selectedItem instanceof String) {

                        selectedItem.toString().equals(textRegistry.getString("WorkflowTaskDialog.WorkFlow.Template.Missing"));

                        WorkflowTaskDialog.this.okButton1.setEnabled(false);

                        WorkflowTaskDialog.this.applyButton1.setEnabled(false);

                    } else if (selectedItem instanceof TCComponent) {

                        WorkflowTaskDialog.this.okButton1.setEnabled(true);

                        WorkflowTaskDialog.this.applyButton1.setEnabled(true);
                    }

                } catch (Exception e) {

                    logger.error(e.getClass().getName(), e);
                }
            }
        });

        // PropertyLayout constraints are "row.column.option", so each panel is a two-column grid
        // with the label on the left.
        this.modePanel.add("1.1.left", conditionComboLabel);

        this.modePanel.add("1.2.nobind", conditionComboBox);

        this.modePanel.add("2.1.left", processComboLabel);

        this.modePanel.add("2.2.nobind", processDefinitionComboBox);

        this.privUserPanel.add("1.1.left", privUsrButtonLabel);

        this.privUserPanel.add("1.2.nobind", privUserLabel);

        this.privUserPanel.add("2.1.left", privUserButton);

        this.privUserPanel.add("2.2.nobind", removePrivUserButton);

        // With an existing privileged user, its buttons follow editable. Without one, there is
        // nothing to clear, so the clear button starts disabled.
        if (selectedPrivUser != null) {

            removePrivUserButton.setEnabled(editable);

            privUserButton.setEnabled(editable);

        } else {

            removePrivUserButton.setEnabled(false);

        }

        this.processOwnerPanel.add("1.1.left", processOwnerButtonLabel);

        this.processOwnerPanel.add("1.2.nobind", processOwnerLabel);

        this.processOwnerPanel.add("2.1.left", processOwnerUserButton);

        this.processOwnerPanel.add("2.2.nobind", removeProcessOwnerButton);

        if (selectedProcessOwner != null) {

            removeProcessOwnerButton.setEnabled(editable);

            processOwnerUserButton.setEnabled(editable);

        } else {

            removeProcessOwnerButton.setEnabled(false);
        }

        // In new-task mode, OK only disposes. Otherwise it queues a WorkflowTaskOperation built
        // from this dialog, but only when the schedule panel has a selected component; queuing
        // errors are posted to the user. The dialog is disposed in every case except the new-task
        // early return.
        this.okButton1 = new JButton(this.r.getString("okButton1"));

        this.okButton1.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent event) {

                try {

                    if (WorkflowTaskDialog.this.newTaskToCreate) {

                        WorkflowTaskDialog.this.disposeDialog();

                        return;
                    }

                    // The application must be a ScheduleViewApplication whose panel is a
                    // ScheduleViewApplicationPanel. A failed cast is caught by the outer empty
                    // catch, and the dialog then closes without queuing anything.
                    if (((ScheduleViewApplicationPanel) ((ScheduleViewApplication) WorkflowTaskDialog.this.application).getApplicationPanel()).getSelectedComponent() != null) {

                        try {

                            WorkflowTaskOperation workflowTaskOp = new WorkflowTaskOperation(WorkflowTaskDialog.this);

                            WorkflowTaskDialog.this.session.queueOperation(workflowTaskOp);

                        } catch (Exception e) {

                            Debug.printStackTrace("WORKFLOWRULECONFIG", e);

                            MessageBox.post(parentFrameWorkdflowTaskDialog, e);
                        }

                    }
                } catch (Exception e) {

                }

                WorkflowTaskDialog.this.dispose();
            }

        });

        // Same logic as OK, but the dialog stays open afterwards, except in new-task mode.
        this.applyButton1 = new JButton(this.r.getString("applyButton1"));

        this.applyButton1.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent event) {

                try {

                    if (WorkflowTaskDialog.this.newTaskToCreate) {

                        WorkflowTaskDialog.this.disposeDialog();

                        return;
                    }

                    if (((ScheduleViewApplicationPanel) ((ScheduleViewApplication) WorkflowTaskDialog.this.application).getApplicationPanel()).getSelectedComponent() != null) {

                        try {

                            WorkflowTaskOperation workflowTaskOp = new WorkflowTaskOperation(WorkflowTaskDialog.this);

                            WorkflowTaskDialog.this.session.queueOperation(workflowTaskOp);

                        } catch (Exception e) {

                            Debug.printStackTrace("WORKFLOWRULECONFIG", e);

                            MessageBox.post(parentFrameWorkdflowTaskDialog, e);
                        }

                    }
                } catch (Exception e) {

                }
            }

        });

        this.cancelButton1 = new JButton(this.r.getString("cancelButton1"));

        this.cancelButton1.addActionListener(new ActionListener() {


            @Override
			public void actionPerformed(ActionEvent event) {

                setVisible(false);

                dispose();
            }
        });

        // The base dialog's own buttons are removed so that only the three buttons built here,
        // with their own listeners, appear in the row.
        this.buttonPanel.remove(this.okButton);
        this.buttonPanel.remove(this.applyButton);
        this.buttonPanel.remove(this.cancelButton);

        this.buttonPanel.setLayout(new ButtonLayout());

        this.buttonPanel.add(okButton1);

        this.buttonPanel.add(applyButton1);

        this.buttonPanel.add(cancelButton1);


        // These start disabled, but the toggleSwingUI(true) call at the end of this method enables
        // them again.
        this.okButton1.setEnabled(false);

        this.applyButton1.setEnabled(false);



        this.mainPanel.add("top.nobind.left", this.modePanel);

        this.mainPanel.add("unbound.bind.left.top", this.privUserPanel);

        this.mainPanel.add("unbound.bind.left.top", this.processOwnerPanel);

        this.parentPanel.add("bottom.bind.center.top", this.buttonPanel);

        this.mainPanel.setVisible(true);

        this.modePanel.setVisible(true);

        this.privUserPanel.setVisible(true);

        this.processOwnerPanel.setVisible(true);

        pack();

        centerToScreen();

        setResizable(false);


        // When the window closes, a job runs on the SWT display thread and fires the cancel event
        // of any picker dialog created so far.
        addWindowListener(new WindowAdapter() {

            @Override
			public void windowClosing(WindowEvent e) {

                Job job = new Job("") {

                    @Override
                    protected IStatus run(IProgressMonitor monitor) {

                        Display.getDefault().syncExec(new Runnable() {

                            @Override
                            public void run() {

                                if (dialogProcessOwner != null) {

                                    dialogProcessOwner.fireCancelEvent();

                                }

                                if (resPoolDlg != null) {

                                    resPoolDlg.fireCancelEvent();
                                }
                            }
                        });

                        return Status.OK_STATUS;
                    }
                };

                job.schedule();
            }
        });

        // Read after all listeners are registered; the listeners and isPerformable consult it each
        // time they run.
        isModifiable = ((ScheduleViewApplicationPanel) ((ScheduleViewApplication) application).getApplicationPanel()).isScheduleModifiable();

        // Sets the final enabled state: everything is turned on, clear buttons are turned off when
        // their labels are empty, and editing controls are turned off when not editable.
        toggleSwingUI(true);

        // OK stays enabled in read-only mode; only Apply is turned off here.
        if (!editable) {

            applyButton1.setEnabled(false);

        }

    }

    /**
     * Returns null when nothing is selected or when the selection is a String, which covers the
     * "no template" placeholder. Otherwise the selection is the chosen template component.
     */
    public TCComponent getTemplate() {

        if (this.processDefinitionComboBox.getSelectedItem()!= null && !(this.processDefinitionComboBox.getSelectedItem() instanceof String)) {

            return (TCComponent) this.processDefinitionComboBox.getSelectedItem();

        } else {

            return null;

        }

    }

    /**
     * Calls toString on the selection, so a trigger must be selected.
     */
    public String getConditionName() {

        return this.conditionComboBox.getSelectedItem().toString();

    }

    /**
     * The index itself is the trigger type and matches the wfTrigger value used at construction.
     */
    public int getWorkflowTriggerType() {

        return conditionComboBox.getSelectedIndex();

    }

    /**
     * Clears the combo, loads the templates, and sorts them case-insensitively by their display
     * text. Only then is the "no template" text inserted at index 0, so the comparator only ever
     * sees components. For example, "beta" and "Alpha" become [no template, Alpha, beta]. With no
     * templates, the combo stays empty and gets no placeholder.
     */
    public void populateProcessDefList() {

        this.processDefinitionComboBox.removeAllItems();

        getProcessDefList();

        if (ProcessDefList.size() > 0) {

            Collections.sort(ProcessDefList, new Comparator<TCComponent>() {

                @Override
                public int compare(TCComponent o1, TCComponent o2) {

                    return o1.toString().compareToIgnoreCase(o2.toString());
                }

            });

            String templateText = this.r.getString("wfNoTemplate");

            ProcessDefList.add(0, templateText);

            this.processDefinitionComboBox.addItems(ProcessDefList.toArray());

        }

    }

    public void startCommandOperation() {

    }

    /**
     * No close button is offered; the dialog uses its own OK, Apply and Cancel buttons instead.
     */
    public boolean showCloseButton() {

        return false;
    }

    public void stopPressed() {

    }

    /**
     * True only when both combos exist, both are enabled with a selection, and the schedule is
     * modifiable. If either combo is missing, the result is simply isModifiable.
     */
    public boolean isPerformable() {

        boolean commandAllowed = false;

        if (conditionComboBox != null && processDefinitionComboBox != null) {

            if (processDefinitionComboBox.isEnabled()) {

                if( processDefinitionComboBox.getSelectedItem() != null && conditionComboBox.isEnabled()) {

                    if(conditionComboBox.getSelectedItem() != null) {

                        if (conditionComboBox.isEnabled()) {

                            commandAllowed = true;
                        }
                    }
                }
            }

            if (!isModifiable) {

                commandAllowed = isModifiable;
            }

        } else {

            commandAllowed = isModifiable;
        }

        return commandAllowed;
    }

    /**
     * Looks up the EPMTaskTemplate type and appends its process templates to ProcessDefList. A
     * server error is shown in a message box, and the list is left as it was.
     */
    public void getProcessDefList() {

        TCComponentTaskTemplate[] processTemplates = null;

        try {

            TCComponentTaskTemplateType template = (TCComponentTaskTemplateType) this.session.getTypeComponent("EPMTaskTemplate");

            if (template != null) {

                try {

                    processTemplates = template.getProcessTemplates(false, false, null,
                            null, null);

                } catch (TCException e) {

                    MessageBox.post(this.parentFrameWorkdflowTaskDialog, e);
                }

                if (processTemplates != null && processTemplates.length > 0) {

                    this.ProcessDefList.addAll(Arrays.asList(processTemplates));

                }

            }
        } catch (TCException e)

        {

            MessageBox.post(this.parentFrameWorkdflowTaskDialog, e);
        }

    }

    /**
     * Returns true as soon as one element's "secondary_object" reference is exactly of class
     * TCComponentUser; subclasses do not count. Each non-null element must be a
     * TCComponentResourceAssignment. A lookup error is printed, and the loop moves on. An empty
     * collection gives false.
     */
    public static boolean isUser(Collection<TCComponent> collection) {

        ArrayList list = new ArrayList(collection);

        boolean flag = false;

        TCComponent tc = null;

        for (int i = 0; i < list.size(); i++) {

            try {

                if (list.get(i) != null) {

                    tc = ((TCComponentResourceAssignment) list.get(i))
                            .getReferenceProperty("secondary_object");
                }

            } catch (TCException tcexception) {

                tcexception.printStackTrace();
            }

            if (tc != null && tc.getClass() == TCComponentUser.class) {

                flag = true;

                break;
            }

        }

        return flag;
    }

    /**
     * The label is what tells you whether the user was cleared, because clearing does not reset
     * selectedPrivUser. An empty label therefore gives null.
     */
    public TCComponent getPrivUser() {

        TCComponent tc = null;

        if (privUserLabel.getText() != null && !(privUserLabel.getText().equals(""))) {

            tc =  selectedPrivUser;
        }

        return tc;

    }

    /**
     * Same rule as getPrivUser: the stored owner is returned only while the process owner label
     * shows a name.
     */
    public TCComponentUser getProcessOwner() {

        TCComponentUser tcUser = null;

        if (processOwnerLabel.getText() != null && !(processOwnerLabel.getText().equals(""))) {

            tcUser = selectedProcessOwner;
        }

        return tcUser;
    }

    /**
     * Disables the Swing controls first, so that nothing can be changed while the SWT picker is
     * open. The job's done listener turns them back on.
     */
    public void showPrivilegeUserDialog() {

        toggleSwingUI(false);

        Job job = new PrivilegeUserDialogJob(textRegistry.getString("PrivilegeUserDialog.TITLE"));

        job.setPriority(Job.INTERACTIVE);

        job.schedule();
    }

    /**
     * Same pattern as showPrivilegeUserDialog, but it schedules the process-owner picker job.
     */
    public void showProcessOwnerdialog() {

        toggleSwingUI(false);

        Job job = new ProcessOwnerDialogJob(textRegistry.getString("PrivilegeUserDialog.TITLE"));

        job.setPriority(Job.INTERACTIVE);

        job.schedule();
    }

    /**
     * Sets every control to status first and then narrows the result. A clear button follows
     * status only when a user was selected, and is forced off when enabling with an empty label.
     * Non-editable mode switches off all editing controls. For example, with status true and a
     * privileged user that was later cleared, the clear button is enabled and then immediately
     * disabled.
     */
    public void toggleSwingUI(boolean status) {

        okButton1.setEnabled(status);

        applyButton1.setEnabled(status);

        privUserButton.setEnabled(status);

        processOwnerUserButton.setEnabled(status);

        processDefinitionComboBox.setEnabled(status);

        conditionComboBox.setEnabled(status);

        cancelButton1.setEnabled(status);

        if (selectedPrivUser != null) {

            removePrivUserButton.setEnabled(status);
        }

        if ((privUserLabel.getText() == null || privUserLabel.getText().isEmpty()) && status) {

            removePrivUserButton.setEnabled(false);
        }

        if (selectedProcessOwner != null) {

            removeProcessOwnerButton.setEnabled(status);
        }

        if ((processOwnerLabel.getText() == null || processOwnerLabel.getText().isEmpty()) && status) {

            removeProcessOwnerButton.setEnabled(false);
        }

        if (!editable) {

            privUserButton.setEnabled(false);

            removePrivUserButton.setEnabled(false);

            processOwnerUserButton.setEnabled(false);

            removeProcessOwnerButton.setEnabled(false);

            processDefinitionComboBox.setEnabled(false);

            conditionComboBox.setEnabled(false);

        }
    }

    public JLabel getPrivUserLabel() {

        return privUserLabel;
    }

    /**
     * Swaps only the field; the label already placed in the panel is not replaced.
     */
    public void setPrivUserLabel(JLabel privUserLabel) {

        this.privUserLabel = privUserLabel;
    }

    public TCComponent getSelectedPrivUser() {

        return selectedPrivUser;
    }

    public void setSelectedPrivUser(TCComponent selectedPrivUser) {

        this.selectedPrivUser = selectedPrivUser;
    }

    public JButton getRemovePrivUserButton() {

        return removePrivUserButton;
    }

    public void setRemovePrivUserButton(JButton removePrivUserButton) {

        this.removePrivUserButton = removePrivUserButton;
    }

    /**
     * Runs the privileged-user picker. When the job finishes with an OK result, which run always
     * returns, the done listener re-enables the Swing controls on the Swing event thread.
     */
    class PrivilegeUserDialogJob extends Job
    {
        PrivilegeUserDialogJob(String name) {

            super(name);

            addJobChangeListener(new JobChangeAdapter() {

                public void done(IJobChangeEvent event) {

                    if (event.getResult().isOK()) {

                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {

                                toggleSwingUI(true);
                            }
                        });
                    }
                }
            });
        }


        @Override
        protected IStatus run(IProgressMonitor monitor)
        {

            // syncExec blocks this job thread until the modal picker closes, so done fires only
            // after the pick has been handled.
            Display.getDefault().syncExec(new Runnable() {

                public void run() {

                    Shell shell = ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell();

                    // Stored in a field so that closing the window can cancel this picker.
                    resPoolDlg = new UserResourcePoolSelectionDialog(shell, 0, ScheduleViewApplication.getApplication(), true, null);

                    Object obj = resPoolDlg.open();

                    // Only a component result is taken. The label, button text and selection are
                    // then updated through invokeLater, because this code runs on the SWT thread.
                    if (obj != null && obj instanceof TCComponent) {

                        newPrivUser = (TCComponent) obj;

                        if (newPrivUser != null) {

                            // A final copy is captured because newPrivUser can be overwritten by a
                            // later pick before the queued update runs.
                            final TCComponent pickedPrivUser = newPrivUser;

                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {

                                    privUserLabel.setVisible(true);

                                    privUserLabel.setText(pickedPrivUser.toDisplayString());

                                    privUserButton.setText(r.getString("editPrivUser"));

                                    selectedPrivUser = pickedPrivUser;
                                }
                            });
                        }

                    } else {

                        // When nothing was picked and no user is shown, the clear button stays
                        // off.
                        if (privUserLabel.getText().isEmpty()) {

                            removePrivUserButton.setEnabled(false);

                        }

                    }

                }

            });

            return Status.OK_STATUS;

        }

    }

    /**
     * Runs the process-owner picker with the same structure as PrivilegeUserDialogJob. The done
     * listener re-enables the Swing controls after an OK result.
     */
    class ProcessOwnerDialogJob extends Job
    {
        ProcessOwnerDialogJob(String name) {

            super(name);

            addJobChangeListener(new JobChangeAdapter() {

                public void done(IJobChangeEvent event) {

                    if (event.getResult().isOK()) {

                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {

                                toggleSwingUI(true);
                            }
                        });
                    }
                }
            });
        }


        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            Display.getDefault().syncExec(new Runnable() {

                @Override
                public void run() {

                    Shell shell = ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell();

                    // Stored in a field so that closing the window can cancel this picker.
                    dialogProcessOwner = new UserSelectionDialog(shell, 0, session);

                    Object object = dialogProcessOwner.open();

                    if (object != null) {

                        // The picker returns the button that closed it, and a user is taken only
                        // when that button is its OK button.
                        if (object.equals(dialogProcessOwner.getBtnOk())) {

                            newProcessOwner = dialogProcessOwner.getSelectedUser();

                            if (newProcessOwner != null) {

                                // A final copy is handed to the Swing thread, which then updates
                                // the label, the button text and selectedProcessOwner.
                                final TCComponentUser pickedProcessOwner = newProcessOwner;

                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {

                                        processOwnerLabel.setVisible(true);

                                        processOwnerLabel.setText(pickedProcessOwner.toDisplayString());

                                        processOwnerUserButton.setText(r.getString("editProcessOwner"));

                                        selectedProcessOwner = pickedProcessOwner;
                                    }
                                });
                            }

                        } else if (processOwnerLabel.getText() == null) {

                            removeProcessOwnerButton.setEnabled(false);

                        }
                    } else if (processOwnerLabel.getText() == null) {

                        removeProcessOwnerButton.setEnabled(false);
                    }
                }
            });

            return Status.OK_STATUS;

        }
    }

}
