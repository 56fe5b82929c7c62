package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeTableModel;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.VIEWTYPES;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.commands.taskdeliverables.TaskDeliverablesDialog;
import com.teamcenter.rac.schedule.common.JobChangeListenerAdapter;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.util.PercentFormatter;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.common.util.ProxyDependencyDeleteHelper;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.common.util.XSchedDependencyDeleteHelper;
import com.teamcenter.rac.schedule.pgmview.ProgramViewUtil;
import com.teamcenter.rac.schedule.pgmview.groups.ProgramViewNode;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.gui.DependencyFormat;
import com.teamcenter.rac.schedule.project.common.gui.DependencyHolder;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.gui.SchedulingPropertiesAttrMap;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.common.wbs.StringWBSCode;
import com.teamcenter.rac.schedule.project.scheduling.CacheException;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteTasksRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Adds schedule-specific rendering and editing to the base tree-table model. Each column carries a
 * header label, a property id and the full preference entry. The methods below choose a branch by
 * header label for the dependency, baseline and slack columns, and by getColumnID for the other
 * columns.
 */
public class ScheduleTreeTableModel extends AIFTreeTableModel
{
    /**
     * Owner window passed to the constraint confirmation dialogs that editInPlace opens for
     * attribute ids 5, 7, 9 and 10; the other dialogs in this class are posted without an owner.
     */
    Frame frame;

    /**
     * Text accepted as yes and no, compared without regard to case, for edits of attribute id 15
     * in editInPlace and for attribute type 6 in isValidValue. The static initializer sets them,
     * and because they are public and static every model instance shares them.
     */
    public static String value_y;
    public static String value_n;
    /**
     * Registry resolved for this class; it supplies the localized column labels read in the
     * constructor and the titles and messages of the dialogs posted during edits.
     */
    private Registry reg;
    /**
     * Localized names filled by createDisplayNamesArray in the same order as
     * TaskUtil.SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES. Because it is static, the last successful
     * call from any instance wins, and getDisplayProperties reads it by index.
     */
    public static String DISPLAY_PROPNAME[];

    /**
     * Reads the localized labels, resets most fields, then binds the session, view type and panel
     * before anything uses them. The order matters: loadColumnPreferenceValue needs tcSession,
     * viewType and schApplication. The row-number and row-change managers are created last, so
     * changeMgr is still null while the columns are being built.
     */
    public ScheduleTreeTableModel(ScheduleTreeLine root, TCSession session, VIEWTYPES viewtypes, ScheduleViewApplicationPanel schApplication1)
    {
        super(root);
        reg = Registry.getRegistry(this);
        // Dependency, baseline and slack columns are recognized later by comparing getColumnName
        // with these labels, so a preference column whose display name equals one of them is
        // handled as that special column.
        PREDECESSORS_COLUMN = reg.getString("treetable.PREDECESSORS_COLUMN");
        SUCCESSORS_COLUMN = reg.getString("treetable.SUCCESSORS_COLUMN");
        BASELINE_STARTDATE = reg.getString("treetable.BASELINE_STARTDATE");
        BASELINE_FINISHDATE = reg.getString("treetable.BASELINE_FINISHDATE");
        BASELINE_DURATION = reg.getString("treetable.BASELINE_DURATION");
        BASELINE_WORKESTIMATE = reg.getString("treetable.BASELINE_WORKESTIMATE");
        BASELINE_COMPLETEWORKPERCENT = reg.getString("treetable.BASELINE_COMPLETEWORKPERCENT");
        BASELINE_WORKCOMPLETE = reg.getString("treetable.BASELINE_WORKCOMPLETE");
        TIME_SLACK = reg.getString("treetable.TIME_SLACK");
        // Explicit resets to default values; several of these fields are assigned again a few
        // steps further down, and only those later assignments take effect.
        schedule = null;
        tcSession = null;
        rIfc = null;
        numMgr = null;
        changeMgr = null;
        rollupValue = null;
        pgmViewNode = null;
        // Holder caches keyed by the row's component; getValueAt stores here the dependency list
        // it rendered, and setValueAt diffs an edit against it.
        predTaskHolderMap = new HashMap();
        succTaskHolderMap = new HashMap();
        activeBaseline = null;
        // Empty until getBaselineTasks or updateBaselineMap runs, so at first the baseline columns
        // fall back to the ordinary property lookup in getValueAt.
        baselineTaskMap = new HashMap();
        dtf = null;
        pf = null;
        schApplication = null;
        statusImageHashMap = null;
        // Proxy task view is on by default; the five-argument constructor may turn it off
        // afterwards, and then handleDepList and the edit job post a warning instead of writing.
        proxyTaskView = true;
        // Stays -1 until the first generic property edit in setValueAt records its column.
        retainColumn = -1;
        viewType = VIEWTYPES.PROGRAMAUTHOR;
        orgRowHash = null;
        count = 0;
        scheduleWithoutFilter = null;
        tcSession = session;
        viewType = viewtypes;
        schApplication = schApplication1;
        // Percent formatter for resource levels, with no forced decimals and at most two, so a
        // level of 0.125 prints as 12.5% and 0.5 as 50%.
        pf = NumberFormat.getPercentInstance();
        pf.setMinimumFractionDigits(0);
        pf.setMaximumFractionDigits(2);
        // Session default date format. getValueAt formats dates with it, and editInPlace and
        // isValidValue parse edited text with it, so display and editing use the same pattern.
        dtf = tcSession.askTCDateFormaterFactory().askDefaultDateFormat();
        // Display-name cache used for the attribute labels that appear in edit confirmation
        // messages.
        nameCache = RACInterface.getDisplayNameCache(tcSession);
        // Column identifiers are built here, before any row is rendered.
        loadColumnPreferenceValue();
        // Only the authoring view gets the current project and its RACInterface. In other views
        // rIfc stays null, so getDependencyString returns null and the dependency columns render
        // empty.
        if(viewtypes.equals(VIEWTYPES.PROGRAMAUTHOR))
        {
            schedule = schApplication.getCurrentProject();
            rIfc = RACInterfaceFactory.singleton().getRACInterface(tcSession, schedule);
            baselineTaskMap = new HashMap();
        }
        // The row-number manager resolves row numbers typed into dependency cells to tree nodes;
        // setRowChangeMgr wraps it in a RowChangeManager that validates those numbers.
        numMgr = new TaskRowNumberManager(this, schApplication1.isProgramView());
        setRowChangeMgr(numMgr);
    }

    /**
     * Same as the four-argument constructor, then sets proxyTaskView. The value is stored only
     * after delegation, so the delegated constructor runs with the default of true.
     */
    public ScheduleTreeTableModel(ScheduleTreeLine root, TCSession session, VIEWTYPES viewtypes, ScheduleViewApplicationPanel schApplication1, boolean proxyTaskView1)
    {
        this(root, session, viewtypes, schApplication1);
        proxyTaskView = proxyTaskView1;
    }

    /**
     * Column index of the most recent generic edit in setValueAt, recorded whether or not a job
     * was created; -1 before any such edit.
     */
    public int getColumnRetained()
    {
        return retainColumn;
    }

    /**
     * Rebuilds the column identifiers. The program view takes its order from the program
     * container, and other views take it from the ScheduleColumnsShownPref preference.
     * getDisplayableHeaderValue turns the entries into display rows, and a fixed Name column is
     * put first. Any exception is logged and leaves the previous identifiers in place.
     */
    public void loadColumnPreferenceValue()
    {
        String preference[] = null;
        try
        {
            TCPreferenceService pp = tcSession.getPreferenceService();
            String prefName = "ScheduleColumnsShownPref";
            if(viewType.equals(VIEWTYPES.PROGRAMVIEW))
            {
                // A program view without a container, or with an empty column order, ends with no
                // preference entries and therefore shows only the Name column.
                if(schApplication != null && schApplication.getProgramContainer() != null)
                {
                    Collection cols = schApplication.getProgramContainer().getColumnOrder();
                    if(cols != null && !cols.isEmpty())
                    {
                        preference = new String[cols.size()];
                        // Each entry is cast to String; a non-String entry raises
                        // ClassCastException, which the outer catch logs without changing the
                        // columns.
                        Object array[] = (new ArrayList(cols)).toArray();
                        for(int i = 0; i < array.length; i++)
                            preference[i] = (String)array[i];

                    }
                }
            } else
            {
                // Reads the preference as a string array; when the preference is missing and the
                // result is null or empty, it is replaced by an empty array just below.
                preference = pp.getStringArray(0, prefName);
            }
            if(preference == null || preference.length <= 0)
                preference = new String[0];
            String displayableHeaderValue[][] = getDisplayableHeaderValue(tcSession, preference);
            // One row more than there are preference entries, because index 0 is the fixed Name
            // column; preference entry k-1 therefore lands in column k.
            String column[][] = new String[displayableHeaderValue.length + 1][3];
            // The Name column is always first and uses object_string as its id, which
            // checkEditable treats as editable only when it is not a mapped scheduling attribute.
            column[0][0] = new String(reg.getString("treetable.NAME"));
            column[0][1] = new String("object_string");
            column[0][2] = new String("ScheduleTask.object_string");
            for(int k = 1; k < column.length; k++)
            {
                // Known property names get a localized label. The display text is compared without
                // regard to case, which matches when getDisplayableHeaderValue fell back to the
                // bare property name: for example predecessors with no class prefix, or with a
                // prefix but no cached display name. The combined status column is recognized by
                // its full entry instead.
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("predecessors"))
                    column[k][0] = PREDECESSORS_COLUMN;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("successors"))
                    column[k][0] = SUCCESSORS_COLUMN;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("baseline_start"))
                    column[k][0] = BASELINE_STARTDATE;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("baseline_finish"))
                    column[k][0] = BASELINE_FINISHDATE;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("baseline_duration"))
                    column[k][0] = BASELINE_DURATION;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("baseline_workestimate"))
                    column[k][0] = BASELINE_WORKESTIMATE;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("baseline_workcompletepercent"))
                    column[k][0] = BASELINE_COMPLETEWORKPERCENT;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("baseline_workcomplete"))
                    column[k][0] = BASELINE_WORKCOMPLETE;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("time_slack"))
                    column[k][0] = TIME_SLACK;
                else
                if(displayableHeaderValue[k - 1][0].equalsIgnoreCase("SI"))
                    column[k][0] = reg.getString("treetable.SI");
                else
                if(displayableHeaderValue[k - 1][2].equalsIgnoreCase("Combined.status"))
                    column[k][0] = reg.getString("treetable.CombinedStatus");
                else
                    column[k][0] = displayableHeaderValue[k - 1][0];
                // The property id and the full entry are copied unchanged whatever label was
                // chosen, so relabeling does not change which property a column reads.
                column[k][1] = displayableHeaderValue[k - 1][1];
                column[k][2] = displayableHeaderValue[k - 1][2];
            }

            // Applied only after the whole array is built, so a failure above keeps the old
            // columns.
            setColumnIdentifiers(column);
        }
        catch(Exception x)
        {
            logger.error("Exception while loading column preferences", x);
        }
    }

    /**
     * Turns preference entries of the form Class.property or property into rows of display label,
     * property id and full entry, one row per entry, in the same order. For example, an entry X.y
     * yields y as property and, when the cache knows a name for y, that name as label. An entry y
     * with no dot yields label y, property y and entry y.
     */
    public static String[][] getDisplayableHeaderValue(TCSession session, String columnPreference[])
    {
        int size = columnPreference.length;
        String typedProperties[] = new String[size];
        int x = 0;
        String columnDisplayNames[] = new String[size];
        DisplayNameCache displayNameCache = RACInterface.getDisplayNameCache(session);
        ClassType currClassType = ClassType.SCHEDULE_TASK;
        for(int i = 0; i < size; i++)
        {
            // Position of the first dot: everything before it is the class prefix and everything
            // after it is the property, so a second dot stays inside the property name.
            x = columnPreference[i].indexOf(".");
            if(x != -1)
            {
                // Only an exact match with the Schedule class type selects schedule attributes;
                // any other prefix, including a ScheduleTask subclass, looks the name up as a
                // schedule task attribute.
                if(ClassType.SCHEDULE.getType().equals(columnPreference[i].substring(0, x)))
                    currClassType = ClassType.SCHEDULE;
                else
                    currClassType = ClassType.SCHEDULE_TASK;
                typedProperties[i] = columnPreference[i].substring(x + 1);
                columnDisplayNames[i] = displayNameCache.getAttrDisplayName(currClassType, typedProperties[i]);
            } else
            {
                currClassType = ClassType.SCHEDULE_TASK;
                // Here x is -1, so substring(0) keeps the whole entry. The display name looked up
                // here is not used, because the labeling step below requires a dot in the entry.
                typedProperties[i] = columnPreference[i].substring(x + 1);
                columnDisplayNames[i] = displayNameCache.getAttrDisplayName(currClassType, typedProperties[i]);
            }
        }

        String column[][] = new String[size][3];
        for(int i = 0; i < size; i++)
        {
            // The cached display name is used only when it is non-empty and the entry had a class
            // prefix; otherwise the bare property id becomes the label.
            if(columnDisplayNames[i] != null && columnDisplayNames[i].length() > 0 && columnPreference[i].indexOf(".") >= 0)
                column[i][0] = columnDisplayNames[i];
            else
                column[i][0] = typedProperties[i];
            column[i][1] = typedProperties[i];
            column[i][2] = columnPreference[i];
        }

        return column;
    }

    public TCSession getSession()
    {
        return tcSession;
    }

    /**
     * Rebuilds baselineTaskMap for the given baseline. When the Gantt chart shows baselines that
     * are not yet loaded, the baseline schedule's structure is loaded first; then
     * populateBaselineTask walks the tree under the baseline summary task. A null baseline only
     * clears the map, so useBaseline returns null and the baseline columns fall back to the
     * ordinary lookup.
     */
    public void getBaselineTasks(TCComponent baseline)
    {
        if(baseline != null)
        {
            // Cleared before loading so copies from a previously viewed baseline do not mix in; if
            // a later step fails, the map is left partly filled.
            baselineTaskMap.clear();
            try
            {
                RACInterfaceFactory ifcFactory = RACInterfaceFactory.singleton();
                RACInterface baslineRACInterface = null;
                try
                {
                    // The chart comes from the application panel rather than from this model. The
                    // baseline load is skipped unless baselines are both shown and not yet loaded,
                    // and in that case baslineRACInterface stays null.
                    JGanttChart ganttChart = ((ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel()).ganttChartComponent();
                    if(ganttChart != null && ganttChart.isShowBaseline() && !ganttChart.isBaselineLoaded())
                    {
                        baslineRACInterface = ifcFactory.getRACInterface(schedule.getSession(), baseline);
                        // Sets the structure load context option to 9 in the options object that
                        // loadSchedule then receives.
                        ScheduleViewApplicationPanel.getLoadScheduleOptions().getIntOptions().put("SM_Structure_Load_Context", Integer.valueOf(9));
                        baslineRACInterface.loadSchedule(ScheduleViewApplicationPanel.getLoadScheduleOptions());
                    }
                }
                catch(Exception x)
                {
                    // A load failure is logged, and the walk below still runs.
                    logger.error("Exception", x);
                }
                // The walk starts at the baseline's schedule summary task; a baseline without one
                // leaves the map empty.
                TCComponentScheduleTask baseSchedTask = ScheduleHelper.getScheduleSummaryTask(baseline);
                if(baseSchedTask != null)
                    populateBaselineTask(baslineRACInterface, baseSchedTask);
            }
            catch(Exception e)
            {
                logger.error("Exception", e);
            }
        } else
        {
            baselineTaskMap.clear();
        }
    }

    /**
     * Recursively maps each baseline task to the UID of the task it was copied from, read through
     * original_task_tag, visiting a node before its children. The interface argument is only
     * passed down the recursion. A TCException on a node is logged and skips that node's subtree,
     * and a later copy with the same original UID overwrites an earlier one.
     */
    private void populateBaselineTask(RACInterface bRIfc, TCComponent childComp)
    {
        if(childComp != null)
        {
            TCComponent childTaskArray[] = null;
            try
            {
                TCComponent originalTask = childComp.getTCProperty("original_task_tag").getReferenceValue();
                if(originalTask != null)
                    baselineTaskMap.put(originalTask.getUid(), childComp);
                // Children come from child_task_taglist, so the walk covers the full baseline
                // hierarchy below the summary task.
                childTaskArray = childComp.getReferenceListProperty("child_task_taglist");
                for(int i = 0; i < childTaskArray.length; i++)
                    populateBaselineTask(bRIfc, childTaskArray[i]);

            }
            catch(TCException x)
            {
                logger.error("Exception while creating a baseline", x);
            }
        }
    }

    /**
     * Adds the baseline copies reported as created objects in a ServiceData, keyed by the UID of
     * their original task, without clearing existing entries. Only created schedule tasks are
     * considered, and a failure reading one original reference is logged before the loop continues
     * with the next object.
     */
    public void updateBaselineMap(ServiceData copyData)
    {
        int nObjCreate = copyData.sizeOfCreatedObjects();
        for(int i = 0; i < nObjCreate; i++)
        {
            TCComponent nTsk = copyData.getCreatedObject(i);
            if(nTsk instanceof TCComponentScheduleTask)
            {
                try
                {
                    TCComponentScheduleTask oTask = (TCComponentScheduleTask)nTsk.getReferenceProperty("original_task_tag");
                    baselineTaskMap.put(oTask.getUid(), nTsk);
                }
                catch(TCException e)
                {
                    logger.error("Exception", e);
                }
            }
        }

    }

    /**
     * Editability depends on the panel's current view type, not on the viewType field fixed at
     * construction. The authoring view defers to checkEditable, the program view allows only
     * column 0, and the generic view allows column 0 on non-root ScheduleTreeLine rows; any other
     * view type leaves every cell read-only.
     */
    public boolean isCellEditable(Object row, int column)
    {
        boolean editable = false;
        VIEWTYPES viewType = schApplication.getCurrentViewType();
        switch(viewType)
        {
        case PROGRAMAUTHOR:
            editable = checkEditable(row, column);
            break;

        case PROGRAMVIEW:
            if(column == 0)
                editable = true;
            break;

        case GENERICVIEW:
            if(column == 0 && (row instanceof ScheduleTreeLine) && !((ScheduleTreeLine)row).isRoot())
                editable = true;
            break;
        }
        return editable;
    }

    /**
     * Decides authoring-view editability for one cell. The checks run in a fixed order, so
     * deferred-session, summary-task and workflow locks take precedence over the columns that are
     * otherwise always editable. Only schedule tasks and proxy tasks can be edited; a null row or
     * a row with any other user object is read-only.
     */
    private boolean checkEditable(Object row, int column)
    {
        AIFTreeLine line = (AIFTreeLine)row;
        if(line == null)
            return false;
        Object userObject = line.getUserObject();
        if(userObject instanceof TCComponentScheduleTask)
        {
            TCComponentScheduleTask s = (TCComponentScheduleTask)userObject;
            TCComponentSchedule owningSchedule = null;
            try
            {
                // A task without an owning schedule is read-only; an exception while looking the
                // schedule up is swallowed and the remaining checks proceed.
                owningSchedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(s);
                if(owningSchedule == null)
                    return false;
            }
            catch(Exception e) { }
            String columnID = getColumnID(column);
            String typedProperty = getColumnOtherID(column);
            // In a deferred session, columns listed as execution properties are locked before any
            // other rule applies.
            if(ScheduleDeferredContext.inDeferredSession() && TaskHelper.EXECUTION_PROPERTIES.contains(columnID))
                return false;
            // A result of -1 marks a property outside the scheduling attribute map; such columns
            // are decided by the typed-property branch at the end of the switch.
            int flag = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(columnID);
            boolean isSummaryTask = false;
            isSummaryTask = TaskHelper.isSummaryTask(s) || TaskHelper.isPhaseTask(s) || TaskHelper.isScheduleSummaryTask(s);
            // Summary, phase and schedule summary tasks cannot edit deliverables or the two
            // workflow columns.
            if(isSummaryTask && (columnID.equals("sch_task_deliverable_list") || columnID.equals("workflow_template") || columnID.equals("workflow_trigger_type")))
                return false;
            try
            {
                // Once a workflow process exists, the template and trigger columns are locked; a
                // TCException here is printed and the check continues as if no process existed.
                if(columnID.equals("workflow_template") || columnID.equals("workflow_trigger_type"))
                {
                    if(TaskHelper.getWorkflowProcess(s) != null)
                        return false;
                }
            }
            catch(TCException e)
            {
                e.printStackTrace();
            }
            // From here on, deliverables, resource assignment, the Name column, both dependency
            // columns and the workflow columns are editable for any task that passed the checks
            // above, before the task type is examined.
            if(columnID.equals("sch_task_deliverable_list"))
                return true;
            if(columnID.equals("ResourceAssignment"))
                return true;
            if(flag == -1 && columnID.equals("object_string"))
                return true;
            if(columnID.equalsIgnoreCase("Predecessors"))
                return true;
            if(columnID.equalsIgnoreCase("Successors"))
                return true;
            if(columnID.equals("workflow_template"))
                return true;
            if(columnID.equals("workflow_trigger_type"))
                return true;
            try
            {
                // Task types 2, 3 and 6 are grouped as isResourceTask; such tasks cannot edit
                // fnd0status or any of the attribute ids in the first group of the switch.
                int taskType = s.getIntProperty("task_type");
                boolean isResourceTask = taskType == 2 || taskType == 3 || taskType == 6;
                // fnd0status and fnd0state are tested by column id before the attribute switch, so
                // their mapped ids do not decide their editability.
                if(columnID.equals("fnd0status"))
                    return !isResourceTask;
                if(columnID.equals("fnd0state"))
                    return false;
                // For example, id 10 is editable when task_type is 0 but read-only when it is 3.
                // Id 14 is read-only for every task, and any id not listed is read-only.
                switch(flag)
                {
                case 5:
                case 7:
                case 9:
                case 10:
                case 18:
                case 19:
                case 20:
                    return !isResourceTask;

                case 14:
                    return false;

                case 3:
                case 4:
                case 6:
                case 11:
                case 12:
                case 16:
                case 17:
                    return true;

                // An unmapped column must name a typed property listed in
                // TaskHelper.EDITABLE_PROPERTIES and have one of the listed data types; everything
                // else stays read-only.
                case -1:
                    if(!TaskHelper.EDITABLE_PROPERTIES.contains(typedProperty))
                        return false;
                    switch(TaskUtil.getDataType(typedProperty))
                    {
                    case 1:
                    case 4:
                    case 6:
                    case 12:
                    case 91:
                        return true;
                    }
                    return false;

                default:
                    return false;
                }
            }
            catch(TCException e)
            {
                // If task_type cannot be read, the cell is read-only.
                return false;
            }
        } else
        if(userObject instanceof TCComponentFnd0ProxyTask)
        {
            String columnID = getColumnID(column);
            if(columnID.equalsIgnoreCase("Predecessors"))
                return true;
            if(columnID.equalsIgnoreCase("Successors"))
                return true;
        }
        return false;
    }

    /**
     * Applies a list of dependency changes for one task to the server, one runner call per change.
     * For the predecessor column, the edited task is the successor and the task named by each
     * holder's row number is the predecessor; for the successor column the roles swap. Update type
     * 1 changes the lag and type of matching dependencies, 2 creates a dependency, and 3 deletes
     * one after confirmation; other types do nothing.
     */
    private void handleDepList(final TCComponent tsk, final List dep, final boolean predecessors)
    {
        // The panel is fetched once and refreshed after each successful runner call, so the Gantt
        // chart follows every change.
        final ScheduleViewApplicationPanel schApplication1 = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
        // A null list means handleDepChanges rejected the edit, so nothing is written.
        if(dep == null)
            return;
        try
        {
            // With proxy task view off, a warning is posted on the SWT display thread and no
            // change in the list is applied.
            if(!proxyTaskView)
            {
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        MessageBox.post(reg.getString("treetable.UPDATEPROXYTASKDIALOG"), reg.getString("warningMSB.TITLE"), 4);
                    }

                });
                return;
            }
            // These two flags live for the whole list, so the delete confirmation is shared by
            // every holder in the edit.
            boolean done = false;
            boolean yesAll = false;
            for(Iterator iter = dep.iterator(); iter.hasNext();)
            {
                DependencyHolder holder = (DependencyHolder)iter.next();
                TCComponent srcTask = null;
                TCComponent dstTask = null;
                if(predecessors)
                {
                    dstTask = tsk;
                    // The holder's task id is a table row number, resolved through numMgr to a
                    // tree node whose user object is the other end of the dependency.
                    Object object = numMgr.getObject(holder.getTaskID());
                    TCComponent obj = (TCComponent)((DefaultMutableTreeNode)object).getUserObject();
                    srcTask = obj;
                } else
                {
                    srcTask = tsk;
                    Object object = numMgr.getObject(holder.getTaskID());
                    TCComponent obj = (TCComponent)((DefaultMutableTreeNode)object).getUserObject();
                    dstTask = obj;
                }
                switch(holder.getUpdateType())
                {
                case 1:
                    // A predecessor dependency of dstTask matches when its task is srcTask itself,
                    // or a linked task whose home task is srcTask. Every match is updated, each in
                    // its own runner call.
                    for(Iterator depIter = rIfc.getPredecessorDependencies(dstTask).iterator(); depIter.hasNext();)
                    {
                        TCComponentTaskDependency component = (TCComponentTaskDependency)depIter.next();
                        TCComponent obj = TaskHelper.getTaskForDependency(component);
                        TCComponent homeTask = null;
                        if(obj.getUid().equalsIgnoreCase(srcTask.getUid()) || TaskHelper.isLinkedTask(obj) && (homeTask = rIfc.getHomeTask(obj)) != null && homeTask.getUid().equalsIgnoreCase(srcTask.getUid()))
                        {
                            ScheduleManagement.DependencyUpdateContainer updatedDep = new ScheduleManagement.DependencyUpdateContainer();
                            updatedDep.dependency = component;
                            updatedDep.newLag = holder.getLagMinutes();
                            updatedDep.newType = holder.getType();
                            // The lag is sent in minutes, and the runner is bound to this model's
                            // schedule.
                            UpdateDependenciesRunner updDN = new UpdateDependenciesRunner((TCComponentSchedule)schedule, new ScheduleManagement.DependencyUpdateContainer[] {
                                updatedDep
                            });
                            updDN.execute();
                            schApplication1.ganttChartComponent().refresh();
                            schApplication1.updateUI();
                        }
                    }

                    break;

                case 2:
                    ScheduleManagement.DependencyCreateContainer createDep = new ScheduleManagement.DependencyCreateContainer();
                    createDep.predTask = srcTask;
                    createDep.succTask = dstTask;
                    createDep.depType = holder.getType();
                    createDep.lagTime = holder.getLagMinutes();
                    // Creation goes through the predecessor's own schedule, so a dependency to a
                    // task in another schedule is created in that schedule.
                    TCComponentSchedule srcSchedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(srcTask);
                    CreateDependenciesRunner createDN = new CreateDependenciesRunner(srcSchedule, new ScheduleManagement.DependencyCreateContainer[] {
                        createDep
                    });
                    createDN.execute();
                    schApplication1.ganttChartComponent().refresh();
                    schApplication1.updateUI();
                    break;

                case 3:
                    int result = -1;
                    List deletedComps = new ArrayList();
                    TCComponent[] deleteComps = null;
                    // Uses the same match as the update case, but the home task is looked up for
                    // every dependency, not only for linked tasks.
                    for(Iterator depIter = rIfc.getPredecessorDependencies(dstTask).iterator(); depIter.hasNext();)
                    {
                        TCComponentTaskDependency component = (TCComponentTaskDependency)depIter.next();
                        TCComponent obj = TaskHelper.getTaskForDependency(component);
                        TCComponent homeTask = rIfc.getHomeTask(obj);
                        if(obj.getUid().equalsIgnoreCase(srcTask.getUid()) || TaskHelper.isLinkedTask(obj) && homeTask != null && homeTask.getUid().equalsIgnoreCase(srcTask.getUid()))
                        {
                            TCComponentTaskDependency deletedDep = component;
                            // Dependency type 4 gets the phase message; otherwise the text depends
                            // on whether more holders follow in the outer list. For example,
                            // clearing a cell that listed two rows yields two delete holders, and
                            // the first one shows the multiple-deletion message.
                            int dependencyType = deletedDep.getIntProperty("dependency_type");
                            String msg = null;
                            Registry ganttReg = Registry.getRegistry("com.teamcenter.rac.schedule.common.gantt.gantt");
                            Object args[] = {
                                TaskHelper.getName(srcTask), TaskHelper.getName(dstTask)
                            };
                            if(dependencyType == 4)
                                msg = MessageFormat.format(ganttReg.getString("deleteDependency.PHASE"), args);
                            else
                            if(!iter.hasNext())
                                msg = MessageFormat.format(ganttReg.getString("deleteDependency.MSG"), args);
                            else
                                msg = MessageFormat.format(ganttReg.getString("deleteMultipleDependency.MSG"), args);
                            // the confirmation is asked only once for all deletions of this edit
                            if(!done && ConfirmationDialog.post(reg.getString("deleteDependency.TITLE"), msg) == 2)
                                yesAll = true;
                            // After the first prompt, an answer of 2 deletes this match and every
                            // later match in the edit without asking again; any other answer skips
                            // all of them.
                            done = true;
                            if(yesAll)
                            {
                                // Each deletion handles one dependency. The cross-schedule and
                                // proxy helpers inspect it first, and the proxy helper returns
                                // extra components that are deleted as tasks once the dependency
                                // itself is gone.
                                deletedComps.clear();
                                deletedComps.add(component);
                                XSchedDependencyDeleteHelper.processDeletes(deletedComps, (TCComponentSchedule)schedule);
                                Collection copyOfExtras = ProxyDependencyDeleteHelper.processDeletes(deletedComps, (TCComponentSchedule)schedule);
                                TCComponentTaskDependency deps1[] = new TCComponentTaskDependency[deletedComps.size()];
                                deps1 = (TCComponentTaskDependency[])deletedComps.toArray(deps1);
                                // Deletion runs against the master schedule; a result of 0 is
                                // treated as success here, as it is for the other runners in this
                                // class.
                                DeleteDependenciesRunner deleteDep = new DeleteDependenciesRunner((TCComponentSchedule)TaskHelper.getMasterSchedule(), deps1);
                                result = deleteDep.execute();
                                if(result == 0)
                                {
                                    // The delete event tells listeners to drop the dependency
                                    // before the extra components are removed.
                                    deletedDep.fireComponentDeleteEvent();
                                    deletedComps.clear();
                                    if(copyOfExtras != null && copyOfExtras.size() > 0)
                                    {
                                        deleteComps = new TCComponent[copyOfExtras.size()];
                                        deleteComps = (TCComponent[])copyOfExtras.toArray(deleteComps);
                                        DeleteTasksRunner deleteTasks = new DeleteTasksRunner((TCComponentSchedule)TaskHelper.getMasterSchedule(), deleteComps);
                                        deleteTasks.execute();
                                    }
                                    // The UIDs of the extra components are handed to the Gantt
                                    // chart together with both tasks, so it can drop the drawn
                                    // dependency.
                                    List uids = new ArrayList(copyOfExtras.size());
                                    for(Iterator iterator = copyOfExtras.iterator(); iterator.hasNext();)
                                    {
                                        TCComponent comp = (TCComponent)iterator.next();
                                        uids.add(comp.getUid());
                                    }

                                    ScheduleViewApplication.getApplication().getGanttChart().removeDependencyFromHash(srcTask, dstTask, uids);
                                    // When the helpers returned nothing and neither task is
                                    // linked, the proxy task for each task in the other task's
                                    // schedule is looked up; create events are fired on the pair
                                    // only when both exist.
                                    if(copyOfExtras == null || copyOfExtras.size() == 0)
                                    {
                                        ArrayList extras = new ArrayList();
                                        if(!TaskHelper.isLinkedTask(srcTask) && !TaskHelper.isLinkedTask(dstTask))
                                        {
                                            TCComponent proxyTask = rIfc.getProxyTask(TaskHelper.getScheduleUidForTask(dstTask), srcTask);
                                            if(proxyTask != null)
                                            {
                                                TCComponent proxyTask2 = rIfc.getProxyTask(TaskHelper.getScheduleUidForTask(srcTask), dstTask);
                                                if(proxyTask2 != null)
                                                {
                                                    extras.add(proxyTask);
                                                    extras.add(proxyTask2);
                                                }
                                            }
                                        }
                                        Iterator iterator = extras.iterator();
                                        while(iterator.hasNext()) 
                                        {
                                            TCComponent comp = (TCComponent)iterator.next();
                                            comp.fireComponentCreateEvent();
                                        }
                                    }
                                }
                                // Stops at the first deleted match, so each delete holder removes
                                // at most one dependency.
                                break;
                            }
                        }
                    }

                    break;
                }
            }

        }
        catch(RuntimeException re)
        {
            // Each change is sent as soon as it is processed, so when an exception ends the loop
            // the earlier changes stay applied; the exception is only logged.
            logger.error("Exception while handling dependency on treetable ", re);
        }
        catch(Exception e)
        {
            logger.error("Exception while handling dependency on treetable ", e);
        }
    }

    /**
     * Entry point for cell edits. Dependency columns are parsed, diffed against the cached holders
     * and applied through handleDepList, while every other column is validated and sent through
     * the job built by editInPlace. Rows that are not ScheduleTreeLine, or whose user object is
     * not a schedule task or proxy task, are ignored; value must not be null, because its text is
     * taken first.
     */
    public void setValueAt(Object value, Object row, int column)
    {
        if(row instanceof ScheduleTreeLine)
        {
            final ScheduleTreeLine tl = (ScheduleTreeLine)row;
            // The raw edit text serves both as the dependency string to parse and as the value
            // written back into the tree line when the job is done.
            final String orig = value.toString();
            Object modValue = value;
            final String propertyName = getColumnID(column);
            if(!(tl.getUserObject() instanceof TCComponentScheduleTask) && !(tl.getUserObject() instanceof TCComponentFnd0ProxyTask))
                return;
            final TCComponent tsk = (TCComponent)tl.getUserObject();
            if(tsk == null)
                return;
            TCComponent comp = tsk;
            // Dependency columns are found by header label, so this works whatever id the column
            // has.
            if(getColumnName(column).equalsIgnoreCase(PREDECESSORS_COLUMN))
            {
                try
                {
                    // Parsing first rejects malformed text before anything is diffed: a
                    // ParseException shows the input message, and an IllegalArgumentException
                    // shows the dependency-exists message.
                    DependencyFormat.parse(orig);
                    // The row-change manager is started around the diff so that handleDepChanges
                    // can check the row numbers.
                    changeMgr.start();
                    List result = null;
                    // The diff is taken against the text of the holder list that getValueAt cached
                    // for this component. When nothing is cached, for example because the task had
                    // no predecessors, every dependency in the new text counts as added.
                    if((List)predTaskHolderMap.get(comp) != null)
                    {
                        String origStr = DependencyFormat.format((List)predTaskHolderMap.get(comp));
                        List newList = handleDepChanges(origStr, orig);
                        result = newList;
                    } else
                    {
                        List newList = handleDepChanges("", orig);
                        result = newList;
                    }
                    changeMgr.end();
                    // true marks the edited task as the successor end of each listed dependency.
                    handleDepList(tsk, result, true);
                }
                catch(NumberFormatException ne)
                {
                    // malformed number: the edit is ignored
                }
                catch(IllegalArgumentException ile)
                {
                    MessageBox.post(Registry.getRegistry("com.teamcenter.rac.schedule.common.gantt.gantt").getString("CLIENT_MESSDependencyExists.MSG "), Registry.getRegistry("com.teamcenter.rac.schedule.common.gantt.gantt").getString("CLIENT_MESSDependencyExists.TITLE"), 4);
                }
                catch(ParseException pe)
                {
                    MessageBox.post(reg.getString("inlineEdit.MSG4"), reg.getString("inlineEdit.TITLE"), 1);
                }
                return;
            }
            // Same flow for successors, with the edited task as the predecessor end; unlike the
            // predecessor branch, any other exception is also swallowed here.
            if(getColumnName(column).equalsIgnoreCase(SUCCESSORS_COLUMN))
            {
                try
                {
                    DependencyFormat.parse(orig);
                    changeMgr.start();
                    List result = null;
                    if((List)succTaskHolderMap.get(comp) != null)
                    {
                        String origStr = DependencyFormat.format((List)succTaskHolderMap.get(comp));
                        List newList = handleDepChanges(origStr, orig);
                        result = newList;
                    } else
                    {
                        List newList = handleDepChanges("", orig);
                        result = newList;
                    }
                    changeMgr.end();
                    handleDepList(tsk, result, false);
                }
                catch(NumberFormatException ne)
                {
                    // malformed number: the edit is ignored
                }
                catch(IllegalArgumentException ile)
                {
                    MessageBox.post(Registry.getRegistry("com.teamcenter.rac.schedule.common.gantt.gantt").getString("CLIENT_MESSDependencyExists.MSG "), Registry.getRegistry("com.teamcenter.rac.schedule.common.gantt.gantt").getString("CLIENT_MESSDependencyExists.TITLE"), 4);
                }
                catch(ParseException pe)
                {
                    MessageBox.post(reg.getString("inlineEdit.MSG4"), reg.getString("inlineEdit.TITLE"), 1);
                }
                catch(Exception e)
                {
                }
                return;
            }
            try
            {
                // valid set to false skips isValidValue for values it cannot check. validDate,
                // despite its name, becomes true when a formatter rejects the text, and it blocks
                // the edit.
                boolean valid = true;
                boolean validDate = false;
                // A component without this property ignores the edit silently.
                TCProperty prop = comp.getTCProperty(propertyName);
                int attrId = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(propertyName);
                if(prop == null)
                    return;
                int propType = prop.getPropertyType();
                // Ids 9, 10 and 18 are checked by HoursFormatter.getMinutes, and id 19 by
                // PercentFormatter.getPercent. Ids 11, 12, 14 and 20 bypass isValidValue, which
                // casts to String; editInPlace, for example, reads id 11 as an Integer.
                switch(attrId)
                {
                case 9:
                case 10:
                case 18:
                    valid = false;
                    try
                    {
                        HoursFormatter.getMinutes(modValue.toString());
                    }
                    catch(Exception e)
                    {
                        validDate = true;
                    }
                    break;

                case 19:
                    valid = false;
                    try
                    {
                        PercentFormatter.getPercent(modValue.toString());
                    }
                    catch(Exception e)
                    {
                        validDate = true;
                    }
                    break;

                case 11:
                case 12:
                case 14:
                case 20:
                    valid = false;
                    break;
                }
                // These two columns are editable, but their values are not written here, so the
                // edit ends without a job.
                if(propertyName.equals("sch_task_deliverable_list") || propertyName.equals("ResourceAssignment"))
                    return;
                // editInPlace reads the workflow template as a component and the trigger type as
                // an Integer, so these skip the String-based validation, and so does the status
                // column.
                if(propertyName.equals("workflow_template") || propertyName.equals("workflow_trigger_type") || propertyName.equals("fnd0status"))
                    valid = false;
                // The edit proceeds when no formatter failed and either validation was skipped or
                // isValidValue accepts the text for the property type.
                if(!validDate && (!valid || isValidValue(propType, modValue)))
                {
                    // Names longer than the session's maximum are refused with a message that
                    // quotes the TC_Allow_Longer_ID_Name preference value and the limit; nothing
                    // is sent.
                    if(propertyName.equals("object_name"))
                    {
                        String newName = (String)modValue;
                        int maxObjSize = TCConstants.getDefaultMaxNameSize(tsk.getSession());
                        if(newName.length() > maxObjSize)
                        {
                            Registry regList = Registry.getRegistry(new TaskHelper());
                            String smsValue = tsk.getSession().getPreferenceService().getString(4, "TC_Allow_Longer_ID_Name");
                            String pattern = regList.getString("nl.msg");
                            String msg = MessageFormat.format(pattern, new Object[] {
                                "TC_Allow_Longer_ID_Name", smsValue, String.valueOf(maxObjSize)
                            });
                            MessageBox.post(msg, regList.getString("nl.title"), 4);
                            return;
                        }
                    }
                    // editInPlace only builds the job. A null job, for example for a percent above
                    // 100 or for a typed column with no full id, makes the edit-failure message
                    // appear.
                    Job jReference = editInPlace(comp, propertyName, modValue, column);
                    boolean jCreated = false;
                    if(jReference != null)
                        jCreated = true;
                    // The column is recorded before the outcome of the edit is known.
                    retainColumn = column;
                    if(!jCreated)
                    {
                        MessageBox messageBox = new MessageBox(reg.getString("inlineEdit.MSG1"), reg.getString("inlineEdit.TITLE"), 1);
                        messageBox.setVisible(true);
                    } else
                    if(jReference != null)
                        jReference.addJobChangeListener(new JobChangeListenerAdapter() {

                            // Runs when the job ends with any status: it writes the original text
                            // into the tree line and refreshes the Gantt chart, in both cases on
                            // the Swing event thread.
                            public void done(IJobChangeEvent event)
                            {
                                final ScheduleViewApplicationPanel schApplication = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
                                if(SwingUtilities.isEventDispatchThread())
                                {
                                    tl.setProperty(propertyName, orig);
                                    schApplication.ganttChartComponent().refresh();
                                    schApplication.updateUI();
                                } else
                                {
                                    SwingUtilities.invokeLater(new Runnable() {

                                        public void run()
                                        {
                                            tl.setProperty(propertyName, orig);
                                            schApplication.ganttChartComponent().refresh();
                                            schApplication.updateUI();
                                        }

                                    });
                                }
                            }

                        });
                    // Scheduling after the listener is attached ensures the done notification
                    // cannot fire before the listener exists.
                    if(jReference != null)
                        jReference.schedule();
                } else
                {
                    // Shown when a formatter or isValidValue rejected the text; nothing is sent.
                    MessageBox messageBox = new MessageBox(reg.getString("validation.MSG"), reg.getString("inlineEdit.TITLE"), 1);
                    messageBox.setVisible(true);
                }
            }
            catch(SchedulingException e)
            {
                // Parse, scheduling and server errors from editInPlace are logged without any
                // message to the user.
                logger.error("SchedulingException", e);
            }
            catch(ParseException e)
            {
                logger.error("ParseException", e);
            }
            catch(TCException e)
            {
                logger.error("ParseException", e);
            }
        }
    }

    /**
     * Diffs the original and the new dependency text, and accepts the change list only when every
     * holder names an existing row that the row-change manager allows to change. The first unknown
     * row shows a message with its number and returns null, and the first locked row returns null
     * silently. Any exception is logged and also yields null, so callers get either the whole list
     * or nothing.
     */
    private List handleDepChanges(String origStr, String newStr)
    {
        try
        {
            List depChanges = DependencyFormat.findChanges(origStr, newStr);
            // Without a row-change manager, the diff is returned unchecked.
            if(changeMgr != null)
            {
                for(Iterator iter = depChanges.iterator(); iter.hasNext();)
                {
                    DependencyHolder holder = (DependencyHolder)iter.next();
                    if(!changeMgr.exists(holder.getTaskID()))
                    {
                        MessageBox.post(MessageFormat.format(reg.getString("inlineEdit.MSG3"), new Object[] {
                            String.valueOf(holder.getTaskID())
                        }), reg.getString("inlineEdit.TITLE"), 1);
                        return null;
                    }
                    if(!changeMgr.canModify(holder.getTaskID()))
                        return null;
                }

            }
            return depChanges;
        }
        catch(Exception ne)
        {
            logger.error("Exception while handling dependency on treetable", ne);
        }
        return null;
    }

    /**
     * Builds, but does not schedule, a Job that sends one update for a single property. Properties
     * in the class's default attribute list fill the updates array by attribute id, and other
     * properties go into typedUpdates. A branch that leaves the first update's name null means
     * there is nothing to send, and the job then skips the server call. Returns null when a value
     * is refused outright, and a ParseException from date text propagates to setValueAt.
     */
    protected Job editInPlace(TCComponent tsk, String propName, Object obj, int column)
        throws ParseException, SchedulingException, TCException
    {
        int attrid = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(propName);
        List exemptAttr = null;
        // Only schedule tasks and schedules have a default list. For any other component, such as
        // a proxy task, neither branch below fills the container and the job finds nothing to
        // send.
        if(tsk instanceof TCComponentScheduleTask)
            exemptAttr = Arrays.asList(ScheduleTask.scheduleTaskDefaultAttributes);
        else
        if(tsk instanceof TCComponentSchedule)
            exemptAttr = Arrays.asList(Schedule.scheduleDefaultAttributes);
        Object object = obj;
        // The owning schedule receives the update; for an external schedule the constraint prompts
        // below are skipped.
        final TCComponentSchedule schedule1 = (TCComponentSchedule)TaskHelper.getScheduleForTask(tsk);
        final boolean isExternal = ScheduleHelper.isExternal(schedule1);
        // A one-element final array, so the anonymous job can read the container.
        final ScheduleManagement.ObjectUpdateContainer objUpdVect[] = new ScheduleManagement.ObjectUpdateContainer[1];
        ScheduleManagement.ObjectUpdateContainer objupdate = new ScheduleManagement.ObjectUpdateContainer();
        if(exemptAttr != null)
            if(exemptAttr.contains(propName))
            {
                // The single entry starts with a null name, a type of -1 and a null value, and
                // every branch that finds no change leaves it that way.
                objupdate.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                objupdate.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                objupdate.updates[0].attrName = null;
                objupdate.updates[0].attrType = -1;
                objupdate.updates[0].attrValue = null;
                switch(attrid)
                {
                case -1:
                {
                    // A component value is sent as its UID, and any other value as empty text,
                    // which clears the template. The update is sent only when that UID differs
                    // from the current template, or when no template is set and the new one is
                    // non-empty.
                    if(propName.equals("workflow_template"))
                    {
                        String templateUid = "";
                        if(object instanceof TCComponent)
                            templateUid = ((TCComponent)obj).getUid();
                        TCComponent currentTemplate = tsk.getReferenceProperty("workflow_template");
                        if(currentTemplate == null)
                        {
                            if(!templateUid.equals(""))
                            {
                                objupdate.updates[0].attrName = "workflow_template";
                                objupdate.updates[0].attrValue = templateUid;
                                objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(templateUid);
                            }
                        } else
                        if(!templateUid.equals(currentTemplate.getUid()))
                        {
                            objupdate.updates[0].attrName = "workflow_template";
                            objupdate.updates[0].attrValue = templateUid;
                            objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(templateUid);
                        }
                        break;
                    }
                    if(propName.equals("workflow_trigger_type"))
                    {
                        // The trigger arrives as an Integer and is sent only when it differs from
                        // the stored value.
                        int triggerType = ((Integer)obj).intValue();
                        if(tsk.getIntProperty("workflow_trigger_type") != triggerType)
                        {
                            objupdate.updates[0].attrName = "workflow_trigger_type";
                            objupdate.updates[0].attrValue = Integer.toString(((Integer)obj).intValue());
                            objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(obj);
                        }
                        break;
                    }
                    // Unmapped properties need the column's full typed id to find their data type;
                    // without it, no job is created.
                    String typedProperty = getColumnOtherID(column);
                    if(typedProperty == null)
                        return null;
                    // Data types 4, 6 and 12 send the edited text unchanged, so the value must be
                    // a String. Type 91 is parsed with the session date format and sent in the
                    // yyyy-MM-dd'T'HH:mm:ssZ pattern, and any other type leaves the entry empty.
                    switch(TaskUtil.getDataType(typedProperty))
                    {
                    case 6:
                    case 12:
                        objupdate.updates[0].attrName = propName;
                        objupdate.updates[0].attrValue = (String)object;
                        objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                        break;

                    case 4:
                        objupdate.updates[0].attrName = propName;
                        objupdate.updates[0].attrValue = (String)object;
                        objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                        break;

                    case 91:
                        Date date = dtf.parse(object.toString());
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(date.getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        String value = sdf.format(c.getTime());
                        objupdate.updates[0].attrName = propName;
                        objupdate.updates[0].attrValue = value;
                        objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(c);
                        break;
                    }
                    break;
                }

                case 3:
                    // Renaming a schedule summary task also renames its schedule. That update runs
                    // at once on the calling thread, before the job that renames the task.
                    if(TaskHelper.isScheduleSummaryTask(tsk))
                    {
                        ScheduleManagement.ObjectUpdateContainer objUpdateScContainer[] = new ScheduleManagement.ObjectUpdateContainer[1];
                        objUpdateScContainer[0] = new ScheduleManagement.ObjectUpdateContainer();
                        ScheduleManagement.AttributeUpdateContainer updateAttrContainer[] = new ScheduleManagement.AttributeUpdateContainer[1];
                        updateAttrContainer[0] = new ScheduleManagement.AttributeUpdateContainer();
                        updateAttrContainer[0].attrName = "object_name";
                        updateAttrContainer[0].attrValue = object.toString();
                        updateAttrContainer[0].attrType = ScheduleHelper.getAttrtype(object);
                        objUpdateScContainer[0].object = schedule1;
                        objUpdateScContainer[0].updates = updateAttrContainer;
                        UpdateSchedulesRunner updSchObj = new UpdateSchedulesRunner(objUpdateScContainer);
                        updSchObj.execute();
                    }
                    objupdate.updates[0].attrName = propName;
                    objupdate.updates[0].attrValue = (new StringBuilder()).append(object).toString();
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                    break;

                case 4:
                    // Id 4 always writes object_desc, whatever the column's property id.
                    objupdate.updates[0].attrName = "object_desc";
                    objupdate.updates[0].attrValue = object.toString();
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                    break;

                case 5:
                case 7:
                {
                    // Ids 5 and 7 compare the parsed date with start_date or finish_date
                    // respectively. An equal date sends nothing, and a failure reading the stored
                    // date is logged and treated as a change.
                    boolean updateDate2 = true;
                    boolean dateIsNotUpdated = true;
                    Date dateProp = dtf.parse(object.toString());
                    try
                    {
                        if(attrid == 5)
                        {
                            Date taskDate1 = tsk.getDateProperty("start_date");
                            if(taskDate1.equals(dateProp))
                                dateIsNotUpdated = false;
                        } else
                        {
                            Date taskDate2 = tsk.getDateProperty("finish_date");
                            if(taskDate2.equals(dateProp))
                                dateIsNotUpdated = false;
                        }
                    }
                    catch(Exception e)
                    {
                        logger.error("Exception", e);
                    }
                    if(dateIsNotUpdated)
                    {
                        // When the change can affect the task's constraint on a non-external
                        // schedule, the user is asked first. An answer of 2 prepends a reset of
                        // constraint to 0 and moves the date into the second entry, 3 drops the
                        // edit, and any other answer sends the date alone.
                        if(!isExternal && TaskHelper.canDateChangeImpactConstraint(tsk, attrid == 5))
                        {
                            Registry resource = Registry.getRegistry("com.teamcenter.rac.schedule.commands.properties.properties");
                            int confirm = ConfirmationDialog.post(frame, resource.getString("deleteConfirm.TITLE"), resource.getString("constraintRemove.MSG"), true);
                            if(confirm == 2)
                            {
                                objupdate.updates = new ScheduleManagement.AttributeUpdateContainer[2];
                                objupdate.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                                objupdate.updates[0].attrName = "constraint";
                                objupdate.updates[0].attrValue = "0";
                                objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(0);
                                objupdate.updates[1] = new ScheduleManagement.AttributeUpdateContainer();
                            } else
                            if(confirm == 3)
                                updateDate2 = false;
                        }
                        if(updateDate2)
                        {
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(dateProp.getTime());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            String value = sdf.format(c.getTime());
                            // The date goes in the last entry, index 0 or 1 depending on whether
                            // the constraint reset was added.
                            objupdate.updates[objupdate.updates.length - 1].attrName = propName;
                            objupdate.updates[objupdate.updates.length - 1].attrValue = value;
                            objupdate.updates[objupdate.updates.length - 1].attrType = ScheduleHelper.getAttrtype(c);
                        }
                    }
                    break;
                }

                case 6:
                {
                    // The WBS code is trimmed and sent under wbs_code, whatever the column's
                    // property id.
                    String code = object.toString().trim();
                    objupdate.updates[0].attrName = "wbs_code";
                    objupdate.updates[0].attrValue = code;
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(code);
                    break;
                }

                case 9:
                case 10:
                {
                    // For ids 9 and 10 on a non-external task with constraint 3, the user is asked
                    // first. An answer of 2 resets the constraint and writes the value at index 1,
                    // 3 or 1 sends nothing, and any other answer writes at index 0 without
                    // touching the constraint.
                    int idx = 0;
                    if(!isExternal && tsk.getIntProperty("constraint") == 3)
                    {
                        Registry resource = Registry.getRegistry("com.teamcenter.rac.schedule.commands.properties.properties");
                        int confirm = ConfirmationDialog.post(frame, resource.getString("deleteConfirm.TITLE"), resource.getString("constraintRemove.MSG"), true);
                        if(confirm == 2)
                        {
                            objupdate.updates = new ScheduleManagement.AttributeUpdateContainer[2];
                            objupdate.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                            objupdate.updates[0].attrName = "constraint";
                            objupdate.updates[0].attrValue = "0";
                            objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(0);
                            idx = 1;
                            objupdate.updates[1] = new ScheduleManagement.AttributeUpdateContainer();
                        } else
                        if(confirm == 3 || confirm == 1)
                            break;
                    }
                    objupdate.updates[idx].attrName = propName;
                    // The text is converted to minutes by HoursFormatter and sent as decimal text,
                    // while the attribute type is taken from the original text object.
                    objupdate.updates[idx].attrValue = (new StringBuilder()).append(HoursFormatter.getMinutes(object.toString())).toString();
                    objupdate.updates[idx].attrType = ScheduleHelper.getAttrtype(object);
                    break;
                }

                case 11:
                    objupdate.updates[0].attrName = "priority";
                    // The priority arrives as an Integer and is sent as its decimal text.
                    objupdate.updates[0].attrValue = Integer.toString(((Integer)obj).intValue());
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(obj);
                    break;

                case 15:
                    // Only Y or N, in any case, set auto_complete to true or false; any other text
                    // sends nothing.
                    if(object.toString().equalsIgnoreCase(value_y))
                    {
                        objupdate.updates[0].attrName = "auto_complete";
                        objupdate.updates[0].attrValue = (new StringBuilder()).append(Boolean.valueOf(true)).toString();
                        objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(Boolean.valueOf(true));
                    } else
                    if(object.toString().equalsIgnoreCase(value_n))
                    {
                        objupdate.updates[0].attrName = "auto_complete";
                        objupdate.updates[0].attrValue = (new StringBuilder()).append(Boolean.valueOf(false)).toString();
                        objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(Boolean.valueOf(false));
                    }
                    break;

                case 16:
                case 17:
                {
                    // Ids 16 and 17 accept empty text, which is sent as an empty value to clear
                    // the date; the type comes from the Calendar in both cases.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    String value = "";
                    if(object.toString().trim().length() > 0)
                    {
                        Date date = dtf.parse(object.toString());
                        c.setTimeInMillis(date.getTime());
                        value = sdf.format(c.getTime());
                    }
                    objupdate.updates[0].attrName = propName;
                    objupdate.updates[0].attrValue = value;
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(c);
                    break;
                }

                case 18:
                    try
                    {
                        // On a triggered workflow task, or on a task for which
                        // TaskHelper.isMsIntegLink is true, a change needs a confirmation that
                        // names the work_complete and fnd0status labels, and only an answer of 2
                        // sends it. Any exception here is swallowed and nothing is sent.
                        if(TaskHelper.isWorflowTask(tsk) && TaskHelper.isTaskTriggered(tsk) || TaskHelper.isMsIntegLink(tsk))
                        {
                            String name = nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "work_complete");
                            String name2 = nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "fnd0status");
                            String msg = MessageFormat.format(reg.getString("inlineEditWFWork.MSG"), new Object[] {
                                name, name2
                            });
                            int answer = ConfirmationDialog.post(reg.getString("Info"), msg);
                            if(answer == 2)
                            {
                                objupdate.updates[0].attrName = propName;
                                objupdate.updates[0].attrValue = (new StringBuilder()).append(HoursFormatter.getMinutes(object.toString())).toString();
                                objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                            }
                        } else
                        {
                            objupdate.updates[0].attrName = propName;
                            objupdate.updates[0].attrValue = (new StringBuilder()).append(HoursFormatter.getMinutes(object.toString())).toString();
                            objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                        }
                    }
                    catch(Exception e) { }
                    break;

                case 19:
                {
                    // A parsed value above 100 is refused with a message and no job. Lower values
                    // are not checked further and are sent as the double's text; for example, a
                    // parsed 50 is sent as 50.0.
                    double v = PercentFormatter.getPercent(object.toString());
                    if(v > 100D)
                    {
                        new MessageBox("This value can not exceed 100 % ", " Validator", 1).setVisible(true);
                        return null;
                    }
                    objupdate.updates[0].attrName = propName;
                    objupdate.updates[0].attrValue = (new StringBuilder()).append(v).toString();
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(v);
                    break;
                }

                case 20:
                    try
                    {
                        // The displayed status is trimmed and mapped to its internal name and task
                        // state, and nothing is sent when it equals the current status. Otherwise
                        // a task that is not a triggered workflow task sends it at once, unless
                        // the state is Aborted, which needs confirmation; a triggered workflow
                        // task always needs confirmation. Only an answer of 2 sends, and
                        // exceptions are swallowed.
                        String statusDisplay = (String)obj;
                        String statusInternal = "";
                        statusInternal = StatusPreferneceUtil.getDbStatusByDisStatusMap(tcSession).get(statusDisplay.trim());
                        String str2 = StatusPreferneceUtil.getTaskStateInternalByStatus(tcSession, statusInternal);
                        String currentStatus = tsk.getStringProperty("fnd0status");
                        if(!currentStatus.equals(statusInternal))
                            if(!TaskHelper.isWorflowTask(tsk) || !TaskHelper.isTaskTriggered(tsk))
                                if(str2 == null || !str2.equalsIgnoreCase("Aborted"))
                                {
                                    objupdate.updates[0].attrName = "fnd0status";
                                    objupdate.updates[0].attrValue = statusInternal;
                                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(statusInternal);
                                } else
                                {
                                    String msg1 = reg.getString("AbortTask.MSG");
                                    int answer = ConfirmationDialog.post(reg.getString("AbortTask.TITLE"), msg1);
                                    if(answer == 2)
                                    {
                                        objupdate.updates[0].attrName = "fnd0status";
                                        objupdate.updates[0].attrValue = statusInternal;
                                        objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(statusInternal);
                                    }
                                }
                            else
                            {
                                String msg1 = MessageFormat.format(reg.getString("inlineEditWFStatus.MSG"), new Object[] {
                                    nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "fnd0status")
                                });
                                int answer = ConfirmationDialog.post(reg.getString("Info"), msg1);
                                if(answer == 2)
                                {
                                    objupdate.updates[0].attrName = "fnd0status";
                                    objupdate.updates[0].attrValue = statusInternal;
                                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(statusInternal);
                                }
                            }
                    }
                    catch(Exception e) { }
                    break;

                default:
                    // Other mapped ids send the value's text under the column's property id.
                    objupdate.updates[0].attrName = propName;
                    objupdate.updates[0].attrValue = (new StringBuilder()).append(object).toString();
                    objupdate.updates[0].attrType = ScheduleHelper.getAttrtype(object);
                    break;
                }
            } else
            {
                // Properties outside the default list go into a typed update tagged ScheduleType.
                // Attribute types 7 and 8 from ScheduleHelper.getAttrtype are parsed as dates and
                // resent in the yyyy-MM-dd'T'HH:mm:ssZ pattern, with empty text giving an empty
                // value; other types send the value's text.
                objupdate.typedUpdates = new ScheduleManagement.TypedAttributeUpdateContainer[1];
                objupdate.typedUpdates[0] = new ScheduleManagement.TypedAttributeUpdateContainer();
                ScheduleManagement.AttributeUpdateContainer updContainer[] = new ScheduleManagement.AttributeUpdateContainer[1];
                updContainer[0] = new ScheduleManagement.AttributeUpdateContainer();
                updContainer[0].attrName = propName;
                updContainer[0].attrType = ScheduleHelper.getAttrtype(obj);
                if(ScheduleHelper.getAttrtype(obj) == 7 || ScheduleHelper.getAttrtype(obj) == 8)
                {
                    String value = "";
                    Calendar c = Calendar.getInstance();
                    if(object.toString().trim().length() > 0)
                    {
                        Date date = dtf.parse(object.toString());
                        c.setTimeInMillis(date.getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        value = sdf.format(c.getTime());
                    }
                    updContainer[0].attrValue = value;
                } else
                {
                    updContainer[0].attrValue = obj.toString();
                }
                objupdate.typedUpdates[0].objectType = "ScheduleType";
                objupdate.typedUpdates[0].updates = updContainer;
            }
        // The target object is set for both branches after the updates are chosen.
        objupdate.object = tsk;
        objUpdVect[0] = objupdate;
        // The job runs off the UI thread once the caller schedules it. It returns CANCEL_STATUS
        // only when proxy task view is off or an exception is thrown, and OK_STATUS otherwise,
        // including when there was nothing to send.
        Job job = new Job(reg.getString("inlineEdit.PROCESSING_MSG")) {

            protected IStatus run(IProgressMonitor monitor)
            {
                boolean success = true;
                try
                {
                    if(proxyTaskView)
                    {
                        boolean updatePropertyFound = false;
                        UpdateSchedulesTaskRunner usr = new UpdateSchedulesTaskRunner(schedule1, objUpdVect);
                        ScheduleManagement.ObjectUpdateContainer aobjupdatecontainer[] = objUpdVect;
                        int j = aobjupdatecontainer.length;
                        for(int i = 0; i < j; i++)
                        {
                            ScheduleManagement.ObjectUpdateContainer objupdatecontainer1 = aobjupdatecontainer[i];
                            // A container counts only when its updates array has a first entry
                            // with a non-null name, so an edit that found no change makes no
                            // server call.
                            if(objupdatecontainer1.updates == null || objupdatecontainer1.updates.length <= 0 || objupdatecontainer1.updates[0].attrName == null)
                                continue;
                            updatePropertyFound = true;
                            break;
                        }

                        // On a result of 0, each updated object fires a change event and their
                        // properties are refreshed in one bulk call, so the table reads fresh
                        // values.
                        if(updatePropertyFound && usr.execute() == 0)
                        {
                            success = true;
                            ArrayList comps = new ArrayList();
                            ScheduleManagement.ObjectUpdateContainer aobjupdatecontainer1[] = objUpdVect;
                            int k = aobjupdatecontainer1.length;
                            for(int l = 0; l < k; l++)
                            {
                                ScheduleManagement.ObjectUpdateContainer objupdatecontainer1 = aobjupdatecontainer1[l];
                                objupdatecontainer1.object.fireComponentChangeEvent();
                                comps.add(objupdatecontainer1.object);
                            }

                            if(!comps.isEmpty())
                                TCComponentType.refresh(comps);
                        }
                    } else
                    {
                        // With proxy task view off, the warning is posted on the SWT display
                        // thread and the job ends cancelled.
                        success = false;
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                                MessageBox.post(reg.getString("treetable.UPDATEPROXYTASKDIALOG"), reg.getString("warningMSB.TITLE"), 4);
                            }

                        });
                    }
                }
                catch(Exception e)
                {
                    logger.error("Exception", e);
                    success = false;
                }
                if(success)
                    return Status.OK_STATUS;
                else
                    return Status.CANCEL_STATUS;
            }

        };
        return job;
    }

    /**
     * Maps a column identifier to a task property index. A mapped scheduling attribute wins, then
     * the dependency column labels give 24 and 25, and anything else gives -1.
     */
    public int getTaskPropertyIndex(String columnIdentifier)
    {
        int col = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(columnIdentifier);
        if(col != -1)
            return col;
        if(columnIdentifier.equals(PREDECESSORS_COLUMN))
            return 24;
        if(columnIdentifier.equals(SUCCESSORS_COLUMN))
            return 25;
        else
            return -1;
    }

    /**
     * Checks edited text against an attribute type; the value must be a String and is trimmed
     * first. Type 5 must parse as an int, 3 as a double, 2 as a date in the session format unless
     * it is empty, and 6 must be Y or N in any case. Failures are logged and return false, and
     * every other type is accepted; for example, 12.5 fails type 5 but passes type 3.
     */
    public boolean isValidValue(int attrType, Object value)
    {
        String svalue = ((String)value).trim();
        switch(attrType)
        {
        default:
            break;

        case 5:
            try
            {
                Integer.parseInt(svalue);
            }
            catch(Exception e)
            {
                logger.error("Exception", e);
                return false;
            }
            break;

        case 3:
            try
            {
                Double.parseDouble(svalue);
            }
            catch(Exception e)
            {
                logger.error("Exception", e);
                return false;
            }
            break;

        case 2:
            try
            {
                if(svalue.length() > 0)
                {
                    dtf.parse(svalue);
                }
            }
            catch(Exception e)
            {
                logger.error("Exception", e);
                return false;
            }
            break;

        case 6:
            if(!svalue.equalsIgnoreCase(value_y) && !svalue.equalsIgnoreCase(value_n))
                return false;
            break;

        case 8:
            // Type 8 accepts every value, empty or not.
            if(value.equals(""))
                break;
            if(value instanceof String)
                break;
            break;
        }
        return true;
    }

    /**
     * Fetches localized names for the task table's display properties, stores them in the static
     * DISPLAY_PROPNAME and returns them. On a TCException it logs and returns null, leaving the
     * previous static value in place.
     */
    public static String[] createDisplayNamesArray(TCSession session)
    {
        try
        {
            DISPLAY_PROPNAME = session.getTextService().getTextValues(TaskUtil.SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES);
        }
        catch(TCException e)
        {
            logger.error("TCException", e);
            return null;
        }
        return DISPLAY_PROPNAME;
    }

    /**
     * Pairs each display name with its internal property name, falling back to the display name
     * when the internal one is null. Indexing assumes the text service returns one name per
     * property, and when fetching fails the array is returned with every slot null.
     */
    public static String[][] getDisplayProperties(TCSession session)
    {
        int nLen = TaskUtil.SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES.length;
        String columnPropNames[][] = new String[nLen][2];
        String columnDisplayArray[] = createDisplayNamesArray(session);
        if(columnDisplayArray != null)
        {
            for(int i = 0; i < nLen; i++)
            {
                columnPropNames[i][0] = DISPLAY_PROPNAME[i];
                if(TaskUtil.SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES[i] != null)
                    columnPropNames[i][1] = TaskUtil.SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES[i];
                else
                    columnPropNames[i][1] = DISPLAY_PROPNAME[i];
            }

            return columnPropNames;
        } else
        {
            return columnPropNames;
        }
    }

    /**
     * Renders one cell according to its row type. Rows with an unknown user object and no
     * program-view client data give null, column 0 gives the row's text, and program-view group
     * rows give a rollup when one exists. After that, schedule tasks, schedules and proxy tasks
     * each have their own branch, and anything else falls back to the base class. Rendering the
     * dependency columns also refreshes the holder caches that setValueAt diffs against.
     */
    public Object getValueAt(Object node, int column)
    {
        if(node == null || ((node instanceof ScheduleTreeLine) && !(((ScheduleTreeLine)node).getUserObject() instanceof TCComponentScheduleTask) && !(((ScheduleTreeLine)node).getUserObject() instanceof TCComponentSchedule) && !(((ScheduleTreeLine)node).getUserObject() instanceof TCComponentFnd0ProxyTask) && ((ScheduleTreeLine)node).getClientData() == null))
            return null;
        if(node != null && column == 0)
            return node.toString();
        if(node != null && ((ScheduleTreeLine)node).getClientData() != null)
        {
            // pgmViewNode and rollupValue are fields overwritten on every call, so they hold only
            // the last group row rendered.
            pgmViewNode = (ProgramViewNode)((ScheduleTreeLine)node).getClientData();
            // A group row with no rollup vector shows an empty cell.
            if(pgmViewNode.getGbData().getRollupVector() == null || pgmViewNode.getGbData().getRollupVector().size() == 0)
                return null;
            rollupValue = ProgramViewUtil.getRollupValue(tcSession, getColumnID(column), pgmViewNode);
            // A rollup is used only when its text is longer than one character; otherwise
            // rendering falls through to the branches below.
            if(rollupValue != null && rollupValue.toString().length() > 1)
                return rollupValue;
        }
        if((node instanceof ScheduleTreeLine) && ((ScheduleTreeLine)node).getUserObject() instanceof TCComponentScheduleTask)
        {
            String filler = "";
            String otherColID = getColumnOtherID(column);
            // In the program view, task rows show nothing for a column whose full id has no class
            // prefix, or whose prefix is not a ScheduleTask subclass, unless the id contains
            // Combined.
            if(viewType.equals(VIEWTYPES.PROGRAMVIEW))
            {
                int j = otherColID.indexOf(".");
                if(j <= -1)
                    return filler;
                if(!TaskHelper.isSubClassOfScheduleTask(otherColID.substring(0, j), tcSession) && !otherColID.contains("Combined"))
                    return filler;
            }
            java.util.ArrayList dep = null;
            Object value = null;
            TCComponentScheduleTask tsk = (TCComponentScheduleTask)((ScheduleTreeLine)node).getUserObject();
            // Dependency, baseline and time slack columns are computed only in the authoring view.
            if(viewType.equals(VIEWTYPES.PROGRAMAUTHOR))
            {
                if(getColumnName(column).equalsIgnoreCase(PREDECESSORS_COLUMN))
                {
                    // The rendered list is cached for setValueAt. When the task has no
                    // dependencies the cache entry is removed, so a later edit diffs against empty
                    // text.
                    dep = getDependencyString((ScheduleTreeLine)node, true);
                    if(dep != null)
                    {
                        filler = DependencyFormat.format(dep);
                        predTaskHolderMap.put(tsk, dep);
                    } else
                    {
                        predTaskHolderMap.remove(tsk);
                    }
                    return filler;
                }
                if(getColumnName(column).equalsIgnoreCase(SUCCESSORS_COLUMN))
                {
                    dep = getDependencyString((ScheduleTreeLine)node, false);
                    if(dep != null)
                    {
                        filler = DependencyFormat.format(dep);
                        succTaskHolderMap.put(tsk, dep);
                    } else
                    {
                        succTaskHolderMap.remove(tsk);
                    }
                    return filler;
                }
                if(getColumnName(column).equalsIgnoreCase(BASELINE_STARTDATE))
                {
                    // Baseline columns read the baseline copy of the task. When there is no copy,
                    // or reading its property fails, control falls through to the generic lookup
                    // below with this column's id.
                    TCComponentScheduleTask baselineTask = useBaseline(tsk);
                    if(baselineTask != null)
                    {
                        try
                        {
                            return dtf.format(baselineTask.getTCProperty("start_date").getDateValue());
                        }
                        catch(TCException e)
                        {
                            logger.error("TCException", e);
                        }
                    }
                } else
                if(getColumnName(column).equalsIgnoreCase(BASELINE_FINISHDATE))
                {
                    TCComponentScheduleTask baselineTask = useBaseline(tsk);
                    if(baselineTask != null)
                    {
                        try
                        {
                            return dtf.format(baselineTask.getTCProperty("finish_date").getDateValue());
                        }
                        catch(TCException e)
                        {
                            logger.error("TCException", e);
                        }
                    }
                } else
                if(getColumnName(column).equalsIgnoreCase(BASELINE_DURATION))
                {
                    TCComponentScheduleTask baselineTask = useBaseline(tsk);
                    if(baselineTask != null)
                    {
                        try
                        {
                            return HoursFormatter.format(baselineTask.getTCProperty("duration").getIntValue());
                        }
                        catch(TCException e)
                        {
                            logger.error("TCException", e);
                        }
                    }
                } else
                if(getColumnName(column).equalsIgnoreCase(BASELINE_WORKESTIMATE))
                {
                    TCComponentScheduleTask baselineTask = useBaseline(tsk);
                    if(baselineTask != null)
                    {
                        try
                        {
                            return HoursFormatter.format(baselineTask.getTCProperty("work_estimate").getIntValue());
                        }
                        catch(TCException e)
                        {
                            logger.error("TCException", e);
                        }
                    }
                } else
                if(getColumnName(column).equalsIgnoreCase(BASELINE_COMPLETEWORKPERCENT))
                {
                    TCComponentScheduleTask baselineTask = useBaseline(tsk);
                    if(baselineTask != null)
                    {
                        try
                        {
                            return PercentFormatter.format(baselineTask.getTCProperty("complete_percent").getDoubleValue());
                        }
                        catch(TCException e)
                        {
                            logger.error("TCException", e);
                        }
                    }
                } else
                if(getColumnName(column).equalsIgnoreCase(BASELINE_WORKCOMPLETE))
                {
                    TCComponentScheduleTask baselineTask = useBaseline(tsk);
                    if(baselineTask != null)
                    {
                        try
                        {
                            return HoursFormatter.format(baselineTask.getTCProperty("work_complete").getIntValue());
                        }
                        catch(TCException e)
                        {
                            logger.error("TCException", e);
                        }
                    }
                } else
                if(getColumnName(column).equalsIgnoreCase(TIME_SLACK))
                {
                    // A slack of -1 shows an empty cell; any other value is shown in the hours
                    // format.
                    int timeSlack = TaskHelper.getTimeSlackForTask(((TCComponentScheduleTask)((ScheduleTreeLine)node).getUserObject()));
                    if(timeSlack == -1)
                        return "";
                    else
                        return HoursFormatter.format(timeSlack);
                }
            }
            try
            {
                TCComponentScheduleTask s = (TCComponentScheduleTask)((ScheduleTreeLine)node).getUserObject();
                String colID = getColumnID(column);
                String typedProperty = getColumnOtherID(column);
                // In the program view, an unmapped assignees column is treated as id 24 and filled
                // from ProgramUtil.
                int flag = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(colID);
                if(viewType.equals(VIEWTYPES.PROGRAMVIEW) && flag == -1 && colID.equals("assignees"))
                    flag = 24;
                switch(flag)
                {
                case 1:
                    // Id 1 shows the name of the task's schedule rather than a property of the
                    // task.
                    value = ((TCComponentSchedule)s.getReferenceProperty("schedule_tag")).getProperty("object_name");
                    break;

                case 4:
                    value = ComponentHelper.getStringProperty(s, "ScheduleTask", "object_desc");
                    break;

                case 5:
                    value = dtf.format(ComponentHelper.getDateProperty(s, "ScheduleTask", "start_date"));
                    break;

                case 7:
                    value = dtf.format(ComponentHelper.getDateProperty(s, "ScheduleTask", "finish_date"));
                    break;

                case 9:
                    int duration = ComponentHelper.getIntProperty(s, "ScheduleTask", "duration");
                    value = HoursFormatter.format(duration);
                    break;

                case 10:
                    int work = ComponentHelper.getIntProperty(s, "ScheduleTask", "work_estimate");
                    value = HoursFormatter.format(work);
                    break;

                case 18:
                    int wc = ComponentHelper.getIntProperty(s, "ScheduleTask", "work_complete");
                    value = HoursFormatter.format(wc);
                    break;

                case 19:
                    double cper = ComponentHelper.getDoubleProperty(s, "ScheduleTask", "complete_percent");
                    value = PercentFormatter.format(cper);
                    break;

                case 12:
                    int fixedType = ComponentHelper.getIntProperty(s, "ScheduleTask", "fixed_type");
                    // Id 12 returns an Integer rather than text, so the renderer receives the raw
                    // fixed_type value.
                    value = Integer.valueOf(fixedType);
                    break;

                case 16:
                    if(ComponentHelper.getDateProperty(s, "ScheduleTask", "actual_start_date") != null)
                        value = dtf.format(ComponentHelper.getDateProperty(s, "ScheduleTask", "actual_start_date"));
                    break;

                case 17:
                    if(ComponentHelper.getDateProperty(s, "ScheduleTask", "actual_finish_date") != null)
                        value = dtf.format(ComponentHelper.getDateProperty(s, "ScheduleTask", "actual_finish_date"));
                    break;

                case 11:
                    int pr = ComponentHelper.getIntProperty(s, "ScheduleTask", "priority");
                    // Stored integers index the localized value lists; for example, priority 2
                    // shows the third priority label.
                    value = TaskHelper.getTaskLOVPriority(tcSession)[pr];
                    break;

                case 14:
                    int contri = ComponentHelper.getIntProperty(s, "ScheduleTask", "constraint");
                    value = TaskHelper.getTaskLOVConstraints(tcSession)[contri];
                    break;

                case 13:
                    int tt = ComponentHelper.getIntProperty(s, "ScheduleTask", "task_type");
                    value = TaskHelper.taskType[tt];
                    break;

                case 24:
                    value = ProgramUtil.getAssignmentForTask(s);
                    break;

                default:
                    value = ComponentHelper.getStringProperty(s, "ScheduleTask", colID);
                    break;
                }
                // After the switch, status and state are replaced by their display text from the
                // preference maps; an unknown value ends up as an empty cell.
                if(colID.equals("fnd0status"))
                {
                    String statusDbName = s.getStringProperty("fnd0status");
                    value = (String)StatusPreferneceUtil.getDisplayStatusActualStatusMap(tcSession).get(statusDbName);
                }
                if(colID.equals("fnd0state"))
                {
                    String stateDbName = s.getStringProperty("fnd0state");
                    value = (String)StatusPreferneceUtil.getDisStateByDbStateMap(tcSession).get(stateDbName);
                }
                if(viewType.equals(VIEWTYPES.PROGRAMVIEW) && colID.equals("fnd0status") && !typedProperty.contains("Combined"))
                {
                    String statusDbName = s.getStringProperty("fnd0status");
                    value = (String)StatusPreferneceUtil.getDisplayStatusActualStatusMap(tcSession).get(statusDbName);
                }
                // The status indicator column shows an ImageIcon chosen by the stored status, when
                // the image map is available.
                if(colID.equals("SI"))
                {
                    String statusDbName = s.getStringProperty("fnd0status");
                    statusImageHashMap = StatusPreferneceUtil.getStatusImageHashMap(tcSession);
                    if(statusImageHashMap != null)
                        value = (ImageIcon)statusImageHashMap.get(statusDbName);
                }
                if(colID.equals("object_name"))
                    value = ComponentHelper.getStringProperty(s, "ScheduleTask", "object_name");
                else
                if(colID.equals("sch_task_deliverable_list"))
                {
                    // Deliverables render as name(submit type), joined by commas, after the three
                    // needed properties are fetched in one bulk call. A submit type outside 0 to 3
                    // prints as null inside the parentheses.
                    TCComponent delitems[] = s.getTCProperty("sch_task_deliverable_list").getReferenceValueArray();
                    StringBuffer strBuffer = new StringBuffer();
                    String delAttr[] = {
                        TaskDeliverablesDialog.ATTR_SCHEDULE_DELIVERABLE, TaskDeliverablesDialog.ATTR_DELIVERABLE_NAME, "submit_type"
                    };
                    if(delitems.length > 0)
                    {
                        ArrayList comps = new ArrayList();
                        for(int i = 0; i < delitems.length; i++)
                            comps.add(delitems[i]);

                        TCComponentType.getTCPropertiesSet(comps, delAttr);
                    }
                    for(int i = 0; i < delitems.length; i++)
                    {
                        strBuffer.append(getScheduleDeliverableName(delitems[i]));
                        String subType = getDelSubmitTypeStr(delitems[i].getTCProperty("submit_type").getIntValue());
                        strBuffer.append((new StringBuilder("(")).append(subType).append(")").toString());
                        if(i < delitems.length - 1)
                            strBuffer.append(",");
                    }

                    value = strBuffer.toString();
                } else
                if(colID.equals("workflow_template"))
                {
                    // The template component itself becomes the cell value; a task without a
                    // template keeps the result of the switch.
                    TCComponent ref = TaskHelper.getWorkflowTemplateName(s);
                    if(ref != null)
                        value = ref;
                } else
                if(colID.equals("workflow_trigger_type"))
                {
                    // A negative trigger shows an empty cell; otherwise it indexes the localized
                    // trigger labels.
                    int trigger = TaskHelper.getWorkflowTriggerType(s);
                    if(trigger < 0)
                        value = "";
                    else
                        value = TaskHelper.getTaskLOVWfTriggers(tcSession)[trigger];
                } else
                if(colID.equals("ResourceAssignment"))
                {
                    // In the authoring view, assignments are formatted by toDisplayString, sorted
                    // without regard to case and joined with a comma and space by trimming the
                    // brackets from the list's text. For example, [b(50%), A(100%)] becomes
                    // A(100%), b(50%).
                    if(viewType.equals(VIEWTYPES.PROGRAMAUTHOR))
                    {
                        // Without internal assignment data the value stays null and becomes empty
                        // at the end.
                        if(rIfc.getInternalAssignments(s) != null)
                        {
                            value = "";
                            if(!rIfc.getInternalAssignments(s).isEmpty())
                            {
                                Collection assignments = new ArrayList();
                                ArrayList temp = new ArrayList();
                                assignments = TaskHelper.getAssignmentsForTask(s, tcSession, schedule);
                                if(assignments != null && !assignments.isEmpty())
                                {
                                    String strings;
                                    for(Iterator iterator = assignments.iterator(); iterator.hasNext(); temp.add(strings))
                                    {
                                        TCComponent comp = (TCComponent)iterator.next();
                                        strings = toDisplayString(comp);
                                    }

                                }
                                if(!temp.isEmpty())
                                {
                                    Collections.sort(temp, String.CASE_INSENSITIVE_ORDER);
                                    value = temp.toString().substring(1, temp.toString().length() - 1);
                                }
                            } else
                            {
                                value = "";
                            }
                        }
                    } else
                    if(viewType.equals(VIEWTYPES.PROGRAMVIEW))
                    {
                        // In the program view, each resource assignment is formatted like
                        // toDisplayString, but with resource_level read as a property. The sorted,
                        // joined value is recomputed after each assignment, so it reflects every
                        // assignment processed so far.
                        Collection assgn = new ArrayList();
                        ArrayList temp = new ArrayList();
                        String displayString = "";
                        TCComponent scheduleForTask = TaskHelper.getScheduleForTask(s);
                        assgn = TaskHelper.getAssignmentsForTask(s, s.getSession(), scheduleForTask);
                        if(assgn != null && !assgn.isEmpty())
                        {
                            TCComponent aComplist[] = new TCComponent[assgn.size()];
                            aComplist = (TCComponent[])assgn.toArray(aComplist);
                            for(int i = 0; i < aComplist.length; i++)
                            {
                                if(aComplist[i] instanceof TCComponentResourceAssignment)
                                {
                                    TCComponent assignResource = null;
                                    assignResource = aComplist[i].getReferenceProperty("secondary_object");
                                    String resourceLevel = null;
                                    resourceLevel = aComplist[i].getProperty("resource_level");
                                    if(Boolean.parseBoolean(aComplist[i].getProperty("fnd0IsPlaceholder")))
                                    {
                                        if(assignResource instanceof TCComponentResourcePool)
                                        {
                                            displayString = getPlaceHolderString((TCComponentResourcePool)assignResource);
                                        } else
                                        {
                                            if(assignResource instanceof TCComponentDiscipline)
                                                displayString = assignResource.toString();
                                            TCComponent resourcePool = null;
                                            try
                                            {
                                                resourcePool = aComplist[i].getReferenceProperty("fnd0ResourcePool");
                                            }
                                            catch(TCException e)
                                            {
                                                logger.error("ScheduleTreeTableModel:ResourceAssignmentRelation", e);
                                            }
                                            if((resourcePool instanceof TCComponentResourcePool) && !resourcePool.equals(assignResource))
                                            {
                                                String resourceName = getPlaceHolderString((TCComponentResourcePool)resourcePool);
                                                displayString = (new StringBuilder(String.valueOf(displayString))).append(" ").append("-").append(" ").append(resourceName.toString()).toString();
                                            }
                                        }
                                    } else
                                    {
                                        displayString = assignResource.toString();
                                    }
                                    // resource_level holds a percentage number; dividing by 100
                                    // lets the percent formatter print 50 as 50%.
                                    double resLevel = Double.parseDouble(resourceLevel) / 100D;
                                    displayString = (new StringBuilder(String.valueOf(displayString))).append("(").append(pf.format(resLevel)).append(")").toString();
                                    if(aComplist.length >= 1)
                                        temp.add(displayString);
                                    value = "";
                                    if(temp.size() > 0)
                                    {
                                        Collections.sort(temp, String.CASE_INSENSITIVE_ORDER);
                                        value = temp.toString().substring(1, temp.toString().length() - 1);
                                    }
                                }
                            }

                        }
                    } else
                    {
                        // Other views list the names of the ResourceAssignment references, sorted
                        // without regard to case.
                        TCComponent resources[] = s.getTCProperty("ResourceAssignment").getReferenceValueArray();
                        ArrayList temp = new ArrayList();
                        if(resources != null && resources.length > 0)
                        {
                            for(int i = 0; i < resources.length; i++)
                                temp.add(resources[i].toString());

                        }
                        value = "";
                        if(temp.size() > 0)
                        {
                            Collections.sort(temp, String.CASE_INSENSITIVE_ORDER);
                            value = temp.toString().substring(1, temp.toString().length() - 1);
                        }
                    }
                } else
                if(colID.equals("wbs_code"))
                    if(viewType.equals(VIEWTYPES.PROGRAMVIEW))
                    {
                        // The program view shows the stored WBS code. Other views compute it from
                        // the task's parent through the schedule's RACInterface, and linked tasks
                        // or tasks without a parent show an empty cell.
                        return ComponentHelper.getStringProperty(s, "ScheduleTask", "wbs_code");
                    } else
                    {
                        value = "";
                        boolean linkedTask = TaskHelper.isLinkedTask(tsk);
                        if(!linkedTask)
                        {
                            RACInterfaceFactory ifcFactory = RACInterfaceFactory.singleton();
                            // The model's schedule is used when it is set; otherwise the task's
                            // own schedule is used.
                            TCComponent wbsSchedule = schedule != null ? schedule : TaskHelper.getScheduleForTask(tsk);
                            RACInterface rifc = ifcFactory.getRACInterface(tcSession, wbsSchedule);
                            TCComponent parentcomponent = TaskHelper.getParentForTask(tsk);
                            if(parentcomponent != null)
                                value = new StringWBSCode(rifc.getWBSCode(tsk, parentcomponent), false);
                        }
                    }
            }
            catch(TCException e)
            {
                logger.error("TCException", e);
            }
            if(value == null)
                value = "";
            return value;
        }
        // For schedule rows in the program view, the column filter is the reverse of the one for
        // task rows: columns that belong to ScheduleTask subclasses are hidden unless the id
        // contains Combined.
        if((node instanceof ScheduleTreeLine) && ((ScheduleTreeLine)node).getUserObject() instanceof TCComponentSchedule)
        {
            String filler = "";
            String otherColID = getColumnOtherID(column);
            if(viewType.equals(VIEWTYPES.PROGRAMVIEW))
            {
                int j = otherColID.indexOf(".");
                if(j <= -1)
                    return filler;
                if(TaskHelper.isSubClassOfScheduleTask(otherColID.substring(0, j), tcSession) && !otherColID.contains("Combined"))
                    return filler;
            }
            TCComponentSchedule sch = (TCComponentSchedule)((ScheduleTreeLine)node).getUserObject();
            String colID = getColumnID(column);
            int attr = SchedulingPropertiesAttrMap.getScheduleAttribute(colID);
            Object value = null;
            try
            {
                // On a schedule row in the program view, the task status and state columns show
                // the schedule's rollup status or state instead.
                if(otherColID.contains("ScheduleTask"))
                    if(viewType.equals(VIEWTYPES.PROGRAMVIEW) && !otherColID.contains("Combined") && colID.equals("fnd0status"))
                    {
                        String statusDbName = sch.getStringProperty("fnd0sum_rollup_status");
                        value = (String)StatusPreferneceUtil.getDisplayStatusActualStatusMap(tcSession).get(statusDbName);
                        return value;
                    }
                if(otherColID.contains("ScheduleTask"))
                    if(viewType.equals(VIEWTYPES.PROGRAMVIEW) && !otherColID.contains("Combined") && colID.equals("fnd0state"))
                    {
                        String stateDbName = sch.getStringProperty("fnd0sum_rollup_state");
                        value = (String)StatusPreferneceUtil.getDisStateByDbStateMap(tcSession).get(stateDbName);
                        return value;
                    }
                // Schedule attributes are read first. The task attribute switch below then
                // overrides ids 9, 10, 18 and 19 with values from the schedule's summary task, and
                // finally the status indicator and status columns override both.
                switch(attr)
                {
                default:
                    value = ComponentHelper.getStringProperty(sch, "Schedule", colID);
                    break;

                case 5:
                    value = dtf.format(ComponentHelper.getDateProperty(sch, "Schedule", "start_date"));
                    break;

                case 6:
                    value = dtf.format(ComponentHelper.getDateProperty(sch, "Schedule", "finish_date"));
                    break;

                case 9:
                    int tt = ComponentHelper.getIntProperty(sch, "Schedule", "schedule_type");
                    value = ScheduleHelper.scheduletype[tt];
                    break;

                case 2:
                    value = ComponentHelper.getStringProperty(sch, "Schedule", "object_desc");
                    break;

                case 7:
                    int pr = ComponentHelper.getIntProperty(sch, "Schedule", "priority");
                    value = TaskHelper.getTaskLOVPriority(tcSession)[pr];
                    break;
                }
                // Uses the task attribute id of the same column; the summary task is fetched for
                // every schedule row, even when no case below needs it.
                int flag = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(colID);
                TCComponentScheduleTask schTask = ScheduleHelper.getScheduleSummaryTask(sch);
                switch(flag)
                {
                case 9:
                    int duration = ComponentHelper.getIntProperty(schTask, "ScheduleTask", "duration");
                    value = HoursFormatter.format(duration);
                    break;

                case 10:
                    int work = ComponentHelper.getIntProperty(schTask, "ScheduleTask", "work_estimate");
                    value = HoursFormatter.format(work);
                    break;

                case 18:
                    int wc = ComponentHelper.getIntProperty(schTask, "ScheduleTask", "work_complete");
                    value = HoursFormatter.format(wc);
                    break;

                case 19:
                    double cper = ComponentHelper.getDoubleProperty(schTask, "ScheduleTask", "complete_percent");
                    value = PercentFormatter.format(cper);
                    break;
                }
                if(colID.equals("SI"))
                {
                    String statusDbName = sch.getStringProperty("fnd0status");
                    statusImageHashMap = StatusPreferneceUtil.getStatusImageHashMap(tcSession);
                    if(statusImageHashMap != null)
                        value = (ImageIcon)statusImageHashMap.get(statusDbName);
                }
                if(colID.equals("fnd0status"))
                {
                    String statusDbName = sch.getStringProperty("fnd0status");
                    value = (String)StatusPreferneceUtil.getDisplayStatusActualStatusMap(tcSession).get(statusDbName);
                }
            }
            catch(TCException e)
            {
                logger.error("TCException", e);
            }
            if(value == null)
                value = "";
            return value;
        }
        // Proxy task rows cache dependency holders as task rows do, and read their other columns
        // from the fnd0 properties. Unlisted ids show an empty cell, but a status missing from the
        // map is returned as null, because this branch has no empty-text fallback.
        if((node instanceof ScheduleTreeLine) && ((ScheduleTreeLine)node).getUserObject() instanceof TCComponentFnd0ProxyTask)
        {
            TCComponentFnd0ProxyTask proxy = (TCComponentFnd0ProxyTask)((ScheduleTreeLine)node).getUserObject();
            String filler = "";
            if(getColumnName(column).equalsIgnoreCase(PREDECESSORS_COLUMN))
            {
                java.util.ArrayList dep = getDependencyString((ScheduleTreeLine)node, true);
                if(dep != null)
                {
                    filler = DependencyFormat.format(dep);
                    predTaskHolderMap.put(proxy, dep);
                } else
                {
                    predTaskHolderMap.remove(proxy);
                }
                return filler;
            }
            if(getColumnName(column).equalsIgnoreCase(SUCCESSORS_COLUMN))
            {
                java.util.ArrayList dep = getDependencyString((ScheduleTreeLine)node, false);
                if(dep != null)
                {
                    filler = DependencyFormat.format(dep);
                    succTaskHolderMap.put(proxy, dep);
                } else
                {
                    succTaskHolderMap.remove(proxy);
                }
                return filler;
            }
            String colID = getColumnID(column);
            int attrType = SchedulingPropertiesAttrMap.getScheduleTaskAttribute(colID);
            Object value = "";
            try
            {
                switch(attrType)
                {
                case 3:
                    value = proxy.getStringProperty("object_name");
                    break;

                case 5:
                    value = dtf.format(ComponentHelper.getDateProperty(proxy, "Fnd0ProxyTask", "fnd0start_date"));
                    break;

                case 7:
                    value = dtf.format(ComponentHelper.getDateProperty(proxy, "Fnd0ProxyTask", "fnd0finish_date"));
                    break;

                case 13:
                {
                    int tt = ComponentHelper.getIntProperty(proxy, "Fnd0ProxyTask", "fnd0type");
                    value = TaskHelper.taskType[tt];
                    break;
                }

                case 14:
                {
                    int contri = ComponentHelper.getIntProperty(proxy, "Fnd0ProxyTask", "fnd0constraint");
                    value = TaskHelper.getTaskLOVConstraints(tcSession)[contri];
                    break;
                }

                case 19:
                {
                    double cper = ComponentHelper.getDoubleProperty(proxy, "Fnd0ProxyTask", "fnd0percent_complete");
                    value = PercentFormatter.format(cper);
                    break;
                }

                case 20:
                {
                    String statusDbName = proxy.getStringProperty("fnd0status");
                    value = (String)StatusPreferneceUtil.getDisplayStatusActualStatusMap(tcSession).get(statusDbName);
                    break;
                }

                case 26:
                {
                    String statusDbName = proxy.getStringProperty("fnd0status");
                    String statusDisplay = StatusPreferneceUtil.getDisplayStatusActualStatusMap(tcSession).get(statusDbName);
                    // Id 26 derives the state label from the display status rather than reading a
                    // stored state.
                    value = StatusPreferneceUtil.getTaskStateDisplayByStatus(tcSession, statusDisplay);
                    break;
                }

                default:
                    break;
                }
                if(colID.equals("SI"))
                {
                    String statusDbName = proxy.getStringProperty("fnd0status");
                    statusImageHashMap = StatusPreferneceUtil.getStatusImageHashMap(tcSession);
                    if(statusImageHashMap != null)
                        value = (ImageIcon)statusImageHashMap.get(statusDbName);
                }
            }
            catch(TCException e)
            {
                logger.error("TCException", e);
            }
            return value;
        } else
        {
            // Rows of any other kind are rendered by the base model.
            return super.getValueAt(node, column);
        }
    }

    /**
     * Collects the predecessor or successor dependencies of a row as DependencyHolders built with
     * the row-number manager, orgRowHash and the unfiltered schedule line. Returns null when there
     * is no interface, when the task has no dependencies, when none of them resolves to a task, or
     * on a CacheException, which is logged as a warning. For example, three dependencies of which
     * one task cannot be resolved give a list of two holders.
     */
    private java.util.ArrayList getDependencyString(ScheduleTreeLine line, boolean predecessor)
    {
        if(rIfc == null)
            return null;
        Collection deps = null;
        java.util.ArrayList result = null;
        try
        {
            if(predecessor)
                deps = rIfc.getPredecessorDependencies((TCComponent)line.getUserObject());
            else
                deps = rIfc.getSuccessorDependencies((TCComponent)line.getUserObject());
            if(deps == null || deps.size() == 0)
                return null;
            java.util.ArrayList accessibleDeps = new java.util.ArrayList();
            for(Iterator iter = deps.iterator(); iter.hasNext();)
            {
                TCComponentTaskDependency dep = (TCComponentTaskDependency)iter.next();
                TCComponent schTask = null;
                try
                {
                    // Dependencies whose task cannot be read, through an exception or a null
                    // result, are dropped from the list instead of failing the cell.
                    if(dep != null)
                        schTask = TaskHelper.getTaskForDependency(dep);
                }
                catch(TCException e)
                {
                    logger.error("TCException", e);
                }
                catch(NullPointerException e)
                {
                    logger.error("Nullpointer Exception", e);
                }
                if(schTask != null)
                    accessibleDeps.add(dep);
            }

            if(accessibleDeps.size() > 0)
            {
                java.util.ArrayList filtered = new java.util.ArrayList();
                // Holders are created in the order in which the interface returned the
                // dependencies.
                for(Iterator iter = accessibleDeps.iterator(); iter.hasNext(); filtered.add(DependencyHolderFactory.createHolder(line, (TCComponentTaskDependency)iter.next(), numMgr, predecessor, getOrgRowHash(), scheduleWithoutFilter)));
                result = filtered;
            }
        }
        catch(CacheException x)
        {
            Logger.getLogger(getClass()).warn("Error finding dependencies", x);
        }
        return result;
    }

    /**
     * Replaces the row-change manager with a new one wrapping the given row-number manager.
     */
    private void setRowChangeMgr(TaskRowNumberManager mgr)
    {
        changeMgr = new RowChangeManager(mgr);
    }

    public TaskRowNumberManager getRowNumberManager()
    {
        return numMgr;
    }

    /**
     * Returns the baseline copy of a task by its UID, or null when no baseline is loaded or the
     * task has no copy; the task itself must not be null.
     */
    public TCComponentScheduleTask useBaseline(TCComponentScheduleTask t)
    {
        return (TCComponentScheduleTask)baselineTaskMap.get(t.getUid());
    }

    /**
     * Shows a baseline by rebuilding the map through getBaselineTasks.
     */
    public void viewBaseline(TCComponent baseline)
    {
        getBaselineTasks(baseline);
    }

    /**
     * After confirmation, clears wbs_code on the selected schedule tasks in one background update;
     * an answer of 1 cancels, and any other answer proceeds. The selection is read when the job
     * runs, schedule summary tasks are left out of the update, and on a result of 0 change events
     * fire on every collected task.
     */
    public void regenerateSelectedWbsCodes()
    {
        int confirm = ConfirmationDialog.post(Registry.getRegistry(this).getString("regenerateWBS.TITLE"), Registry.getRegistry(this).getString("regenerateWBS.CONFIRMATION"));
        if(confirm == 1)
            return;
        Job job = new Job(reg.getString("Regenerating")) {

            protected IStatus run(IProgressMonitor monitor)
            {
                ArrayList tasksForDel = new ArrayList();
                // Non-task components in the selection are ignored.
                ArrayList tasks = schApplication.getSelectedComponents();
                if(tasks != null)
                {
                    for(Iterator iterator = tasks.iterator(); iterator.hasNext();)
                    {
                        TCComponent comp = (TCComponent)iterator.next();
                        if(comp instanceof TCComponentScheduleTask)
                            tasksForDel.add((TCComponentScheduleTask)comp);
                    }

                }
                UpdateSchedulesTaskRunner updScTasks = null;
                java.util.List allObj = new ArrayList();
                if(tasksForDel != null)
                {
                    for(Iterator iterator = tasksForDel.iterator(); iterator.hasNext();)
                    {
                        TCComponentScheduleTask task = (TCComponentScheduleTask)iterator.next();
                        if(!TaskHelper.isScheduleSummaryTask(task))
                        {
                            ScheduleManagement.ObjectUpdateContainer objUpdContainer = new ScheduleManagement.ObjectUpdateContainer();
                            objUpdContainer.object = task;
                            objUpdContainer.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                            ScheduleManagement.AttributeUpdateContainer updContainer = new ScheduleManagement.AttributeUpdateContainer();
                            updContainer.attrName = "wbs_code";
                            updContainer.attrValue = "";
                            updContainer.attrType = ScheduleHelper.getAttrtype("");
                            objUpdContainer.updates[0] = updContainer;
                            allObj.add(objUpdContainer);
                        }
                    }

                    if(allObj != null && allObj.size() > 0)
                    {
                        ScheduleManagement.ObjectUpdateContainer allObjUpd[] = new ScheduleManagement.ObjectUpdateContainer[allObj.size()];
                        allObjUpd = (ScheduleManagement.ObjectUpdateContainer[])allObj.toArray(allObjUpd);
                        // All updates go into one runner call against the model's schedule.
                        updScTasks = new UpdateSchedulesTaskRunner((TCComponentSchedule)schedule, allObjUpd);
                        int retValue = updScTasks.execute();
                        if(retValue == 0)
                        {
                            for(Iterator iterator = tasksForDel.iterator(); iterator.hasNext(); ((TCComponentScheduleTask)iterator.next()).fireComponentChangeEvent());
                        }
                    }
                }
                // The status reports only cancellation, not the runner result.
                return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
            }

        };
        job.schedule();
    }

    /**
     * Sets wbs_code to empty text on every task in the given schedule except its summary task. A
     * TCException is logged and ends the job with a cancel status; on success every listed task
     * fires a change event.
     */
    public void regenerateWbsCodes(TCComponent uSchedule)
    {
        // Final copy for the job; it shadows the schedule field, so the job works on the given
        // schedule rather than the model's.
        final TCComponent schedule = uSchedule;
        Job job = new Job(reg.getString("Regenerating")) {

            protected IStatus run(IProgressMonitor monitor)
            {
                // A null schedule does no work and ends with OK unless the monitor was cancelled.
                if(schedule != null)
                    try
                    {
                        TCComponentScheduleTask parentTask = null;
                        parentTask = ScheduleHelper.getScheduleSummaryTask(schedule);
                        // Tasks are gathered from the schedule's summary task downward.
                        java.util.List subTasks = TaskHelper.getAllTasksInSch(parentTask);
                        UpdateSchedulesTaskRunner updScTasks = null;
                        java.util.List allObj = new ArrayList();
                        if(subTasks != null && subTasks.size() > 0)
                        {
                            for(Iterator iterator = subTasks.iterator(); iterator.hasNext();)
                            {
                                TCComponent task = (TCComponent)iterator.next();
                                if(!TaskHelper.isScheduleSummaryTask(task))
                                {
                                    ScheduleManagement.ObjectUpdateContainer objUpdContainer = new ScheduleManagement.ObjectUpdateContainer();
                                    objUpdContainer.object = task;
                                    objUpdContainer.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                                    ScheduleManagement.AttributeUpdateContainer updContainer = new ScheduleManagement.AttributeUpdateContainer();
                                    updContainer.attrName = "wbs_code";
                                    updContainer.attrValue = "";
                                    updContainer.attrType = ScheduleHelper.getAttrtype("");
                                    objUpdContainer.updates[0] = updContainer;
                                    allObj.add(objUpdContainer);
                                }
                            }

                        }
                        if(allObj != null && allObj.size() > 0)
                        {
                            ScheduleManagement.ObjectUpdateContainer allObjUpd[] = new ScheduleManagement.ObjectUpdateContainer[allObj.size()];
                            allObjUpd = (ScheduleManagement.ObjectUpdateContainer[])allObj.toArray(allObjUpd);
                            updScTasks = new UpdateSchedulesTaskRunner((TCComponentSchedule)schedule, allObjUpd);
                            int retValue = updScTasks.execute();
                            if(retValue == 0)
                            {
                                for(Iterator iterator = subTasks.iterator(); iterator.hasNext(); ((TCComponent)iterator.next()).fireComponentChangeEvent());
                            }
                        }
                    }
                    catch(TCException tce)
                    {
                        logger.error("TCException", tce);
                        return Status.CANCEL_STATUS;
                    }
                return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
            }

        };
        job.schedule();
    }

    /**
     * Formats one resource assignment as a name followed by its level in parentheses. A
     * placeholder on a resource pool shows group/role, and a placeholder on a discipline shows the
     * discipline followed by a dash and the pool's group/role when a different pool is set. Other
     * assignments show the resource's own text. For example, discipline D with pool G/R at level
     * 50 gives D - G/R(50%). The level comes from rIfc, so this method needs a model in which rIfc
     * is set.
     */
    private String toDisplayString(TCComponent comp)
    {
        String displayString = "";
        TCComponent assignResource = null;
        boolean isPlaceholder = false;
        try
        {
            assignResource = TaskHelper.getResourceFromResourceAssignment(comp);
            isPlaceholder = comp.getLogicalProperty("fnd0isplaceholder");
        }
        catch(TCException e)
        {
            logger.error("ScheduleTreeTableModel::toDisplayString():getResourceFromResourceAssignment", e);
        }
        if(isPlaceholder)
        {
            if(assignResource instanceof TCComponentResourcePool)
            {
                displayString = getPlaceHolderString((TCComponentResourcePool)assignResource);
            } else
            {
                if(assignResource instanceof TCComponentDiscipline)
                    displayString = assignResource.toString();
                TCComponent resourcePool = null;
                try
                {
                    resourcePool = comp.getReferenceProperty("fnd0ResourcePool");
                }
                catch(TCException e)
                {
                    logger.error("ScheduleTreeTableModel::toDisplayString():getResourcePoolFromResourceAssignment", e);
                }
                if((resourcePool instanceof TCComponentResourcePool) && !resourcePool.equals(assignResource))
                {
                    String resourceName = getPlaceHolderString((TCComponentResourcePool)resourcePool);
                    displayString = (new StringBuilder(String.valueOf(displayString))).append(" ").append("-").append(" ").append(resourceName.toString()).toString();
                }
            }
        } else
        {
            displayString = assignResource.toString();
        }
        double resourceLevel = rIfc.getResourceLevel(comp) / 100D;
        displayString = (new StringBuilder(String.valueOf(displayString))).append("(").append(pf.format(resourceLevel)).append(")").toString();
        return displayString;
    }

    /**
     * Builds a group/role label from a resource pool: both present give G/R, only a group gives G,
     * and otherwise the role text, which may be empty. A TCException is logged and returns empty
     * text.
     */
    public String getPlaceHolderString(TCComponentResourcePool resourcePool)
    {
        String resourcePoolName = "";
        String groupName = "";
        String roleName = "";
        try
        {
            TCComponent group = resourcePool.getGroup();
            TCComponent role = resourcePool.getRole();
            if(group != null)
                groupName = group.toString();
            if(role != null)
                roleName = role.toString();
            if(!groupName.isEmpty())
            {
                if(!roleName.isEmpty())
                    resourcePoolName = (new StringBuilder(String.valueOf(groupName))).append("/").append(roleName).toString();
                else
                    resourcePoolName = groupName;
            } else
            {
                resourcePoolName = roleName;
            }
        }
        catch(TCException e)
        {
            logger.error("ScheduleTreeTableModel::getPlaceHolderString", e);
        }
        return resourcePoolName;
    }

    /**
     * Returns the deliverable name of the schedule deliverable that the item references; any
     * failure, including a missing reference, falls back to the item's own text.
     */
    private String getScheduleDeliverableName(TCComponent delItem)
    {
        try
        {
            TCComponent schDel = delItem.getTCProperty(TaskDeliverablesDialog.ATTR_SCHEDULE_DELIVERABLE).getReferenceValue();
            return schDel.getProperty(TaskDeliverablesDialog.ATTR_DELIVERABLE_NAME);
        }
        catch(Exception e)
        {
            logger.error("Exception while getting schedule deliverable name", e);
        }
        return delItem.toString();
    }

    /**
     * Maps submit type codes 0 to 3 to their localized labels from the task deliverables registry;
     * any other code gives null.
     */
    private String getDelSubmitTypeStr(int subType)
    {
        String strSubType = null;
        Registry reg2 = Registry.getRegistry("com.teamcenter.rac.schedule.commands.taskdeliverables.taskdeliverables");
        switch(subType)
        {
        case 0:
            strSubType = reg2.getString("taskdeliverables.Target");
            break;

        case 1:
            strSubType = reg2.getString("taskdeliverables.Reference");
            break;

        case 2:
            strSubType = reg2.getString("taskdeliverables.ScheduledTask");
            break;

        case 3:
            strSubType = reg2.getString("taskdeliverables.DoNotSubmit");
            break;

        default:
            strSubType = null;
            break;
        }
        return strSubType;
    }

    /**
     * Row numbers from mapOriginalTree, keyed by tree node; getDependencyString passes them to
     * every holder it creates. Null until the first resetting call to mapOriginalTree or a call to
     * setOrgRowHash.
     */
    public Hashtable getOrgRowHash()
    {
        return orgRowHash;
    }

    public void setOrgRowHash(Hashtable orgRowHash1)
    {
        orgRowHash = orgRowHash1;
    }

    /**
     * Numbers the tree's rows in depth-first pre-order starting at 1, storing each number in
     * orgRowHash under its node; reset starts a new table and a new count. In the program view,
     * nodes whose user object class is exactly String, TCComponentSchedule or
     * TCComponentScheduleTask are numbered even without a parent. Otherwise, in any view, schedule
     * tasks and proxy tasks are numbered only when they have a parent. For example, a root with
     * children A and B, where A has a child C, gives A=1, C=2 and B=3.
     */
    public void mapOriginalTree(TreeNode node, boolean reset)
    {
        boolean isProgramView = schApplication.isProgramView();
        // A null node does nothing, not even the reset.
        if(node != null)
        {
            if(reset)
            {
                count = 0;
                orgRowHash = new Hashtable(10);
            }
            Object tcObj = null;
            if(node instanceof ScheduleTreeLine)
                tcObj = ((ScheduleTreeLine)node).getUserObject();
            else
            if(node instanceof DefaultMutableTreeNode)
                tcObj = ((DefaultMutableTreeNode)node).getUserObject();
            if(tcObj != null)
            {
                // The class test is exact, so subclasses fall through to the branches below, which
                // require a parent.
                if(isProgramView && (tcObj.getClass() == java.lang.String.class || tcObj.getClass() == com.teamcenter.rac.kernel.TCComponentSchedule.class || tcObj.getClass() == com.teamcenter.rac.kernel.TCComponentScheduleTask.class))
                {
                    count++;
                    getOrgRowHash().put(node, Integer.valueOf(count));
                } else
                if(tcObj instanceof TCComponentScheduleTask)
                {
                    if(node.getParent() != null)
                    {
                        count++;
                        getOrgRowHash().put(node, Integer.valueOf(count));
                    }
                } else
                if((tcObj instanceof TCComponentFnd0ProxyTask) && node.getParent() != null)
                {
                    count++;
                    getOrgRowHash().put(node, Integer.valueOf(count));
                }
            }
            // Children are visited with reset false, so numbering continues across the whole tree.
            int i = 0;
            for(int n = node.getChildCount(); i < n; i++)
                mapOriginalTree(node.getChildAt(i), false);

        }
    }

    /**
     * Stores the schedule line that getDependencyString passes to every holder as the unfiltered
     * schedule.
     */
    public void setScheduleWithoutFilter(ScheduleTreeLine schLine)
    {
        scheduleWithoutFilter = schLine;
    }

    /**
     * Localized header labels read in the constructor; columns are matched against them through
     * getColumnName.
     */
    private String PREDECESSORS_COLUMN;
    private String SUCCESSORS_COLUMN;
    private String BASELINE_STARTDATE;
    private String BASELINE_FINISHDATE;
    private String BASELINE_DURATION;
    private String BASELINE_WORKESTIMATE;
    private String BASELINE_COMPLETEWORKPERCENT;
    private String BASELINE_WORKCOMPLETE;
    private String TIME_SLACK;
    /**
     * The current project in the authoring view, or null in other views; the update and delete
     * runners and the WBS lookup use it.
     */
    private TCComponent schedule;
    private TCSession tcSession;
    /**
     * Interface for the dependency, assignment, proxy and WBS lookups; it is set only in the
     * authoring view.
     */
    private RACInterface rIfc;
    private TaskRowNumberManager numMgr;
    /**
     * Validates row numbers during dependency edits; setRowChangeMgr creates it at the end of
     * construction.
     */
    private RowChangeManager changeMgr;
    private Object rollupValue;
    private ProgramViewNode pgmViewNode;
    /**
     * The last holder lists rendered for the dependency columns, per component; setValueAt diffs
     * edits against them.
     */
    private HashMap predTaskHolderMap;
    private HashMap succTaskHolderMap;
    private TCComponent activeBaseline;
    /**
     * Baseline copies keyed by the UID of the task each was copied from.
     */
    private Map baselineTaskMap;
    private DateFormat dtf;
    private NumberFormat pf;
    private static final Logger logger = Logger.getLogger(ScheduleTreeTableModel.class);
    private ScheduleViewApplicationPanel schApplication;
    private Map statusImageHashMap;
    /**
     * When false, dependency edits and property jobs post a warning instead of writing.
     */
    private boolean proxyTaskView;
    private int retainColumn;
    private DisplayNameCache nameCache;
    private VIEWTYPES viewType;
    private Hashtable orgRowHash;
    /**
     * Running row counter of mapOriginalTree, reset to 0 at each resetting call.
     */
    private int count;
    private ScheduleTreeLine scheduleWithoutFilter;

    static 
    {
        value_y = "Y";
        value_n = "N";
    }

    /**
     * Text cell editor for dependency columns whose value is the list of dependency changes, not
     * the typed text. It remembers the text when editing starts, brackets the edit with the
     * row-change manager, and diffs on commit. A null manager skips both the bracketing and the
     * row checks.
     */
    class PredSuccCellEditor extends DefaultCellEditor
    {

        RowChangeManager mgr;
        boolean pred;
        String orig;
        String CLASS;

        public PredSuccCellEditor(boolean pred1)
        {
            super(new FocusTextField());
            CLASS = "PredSuccCellEditor";
            mgr = null;
            orig = "";
            pred = pred1;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if(mgr != null)
                mgr.start();
            // The cell value must be a String; it is the base for the diff on commit.
            orig = (String)value;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public Object getCellEditorValue()
        {
            // The manager is ended before the diff, whereas setValueAt ends it after the diff.
            if(mgr != null)
                mgr.end();
            String newStr = (String)super.getCellEditorValue();
            return handleDepChanges(orig, newStr);
        }

        public void setChangeMgr(RowChangeManager mgr1)
        {
            mgr = mgr1;
        }

        public RowChangeManager getChangeMgr()
        {
            return mgr;
        }

        /**
         * Like the model's handleDepChanges but silent: an unknown or locked row returns null
         * without a message, and any exception is logged and also returns null.
         */
        private List handleDepChanges(String origStr, String newStr)
        {
            try
            {
                List depChanges = DependencyFormat.findChanges(origStr, newStr);
                if(mgr != null)
                {
                    boolean hasDelete = false;
                    for(Iterator iter = depChanges.iterator(); iter.hasNext();)
                    {
                        DependencyHolder holder = (DependencyHolder)iter.next();
                        if(!mgr.exists(holder.getTaskID()))
                            return null;
                        if(holder.getUpdateType() == 3 && !hasDelete)
                            hasDelete = true;
                        if(!mgr.canModify(holder.getTaskID()))
                            return null;
                    }

                }
                return depChanges;
            }
            catch(Exception ne)
            {
                logger.error("Exception while handling dependency ", ne);
            }
            return null;
        }

    }


    /**
     * Text field used by the dependency editor. For focus event id 1004 it selects all of its text
     * before the normal handling, so typing replaces the whole cell content.
     */
    public class FocusTextField extends JTextField
    {

        protected void processFocusEvent(FocusEvent fce)
        {
            if(fce.getID() == 1004)
                selectAll();
            super.processFocusEvent(fce);
        }

    }

}
