/*
 * Lets the user turn a user's assignment on the selected schedule tasks back into an assignment of
 * one of that user's disciplines. The constructor reads the selection, sets the shared
 * AssignToTaskDialog flags, gets the schedule from the first task, builds the UI and fills the
 * list. fillRevertAssignmentsList must run after initUI because it writes into the list widget.
 * Each entry has the form user_name(discipline) and maps through members to a user resource. On
 * OK, the chosen pair drives a ReplaceAssignmentsRunner that creates discipline assignments and
 * deletes the user's existing ones on those tasks.
 */
package com.teamcenter.rac.schedule.commands.revertassignment;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.ReplaceAssignmentsRunner;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_09.ScheduleManagement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class RevertAssignmentDialog extends AbstractAIFDialog
{

  /**
   * Resource bundle looked up for this class and used for all texts. The static reg below is
   * passed only to AssignToTaskDialog.updateSelectedComp.
   */
  Registry r = null;
  JPanel mainPanel = null, revertAssignmentPanel = null, descPanel = null,
      buttonPanel = null;
  JScrollPane revertAssignmentPane = null;
  JList revertAssignmentList = null;
  JTextArea descTA = null;
  JButton okButton = null;
  JButton cancelButton = null;
  GridBagLayout gridBag = null;
  Frame theParent = null;
  /**
   * Schedule of the first selected task. It stays null if that lookup fails, and then
   * fillRevertAssignmentsList skips the discipline scan.
   */
  private TCComponent schedule = null;
  /**
   * OK applies its changes to this list, not to whatever the view has selected at that time.
   */
  private ArrayList<TCComponent> tasks = null;
  private AbstractAIFSession session = null;
  private ModelFactory modelFactory = null;
  private RACInterface rIfc = null;
  /**
   * Internal assignments of all selected tasks, in task order. The list is created when the first
   * task is processed in fillRevertAssignmentsList.
   */
  private Collection<TCComponent> assignments = null;
  private static final Logger logger = Logger.getLogger(RevertAssignmentDialog.class);
  /**
   * Schedule member that holds the discipline for each filled entry, indexed like
   * userDisciplineToRevert.
   */
  private TCComponent comps[] = null;
  /**
   * Maps each entry text to the user resource it was built from. Because an entry is added only
   * when its text is absent, this map also keeps the list free of duplicates.
   */
  private HashMap<String, TCComponent> members = null;
  private String[] userDisciplineToRevert;
  /**
   * Stored result of fillRevertAssignmentsList. It decides whether the dialog is laid out and
   * whether OK may pick an entry by itself.
   */
  private int revertListSize = 0;
  private static Registry reg = Registry
      .getRegistry("com.teamcenter.rac.schedule.commands.revertassignment.revertassignment");

  public RevertAssignmentDialog(Frame theParent, AbstractAIFSession session)
  {
    super(theParent);
    r = Registry.getRegistry(this);
    this.theParent = theParent;



    // The selection is read once, here.
    tasks = ((ScheduleViewApplicationPanel) ScheduleViewApplication
        .getApplication().getApplicationPanel()).getSelectedComponents();

    // These static flags are shared with AssignToTaskDialog and RevertAssignmentCommand, so they
    // are reset on each construction. containsOnlyCompTask starts true and stays true unless
    // updateSelectedComp clears it.
    AssignToTaskDialog.setUpdateNonCompTask(false);
    AssignToTaskDialog.setToViewAssingment(false);
    AssignToTaskDialog.setContainCompleteTask(false);
    AssignToTaskDialog.setContainsOnlyCompTask(true);


    if ((tasks != null) && (tasks.size() > 0))
    {
      // updateSelectedComp examines the selected tasks and may change the flags set just above.
      AssignToTaskDialog.updateSelectedComp(tasks, reg);

      // With neither flag set, the non-complete update flag is turned on.
      if ((AssignToTaskDialog.getContainCompleteTask() == false)
          && (AssignToTaskDialog.getContainsOnlyCompTask() == false))
      {
        AssignToTaskDialog.setUpdateNonCompTask(true);
      }

      // Returning here skips initUI and the list fill. The widgets and userDisciplineToRevert stay
      // null, so numUsersToRevert gives 0 and the command does not run the dialog.
      if (AssignToTaskDialog.getContainsOnlyCompTask())
      {
        return;
      }
    }

    try
    {
      schedule = TaskHelper.getScheduleForTask(tasks.get(0));
    } catch (TCException e)
    {
      // On failure, schedule stays null and the list gets no entries, although val may still count
      // user assignments.
      e.printStackTrace();
    }

    // session must be set before fillRevertAssignmentsList, which casts it to TCSession.
    this.session = session;
    initUI();
    this.revertListSize = fillRevertAssignmentsList(); // returns how many
    // user assignments have a discipline
    if (this.revertListSize > 0)
    {
      setTitle(r.getString("dialog.TITLE"));
      setOptimalDisplay(true);
      setPersistentDisplay(true);
      pack();
      centerToScreen();

      cancelButton.requestFocusInWindow();
    }
  }

  public void initUI()
  {
    // The layout is one GridBag column: the list at row 0, the description at row 1 and the
    // buttons at row 2.
    gridBag = new GridBagLayout();
    mainPanel = new JPanel(gridBag);
    // creating empty list area
    revertAssignmentPanel = new JPanel();
    revertAssignmentPanel.setBorder(BorderFactory.createTitledBorder(r
        .getString("dialog.TITLE")));
    revertAssignmentList = new JList();
    // Single selection, because OK reverts one user-discipline pair per run.
    revertAssignmentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    revertAssignmentPane = new JScrollPane(revertAssignmentList,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    revertAssignmentPane.setPreferredSize(new Dimension(300, 150));
    revertAssignmentPanel.add(revertAssignmentPane);
    gridBag.setConstraints(
        revertAssignmentPanel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
            GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    mainPanel.add(revertAssignmentPanel);

    // description area
    descTA = new JTextArea(r.getString("descTA"));
    descTA.setOpaque(false);
    descTA.setLineWrap(true);
    descTA.setWrapStyleWord(true);
    descTA.setPreferredSize(new Dimension(300, 100));
    descTA.setEditable(false);
    descPanel = new JPanel();
    descPanel.add(descTA);
    descPanel.setBorder(BorderFactory.createTitledBorder(r.getString("descPanel")));
    mainPanel.add(descPanel);
    gridBag.setConstraints(descPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10,
            10, 10), 0, 0));

    // Buttons
    buttonPanel = new JPanel();
    okButton = new JButton(r.getString("okButton"));
    okButton.addActionListener(new ActionListener () {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        String selectedName = null;
        TCComponent selectedResource = null;
        TCComponent selectedDiscipline = null;

        selectedName = (String) revertAssignmentList.getSelectedValue();
        // With nothing chosen, the first visible entry (or index 0) is selected. If more than one
        // entry exists, the user is asked to choose and the handler stops; that entry stays
        // selected, so a second press uses it. On an empty list, getFirstVisibleIndex is -1 and
        // selecting index 0 has no effect, so selectedName stays null and the message at the end
        // is shown.
        if (selectedName == null)
        {
          int index = revertAssignmentList.getFirstVisibleIndex();
          revertAssignmentList.setSelectedIndex(index < 0 ? 0 : index);

          int revListSize = getRevertListSize();

          if (revListSize > 1)
          {

            MessageBox.post(r.getString("OkButton.MSG"),
                r.getString("MsgBox.TITLE"), 2);
            return;
          } else
            selectedName = (String) revertAssignmentList.getSelectedValue();
        }
        if (selectedName != null)
        {
          if (members.containsKey(selectedName))
          {
            // Looks for the assignment whose user_name(discipline) text matches the chosen entry.
            // The break keeps that pair, while a mismatch or a lookup error clears both, so an
            // earlier pair is never carried forward.
            for (TCComponent comp : assignments)
            {
              try
              {
                selectedResource = TaskHelper
                    .getResourceFromResourceAssignment(comp);
                selectedDiscipline = TaskHelper
                    .getDisciplineFromResourceAssignment(comp);
                TCComponent tcComp = selectedResource;
                // The text is built the same way as the entries in fillRevertAssignmentsList: the
                // user name followed by the discipline in parentheses.
                String name = tcComp.getTCProperty("user_name") + "("
                    + selectedDiscipline + ")";

                if (name.equals(selectedName))
                {
                  break;
                } else
                {
                  selectedResource = null;
                  selectedDiscipline = null;
                }
              } catch (TCException ex)
              {
                ex.printStackTrace();
                selectedResource = null;
                selectedDiscipline = null;
              }
            }
            // Without a matching pair, the user is told and nothing is sent.
            if ((selectedResource == null) || (selectedDiscipline == null))
            {
              MessageBox.post(r.getString("assigneeMultipleDisciple.MSG"),
                  r.getString("MsgBox.TITLE"), 2);
              return;
            }
          }

          // schedule came from the first selected task in the constructor.
          TCComponentSchedule projectSchedule = (TCComponentSchedule) schedule;

          List<ScheduleManagement.AssignmentCreateContainer> assignmentCreateContainerList = new ArrayList<ScheduleManagement.AssignmentCreateContainer>();
          List<TCComponentResourceAssignment> primaryResourceAssignmentsToDeleteList = new ArrayList<TCComponentResourceAssignment>();
          // Each selected schedule task gets one create request that assigns the discipline at 100
          // percent. If the user has an existing assignment on that task, it is queued for
          // deletion. Selected items of other types are skipped.
          if ((selectedResource != null) && (selectedDiscipline != null)
              && (tasks != null))
          {
            for (TCComponent currentScheduleTask : tasks)
            {
              if (currentScheduleTask instanceof TCComponentScheduleTask)
              {
                TCComponentScheduleTask scheduleTask = (TCComponentScheduleTask) currentScheduleTask;
                ScheduleManagement.AssignmentCreateContainer assignmentCreateContainer = new ScheduleManagement.AssignmentCreateContainer();
                assignmentCreateContainer.task = scheduleTask;
                assignmentCreateContainer.resource = selectedDiscipline;
                assignmentCreateContainer.assignedPercent = 100.0D;
                assignmentCreateContainerList.add(assignmentCreateContainer);

                try
                {
                  TCComponent internalAssignment = TaskHelper
                      .getInternalAssignmentForTask(scheduleTask,
                          selectedResource, (TCSession) session,
                          projectSchedule);
                  if (internalAssignment instanceof TCComponentResourceAssignment)
                  {
                    primaryResourceAssignmentsToDeleteList
                        .add((TCComponentResourceAssignment) internalAssignment);
                  }
                } catch (TCException ex)
                {
                    // A failed lookup is only logged. The create request for that task stays in
                    // the list, so that task gets the discipline with nothing queued for deletion.
                    logger.error("Exception::getInternalAssignmentForTask",ex);
                }

              }
            }
            try
            {
              TCComponentResourceAssignment primaryResourceAssignmentsToDelete[] = primaryResourceAssignmentsToDeleteList
                  .toArray(new TCComponentResourceAssignment[primaryResourceAssignmentsToDeleteList
                      .size()]);
              ScheduleManagement.AssignmentCreateContainer assignmentCreateContainer[] = assignmentCreateContainerList
                  .toArray(new ScheduleManagement.AssignmentCreateContainer[assignmentCreateContainerList
                      .size()]);
              // All creates and deletes for the schedule go together in one runner call.
              ReplaceAssignmentsRunner runnable = new ReplaceAssignmentsRunner(
                  projectSchedule, assignmentCreateContainer,
                  primaryResourceAssignmentsToDelete);
              int status = runnable.execute();

              // Only status 0 closes the dialog and refreshes the tasks. Any other status leaves
              // the dialog open with no message.
              if (status == 0)
              {
                dispose();
                TCComponentType.refresh(tasks);
              }

            } catch (Exception ex)
            {
              ex.printStackTrace();
              MessageBox.post(ex.getMessage(), r.getString("MsgBox.TITLE"), 2);
            }

          }
          // Once an entry is chosen, the handler ends here even when nothing was sent, so the
          // no-selection message below is not shown.
          return;
        }
        MessageBox.post(r.getString("OkButton.MSG"),
            r.getString("MsgBox.TITLE"), 2);
        return;
      }
    });
    cancelButton = new JButton(r.getString("cancelButton"));
    cancelButton.addActionListener(new ActionListener () {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
        dispose();
        return;
      }
    });

    buttonPanel = new JPanel(new ButtonLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10,
            10, 10), 0, 0));
    mainPanel.add(buttonPanel);

    // Add to the contentpane
    getContentPane().add(mainPanel);
  }

  /**
   * Gathers the internal assignments of every selected task and counts those whose resource is a
   * user with a discipline. It then adds one entry user_name(discipline) for each such user who is
   * a member of a discipline listed among the schedule's members. Example: with two assignments,
   * userA with D1 and a non-user resource, val is 1. If the schedule lists D1 with members userA
   * and userC, only userA matches, so the list shows userA(D1) while the array has length 2.
   */
  public int fillRevertAssignmentsList()
  {
    // The interface is fetched for the master schedule, not for the schedule of the selected
    // tasks.
    rIfc = RACInterfaceFactory.singleton().getRACInterface((TCSession) session,
        TaskHelper.getMasterSchedule());

    int j = 0;

    if (tasks != null)
    {
      for (TCComponent scheduleTask : tasks)
      {
        if (assignments == null)
        {
          assignments = new ArrayList<TCComponent>();
        }
        Collection<TCComponent> temp = rIfc.getInternalAssignments(scheduleTask);
        assignments.addAll(temp);

      }
    }

    TCComponent resources[] = new TCComponent[assignments.size()];
    comps = new TCComponent[assignments.size()];
    members = new HashMap<>();
    // Disciplines found on user assignments. A schedule discipline yields entries only if it is
    // the same object as one of these, because the check uses != on references.
    ArrayList<TCComponent> disciplineObjects = new ArrayList<>();


    int k = 0;
    int val = 0;
    for (TCComponent comp : assignments)
    {
      try
      {
        resources[k] = TaskHelper.getResourceFromResourceAssignment(comp);

        // Only user resources are counted; other resource types are passed over.
        if (resources[k] instanceof TCComponentUser)
        {
          Object synchObj = null;
          TCComponent discipline = TaskHelper
              .getDisciplineFromResourceAssignment(comp);

          if (discipline != null)
          {
            disciplineObjects.add(discipline);
            val++;
          }

        }

        k++;
      } catch (TCException e)
      {
        e.printStackTrace();
      }
    }

    if (val > 0)
    {
      // Sized by assignment count. Slots left unfilled stay null and only the filled ones are
      // handed to the list, while numUsersToRevert reports this length.
      userDisciplineToRevert = new String[assignments.size()];
      try
      {

        // Without a schedule this scan is skipped and j stays 0.
        if (schedule != null)
        {
          // Each schedule member points through resource_tag to its resource, and only disciplines
          // are expanded.
          TCComponent[] disciplines = schedule.getTCProperty(
              "fnd0Schedulemember_taglist")
              .getReferenceValueArray();
          for (TCComponent disc : disciplines)
          {
            TCComponent discipline = null;
            try
            {
              discipline = disc
                  .getReferenceProperty("resource_tag");
            } catch (TCException e)
            {
              e.printStackTrace();
            }
            if (discipline instanceof TCComponentDiscipline)
            {
              try
              {
                TCComponent[] disp_members = (discipline
                    .getTCProperty("TC_discipline_member"))
                    .getReferenceValueArray();

                // Each pair of a discipline member and a user assignment with the same user_name
                // can add one entry.
                for (int i = 0; i < disp_members.length; i++)
                {
                  for (int l = 0; l < assignments.size(); l++)
                  {
                    if (resources[l] instanceof TCComponentUser)
                    {
                      String user_name = ((TCComponentUser) resources[l])
                          .getTCProperty("user_name").getStringValue();

                      if (user_name
                          .equals(disp_members[i]
                              .getTCProperty("user_name").getStringValue()))
                      {
                        // Filling stops once j reaches the array length. Each entry goes into
                        // members on its first add, so the inner loop adds at most once per match,
                        // j grows by at most one per pass, and it stays inside the array.
                        if (j >= assignments.size())
                          break;
                        comps[j] = disc;
                        for(TCComponent disc1 : disciplineObjects)
                        {
                            
                        String entry = user_name + "(" + discipline
                            + ")";
                        if(discipline!=disc1 || members.containsKey(entry))
                            continue;
                        userDisciplineToRevert[j] = entry;
                        members.put(userDisciplineToRevert[j], resources[l]);
                        j++;
                        }
                      }
                    }
                  }
                }
              } catch (Exception e)
              {
                e.printStackTrace();
                logger.error("Exception", e);
              }
            }
          }
        }
      } catch (Exception e)
      {
        logger.error("Exception", e);
      }
      if (comps.length != 0)
      {
        // Only the first j slots, which are filled, are shown, so the list gets no null items.
        revertAssignmentList.setListData(Arrays.copyOf(userDisciplineToRevert, j));
      }
    }

    else
    {
      // With nothing to revert, the not-valid message is shown only when the view flag or the
      // non-complete update flag is set.
      if (AssignToTaskDialog.getToViewAssingment()
          || ((AssignToTaskDialog.getContainCompleteTask() == false) && AssignToTaskDialog
              .getUpdateNonCompTask())
          || AssignToTaskDialog.getUpdateNonCompTask())
      {
        MessageBox.post(r.getString("assignment.NOTVALID"),
            r.getString("msgbox.TITLE"), 2);
      }
    }
    // The constructor lays out the dialog only when this value is above 0, and the OK handler
    // compares it with 1.
    return val;
  }

  /**
   * Reports the array length. That is the assignment count when any user assignment had a
   * discipline, and 0 when the array was never created.
   */
  public int numUsersToRevert()
  {
    if (userDisciplineToRevert != null)
    {
      return userDisciplineToRevert.length;
    } else
      return 0;
  }

  /**
   * Value stored from fillRevertAssignmentsList. The OK handler uses it to decide whether to pick
   * the single entry for the user.
   */
  public int getRevertListSize()
  {
    return this.revertListSize;
  }
}
