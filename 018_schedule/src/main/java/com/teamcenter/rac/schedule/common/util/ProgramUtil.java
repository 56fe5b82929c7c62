/*
 * Loads the program view for a set of schedules and draws it in the schedule tree table and Gantt
 * chart. loadData turns the container's nested filters into a service request, runs the load and
 * hands a successful response to loadGantt, which rebuilds the tree on the Swing event thread. The
 * rebuild takes one of three shapes: grouped tasks, a tree built from the server's filtered task
 * list, or the full task hierarchy of every schedule. buildPgmView and populateTask fill the
 * shared static task list that the grouped, unfiltered shape reads; loadGanttInternal sets it back
 * to null when it finishes. The class also joins a task's resource assignments into one string for
 * display.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.common.tree.ColumnIdentifier;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.pgmview.groups.TaskGroups;
import com.teamcenter.rac.schedule.project.common.dataModel.LoadProgramViewResponseContainer;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.scheduling.DefaultProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.schedule.project.server.dataInterface.FilterProgramDataContainer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.LoadProgramViewRunner;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement;

import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Every member is static; the only mutable state is the task list below, shared by all callers.
 */
public class ProgramUtil
{
  private static final Logger logger = Logger.getLogger(ProgramUtil.class);

  /**
   * Set to a new list by each buildPgmView call and filled by populateTask; loadGanttInternal
   * reads it for grouping with no filter and sets it to null in its finally block, so populateTask
   * must only run after buildPgmView.
   */
  private static ArrayList<TCComponent> taskComponentList = null;

  /**
   * Same preference name as the literal that the filtered buildTree reads to decide whether
   * schedules with no matching tasks still get a node.
   */
  public static final String SM_PV_FILTER_SHOW_SCHEDULES_ON_EMPTY_PREF = "SM_PV_FILTER_SHOW_SCHEDULES_ON_EMPTY";
  private static final String filterDateFormat = "yyyy-MM-dd HH:mm:ss Z";
  /**
   * Separates the two bounds of a range filter value; createSOAAndSet splits and rejoins range
   * values on this same comma.
   */
  public static final String BETWEEN_SEPERATOR = ",";

  /**
   * Builds one service request from the container's schedule IDs and filters, runs it
   * synchronously and passes a successful response on to loadGantt. Does nothing without a program
   * container, and logs any exception instead of throwing it.
   */
  public static void loadData(AbstractAIFSession session, ScheduleViewApplication application)
  {
    try {
      if (application.getpgmContainer() != null) {
        if (application.getpgmContainer().getProgramFilter() == null)
        {
          // Replaces a null filter list with an empty one, so the filter data container and the
          // later isEmpty checks always get a list.
          application.getpgmContainer().setProgramFilter(new ArrayList());
        }
        FilterProgramDataContainer filterDataContainer = new FilterProgramDataContainer(application.getScheduleViewApplicationPanel().getProgramContainer().getScheduleIDs(), application.getScheduleViewApplicationPanel().getProgramContainer().getProgramFilter());

        Collection loadPgmViewSets = new ArrayList();

        Collection loadPgmViewFilterSets = filterDataContainer.getProgramFilters();

        if (loadPgmViewFilterSets != null)
          for (Iterator lpfs = loadPgmViewFilterSets.iterator(); lpfs.hasNext(); )
          {
            // Each nested filter becomes one view set. Its AND-ed conditions become that set's
            // filter entries.
            loadPgmViewSets.add(createSOAProgramViewSet((NestedProgramFilter)lpfs.next()));
          }
        ScheduleManagement.LoadProgramViewContainer loadPgmViewContainer = new ScheduleManagement.LoadProgramViewContainer();
        int size = 0;
        // Without schedule IDs, the request's schedules field is left unset.
        if ((filterDataContainer != null) && (filterDataContainer.getScheduleIDs() != null)) {
          size = filterDataContainer.getScheduleIDs().size();
          loadPgmViewContainer.schedules = filterDataContainer.getScheduleIDs().toArray(new String[size]);
        }

        size = 0;
        if ((filterDataContainer != null) && (filterDataContainer.getProgramFilters() != null)) {
          // The array is sized by the filter count, which matches loadPgmViewSets because the loop
          // above adds one view set per filter.
          loadPgmViewContainer.loadProgramViewSets = ((ScheduleManagement.LoadProgramViewSet[])loadPgmViewSets.toArray(new ScheduleManagement.LoadProgramViewSet[filterDataContainer.getProgramFilters().size()]));
        }

        LoadProgramViewRunner service = new LoadProgramViewRunner(loadPgmViewContainer);
        // Only status 0 with a response of the expected type leads to a redraw. Any other outcome
        // leaves the response null, and the view is left as it was.
        int status = service.execute();

        com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse loadProgramViewResponse = null;
        if (status == 0) {
          Object obj = service.getResults();
          if ((obj instanceof com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse)) {
            loadProgramViewResponse = (com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse)obj;
          }

        }

        if (loadProgramViewResponse != null)
          loadGantt(session, application, loadProgramViewResponse);
      }
    }
    catch (Exception exp) {
      logger.error("Exception while  loading data for program view", exp);
    }
  }

  /**
   * The tree table and Gantt chart are Swing components, so the rebuild runs on the event thread.
   * Called from another thread, the rebuild is queued and this method returns before the tree
   * changes.
   */
  public static void loadGantt(final AbstractAIFSession session, final ScheduleViewApplication schedapp, final com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse loadProgramViewContainer)
  {
    if (SwingUtilities.isEventDispatchThread()) {
      loadGanttInternal(session, schedapp, loadProgramViewContainer);
    } else
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          ProgramUtil.loadGanttInternal(session, schedapp, loadProgramViewContainer);
        }
      });
  }

  /**
   * Rebuilds the tree under the row-0 node from a load response and then refreshes the Gantt
   * chart. Returns early with no tree table, and leaves an empty tree when the container holds no
   * schedule IDs. Errors are logged, and the finally block always resets the shared task list and
   * the cursor, early returns included.
   */
  private static void loadGanttInternal(AbstractAIFSession session, ScheduleViewApplication application, com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse loadProgramViewContainer)
  {
    ScheduleTreeLine root = null;
    TaskGroups taskGroups = new TaskGroups();
    Vector groups = null;
    try {
      if (application.getScheduleTreeTable() == null) {
        return;
      }

      root = application.getScheduleTreeTable().getNodeForRow(0);
      if ((application.getpgmContainer().getScheduleIDs() == null) || (application.getpgmContainer().getScheduleIDs().size() == 0))
      {
        clearTree(application, root);
        application.getScheduleTreeTable().updateUI();
        return;
      }

      ((ScheduleViewApplicationPanel)application.getApplicationPanel()).setCursor(Cursor.getPredefinedCursor(3));
      if (application.getpgmContainer().getProgramFilter() == null)
      {
        application.getpgmContainer().setProgramFilter(new ArrayList());
      }

      // This first build fills taskComponentList with the normal, milestone and gate tasks of
      // every loaded schedule. clearTree below removes the nodes it adds, so the list is what this
      // call is needed for.
      buildPgmView(root, loadProgramViewContainer, application);

      if (loadProgramViewContainer != null) {
        // crLst holds the tasks the server returned for the current filters.
        ArrayList crLst = new ArrayList(Arrays.asList(loadProgramViewContainer.scheduleTask));

        clearTree(application, root);
        Collection gSet = application.getpgmContainer().getGroupSet();
        if ((gSet != null) && (gSet.size() > 0)) {
          ArrayList tempArray = new ArrayList(gSet);
          // With groups defined, tasks are grouped. Without filters, the grouping uses every task
          // gathered by buildPgmView; with filters, it uses only the server's filtered tasks.
          groups = GroupConstants.getPreviousGroupData(tempArray, application.getSession());
          if (application.getpgmContainer().getProgramFilter().isEmpty())
          {
            taskGroups.createTaskGroups(root, taskComponentList, groups);
            

            application.getScheduleTreeTable().loadColors();
            application.getScheduleTreeTable().setColumnRenderers();
          } else {
            taskGroups.createTaskGroups(root, crLst, groups);
            

            application.getScheduleTreeTable().loadColors();
            application.getScheduleTreeTable().setColumnRenderers();
          }

        }
        else if ((crLst != null) && (!application.getpgmContainer().getProgramFilter().isEmpty()))
        {
          buildTree(root, crLst, application, session);
        }
        else {
          // Neither groups nor filters: the full hierarchy is built again, because clearTree
          // removed the first build, and the schedule nodes are then sorted by name.
          buildPgmView(root, loadProgramViewContainer, application);

          AIFTreeNode[] sortedArray = sortTreeNodeArray((AIFTreeNode[])root.getChildNodes());
          root.removeAllChildren();
          root.addChildren(sortedArray);
        }

        application.getScheduleTreeTable().getTreeTableModel().setRoot(root);

        application.getScheduleTreeTable().updateUI();
        // The chart's time span is taken from the container and the response before the chart is
        // refreshed.
        application.getGanttChart().setProgramViewGanttCalendarTimeSpan(application.getpgmContainer(), loadProgramViewContainer);

        TCComponentTCCalendar[] calendars = loadProgramViewContainer.calendar;

        application.getGanttChart().refresh();
      }

    }
    catch (Exception exp)
    {
      logger.error("Exception while  loading data for program view", exp);
    }
    finally {
      // Resetting here means the grouped branch of a later run never sees tasks gathered for an
      // earlier one.
      taskComponentList = null;

      ((ScheduleViewApplicationPanel)application.getApplicationPanel()).setCursor(Cursor.getPredefinedCursor(0));
    }
  }

  /**
   * Empties the tree under root and clears the Gantt chart, so both stay in step.
   */
  public static void clearTree(ScheduleViewApplication application, ScheduleTreeLine root)
  {
    root.removeAllChildren();
    application.getGanttChart().clearAll();
  }

  /**
   * Resets the shared task list, then adds one schedule node under root for each schedule in the
   * container, with that schedule's full task hierarchy below it. Node property names come from
   * the column IDs of the ProgramviewColumnsShownPref preference.
   */
  public static void buildPgmView(ScheduleTreeLine root, LoadProgramViewResponseContainer loadPgmViewFilterContainer, ScheduleViewApplication application)
    throws TCException
  {
    taskComponentList = new ArrayList();
    
    ColumnIdentifier[] columnList = ((ScheduleViewApplicationPanel)application.getApplicationPanel()).getPreferenceList("ProgramviewColumnsShownPref", 0);
    String[] propertyNames = new String[columnList.length];
    for (int i = 0; i < columnList.length; i++) {
      propertyNames[i] = ((String)columnList[i].getColumnId());
    }

    Collection schedules = loadPgmViewFilterContainer.getSchedules();
    for (Iterator iterator = schedules.iterator(); iterator.hasNext(); )
    {
      Schedule schedule = (Schedule)iterator.next();
      buildTree(root, (TCComponentSchedule)schedule.getDataObject(), propertyNames);
    }
  }

  /**
   * Same as the overload above, but reads the schedules from the service response's schedules
   * array.
   */
  public static void buildPgmView(ScheduleTreeLine root, com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse treeViewSet, ScheduleViewApplication application)
    throws TCException
  {
    taskComponentList = new ArrayList();
    
    ColumnIdentifier[] columnList = ((ScheduleViewApplicationPanel)application.getApplicationPanel()).getPreferenceList("ProgramviewColumnsShownPref", 0);
    String[] propertyNames = new String[columnList.length];
    for (int i = 0; i < columnList.length; i++) {
      propertyNames[i] = ((String)columnList[i].getColumnId());
    }

    TCComponentSchedule[] schedules = treeViewSet.schedules;

    for (int i = 0; i < schedules.length; i++)
      buildTree(root, schedules[i], propertyNames);
  }

  /**
   * Places a filtered task list under schedule nodes. Top-level tasks, and tasks whose parent is
   * not in the list, hang directly under their schedule's node. Listed descendants are added under
   * their listed ancestor. Schedule nodes are then sorted by name, and if the preference is on,
   * every requested schedule gets a node even when none of its tasks matched.
   */
  private static void buildTree(ScheduleTreeLine root, ArrayList<TCComponent> taskLst, ScheduleViewApplication application, AbstractAIFSession session)
    throws TCException
  {
    String[] propertyNames = { "schedule_tag", "object_desc", 
      "object_name", "fnd0ParentTask", "start_date", "wbs_code", "duration", "work_estimate", 
      "priority", "fixed_type", "task_type", "constraint", "auto_complete", 
      "finish_date", "approved_work", "approved_work_update", 
      "actual_start_date", "actual_finish_date", 
      "work_complete", "complete_percent", "fnd0status", 
      "work_remaining", "task_baseline_tag", 
      "fdp0AssociatedProcesses", "sch_task_deliverable_list", "child_task_taglist", "object_type", 
      "sch_task_subscription_count", "status", "duration", "workflow_process" };

    // Fetches these properties for all tasks in one bulk call, rather than one server round trip
    // per node.
    TCComponentType.getTCPropertiesSet(taskLst, propertyNames);

    ScheduleTreeLine parentNode = null;

    HashSet schedules = new HashSet();

    for (TCComponent component : taskLst)
    {
      // Summary tasks are skipped: their schedule's node stands in for them.
      if (!TaskHelper.isScheduleSummaryTask(component))
      {
        TCComponent parent = TaskHelper.getParentForTask(component);
        ScheduleTreeLine child = new ScheduleTreeLine(component, propertyNames);

        // A task with no parent, or whose parent is the summary task, is top level and goes
        // straight under its schedule's node.
        if ((parent == null) || (TaskHelper.isScheduleSummaryTask(parent))) {
          TCComponent sch = TaskHelper.getScheduleForTask(component);
          // The first top-level task of a schedule adds it to the set. The task joins an existing
          // root node for that schedule, or a new node is created when none exists.
          if (schedules.add(sch)) {
            boolean flag = false;
            for (int j = 0; j < root.getChildCount(); j++) {
              ScheduleTreeLine scheduleNode = (ScheduleTreeLine)root.getChildAt(j);
              if (sch.equals((TCComponentSchedule)scheduleNode.getUserObject())) {
                scheduleNode.add(child);
                flag = true;
              }

            }

            if (!flag) {
              ScheduleTreeLine scheduleNode = new ScheduleTreeLine(sch, propertyNames);
              scheduleNode.add(child);
              root.add(scheduleNode);
            }
          } else {
            // Schedule already handled in this call: the task goes under the existing node for it.
            addToScheduleNode(root, component, child);
          }
          loadChildren(component, child, taskLst);
        }
        else
        {
          // A nested task whose parent is also in the list is placed by that parent's loadChildren
          // call. The node built above is then left unattached.
          if (!taskLst.contains(TaskHelper.getParentForTask(component))) {
            if (!root.isChild(TaskHelper.getScheduleForTask(component))) {
              TCComponent sch = TaskHelper.getScheduleForTask(component);

              parentNode = new ScheduleTreeLine(sch, propertyNames);
              parentNode.add(child);
              root.add(parentNode);
            } else {
              addToScheduleNode(root, component, child);
            }
          }
          loadChildren(component, child, taskLst);
        }

      }
      
    }

    // The sort comes before the preference step, so nodes added for empty schedules appear after
    // the sorted ones.
    AIFTreeNode[] sortedArray = sortTreeNodeArray((AIFTreeNode[])root.getChildNodes());
    root.removeAllChildren();
    root.addChildren(sortedArray);

    // When the preference is set, schedules without matching tasks are still shown
    TCPreferenceService prefService = ((TCSession)session).getPreferenceService();
    boolean showSchedulePref = prefService.isTrue(0, "SM_PV_FILTER_SHOW_SCHEDULES_ON_EMPTY");

    if (!showSchedulePref)
      return;
    List scheduleList = null;
    Collection scheduleIds = application.getpgmContainer().getScheduleIDs();

    if (scheduleIds != null) {
      try {
        // Turns the requested schedule IDs into components. A failure is logged, and no empty
        // schedule nodes are added.
        scheduleList = Arrays.asList(session.stringToComponent((String[])scheduleIds.toArray(new String[scheduleIds.size()])));
      }
      catch (Exception exp) {
        logger.error("Exception while getting schedules for scheduleIds", exp);
      }
    }

    if ((scheduleList == null) || (scheduleList.size() <= 0))
      return;
    for (int i = 0; i < scheduleList.size(); i++) {
      TCComponentSchedule componentSchedule = (TCComponentSchedule)scheduleList.get(i);
      ScheduleTreeLine scheduleNode = new ScheduleTreeLine(componentSchedule, propertyNames);
      boolean flag = false;
      for (int j = 0; j < root.getChildCount(); j++) {
        ScheduleTreeLine childNode = (ScheduleTreeLine)root.getChildAt(j);
        TCComponentSchedule nodeSchedule = (TCComponentSchedule)childNode.getUserObject();
        // Compared by reference: a schedule counts as already shown only if its node holds the
        // very same component instance.
        if (nodeSchedule == componentSchedule) {
          flag = true;
        }
      }
      if (!flag)
        root.add(scheduleNode);
    }
  }

  /**
   * Returns the nodes sorted by their component's string form, loading object_string for all of
   * them in one call first. A null array yields an empty array. A failed property load is printed,
   * and sorting goes on with whatever string each component gives.
   */
  private static AIFTreeNode[] sortTreeNodeArray(AIFTreeNode[] treeNodeArray) {
    AIFTreeNode[] allArray = null;
    List treeNodeList = new ArrayList();
    if (treeNodeArray != null) {
      ArrayList tempList = new ArrayList();
      String[] loadProps = { "object_string" };
      for (int i = 0; i < treeNodeArray.length; i++) {
        treeNodeList.add(treeNodeArray[i]);
        tempList.add((TCComponent)treeNodeArray[i].getUserObject());
      }
      try {
        TCComponentType.getTCPropertiesSet(tempList, loadProps);
      } catch (TCException e) {
        e.printStackTrace();
      }
      Collections.sort(treeNodeList, new Comparator<AIFTreeNode>()
      {
        // Plain String.compareTo, so case matters: "Zeta" sorts before "alpha" because 'Z' (90) is
        // below 'a' (97).
        public int compare(AIFTreeNode arg0, AIFTreeNode arg1) {
          String name00 = ((Object)arg0.getComponent()).toString();
          String name01 = ((Object)arg1.getComponent()).toString();
          return name00.compareTo(name01);
        }
      });
    }
    allArray = (AIFTreeNode[])treeNodeList.toArray(new AIFTreeNode[treeNodeList.size()]);
    return allArray;
  }

  /**
   * Adds the node under every root child whose component equals the task's schedule. If none
   * matches, the node stays unattached. The index from getChildNodes is reused with getChildAt, so
   * both must list the children in the same order.
   */
  private static void addToScheduleNode(ScheduleTreeLine root, TCComponent component, ScheduleTreeLine treenode) throws TCException
  {
    Object[] nodes = root.getChildNodes();

    for (int i = 0; i < nodes.length; i++)
      if (((Object)((AIFTreeNode)nodes[i]).getComponent()).equals(TaskHelper.getScheduleForTask(component))) {
        ScheduleTreeLine scheduleNode = (ScheduleTreeLine)root.getChildAt(i);
        scheduleNode.add(treenode);
      }
  }

  /**
   * Adds, recursively, each child task that is also in taskLst, using an empty property-name list.
   * A child missing from the list is skipped along with its whole subtree, even if its own
   * children are listed. contains is a linear scan, so each level costs list size times child
   * count.
   */
  private static void loadChildren(TCComponent component, ScheduleTreeLine treenode, ArrayList<TCComponent> taskLst)
    throws TCException
  {
    ScheduleTreeLine child = null;
    String[] propertyNames = new String[0];
    TCComponent[] childTasks = TaskHelper.getChildTasks((TCComponentScheduleTask)component);

    for (int i = 0; i < childTasks.length; i++) {
      if (taskLst.contains(childTasks[i])) {
        child = new ScheduleTreeLine(childTasks[i], propertyNames);
        treenode.add(child);
        loadChildren(childTasks[i], child, taskLst);
      }
    }
  }

  private static ArrayList getTasks(Collection<ScheduleTask> taskList)
  {
    ScheduleViewApplication application = ScheduleViewApplication.getApplication();
    List allTaskList = null; ScheduleTask task = null; ArrayList tcObjectList = new ArrayList();
    allTaskList = new ArrayList();

    for (Iterator taskit = taskList.iterator(); taskit.hasNext(); ) {
      task = (ScheduleTask)taskit.next();
      allTaskList.add(task);
    }

    if ((application.getpgmContainer().getGroupSet() == null) || (application.getpgmContainer().getGroupSet().size() <= 0)) {
      Collections.sort(allTaskList, new TaskNameCompare());
    }

    for (Iterator it = allTaskList.iterator(); it.hasNext(); ) {
      task = (ScheduleTask)it.next();
      tcObjectList.add(task.getDataObject());
    }

    return tcObjectList;
  }

  /**
   * Adds a node for the schedule under root, then the full task tree below its summary task. The
   * summary task itself gets no node.
   */
  private static void buildTree(ScheduleTreeLine root, TCComponentSchedule schedule, String[] propertyNames) throws TCException
  {
    ScheduleTreeLine rootTask = new ScheduleTreeLine(schedule, propertyNames);
    TCComponent[] childTasks = TaskHelper.getChildTasks(ScheduleHelper.getScheduleSummaryTask(schedule));
    root.add(rootTask);
    for (int i = 0; i < childTasks.length; i++)
      populateTask(rootTask, childTasks[i], propertyNames);
  }

  /**
   * Adds a node for the task under root, then recurses into its children. Normal, milestone and
   * gate tasks are also recorded in the shared task list. If fetching the children fails, the
   * error is logged and that branch stops at this node.
   */
  public static void populateTask(ScheduleTreeLine root, TCComponent component, String[] propertyNames)
  {
    ScheduleTreeLine rootTask = new ScheduleTreeLine(component, propertyNames);
    TCComponent[] childTasks = null;

    if ((TaskHelper.isNormalTask(component)) || (TaskHelper.isMilestone(component)) || (TaskHelper.isGateTask(component)))
    {
      taskComponentList.add(component);
    }

    root.add(rootTask);

    try {
      childTasks = TaskHelper.getChildTasks((TCComponentScheduleTask)component);
      for (int i = 0; i < childTasks.length; i++)
        populateTask(rootTask, childTasks[i], propertyNames);
    }
    catch (TCException e) {
      logger.error("Exception while  loading tasks", e);
    }
  }

  /**
   * Joins the display names of the task's ResourceAssignment references with commas; no
   * assignments give "". The property read depends on the type: discipline_name, name for a group,
   * role_name, the string form for a resource pool, and user_name otherwise. A discipline "Design"
   * then a group "Build" give "Design,Build".
   */
  public static String getAssignmentForTask(TCComponentScheduleTask component) throws TCException
  {
    TCComponent[] assignList = component.getTCProperty("ResourceAssignment").getReferenceValueArray();
    StringBuffer assignment = new StringBuffer("");
    if ((assignList != null) && (assignList.length > 0)) {
      TCComponent[] assignments = assignList; int length = assignList.length; for (int i = 0; i < length; i++) { TCComponent tcObject = assignments[i];

        // The comma depends on the text built so far, not on the loop index. So if the first name
        // is empty, the second one gets no leading comma.
        if (!assignment.toString().equals(""))
          assignment.append(",");
        if ((tcObject instanceof TCComponentDiscipline)) {
          assignment.append(tcObject.getProperty("discipline_name"));
        }
        else if ((tcObject instanceof TCComponentGroup)) {
          assignment.append(tcObject.getProperty("name"));
        }
        else if ((tcObject instanceof TCComponentRole)) {
          assignment.append(tcObject.getProperty("role_name"));
        }
        else if ((tcObject instanceof TCComponentResourcePool))
          assignment.append(tcObject.toString());
        else {
          assignment.append(tcObject.getProperty("user_name"));
        }
      }
    }
    return assignment.toString();
  }

  /**
   * Builds one SOA view set from a nested filter, with one filter entry per AND set, in iteration
   * order. A null nested filter gives a view set whose filter array is left unset.
   */
  private static ScheduleManagement.LoadProgramViewSet createSOAProgramViewSet(NestedProgramFilter nestedProgramFilter)
  {
    ScheduleManagement.LoadProgramViewSet loadPgmViewSet = new ScheduleManagement.LoadProgramViewSet();

    Collection andSets = null;
    List and1 = new ArrayList(5);
    if (nestedProgramFilter != null) {
      andSets = nestedProgramFilter.getAndSets();

      Iterator andsetIter = andSets.iterator();
      while (andsetIter.hasNext()) {
        DefaultProgramFilter filter = (DefaultProgramFilter)andsetIter.next();
        and1.add(createSOAAndSet(filter));
      }

      loadPgmViewSet.loadProgramViewFilters = ((ScheduleManagement.LoadProgramViewFilter[])and1.toArray(new ScheduleManagement.LoadProgramViewFilter[andSets.size()]));
    }
    return loadPgmViewSet;
  }

  /**
   * Converts one filter condition to its SOA form, copying field and condition and resolving any
   * "today" marker in the value to the current time. A null input returns null, which then sits as
   * a null entry in the view set's array.
   */
  private static ScheduleManagement.LoadProgramViewFilter createSOAAndSet(DefaultProgramFilter defaultProgramFilter)
  {
    ScheduleManagement.LoadProgramViewFilter filter = null;
    if (defaultProgramFilter != null) {
      filter = new ScheduleManagement.LoadProgramViewFilter();
      filter.field = defaultProgramFilter.getFieldName();
      filter.condition = defaultProgramFilter.getComparisonCriteria();
      String value = null;
      // To_Day is the localized label a user picks for "today"; it is compared against the filter
      // value as typed.
      Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.project.scheduling.scheduling");
      // A range value is split on the comma and only its first two tokens are used.
      // An empty bound, as in "x,", is kept as an empty token in its own position.
      if (defaultProgramFilter.getValue().indexOf(",") != -1) {
        String[] st = defaultProgramFilter.getValue().split(",", -1);
        String token1 = st[0].trim();
        String token2 = st[1].trim();
        // Each bound is replaced separately, so a range from today to a fixed value keeps its
        // second bound unchanged.
        if ((token1 != null) && (token1.equals(reg.getString("To_Day")))) {
          token1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
        }
        if ((token2 != null) && (token2.equals(reg.getString("To_Day")))) {
          token2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());
        }

        // Rejoined without the spaces removed by trim, so "a , b" becomes "a,b". In this range
        // form the formatted time keeps its space before the hour.
        value = token1 + "," + token2;
        filter.value = value;
      }
      else if ((defaultProgramFilter.getValue() != null) && (defaultProgramFilter.getValue().equals(reg.getString("To_Day")))) {
        value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date());

        // For a single today value, only the first space becomes "T": a value formatted with
        // "yyyy-MM-dd HH:mm:ss Z" becomes "yyyy-MM-ddTHH:mm:ss Z" in shape, and the space before
        // the zone stays.
        filter.value = value.replaceFirst(" ", "T");
      } else {
        // Any other value, null included, is passed through unchanged.
        value = defaultProgramFilter.getValue();
        filter.value = value;
      }
    }
    return filter;
  }
}
