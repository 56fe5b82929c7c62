/*
 * A modal dialog that lets the user pick one member of a discipline to take over that discipline's
 * assignments on a set of schedule tasks. The constructor stores the parent dialog, tasks,
 * schedule and discipline, then builds the whole UI in initUI. initUI fills a single-select table
 * with discipline members who are also schedule members, and sums the work carried by each task's
 * discipline assignment into a label. The OK handler builds one create container per eligible
 * task, collects the matching existing internal assignments, and passes both to a
 * ReplaceAssignmentsRunner. On a zero status it closes this dialog and either refreshes or closes
 * the parent; the other buttons reopen or close the parent.
 */
package com.teamcenter.rac.schedule.commands.designatediscipline;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.ReplaceAssignmentsRunner;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_09.ScheduleManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class DisciplineMemberDialog extends AbstractAIFDialog
{
    private JPanel mainPanel;
    private JPanel peopleInWorkplacePanel;
    private JPanel buttonPanel;
    private JButton expandButton;
    private JButton changeDisciplineButton;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel workAssignLabel;
    private JScrollPane peopleInWorkPlacePane;
    private GridBagLayout gridBag;
    /**
     * Resolves every header, title, label and message string in this dialog from registry keys.
     */
    Registry r = Registry.getRegistry(this);
    private static final Logger logger = Logger.getLogger(DisciplineMemberDialog.class);
    
    /**
     * The discipline whose members are listed and whose assignments are replaced; the
     * change-discipline handler sets it to null after disposing this dialog.
     */
    private TCComponent discipline = null;
    private AIFTable disciplineMemberTable;
    private AIFTableModel disciplineMemberTableModel;
    private ModelFactory modelFactory = null;
    /**
     * Declared as AbstractAIFSession, but the OK handler casts it to TCSession, so callers must
     * pass a TCSession, as the constructor signature requires.
     */
    private AbstractAIFSession session = null;
    /**
     * Taken from the parent dialog; the OK handler only replaces assignments when this is a
     * TCComponentSchedule.
     */
    private TCComponent schedule = null;
    /**
     * May be null, in which case no work is summed, tasksToAssign stays empty and OK does nothing
     * after a member is selected.
     */
    private ArrayList<TCComponent> tasks = null;
    /**
     * The handlers use this to reopen, rebuild or dispose the parent, so it must stay valid for
     * this dialog's lifetime.
     */
    public DesignateDisciplineDialog parentDlg = null;

    public DisciplineMemberDialog(DesignateDisciplineDialog parentDlg, TCComponent discipline, TCSession session, ArrayList<TCComponent> tasks)
    {

        // Passing true makes the dialog modal over the parent.
        super(parentDlg, true);
        this.parentDlg = parentDlg;
        this.tasks = tasks;
        // All fields must be set before initUI, because initUI reads schedule, discipline and
        // tasks while building the table and the work label.
        schedule = parentDlg.getSchedule();

        this.session = session;
        this.discipline = discipline;

        initUI();
    }

    void initUI()
    {

        // These locals are filled below and captured by the OK listener, so they hold the state
        // shared between construction and the OK click.
        int totalWorkAssignment = 0;
        List<TCComponent> tasksToAssign = new ArrayList<TCComponent>();
        Map<TCComponent, Double> disciplineResourceLoadMap = new HashMap<TCComponent, Double>();

        // Column 1 shows the row component's toString instead of the model value, while column 0
        // falls through to the default so the radio renderer can draw it.
        disciplineMemberTable = new AIFTable()
        {
            @Override
            public Object getValueAt(int row, int column)
            {
                Object object = null;
                switch (column)
                {
                case 1:
                    object = ((TCComponent) getRowComponent(row)).toString();
                    break;
                default:
                    object = super.getValueAt(row, column);
                    break;
                }
                return object;
            }
        };

        // The column identifiers are used by getColumn below; the blank one marks the narrow radio
        // column, and the user_name header text is replaced from the registry.
        String colNames[] =
        { " ", "user_name" };
        disciplineMemberTableModel = new AIFTableModel(colNames);

        // Single selection ensures the OK handler applies exactly one member to all tasks.
        disciplineMemberTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        disciplineMemberTable.setPreferredScrollableViewportSize(new Dimension(400, 200));
        disciplineMemberTable.setModel(disciplineMemberTableModel);
        disciplineMemberTable.getColumn("user_name").setHeaderValue(r.getString("users"));
        disciplineMemberTable.getColumn(" ").setWidth(15);
        disciplineMemberTable.getColumn(" ").setMaxWidth(25);
        disciplineMemberTable.getColumn(" ").setCellRenderer(new DisciplineMemberColumnRenderer());
        disciplineMemberTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        try
        {
            // If either property read throws, the exception is logged and the table stays empty,
            // but the dialog is still built and shown.
            TCComponent[] disciplineMembers = discipline.getTCProperty("TC_discipline_member").getReferenceValueArray();
            TCComponent[] scheduleMembers = schedule.getTCProperty("fnd0Schedulemember_taglist").getReferenceValueArray();

            for (int i = 0; i < disciplineMembers.length; i++)
            {
                // Only discipline members found among the schedule's members are offered.
                if (ScheduleHelper.isUserAMember(disciplineMembers[i], scheduleMembers, null))
                {
                    TCComponent resource = disciplineMembers[i];
                    if (resource instanceof TCComponentUser)
                    {
                        // Users whose status property equals 1 are left out; members that are not
                        // users are added without any status check.
                        int user_status = ((TCComponentUser) resource).getIntProperty("status");
                        if (user_status != 1)
                        {
                            AIFTableLine row = new AIFTableLine(disciplineMembers[i]);
                            disciplineMemberTable.addRow(row);
                        }
                    }
                    else
                        {
                            AIFTableLine row = new AIFTableLine(disciplineMembers[i]);
                            disciplineMemberTable.addRow(row);
                        }
                    
                }
            }
        }
        catch (TCException e)
        {
            logger.error("TCException", e);
        }

        this.setTitle(r.getString("disciplineMemberDialog.TITLE"));

        gridBag = new GridBagLayout();
        mainPanel = new JPanel(gridBag);
        peopleInWorkplacePanel = new JPanel(gridBag);
        peopleInWorkplacePanel.setBorder(BorderFactory.createTitledBorder(r.getString("peopleInWorkplacePanel")));

        // Only tasks that have an assignment for this discipline in the master schedule go into
        // tasksToAssign and the load map, so OK ignores the rest. A task with duration 480 and
        // resource_level 50 adds (int)(480 * 50 / 100) = 240 to the total; the cast truncates per
        // task.
        if (tasks != null)
        {
            for (TCComponent task : tasks)
            {
                try
                {
                    // This local shadows the session field for the lookup of each task.
                    TCSession session = task.getSession();
                    TCComponent taskAssignment = TaskHelper.getAssignmentForTask(task, discipline, session, TaskHelper.getMasterSchedule());

                    if (taskAssignment != null)
                    {
                        tasksToAssign.add(task);
                        double resourceLoad = taskAssignment.getDoubleProperty("resource_level");

                        int duration = task.getTCProperty("duration").getIntValue();
                        totalWorkAssignment += (int) (duration * resourceLoad / 100);

                        disciplineResourceLoadMap.put(task, resourceLoad);
                    }
                }
                catch (TCException e)
                {
                    logger.error("TCException", e);
                }
            }
        }

        // Dividing by 60.0 scales the total before display; for 240 this gives 4.0, which "###.##"
        // prints as "4", and 250 gives 4.1666…, printed as "4.17".
        double workAssigned = totalWorkAssignment / 60.0;
        DecimalFormat df = new DecimalFormat("###.##");
        // Fills the registry pattern with the discipline's string form as argument 0 and the
        // formatted work as argument 1.
        Object[] messageArgument =
        { discipline, df.format(workAssigned) };

        workAssignLabel = new JLabel(MessageFormat.format(r.getString("workAssignLabel"), messageArgument));
        // In the people panel, the label sits at (0,0), the expand button at (1,0) anchored east,
        // and the table at (0,1) spanning both columns. One GridBagLayout instance serves both
        // panels because it keeps constraints per component.
        gridBag.setConstraints(workAssignLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        peopleInWorkplacePanel.add(workAssignLabel);
        expandButton = new JButton(r.getString("expandButton "));
        expandButton.setMargin(new Insets(3, 15, 3, 15));
        expandButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                // Opens AdditionalDisciplineMemberDialog for the same discipline and tasks, with
                // this dialog as its parent.
                new AdditionalDisciplineMemberDialog(DisciplineMemberDialog.this, discipline, tasks).setVisible(true);
            }
        });
        gridBag.setConstraints(expandButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 40), 0, 0));
        peopleInWorkplacePanel.add(expandButton);
        peopleInWorkPlacePane = new JScrollPane(disciplineMemberTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        gridBag.setConstraints(peopleInWorkPlacePane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        peopleInWorkplacePanel.add(peopleInWorkPlacePane);
        gridBag.setConstraints(peopleInWorkplacePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(peopleInWorkplacePanel);
        buttonPanel = new JPanel(new ButtonLayout());
        changeDisciplineButton = new JButton(r.getString(" changeDisciplineButton"));
        changeDisciplineButton.setMargin(new Insets(3, 10, 3, 10));
        changeDisciplineButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Goes back to the parent so another discipline can be chosen; this dialog is
                // discarded rather than reused.
                dispose();
                discipline = null;
                parentDlg.setVisible(true);
            }
        });
        okButton = new JButton(r.getString("okButton"));
        okButton.setMargin(new Insets(3, 10, 3, 10));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // When no row yields a component, a message box is posted and the dialog stays
                // open so the user can select a member.
                InterfaceAIFComponent selectedObj = disciplineMemberTable.getRowComponent(disciplineMemberTable.getSelectedRow());
                if (selectedObj == null)
                {
                    MessageBox.post(r.getString("okbutton.MSG"), r.getString("msgbox.TITLE"), 1);
                }
                else
                {
                    TCComponent selectedMember = (TCComponent) selectedObj;

                    // If no task had a discipline assignment, or the schedule is not a
                    // TCComponentSchedule, the click does nothing and the dialog stays open.
                    if (!tasksToAssign.isEmpty() && schedule instanceof TCComponentSchedule)
                    {
                    	TCComponentSchedule tccs = (TCComponentSchedule) schedule;
                        List<ScheduleManagement.AssignmentCreateContainer> tcAssigns = new ArrayList<ScheduleManagement.AssignmentCreateContainer>();
                        List<TCComponentResourceAssignment> existingAssignments = new ArrayList<TCComponentResourceAssignment>();
                        
                        for (TCComponent taskComp : tasksToAssign)
                        {

                            // Entries that are not schedule tasks are skipped entirely. Each
                            // remaining task gets one container that moves its assignment to the
                            // selected member, at the resource_level read for it in initUI.
                            if (taskComp instanceof TCComponentScheduleTask)
                            {
                                TCComponentScheduleTask task = (TCComponentScheduleTask) taskComp;
                                ScheduleManagement.AssignmentCreateContainer newAssignment = new ScheduleManagement.AssignmentCreateContainer();

                                newAssignment.task = task;
                                newAssignment.resource = selectedMember;
                                newAssignment.discipline = (TCComponentDiscipline) discipline;
                                newAssignment.assignedPercent = disciplineResourceLoadMap.get(task);

                                tcAssigns.add(newAssignment);

                                try
                                {
                                    // The existing assignment is looked up against this schedule,
                                    // not the master schedule used in initUI. If the lookup throws
                                    // or returns another type, nothing is added for that task, but
                                    // its new container is still sent.
                                    TCComponent assignemnt = TaskHelper.getInternalAssignmentForTask(task, discipline, (TCSession) session, tccs);
                                    
                                    
                                    if (assignemnt instanceof TCComponentResourceAssignment)
                                    {
                                    	existingAssignments.add((TCComponentResourceAssignment)assignemnt);
                                    }
                                }
                                catch (TCException e1)
                                {
                                	logger.error("Exception::getInternalAssignmentForTask", e1);
                                }

                                
                            }
                        }

                        try
                        {
                        	// The two arrays can differ in length when some existing-assignment
                        	// lookups failed.
                        	TCComponentResourceAssignment[] internalAssignes = existingAssignments.toArray(new TCComponentResourceAssignment[existingAssignments.size()]);
                            
                        	ScheduleManagement.AssignmentCreateContainer[] assignmentCreateContainerArray = tcAssigns.toArray(new ScheduleManagement.AssignmentCreateContainer[tcAssigns.size()]);

                        	ReplaceAssignmentsRunner replaceRunner = new ReplaceAssignmentsRunner(tccs, assignmentCreateContainerArray, internalAssignes);
                        	
                        	// Only a status of 0 counts as success; any other status leaves this
                        	// dialog open and shows no message.
                        	int status = replaceRunner.execute();

                            if (status == 0)
                            {
                                dispose();
                                // If the parent had more than one discipline assignment, its list
                                // is rebuilt and it is closed only if none remain; otherwise this
                                // was the last one and the parent is closed directly.
                                if (parentDlg.numDisciplineAssignments() > 1)
                                {
                                    parentDlg.setDisciplineList();
                                    if (parentDlg.numDisciplineAssignments() == 0)
                                    {
                                        parentDlg.dispose();
                                    }
                                }
                                else
                                    {
                                        parentDlg.dispose();
                                    }
                                if (!tasksToAssign.isEmpty()) // refresh the tasks
                                {
                                    // Refreshing reloads the tasks so their displayed assignments
                                    // reflect the replacement.
                                    TCComponentType.refresh(tasksToAssign);
                                }

                            }
                        }
                        catch (Exception e2)
                        {
                            // Scheduling exceptions are reported through the shared handler, and
                            // every exception is logged; in all these cases the dialog stays open.
                            if( e2 instanceof SchedulingException)
                            {
                                SchedulingExceptionHandler.handleScheduleException((SchedulingException) e2);
                            }
                            logger.error(e2);
                        }

                    }
                }
            }

        });
        cancelButton = new JButton(r.getString("cancelButton"));
        cancelButton.setMargin(new Insets(3, 10, 3, 10));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel ends the whole flow by closing this dialog and asking the parent to
                // dispose itself as well.
                setVisible(false);
                dispose();
                parentDlg.disposeDialog();
            }
        });

        buttonPanel.add(changeDisciplineButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // Places the buttons in row 1 of the main panel, below the people panel at row 0.
        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(buttonPanel);
        this.getContentPane().add(mainPanel);
        // Packing first sets the final size, so centering uses the real dimensions.
        this.pack();
        centerToScreen();
    }

    /**
     * Draws column 0 as a radio button that mirrors row selection, so the single selected row
     * shows as the chosen member.
     */
    public static class DisciplineMemberColumnRenderer extends JPanel implements TableCellRenderer
    {
        /**
         * One button instance is reused for every cell, so its selected state is reset on each
         * render call.
         */
        JRadioButton redioBT = new JRadioButton();

        public DisciplineMemberColumnRenderer()
        {
            super(new BorderLayout());
            redioBT.setVisible(true);

            redioBT.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                }

            });
            add(redioBT, BorderLayout.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // isSelected comes from the table's selection, and with single selection at most one
            // row shows a selected radio.
            if (isSelected)
            {
                redioBT.setSelected(true);
            }
            else
                {
                    redioBT.setSelected(false);
                }
            return this;
        }
    }

}
