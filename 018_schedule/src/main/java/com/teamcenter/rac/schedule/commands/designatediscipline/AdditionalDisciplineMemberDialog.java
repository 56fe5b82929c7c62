/*
 * Shows a modal dialog where the user picks one active member of a discipline who is not yet in
 * the schedule, then gives that person the discipline's assignments on the given tasks. The
 * constructor finds which tasks carry an assignment for the discipline, totals their weighted
 * duration for a header label, and fills a single-selection table with the eligible members.
 * Pressing OK builds one new assignment per such task for the chosen user at the same resource
 * level, collects the existing discipline assignments to remove, and submits both in one replace
 * call. On success it closes itself and its parent, closes or updates the grandparent depending on
 * how many discipline assignments remain, and refreshes the tasks.
 */
package com.teamcenter.rac.schedule.commands.designatediscipline;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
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

import java.awt.Cursor;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AdditionalDisciplineMemberDialog extends AbstractAIFDialog {

    private JPanel                mainPanel, peopleOutsideWorkPlacePanel, buttonPanel;
    private JButton               okButton, cancelButton;
    private JLabel                workAssignLabel;
    /**
     * Resolved from the first task only. It stays null if that lookup fails, and then no members
     * are listed and OK submits nothing.
     */
    private TCComponent           schedule            = null;
    private JScrollPane           peopleOutsideWorkPlacePane;
    private AIFTable              userOutSideScheduleTable;
    private AIFTableModel         userOutSideScheduleTableModel;
    private ModelFactory          modelFactory        = null;
    GridBagLayout                 gridBag;
    /**
     * Source of every label, title and message string used in the dialog.
     */
    Registry                      r                   = Registry.getRegistry(this);
    private static final Logger   logger = Logger.getLogger(AdditionalDisciplineMemberDialog.class);


    /**
     * The list must hold at least one task, because the first entry is read at once to find the
     * schedule. The parent's own parentDlg is closed or updated after a successful replace.
     */
    public AdditionalDisciplineMemberDialog(final DisciplineMemberDialog parentDlg, final TCComponent discipline, final ArrayList<TCComponent> list) {
        super(parentDlg, true);

        try {
            // The tasks are expected to share one schedule. DesignateDisciplineCommand checks this
            // before the dialog chain opens when more than one task is selected.
            schedule = TaskHelper.getScheduleForTask(list.get(0));
        } catch (TCException e) {
            logger.error("TCException", e);
        }

        setTitle(r.getString("additionalMemberDialog.TITLE"));
        gridBag = new GridBagLayout();
        mainPanel = new JPanel(gridBag);

        peopleOutsideWorkPlacePanel = new JPanel(gridBag);
        peopleOutsideWorkPlacePanel.setBorder(BorderFactory.createTitledBorder(r.getString("peopleOutsideWorkPlacePanel")));
        // The weighted total is kept in whole minutes, which the division by 60 below turns into
        // hours.
        int durationinMinutes = 0;
        List<TCComponent> tasksToAssign = new ArrayList<TCComponent>();
        Map<TCComponent, Double> disciplineResourceLoadMap = new HashMap<TCComponent, Double>();
        for (TCComponent task : list) {
            try {
                // Tasks with no assignment for this discipline on the master schedule are skipped,
                // so tasksToAssign can be shorter than list. A TCException on one task is logged
                // and only that task is skipped.
                TCComponent assignmentObj = TaskHelper.getAssignmentForTask(task, discipline, task.getSession(), TaskHelper.getMasterSchedule());
                if (assignmentObj != null) {
                    tasksToAssign.add(task);
                    double percentageOfCompPerAssingedIfAny = assignmentObj.getDoubleProperty("resource_level");
                    // Each task adds its duration scaled by resource_level, cut to an int per
                    // task. For example, 480 at 50 adds 240, and 100 at 33.3 adds 33 rather than
                    // 33.3.
                    durationinMinutes += (int)(((task.getTCProperty("duration").getIntValue()) * percentageOfCompPerAssingedIfAny / 100));
                    // The same percentage is reused by the OK handler, so the new assignee gets
                    // the load the discipline had on that task.
                    disciplineResourceLoadMap.put(task, percentageOfCompPerAssingedIfAny);
                }
            } catch (TCException e) {
                logger.error("TCException", e);
            }            
        }
        // For example, 270 minutes gives 4.5, which "###.##" prints as "4.5". It shows at most two
        // decimals and drops trailing zeros.
        double duration=durationinMinutes/60.0;
        DecimalFormat df = new DecimalFormat("###.##");
        // Fills the placeholders of the workAssignLabel resource with the discipline's string form
        // and the hours.
        Object[] args = { discipline, df.format(duration) };
        workAssignLabel = new JLabel(MessageFormat.format(r.getString("workAssignLabel"), args));
        gridBag.setConstraints(workAssignLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        peopleOutsideWorkPlacePanel.add(workAssignLabel);

        // Column 1 shows the row component's toString instead of the stored cell value. Every
        // other column uses the normal table value.
        userOutSideScheduleTable = new AIFTable() {
            @Override
            public Object getValueAt(int i, int j) {
                if (j == 1) {
                    TCComponent comp = (TCComponent) (super.getRowComponent(i));
                    return comp.toString();
                } else
                    return super.getValueAt(i, j);
            }
        };

        // The blank column is a narrow marker column drawn with the parent dialog's renderer. The
        // user_name header is replaced by localized text below.
        String colNames[] = { " ", "user_name" };
        userOutSideScheduleTableModel = new AIFTableModel(colNames);
        userOutSideScheduleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        userOutSideScheduleTable.setPreferredScrollableViewportSize(new Dimension(400, 200));
        userOutSideScheduleTable.setModel(userOutSideScheduleTableModel);
        userOutSideScheduleTable.getColumn("user_name").setHeaderValue(r.getString("users"));
        userOutSideScheduleTable.getColumn(" ").setWidth(15);
        userOutSideScheduleTable.getColumn(" ").setMaxWidth(25);
        userOutSideScheduleTable.getColumn(" ").setCellRenderer(new DisciplineMemberDialog.DisciplineMemberColumnRenderer());
        userOutSideScheduleTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        try {
            // Only members whose status property is 0 are kept. Every other member is dropped
            // before the schedule check.
            TCComponent[] disciplineMembers = discipline.getTCProperty("TC_discipline_member").getReferenceValueArray();
            List<TCComponent> disciplineMembersList = new ArrayList<TCComponent>();
            for (TCComponent disciplineMember : disciplineMembers) {
                if (disciplineMember.getIntProperty("status") == 0)
                    disciplineMembersList.add(disciplineMember);
            }

            // Only list discipline members who are not yet members of the schedule
            if (schedule != null) {
                // Each kept member is checked against the schedule's member list, and only
                // non-members become rows.
                TCComponent[] schedulememberLov = schedule.getTCProperty("fnd0Schedulemember_taglist").getReferenceValueArray();
                for (int i = 0; i < disciplineMembersList.size(); i++) {
                    if (!ScheduleHelper.isUserAMember(disciplineMembersList.get(i), schedulememberLov, null)) {
                        AIFTableLine aifTableLine = new AIFTableLine(disciplineMembersList.get(i));
                        userOutSideScheduleTable.addRow(aifTableLine);
                    }
                }
            }
        } catch (TCException e) {
            logger.error("TCException", e);
        }
        // The vertical scrollbar is always shown, even when the table is short.
        peopleOutsideWorkPlacePane = new JScrollPane(userOutSideScheduleTable, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        gridBag.setConstraints(peopleOutsideWorkPlacePane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        peopleOutsideWorkPlacePanel.add(peopleOutsideWorkPlacePane);

        // One GridBagLayout instance serves both mainPanel and the inner panel. Constraints are
        // registered per component on that shared layout before each add.
        gridBag.setConstraints(peopleOutsideWorkPlacePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(peopleOutsideWorkPlacePanel);

        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new JButton(r.getString("okButton"));
        okButton.setMargin(new Insets(3, 10, 3, 10));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // With no row selected a message is posted and the dialog stays open for another
                // choice.
                final InterfaceAIFComponent selectedUser = userOutSideScheduleTable.getRowComponent(userOutSideScheduleTable.getSelectedRow());
                if (selectedUser == null) {
                    MessageBox.post(r.getString("okbutton.MSG"), r.getString("msgbox.TITLE"), 1);
                    return;
                }
                // The assignment work runs in a later event-queue task. The wait cursor is shown
                // for that work, and the finally block restores it even when an exception occurs.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        try {
                            TCComponent user = (TCComponent) selectedUser;
                            // If no task carried a discipline assignment, or the schedule is not a
                            // TCComponentSchedule, nothing is sent and the dialog stays open.
                            if (!tasksToAssign.isEmpty()&&schedule instanceof TCComponentSchedule) {
                                TCComponentSchedule schedulecomp = (TCComponentSchedule) schedule;
                                List<ScheduleManagement.AssignmentCreateContainer> assignCreateConList = new ArrayList<ScheduleManagement.AssignmentCreateContainer>();
                                List<TCComponentResourceAssignment> assignList = new ArrayList<TCComponentResourceAssignment>();
                                for (TCComponent taskComp : tasksToAssign) {
                                    // Only schedule tasks get an assignment container. Any other
                                    // component in tasksToAssign is skipped.
                                    if (taskComp instanceof TCComponentScheduleTask) {
                                        TCComponentScheduleTask task = (TCComponentScheduleTask) taskComp;
                                        ScheduleManagement.AssignmentCreateContainer assignContainer = new ScheduleManagement.AssignmentCreateContainer();
                                        assignContainer.task = task;
                                        assignContainer.resource = user;
                                        assignContainer.discipline = (TCComponentDiscipline) discipline;
                                        // Every task in tasksToAssign was put in the map with its
                                        // percentage, so this lookup finds the load read in the
                                        // constructor.
                                        assignContainer.assignedPercent = disciplineResourceLoadMap.get(task);
                                        assignCreateConList.add(assignContainer);
                                        try {
                                            // The assignment to remove is looked up against the
                                            // project open in the schedule view. The constructor's
                                            // check used TaskHelper.getMasterSchedule() instead.
                                            TCComponent parentSchedule = ScheduleViewApplication.getApplication().getCurrentProject();
                                            TCComponent assigmentObj = TaskHelper.getInternalAssignmentForTask(task, discipline, taskComp.getSession(), parentSchedule);
                                            // If this lookup fails or returns another type, the
                                            // task still gets its new assignment, but no old one
                                            // is queued for removal.
                                            if (assigmentObj instanceof TCComponentResourceAssignment)
                                                assignList.add((TCComponentResourceAssignment) assigmentObj);                                    
                                        } catch (TCException e) {
                                            logger.error("Exception::getInternalAssignmentForTask", e);
                                        }
                                    }
                                }
                                try {
                                TCComponentResourceAssignment[] removeAssignments = assignList.toArray(new TCComponentResourceAssignment[assignList.size()]);
                                ScheduleManagement.AssignmentCreateContainer[] addAssignments = assignCreateConList.toArray(new ScheduleManagement.AssignmentCreateContainer[assignCreateConList.size()]);
                                // Additions and removals go to the schedule together in one
                                // replace request.
                                ReplaceAssignmentsRunner runner = new ReplaceAssignmentsRunner(schedulecomp, addAssignments, removeAssignments);
                                // Only a zero result counts as success. Any other result leaves
                                // every dialog open and the tasks unrefreshed.
                                if (runner.execute() == 0) {
                                    dispose();
                                    parentDlg.dispose();
                                    // If nu of assignments <= 1 then only one
                                    // discipline assigned
                                    // and nothing to browse from parent
                                    if (parentDlg.parentDlg.numDisciplineAssignments() > 1) {
                                        // After the list is rebuilt, the count is read again, so
                                        // the grandparent closes only when no discipline
                                        // assignments remain.
                                        parentDlg.parentDlg.setDisciplineList();
                                        // On all disciplines being done then also
                                        // close the parent

                                        if (parentDlg.parentDlg.numDisciplineAssignments() == 0)
                                            parentDlg.parentDlg.dispose();
                                    } else {
                                        // With at most one discipline assignment there is nothing
                                        // left to choose, so the grandparent closes directly.
                                        parentDlg.parentDlg.dispose();
                                    }
                                    if (!tasksToAssign.isEmpty()) {
                                        // Reloads the changed tasks so the views reflect the
                                        // replaced assignments.
                                        TCComponentType.refresh(tasksToAssign);
                                    }
                                }
                                } catch (Exception ex) {
                                	// Scheduling errors are also shown to the user through the
                                	// shared handler. Every exception is logged.
                                	if(ex instanceof SchedulingException) {
                                		SchedulingExceptionHandler.handleScheduleException((SchedulingException) ex);                        
                                	}
                                    logger.error(ex);
                                }
                            }
                        } catch (Exception e) {
                            logger.error("TCException", e);
                        } finally {
                            setCursor(Cursor.getDefaultCursor());
                        }
                    }
                });
            }
        });
        cancelButton = new JButton(r.getString("cancelButton"));
        cancelButton.setMargin(new Insets(3, 10, 3, 10));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel only hides the dialog. No assignment has been changed at that point.
                setVisible(false);
            }
        });

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(buttonPanel);
        getContentPane().add(mainPanel);

        // Packs to the preferred size of the panels, then centers the dialog on screen.
        pack();
        centerToScreen();

    }

}
