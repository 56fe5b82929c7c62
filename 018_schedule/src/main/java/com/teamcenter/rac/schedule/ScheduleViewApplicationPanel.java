/*
 * Shows one opened object, which is a schedule, a program view dataset or a dynamic task line, as
 * a tree table beside a Gantt chart whose vertical scroll follows the table. Opening a schedule
 * loads it in a background job with the shared load options; then, on the Swing thread, buildView
 * rebuilds both views, the task and proxy lines are filled in from proxyMap, the recorded expanded
 * lines are restored and the menu contexts are set. viewID, currentViewType and the opened-object
 * fields change together on each open, and clearOpened resets the program view and proxy state
 * before new content arrives. A program view keeps the XML it was last saved with, to tell whether
 * it is dirty, and writes itself back through a file of its dataset. The memento and
 * expandedTreeObjects carry the expansion state across rebuilds.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.commands.namedreferences.ImportFilesOperation;
import com.teamcenter.rac.schedule.commands.deferred.DeferredSessionPanel;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleLockedContext;
import com.teamcenter.rac.schedule.commands.refresh.Refresh1Operation;
import com.teamcenter.rac.schedule.common.gantt.GanttTask;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ColumnIdentifier;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTableModel;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleTaskRunner;
import com.teamcenter.rac.schedule.svc.NewTaskRequest;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The panel that ScheduleViewApplication shows in the Schedule Manager view and in each sub
 * schedule view: the schedule tree table on the left, the Gantt chart on the right, and the
 * deferred session status above them. It holds what is open (a schedule, a program view or a
 * task line), the load options of the schedule structure and the proxy tasks shown beside the
 * tasks they refer to.
 */
@SuppressWarnings("serial")
public class ScheduleViewApplicationPanel extends JPanel implements TreeExpansionListener
{
    private static final Logger logger = Logger.getLogger(ScheduleViewApplicationPanel.class);

    /**
     * openProgramView accepts only datasets of this type and ignores all others.
     */
    private static final String PROGRAM_VIEW_TYPE = "ProgramView";

    /**
     * Options sent with every schedule load; shared by all panels, as the callers read them
     * statically.
     */
    private static LoadScheduleOptions loadScheduleOptions = null;

    private final ScheduleViewApplication application;
    private final TCSession session;
    private final Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");

    /**
     * Changed only through changeViewID, so the application's current view id can follow it.
     */
    private String viewID;
    /**
     * PROGRAMAUTHOR for a schedule, PROGRAMVIEW for a program view, GENERICVIEW for a task line;
     * the schedule type is the default until something is opened.
     */
    private VIEWTYPES currentViewType = VIEWTYPES.PROGRAMAUTHOR;
    private TCComponentSchedule currentProject = null;
    /**
     * Set only when showSchedule switches to a different schedule, not when the same schedule is
     * reloaded.
     */
    private TCComponentSchedule previouslyOpenedSchedule = null;
    /**
     * Read by open only for a sub view, where it takes the place of the component passed in.
     */
    private TCComponent subScheduleToView = null;
    private TCComponentDataset currentProgramView = null;
    private TCComponentDynamicTaskLine taskLine = null;

    private ScheduleTreeTable treeTable = null;
    private JScrollPane treeTableScrollPane = null;
    private JGanttChart ganttChart = null;
    private final JPanel ganttPanel = new JPanel(new BorderLayout());
    private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    private ProgramMetaDataContainer programContainer = null;
    /**
     * A copy of programContainer, made when a program view is opened, created or saved.
     */
    private ProgramMetaDataContainer transientProgramContainer = null;
    /**
     * The baseline that isDirty compares the container's current XML against.
     */
    private String pgmViewXMLData = null;
    /**
     * The text that writeToXml writes; saveProgramView fills it, and other callers use
     * setXMLContent.
     */
    private String xmlContent = null;

    /**
     * generateKey() of every expanded line; restoreTree expands them again after a rebuild.
     */
    public Set<String> expandedTreeObjects = new HashSet<String>();
    /**
     * While true, expansions and collapses made by code leave expandedTreeObjects unchanged.
     */
    private boolean supressExpansionEvent = false;
    private boolean structureAddingSiblings = false;
    private boolean taskBarSS = false;
    /**
     * Schedule loads that have started but are not shown yet; open raises it, and the Swing side
     * of the load lowers it.
     */
    private int loadSchedulePending = 0;
    /**
     * -1, or any negative value, means the preference decides; zero or more overrides the
     * preference for this panel's loads.
     */
    private int instancePartialContext = -1;
    private Date lastDateModified = null;

    /**
     * Proxy tasks by the UID of the task they refer to, and the schedules whose proxies are in.
     */
    private final Map<String, List<TCComponent>> proxyMap = new HashMap<String, List<TCComponent>>();
    /**
     * With reload false, populateProxyMap skips any schedule whose UID is in this set.
     */
    private final Set<String> proxyMapSchedules = new HashSet<String>();

    public ScheduleViewMemento memento = new ScheduleViewMemento();

    /**
     * The tasks that jobRedraw brings into view; callers set it before scheduling the job.
     */
    public ReferenceIDContainer newTaskRefIdCont = null;

    /**
     * Redraws the Gantt chart and the rows of the tasks in newTaskRefIdCont.
     */
    public Job jobRedraw = new Job("Redraw")
    {
        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // The ids are taken and the field is cleared before the Swing work is queued, so
            // redraw works on this snapshot and the next run starts from null unless a caller sets
            // new ids.
            final ReferenceIDContainer ids = newTaskRefIdCont;
            newTaskRefIdCont = null;
            // The tree and the chart are Swing components, so they are touched only on the event
            // thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    redraw(ids);
                }
            });
            return Status.OK_STATUS;
        }
    };

    public ScheduleViewApplicationPanel(ScheduleViewApplication app)
    {
        super(new BorderLayout());
        application = app;
        session = app.getSession();
        // An id for no schedule; changeViewID replaces it once something is opened.
        viewID = ScheduleViewApplication.generateViewID(null);
        // A system job is kept out of the progress views.
        jobRedraw.setSystem(true);

        // One deferred session status serves the application; the first panel shows it.
        if (DeferredSessionPanel.getInstance() == null)
        {
            // A null session passes a null preference service on.
            DeferredSessionPanel dsPanel = new DeferredSessionPanel(session == null ? null : session.getPreferenceService());
            JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
            for (JComponent comp : dsPanel.getComps())
            {
                statusPanel.add(comp);
            }
            add(statusPanel, BorderLayout.NORTH);
        }
        // The tree table on the left gets 40 percent of any extra width.
        splitPane.setResizeWeight(0.4);
        // Only the chart side is set here; buildView puts the tree table on the left.
        splitPane.setRightComponent(ganttPanel);
        add(splitPane, BorderLayout.CENTER);
    }

    // ------------------------------------------------------------------ load options

    public static synchronized LoadScheduleOptions getLoadScheduleOptions()
    {
        // Created on first use with three int options: no partial context, the default load
        // context and the RAC client context. The method locks the class, the same lock that the
        // load job in open takes while it copies the options.
        if (loadScheduleOptions == null)
        {
            loadScheduleOptions = new LoadScheduleOptions();
            loadScheduleOptions.addIntOptions(PLMServer.pref_partial_context, RACInterface.STRUCTURE_PARTIAL_CONTEXT_NONE);
            loadScheduleOptions.addIntOptions(PLMServer.pref_load_context, RACInterface.STRUCTURE_LOAD_CONTEXT_DEFAULT);
            loadScheduleOptions.addIntOptions(RACInterface.pref_client_context, RACInterface.STRUCTURE_CLIENT_CONTEXT_RAC);
        }
        return loadScheduleOptions;
    }

    /**
     * The int option of that name, 0 when it is not set.
     */
    public static int getLoadScheduleOption(String name)
    {
        // A missing option reads as 0, so callers cannot tell an unset option from a stored 0.
        Integer value = getLoadScheduleOptions().getIntOptions().get(name);
        return value == null ? 0 : value.intValue();
    }

    public static void setLoadContextOption(int loadContext)
    {
        // The options are static, so this changes the load context of every later load from any
        // panel.
        getLoadScheduleOptions().addIntOptions(PLMServer.pref_load_context, loadContext);
    }

    public static void setLoadContextOptionToDefault()
    {
        setLoadContextOption(RACInterface.STRUCTURE_LOAD_CONTEXT_DEFAULT);
    }

    /**
     * SM_Structure_Partial_Context: 0 loads the sub schedules with the schedule, 1 leaves them to
     * be loaded on demand. Other values count as 0.
     */
    public static int getPartialContexOptiontFromTCPreference(TCSession tcSession)
    {
        int context = 0;
        try
        {
            context = tcSession.getPreferenceService().getInt(4, PLMServer.pref_partial_context, 0);
        }
        catch (Exception e)
        {
            logger.error("Exception reading " + PLMServer.pref_partial_context, e);
        }
        // Any value other than 1 becomes 0; a failed read also gives 0.
        return context == 1 ? 1 : 0;
    }

    /**
     * The partial context this panel loads with, in place of the preference.
     */
    public void setInstancePartialContext(int context)
    {
        // Example: 1 makes this panel's loads leave sub schedules for later; -1 hands the choice
        // back to the preference.
        instancePartialContext = context;
    }

    public int getLoadSchedulePending()
    {
        return loadSchedulePending;
    }

    // ------------------------------------------------------------------ what is open

    public String getViewID()
    {
        return viewID;
    }

    public VIEWTYPES getCurrentViewType()
    {
        return currentViewType;
    }

    public boolean isProgramView()
    {
        return currentViewType == VIEWTYPES.PROGRAMVIEW;
    }

    public TCComponentSchedule getCurrentProject()
    {
        return currentProject;
    }

    public TCComponent getPreviouslyOpenedSchedule()
    {
        return previouslyOpenedSchedule;
    }

    public TCComponentDataset getCurrentProgramView()
    {
        return currentProgramView;
    }

    public TCComponentDynamicTaskLine getTaskLine()
    {
        return taskLine;
    }

    public void setSubScheduleToView(TCComponent subSchedule)
    {
        subScheduleToView = subSchedule;
    }

    public TCSession getApplicationSession()
    {
        return session;
    }

    public AbstractAIFUIApplication getAbstractAIFUIApplication()
    {
        return application;
    }

    public boolean getTaskBarSS()
    {
        return taskBarSS;
    }

    public void setTaskBarSS(boolean taskBarSS)
    {
        this.taskBarSS = taskBarSS;
    }

    /**
     * Scheduling data can be changed only in a schedule opened by a user with coordinator
     * privilege; program views and task lines are read-only.
     */
    public boolean isScheduleModifiable()
    {
        // All three must hold: a schedule view, a schedule opened, and the user's right to change
        // its scheduling data.
        return currentViewType == VIEWTYPES.PROGRAMAUTHOR && currentProject != null && ScheduleUtil.canChangeSchedulingData(currentProject);
    }

    /**
     * True for a schedule that a work order refers to, or a work order itself.
     */
    public boolean checkScheduleForWorkOrderRelation(TCComponent schedule)
    {
        if (schedule == null)
        {
            return false;
        }
        try
        {
            // The schedule's own type is tested first, then the type of each object that refers to
            // it; the first match returns true, and any exception is logged and gives false.
            if (TaskHelper.isSubClassOfGivenClass("SSS0WorkOrder", schedule.getType(), session))
            {
                return true;
            }
            for (AIFComponentContext context : schedule.whereReferenced())
            {
                InterfaceAIFComponent comp = context.getComponent();
                if (comp != null && TaskHelper.isSubClassOfGivenClass("SSS0WorkOrder", comp.getType(), session))
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("checkScheduleForWorkOrderRelation", e);
        }
        return false;
    }

    /**
     * A deferred session has to be ended before the view is closed.
     */
    public boolean checkExistingDeferred()
    {
        if (ScheduleDeferredContext.inDeferredSession())
        {
            MessageBox.post(registry.getString("endDeferredBeforeClose.MSG"), registry.getString("deferredSession.TITLE"), 4);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ opening

    public void initialize(InterfaceAIFComponent cmp)
    {
        // Other component kinds are ignored; both branches open as a main view and set the label.
        if (cmp instanceof TCComponentDynamicTaskLine)
        {
            open((TCComponentDynamicTaskLine) cmp, false, true);
        }
        else if (cmp instanceof TCComponent)
        {
            open((TCComponent) cmp, false, true);
        }
    }

    /**
     * Opens a schedule, the schedule of a schedule summary task, or a program view dataset. The
     * load runs in a job and the view is rebuilt on the Swing thread. isSubView marks a sub
     * schedule view, whose caller names the view; otherwise setLabel names the view after what is
     * opened.
     */
    public void open(final TCComponent component, final boolean isSubView, final boolean setLabel)
    {
        if (component == null)
        {
            return;
        }
        // Datasets go to openProgramView, which checks their type itself.
        if (component instanceof TCComponentDataset)
        {
            openProgramView((TCComponentDataset) component, setLabel);
            return;
        }
        TCComponent schedule = component;
        try
        {
            // For a sub view, a schedule given through setSubScheduleToView is loaded in place of
            // the component.
            if (isSubView && subScheduleToView != null)
            {
                schedule = subScheduleToView;
            }
            else if (component instanceof TCComponentScheduleTask)
            {
                // A task opens the schedule it belongs to.
                schedule = TaskHelper.getScheduleForTask(component);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        // Anything else, including a task whose schedule comes back null, ends here without a
        // load.
        if (!(schedule instanceof TCComponentSchedule))
        {
            return;
        }
        final TCComponentSchedule theSchedule = (TCComponentSchedule) schedule;
        // The counter and the wait cursor are undone in the finally block of the Swing runnable,
        // which runs after a success, a failed load or an exception, so both stay balanced.
        loadSchedulePending++;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Job loadJob = new Job(registry.getString("loadingSchedule.MSG"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                boolean loaded = false;
                try
                {
                    // The partial context is chosen again for each load, so a change to the
                    // preference counts from the next open.
                    int partial = instancePartialContext >= 0 ? instancePartialContext : getPartialContexOptiontFromTCPreference(session);
                    LoadScheduleOptions options;
                    // Under the class lock the partial context is written into the shared options
                    // and their int map is copied into a new options object, so a later change to
                    // the shared int options does not reach this load; only the int map is copied
                    // here.
                    synchronized (ScheduleViewApplicationPanel.class)
                    {
                        getLoadScheduleOptions().addIntOptions(PLMServer.pref_partial_context, partial);
                        options = new LoadScheduleOptions(new HashMap<String, Integer>(getLoadScheduleOptions().getIntOptions()),
                                getLoadScheduleOptions().getStringOptions(), getLoadScheduleOptions().getBooleanOptions());
                    }
                    // An exception while loading counts as a failed load.
                    loaded = RACInterfaceFactory.singleton().getRACInterface(session, theSchedule).loadSchedule(options);
                }
                catch (Exception e)
                {
                    logger.error("Exception loading schedule", e);
                }
                final boolean ok = loaded;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            if (ok)
                            {
                                showSchedule(theSchedule, setLabel);
                            }
                            else
                            {
                                MessageBox.post(registry.getString("loadScheduleFailed.MSG"), registry.getString("error.TITLE"), 1);
                            }
                        }
                        finally
                        {
                            loadSchedulePending--;
                            setCursor(Cursor.getDefaultCursor());
                        }
                    }
                });
                // The job status tells only whether the load worked, not how showing it went.
                return ok ? Status.OK_STATUS : Status.CANCEL_STATUS;
            }
        };
        loadJob.setPriority(Job.INTERACTIVE);
        loadJob.schedule();
    }

    /**
     * A task line shows its own tasks, with no schedule behind them.
     */
    public void open(TCComponentDynamicTaskLine line, boolean isSubView, boolean setLabel)
    {
        if (line == null)
        {
            return;
        }
        // clearOpened runs first because it nulls taskLine and the program view fields that are
        // set next.
        clearOpened();
        taskLine = line;
        currentViewType = VIEWTYPES.GENERICVIEW;
        // No schedule stands behind a task line, so its id is made as for no schedule.
        changeViewID(ScheduleViewApplication.generateViewID(null));
        ScheduleTreeLine root = new ScheduleTreeLine(line, getColumnIds("ScheduleColumnsShownPref"));
        String[] columnIds = getColumnIds("ScheduleColumnsShownPref");
        // A null task list gives a root line with no children.
        List<TCComponent> tasks = line.getTasks();
        if (tasks != null)
        {
            for (TCComponent task : tasks)
            {
                ScheduleTreeLine child = new ScheduleTreeLine(task, columnIds);
                child.setStructureIsVisited(true);
                root.add(child);
            }
        }
        buildView(root);
        if (setLabel)
        {
            application.setLabel(line.getName());
        }
    }

    private void openProgramView(final TCComponentDataset dataset, final boolean setLabel)
    {
        ProgramMetaDataContainer container = null;
        try
        {
            if (!PROGRAM_VIEW_TYPE.equals(dataset.getType()))
            {
                return;
            }
            // The XML is read and parsed inside the try, so a failed read or parse posts the error
            // and leaves the current view as it was.
            container = ProgramPreferencesUtil.createProgramMetaData(readProgramViewXML(dataset));
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            return;
        }
        // When the XML names no dataset, this dataset's UID is put in, so the container points
        // back to where it came from.
        if (container.getDataSetUID() == null || container.getDataSetUID().length() == 0)
        {
            container.setDataSetUID(dataset.getUid());
        }
        // Cleared before the new fields are set, since clearOpened nulls them.
        clearOpened();
        currentProgramView = dataset;
        currentViewType = VIEWTYPES.PROGRAMVIEW;
        changeViewID(ScheduleViewApplication.generateViewID(null));
        programContainer = container;
        // The baseline is taken after the UID is filled in, so that change alone does not make the
        // view dirty.
        pgmViewXMLData = ProgramPreferencesUtil.transformToXML(container);
        transientProgramContainer = container.copy();
        buildView(new ScheduleTreeLine(dataset, getColumnIds("ProgramviewColumnsShownPref")));
        if (setLabel)
        {
            application.setLabel(dataset.toDisplayString());
        }
        // The view shows at once with only the dataset line; the program data is loaded afterwards
        // in a background job.
        Job job = new Job(registry.getString("loadingSchedule.MSG"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                ProgramUtil.loadData(session, application);
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    /**
     * The first line of the dataset's XML file, where the whole view sits.
     */
    private String readProgramViewXML(TCComponentDataset dataset) throws TCException, IOException
    {
        // Only the first named reference is read, and only when it is a file; otherwise the result
        // is null.
        TCComponent[] refs = dataset.getNamedReferences();
        if (refs == null || refs.length == 0 || !(refs[0] instanceof TCComponentTcFile))
        {
            return null;
        }
        // The file is fetched into the temporary directory before it is read.
        File file = ((TCComponentTcFile) refs[0]).getFile(System.getProperty("java.io.tmpdir"));
        if (file == null)
        {
            return null;
        }
        // The server's encoding is used, the same one that writeToXml writes with.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), TCSession.getServerEncodingName(session)));
        try
        {
            // Only the first line is returned, so a file with line breaks gives just its first
            // part.
            return reader.readLine();
        }
        finally
        {
            // The reader is closed also when readLine throws.
            reader.close();
        }
    }

    /**
     * Shows the loaded schedule: its summary task is the root line, its tasks and proxies below.
     */
    private void showSchedule(TCComponentSchedule schedule, boolean setLabel)
    {
        try
        {
            // A schedule without a summary task leaves the old view and all state untouched.
            TCComponentScheduleTask summaryTask = ScheduleHelper.getScheduleSummaryTask(schedule);
            if (summaryTask == null)
            {
                return;
            }
            if (currentProject != null && !currentProject.equals(schedule))
            {
                previouslyOpenedSchedule = currentProject;
            }
            // The expansion record is cleared when another schedule is opened and kept when the
            // same one is reloaded, so a reload reopens the same lines.
            if (currentProject == null || !currentProject.equals(schedule))
            {
                expandedTreeObjects.clear();
            }
            // This empties proxyMap and proxyMapSchedules, so the proxies are read afresh below.
            clearOpened();
            currentProject = schedule;
            currentViewType = VIEWTYPES.PROGRAMAUTHOR;
            changeViewID(ScheduleViewApplication.generateViewID(schedule));
            lastDateModified = Calendar.getInstance().getTime();

            String[] columnIds = getColumnIds("ScheduleColumnsShownPref");
            ScheduleTreeLine root = new ScheduleTreeLine(summaryTask, columnIds);
            // The root is marked visited before its children are filled in below.
            root.setStructureIsVisited(true);
            buildView(root);

            // Expansion events are suppressed while lines are added and expanded by code; the flag
            // is reset after the restore and in the catch block.
            setSupressExpansionEvent(true);
            // reload is true, so the proxies of this schedule are read even if its UID were still
            // recorded.
            populateProxyMap(schedule, true);
            int partial = instancePartialContext >= 0 ? instancePartialContext : getPartialContexOptiontFromTCPreference(session);
            populateProxyAndScheduleTasks(schedule, summaryTask, TaskHelper.getChildTasks(summaryTask), columnIds, partial, null);
            ganttChart.setCurrentProject(schedule);
            // The restore runs after all lines exist, since the filling leaves parent lines
            // collapsed.
            restoreTree();
            setSupressExpansionEvent(false);
            // The chart is refreshed with the new rows before it scrolls to today.
            ganttChart.refresh();
            ganttChart.scrollToToday(false);

            setupContexts(schedule);
            if (setLabel)
            {
                application.setLabel(ScheduleHelper.getName(schedule));
            }
        }
        catch (TCException e)
        {
            setSupressExpansionEvent(false);
            MessageBox.post(e);
        }
    }

    /**
     * The coordinator menus follow the user's privilege on the schedule, and a schedule locked by
     * a deferred session shows who holds it.
     */
    private void setupContexts(TCComponentSchedule schedule)
    {
        ScheduleRoleContext.setupMenuContext(schedule);
        try
        {
            // The lock property holds the user who locked the schedule, or no user.
            TCComponent lockUser = schedule.getTCProperty("fnd0Schmgt_Lock").getReferenceValue();
            if (lockUser instanceof TCComponentUser)
            {
                // Outside a deferred session, the lock holder is shown and the locked context is
                // turned on; inside one, the locked context is turned off and the holder is not
                // shown.
                boolean status = !ScheduleDeferredContext.inDeferredSession();
                if (status)
                {
                    DeferredSessionPanel.setLockedByUser(lockUser.toDisplayString());
                }
                ScheduleLockedContext.setContext(status);
            }
            else
            {
                // With no lock user, the deferred state and the locked context are both turned
                // off.
                DeferredSessionPanel.setDeferredSession(false);
                ScheduleLockedContext.setContext(false);
            }
        }
        catch (Exception e)
        {
            // The menu context was already set above, so a failure here leaves only the lock
            // display unchanged.
            logger.error("Exception reading the schedule lock", e);
        }
    }

    /**
     * A panel that is the application's current one stays current under its new id.
     */
    private void changeViewID(String newViewID)
    {
        // The old id is compared with the application's current view id before it is replaced;
        // only a panel that is current moves the application to the new id.
        if (viewID != null && viewID.equals(ScheduleViewApplication.getViewID()))
        {
            application.setViewID(newViewID, null);
        }
        viewID = newViewID;
    }

    /**
     * Leaves currentProject, the view type and the expansion record as they are; each open sets
     * those itself.
     */
    private void clearOpened()
    {
        currentProgramView = null;
        taskLine = null;
        programContainer = null;
        transientProgramContainer = null;
        pgmViewXMLData = null;
        proxyMap.clear();
        proxyMapSchedules.clear();
    }

    /**
     * Replaces the tree table and the Gantt chart by new ones over the given root line.
     */
    private void buildView(ScheduleTreeLine root)
    {
        // The old table's listeners are removed so that it no longer receives expansion or session
        // events once it is replaced.
        if (treeTable != null)
        {
            treeTable.getTree().removeTreeExpansionListener(this);
            session.removeAIFComponentEventListener(treeTable);
        }
        if (ganttChart != null)
        {
            session.removeAIFComponentEventListener(ganttChart);
            // The chart's dependencies and tasks are cleared before the chart is dropped.
            ganttChart.clearAllDeps();
            ganttChart.clearAll();
        }
        // The model and the table take currentViewType, so callers set the type before calling
        // here.
        ScheduleTreeTableModel model = new ScheduleTreeTableModel(root, session, currentViewType, this);
        treeTable = new ScheduleTreeTable(model, this, currentViewType);
        treeTable.getTree().addTreeExpansionListener(this);
        session.addAIFComponentEventListener(treeTable);
        treeTableScrollPane = new JScrollPane(treeTable);

        JScrollPane ganttScrollPane = new JScrollPane();
        ganttChart = new JGanttChart(this, ganttScrollPane);
        ganttScrollPane.setViewportView(ganttChart);
        // The chart scrolls vertically with the tree table, so rows and bars stay side by side.
        ganttScrollPane.getVerticalScrollBar().setModel(treeTableScrollPane.getVerticalScrollBar().getModel());

        // The old chart scroll pane is removed before the new one is added.
        ganttPanel.removeAll();
        ganttPanel.add(ganttScrollPane, BorderLayout.CENTER);
        splitPane.setLeftComponent(treeTableScrollPane);
        splitPane.setRightComponent(ganttPanel);
        revalidate();
        repaint();
    }

    // ------------------------------------------------------------------ tree and chart

    public ScheduleTreeTable getTreeTable()
    {
        return treeTable;
    }

    public ScheduleTreeTable getScheduleTreeTable()
    {
        return treeTable;
    }

    public JTree getTree()
    {
        return treeTable == null ? null : treeTable.getTree();
    }

    public JScrollPane getTreeTableScrollpane()
    {
        return treeTableScrollPane;
    }

    public JGanttChart ganttChartComponent()
    {
        return ganttChart;
    }

    public JPanel getGanttPanelComponent()
    {
        return ganttPanel;
    }

    public ScheduleTreeLine getRootScheduleTreeLine()
    {
        return treeTable == null ? null : (ScheduleTreeLine) treeTable.getRoot();
    }

    /**
     * The first selected component, null when nothing is selected.
     */
    public TCComponent getSelectedComponent()
    {
        ArrayList<TCComponent> selected = getSelectedComponents();
        return selected.isEmpty() ? null : selected.get(0);
    }

    /**
     * The components of the selected lines, in row order; group lines without one are left out.
     */
    public ArrayList<TCComponent> getSelectedComponents()
    {
        ArrayList<TCComponent> selected = new ArrayList<TCComponent>();
        if (treeTable == null)
        {
            return selected;
        }
        AIFTreeLine[] lines = treeTable.getSelectedLines();
        if (lines != null)
        {
            for (AIFTreeLine line : lines)
            {
                if (line != null && line.getUserObject() instanceof TCComponent)
                {
                    selected.add((TCComponent) line.getUserObject());
                }
            }
        }
        return selected;
    }

    /**
     * A task name is being edited in the tree column.
     */
    public boolean isTaskInEditMode()
    {
        // Column 0 is the tree column, where the task name sits.
        return treeTable != null && treeTable.isEditing() && treeTable.getEditingColumn() == 0;
    }

    public boolean isDurationInEditMode()
    {
        // Only the columns after the tree column count, and only the one whose identifier is
        // "duration".
        return treeTable != null && treeTable.isEditing() && treeTable.getEditingColumn() > 0
                && "duration".equals(treeTable.getColumnIdentify(treeTable.getEditingColumn()));
    }

    public void expandAll()
    {
        if (treeTable != null)
        {
            treeTable.expandAll();
        }
    }

    public void collapseAll()
    {
        if (treeTable != null)
        {
            treeTable.collapseAll();
        }
    }

    public Set<String> getExpandedTreeObjects()
    {
        return expandedTreeObjects;
    }

    public void setSupressExpansionEvent(boolean supress)
    {
        supressExpansionEvent = supress;
    }

    public void treeExpanded(TreeExpansionEvent event)
    {
        // Lines of any other class, and all events while suppressed, leave the record unchanged;
        // the record holds the lines' keys, not the lines.
        if (!supressExpansionEvent && event.getPath().getLastPathComponent() instanceof ScheduleTreeLine)
        {
            expandedTreeObjects.add(((ScheduleTreeLine) event.getPath().getLastPathComponent()).generateKey());
        }
    }

    public void treeCollapsed(TreeExpansionEvent event)
    {
        if (!supressExpansionEvent && event.getPath().getLastPathComponent() instanceof ScheduleTreeLine)
        {
            expandedTreeObjects.remove(((ScheduleTreeLine) event.getPath().getLastPathComponent()).generateKey());
        }
    }

    /**
     * Expands the root and every line recorded as expanded.
     */
    public void restoreTree()
    {
        if (treeTable != null)
        {
            treeTable.restoreTreeForProgramView();
        }
    }

    public boolean getStructureAddingSiblings()
    {
        return structureAddingSiblings;
    }

    public void setStructureAddingSiblings(boolean adding)
    {
        structureAddingSiblings = adding;
    }

    public Date getLastDateModified()
    {
        return lastDateModified;
    }

    public void setLastDateModified(Date date)
    {
        lastDateModified = date;
    }

    public ColumnIdentifier[] getPreferenceList(String preference, int level)
    {
        return Refresh1Operation.getPreferenceList(preference, level);
    }

    private String[] getColumnIds(String preference)
    {
        // Level 0 of the preference gives the columns that new lines are built with.
        ColumnIdentifier[] columns = getPreferenceList(preference, 0);
        String[] columnIds = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            columnIds[i] = (String) columns[i].getColumnId();
        }
        return columnIds;
    }

    /**
     * Brings the first selected task into view, its row in the tree table and its bar in the chart.
     */
    public void setScrollIntoView()
    {
        TCComponent selected = getSelectedComponent();
        if (selected == null || treeTable == null)
        {
            return;
        }
        // Scrolls to the row's first cell so that the row shows in the table.
        AIFTreeLine line = treeTable.findNode(selected);
        if (line != null)
        {
            treeTable.scrollRectToVisible(treeTable.getCellRect(treeTable.getRowForNode(line), 0, true));
        }
        // The chart may have no bar for the component, for example for a summary line; then only
        // the table scrolls.
        GanttTask bar = ganttChart == null ? null : ganttChart.getGanttTasks(selected);
        if (bar != null)
        {
            ganttChart.scrollVisible(bar.getX(), -1);
        }
    }

    /**
     * Renumbers the rows and repaints tree and chart, once the operations queued before it ran.
     */
    public AbstractAIFOperation createNewRowNumOp(TCSession tcSession)
    {
        return new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                // The operation itself only posts the Swing work; nodeChanged on the root and the
                // repaint refresh what the table shows, and the chart is redrawn as well.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if (treeTable != null && treeTable.getRoot() != null)
                        {
                            treeTable.getTreeTableModel().nodeChanged(treeTable.getRoot());
                            treeTable.repaint();
                        }
                        if (ganttChart != null)
                        {
                            ganttChart.refresh();
                        }
                    }
                });
            }
        };
    }

    private void redraw(ReferenceIDContainer ids)
    {
        if (treeTable == null)
        {
            return;
        }
        // Each UID is looked up on its own; one that fails is logged and skipped, and the rest go
        // on.
        if (ids != null && ids.getObjectIDs() != null)
        {
            AIFTreeLine first = null;
            for (String uid : ids.getObjectIDs())
            {
                try
                {
                    TCComponent comp = session.stringToComponent(uid);
                    AIFTreeLine line = comp == null ? null : treeTable.findNode(comp);
                    if (line != null)
                    {
                        treeTable.refreshThisNode(line);
                        if (first == null)
                        {
                            first = line;
                        }
                    }
                }
                catch (Exception e)
                {
                    logger.error("Exception redrawing " + uid, e);
                }
            }
            // The table scrolls to the first line found, in the order of the ids.
            if (first != null)
            {
                treeTable.scrollRectToVisible(treeTable.getCellRect(treeTable.getRowForNode(first), 0, true));
            }
        }
        // The chart is refreshed even when no ids were given.
        if (ganttChart != null)
        {
            ganttChart.refresh();
        }
    }

    // ------------------------------------------------------------------ tasks and proxies

    /**
     * Adds lines for the children of parentTask below its line, each followed by the proxies that
     * refer to it, after the proxies that refer to parentTask itself. Summary tasks of the same
     * schedule are filled recursively; sub schedules only with partialContext 0, otherwise they
     * wait to be loaded. Children that already have a line are skipped. The new lines of this
     * level are added to newNodes when it is given. The tree shows the parent line collapsed
     * afterwards, so callers restore the expanded lines.
     */
    public void populateProxyAndScheduleTasks(TCComponent schedule, TCComponent parentTask, TCComponent[] children, String[] columnIds, int partialContext, Vector newNodes) throws TCException
    {
        if (treeTable == null || parentTask == null)
        {
            return;
        }
        // The root is checked first, so the common case of filling the root needs no search
        // through the tree.
        ScheduleTreeLine parentLine = (ScheduleTreeLine) treeTable.getRoot();
        if (parentLine == null || !parentTask.equals(parentLine.getUserObject()))
        {
            parentLine = (ScheduleTreeLine) treeTable.findNode(parentTask);
        }
        if (parentLine == null)
        {
            return;
        }
        parentLine.setStructureIsVisited(true);
        // The proxies of the parent's own schedule are mapped on first visit, so filling a sub
        // schedule brings its proxies in as well.
        populateProxyMap(TaskHelper.getScheduleForTask(parentTask), false);
        List<TCComponent> leading = getReferencedProxyTasks(parentTask);
        if (leading != null)
        {
            for (TCComponent proxy : leading)
            {
                // Proxies that already have a line are skipped, so a repeated call adds no
                // duplicates.
                if (findChildLine(parentLine, proxy) == null)
                {
                    ScheduleTreeLine proxyLine = new ScheduleTreeLine(proxy, columnIds);
                    proxyLine.setStructureIsVisited(true);
                    parentLine.add(proxyLine);
                }
            }
        }
        if (children == null)
        {
            return;
        }
        for (TCComponent child : children)
        {
            // A child that already has a line is skipped whole: neither its proxies nor its
            // subtree are visited again.
            if (child == null || findChildLine(parentLine, child) != null)
            {
                continue;
            }
            ScheduleTreeLine childLine = new ScheduleTreeLine(child, columnIds);
            // The task's line and then its proxy lines are added in that order; example: a child T
            // with proxies P1 and P2 gives the lines T, P1, P2.
            for (ScheduleTreeLine line : processAddWithProxyNodes(parentLine, child, columnIds, childLine))
            {
                parentLine.add(line);
            }
            if (newNodes != null)
            {
                // Only the task's own line goes into newNodes, not its proxies, and the recursive
                // calls pass null, so the list holds just this level.
                newNodes.add(childLine);
            }
            // A child that is no summary is a leaf and is marked visited. A summary task of this
            // schedule is filled at once. A sub schedule's summary task is filled only with
            // partialContext 0; with 1 its line stays unvisited and empty.
            if (!TaskHelper.isSummaryStructure(child))
            {
                childLine.setStructureIsVisited(true);
            }
            else if (!TaskHelper.isScheduleSummaryTask(child) || partialContext == 0)
            {
                populateProxyAndScheduleTasks(schedule, child, TaskHelper.getChildTasks((TCComponentScheduleTask) child), columnIds, partialContext, null);
            }
        }
        // One structure change is fired per level, after all its lines are added.
        treeTable.getTreeTableModel().nodeStructureChanged(parentLine);
    }

    private ScheduleTreeLine findChildLine(ScheduleTreeLine parentLine, TCComponent comp)
    {
        // Searches only the direct children, with equals, and returns the first match.
        for (int i = 0; i < parentLine.getChildCount(); i++)
        {
            ScheduleTreeLine line = (ScheduleTreeLine) parentLine.getChildAt(i);
            if (comp.equals(line.getUserObject()))
            {
                return line;
            }
        }
        return null;
    }

    /**
     * The line of the task followed by lines for the proxies that refer to it and have no line
     * under the parent yet.
     */
    public Collection<ScheduleTreeLine> processAddWithProxyNodes(ScheduleTreeLine parentLine, TCComponent task, String[] columnIds, ScheduleTreeLine taskLine)
    {
        List<ScheduleTreeLine> lines = new ArrayList<ScheduleTreeLine>();
        lines.add(taskLine);
        List<TCComponent> proxies = getReferencedProxyTasks(task);
        if (proxies != null)
        {
            for (TCComponent proxy : proxies)
            {
                // With no parent line, every proxy gets a line.
                if (parentLine == null || findChildLine(parentLine, proxy) == null)
                {
                    ScheduleTreeLine proxyLine = new ScheduleTreeLine(proxy, columnIds);
                    proxyLine.setStructureIsVisited(true);
                    lines.add(proxyLine);
                }
            }
        }
        return lines;
    }

    /**
     * Maps the proxy tasks of the schedule to the tasks they refer to. A schedule already mapped
     * is read again only when reload is set.
     */
    public void populateProxyMap(TCComponent schedule, boolean reload)
    {
        if (schedule == null)
        {
            return;
        }
        // The UID is recorded before the read, so a read that fails is not tried again unless
        // reload is set.
        if (!reload && proxyMapSchedules.contains(schedule.getUid()))
        {
            return;
        }
        proxyMapSchedules.add(schedule.getUid());
        try
        {
            TCComponent[] proxies = schedule.getTCProperty("fnd0ProxyTasks").getReferenceValueArray();
            if (proxies == null)
            {
                return;
            }
            for (TCComponent proxy : proxies)
            {
                // A chain of proxies is followed to the first task that is no proxy.
                TCComponent reference = proxy.getReferenceProperty("fnd0ref");
                // Example: a proxy P whose reference is a linked task L, which refers to task T,
                // is mapped under T; the loop stops at the first reference that is not linked, or
                // at null.
                while (reference != null && TaskHelper.isLinkedTask(reference))
                {
                    reference = reference.getReferenceProperty("fnd0ref");
                }
                // When the chain ends in null, the proxy is mapped under the summary task of the
                // schedule the proxy belongs to.
                if (reference == null)
                {
                    reference = TaskHelper.getSummaryTaskForSchedule(TaskHelper.getScheduleForProxyTask(proxy));
                }
                if (reference != null)
                {
                    addReferencedProxyTasks(reference, proxy);
                }
            }
        }
        catch (Exception e)
        {
            // An exception ends the loop; the proxies mapped before it stay in the map.
            logger.error("Exception reading the proxy tasks of " + schedule, e);
        }
    }

    public void addReferencedProxyTasks(TCComponent referencedTask, TCComponent proxyTask)
    {
        // Keyed by UID; the list is created on first use and keeps the proxies in the order they
        // were added.
        List<TCComponent> proxies = proxyMap.get(referencedTask.getUid());
        if (proxies == null)
        {
            proxies = new ArrayList<TCComponent>();
            proxyMap.put(referencedTask.getUid(), proxies);
        }
        // contains compares with equals, so the same proxy is never listed twice under one task.
        if (!proxies.contains(proxyTask))
        {
            proxies.add(proxyTask);
        }
    }

    public List<TCComponent> getReferencedProxyTasks(TCComponent task)
    {
        // Null for a null task or a task with no proxies; otherwise the stored list itself, not a
        // copy.
        return task == null ? null : proxyMap.get(task.getUid());
    }

    /**
     * Creates a task in the open schedule, placed by the selection as the create runner does,
     * starting today with the requested duration in minutes.
     */
    public void doCreateTask(final NewTaskRequest request)
    {
        // The schedule is captured now, so opening something else while the job runs does not move
        // the new task.
        final TCComponentSchedule schedule = currentProject;
        if (schedule == null || request == null || isProgramView())
        {
            // Without a schedule or a request, and in a program view, nothing is created.
            return;
        }
        Job job = new Job(registry.getString("creatingNewTask.MSG"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                try
                {
                    RACInterface raci = RACInterfaceFactory.singleton().getRACInterface(session, schedule);
                    ScheduleManagement.TaskCreateContainer[] elems = new ScheduleManagement.TaskCreateContainer[1];
                    elems[0] = new ScheduleManagement.TaskCreateContainer();
                    elems[0].objectType = "ScheduleTask";
                    elems[0].name = request.getTaskName();
                    // The start is the beginning of the current day, as the schedule's interface
                    // works it out.
                    elems[0].start = raci.setToStartOfDay(new GregorianCalendar());
                    // The finish is cloned from the start so that adding minutes does not move the
                    // start; example: 480 minutes end eight hours after the start of the day.
                    Calendar finish = (Calendar) elems[0].start.clone();
                    finish.add(Calendar.MINUTE, request.getDurationMin());
                    elems[0].finish = finish;
                    ScheduleManagement.AttributeUpdateContainer duration = new ScheduleManagement.AttributeUpdateContainer();
                    duration.attrName = "duration";
                    duration.attrValue = String.valueOf(request.getDurationMin());
                    duration.attrType = 2;
                    elems[0].otherAttributes = new ScheduleManagement.AttributeUpdateContainer[] { duration };
                    new CreateScheduleTaskRunner(elems).execute();
                }
                catch (Exception e)
                {
                    logger.error("Exception creating task " + request, e);
                    // A failure is logged and cancels the job; no message is shown to the user.
                    return Status.CANCEL_STATUS;
                }
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    // ------------------------------------------------------------------ program views

    public ProgramMetaDataContainer getProgramContainer()
    {
        return programContainer;
    }

    public void setProgramContainer(ProgramMetaDataContainer container)
    {
        // The container is always stored; the baseline and the transient copy are set only on the
        // switch into a program view, so a new container in an open program view can make it
        // dirty.
        programContainer = container;
        if (container != null && !isProgramView())
        {
            // A new program view: what is saved and what discard returns to start here.
            currentViewType = VIEWTYPES.PROGRAMVIEW;
            pgmViewXMLData = ProgramPreferencesUtil.transformToXML(container);
            transientProgramContainer = container.copy();
        }
    }

    public ProgramMetaDataContainer getTransientProgramContainer()
    {
        return transientProgramContainer;
    }

    public String getProgramViewXMLData()
    {
        return pgmViewXMLData;
    }

    /**
     * The XML the program view was last saved or opened with; the view is dirty while its
     * container gives another.
     */
    public void setPgmViewXMLData(String xmlData)
    {
        pgmViewXMLData = xmlData;
    }

    public void setXMLContent(String content)
    {
        xmlContent = content;
    }

    public boolean isDirty()
    {
        // Outside a program view, or with no container or no baseline, nothing counts as unsaved.
        if (!isProgramView() || programContainer == null || pgmViewXMLData == null)
        {
            return false;
        }
        // The serialized XML is compared as a string; example: renaming a column in the container
        // gives other XML, and the view is dirty until it is saved.
        return !pgmViewXMLData.equals(ProgramPreferencesUtil.transformToXML(programContainer));
    }

    public String getProgramViewSaveTitle()
    {
        return registry.getString("programViewSave.TITLE");
    }

    /**
     * The question asked on close; {0} is the view's title.
     */
    public String getProgramViewStringForSave()
    {
        return registry.getString("programViewSave.MSG");
    }

    public void save()
    {
        // A schedule view has nothing saved here.
        if (isProgramView())
        {
            saveProgramView();
        }
    }

    /**
     * Writes the program view into its dataset; the saved state becomes the one discard returns
     * to.
     */
    public void saveProgramView()
    {
        if (currentProgramView == null || programContainer == null)
        {
            return;
        }
        try
        {
            // The field is filled first because writeToXml writes xmlContent and not the
            // container.
            xmlContent = ProgramPreferencesUtil.transformToXML(programContainer);
            writeToXml(currentProgramView.getNamedReferences(), currentProgramView, false);
            // The baseline and the copy are updated only when the write returns without an
            // exception, so a failed save leaves the view dirty.
            pgmViewXMLData = xmlContent;
            transientProgramContainer = programContainer.copy();
            application.setDirty(false);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Writes the XML content set by setXMLContent into the dataset: over its file when it has one,
     * else as a new XML file.
     */
    public void writeToXml(TCComponent[] refs, TCComponentDataset dataset, boolean isFromDefault) throws IOException, TCException
    {
        File file;
        boolean overwrite;
        // An existing file is written over where it is fetched to; a dataset with no file gets a
        // new temporary file.
        if (refs != null && refs.length > 0 && refs[0] instanceof TCComponentTcFile)
        {
            file = ((TCComponentTcFile) refs[0]).getFile(System.getProperty("java.io.tmpdir"));
            overwrite = true;
        }
        else
        {
            String name = dataset.toString();
            // createTempFile needs a prefix of at least three characters
            if (name.length() < 3)
            {
                // Example: a dataset named "AB" gives the prefix "AB_PROGRAMVIEW".
                name += "_PROGRAMVIEW";
            }
            file = File.createTempFile(name, ".xml");
            overwrite = false;
        }
        FileOutputStream stream = new FileOutputStream(file);
        try
        {
            // A null content writes an empty file; the server's encoding matches the one
            // readProgramViewXML reads with.
            stream.write((xmlContent == null ? "" : xmlContent).getBytes(TCSession.getServerEncodingName(session)));
        }
        finally
        {
            stream.close();
        }
        try
        {
            // The dataset is locked around removing the old file and queuing the import, and it is
            // unlocked in finally even when these fail.
            dataset.lock();
            if (overwrite)
            {
                // The old file reference is removed by the file's name before the new file is
                // imported.
                dataset.removeFiles(new String[] { file.getName() }, new String[] { "XML" });
            }
            session.queueOperation(new ImportFilesOperation(dataset, file, "Text", null, "XML", Utilities.getCurrentFrame()));
        }
        finally
        {
            dataset.unlock();
        }
    }

    /**
     * Keeps the expanded lines, the selection and the scroll position of the tree across a reload.
     */
    public class ScheduleViewMemento
    {
        /**
         * Lines are matched by UID, so the state survives lines being rebuilt as new objects.
         */
        private final Set<String> expandedUids = new HashSet<String>();
        private final List<String> selectedUids = new ArrayList<String>();
        private int scrollValue = 0;

        public void SaveState()
        {
            if (treeTable == null)
            {
                return;
            }
            expandedUids.clear();
            selectedUids.clear();
            JTree tree = treeTable.getTree();
            // Only rows now shown are scanned, so an expanded line under a collapsed parent is not
            // recorded.
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                TreePath path = tree.getPathForRow(row);
                if (tree.isExpanded(path) && path.getLastPathComponent() instanceof ScheduleTreeLine)
                {
                    String uid = uidOf((ScheduleTreeLine) path.getLastPathComponent());
                    if (uid != null)
                    {
                        expandedUids.add(uid);
                    }
                }
            }
            for (TCComponent comp : getSelectedComponents())
            {
                selectedUids.add(comp.getUid());
            }
            // Without a scroll pane the saved position is 0.
            scrollValue = treeTableScrollPane == null ? 0 : treeTableScrollPane.getVerticalScrollBar().getValue();
        }

        /**
         * Expansion, selection and scroll position as saved.
         */
        public void restoreState()
        {
            restore(true);
        }

        /**
         * Expansion and scroll position only; the selection made since, such as a new task, stays.
         */
        public void restoreStateob()
        {
            restore(false);
        }

        private void restore(boolean withSelection)
        {
            if (treeTable == null)
            {
                return;
            }
            // The caller's suppression flag is saved and put back, so restoring leaves
            // expandedTreeObjects alone and does not end a suppression the caller set.
            boolean supress = supressExpansionEvent;
            supressExpansionEvent = true;
            expand((ScheduleTreeLine) treeTable.getRoot());
            supressExpansionEvent = supress;
            if (withSelection && !selectedUids.isEmpty())
            {
                List<AIFTreeLine> lines = new ArrayList<AIFTreeLine>();
                // The selection is matched by UID over the rows shown after the expansion, so only
                // lines that are visible again can be selected.
                for (int row = 0; row < treeTable.getRowCount(); row++)
                {
                    ScheduleTreeLine line = treeTable.getNodeForRow(row);
                    if (line != null && selectedUids.contains(uidOf(line)))
                    {
                        lines.add(line);
                    }
                }
                if (!lines.isEmpty())
                {
                    treeTable.setSelected(lines.toArray(new AIFTreeLine[lines.size()]));
                }
            }
            if (treeTableScrollPane != null)
            {
                // The scroll position is set last, after the expansion has changed the table's
                // height.
                treeTableScrollPane.getVerticalScrollBar().setValue(scrollValue);
            }
        }

        private void expand(ScheduleTreeLine line)
        {
            if (line == null)
            {
                return;
            }
            // Recursion goes only into the root and the recorded lines, so the children of a line
            // that is not recorded are not visited.
            if (line == treeTable.getRoot() || expandedUids.contains(uidOf(line)))
            {
                treeTable.getTree().expandPath(new TreePath(line.getPath()));
                for (int i = 0; i < line.getChildCount(); i++)
                {
                    expand((ScheduleTreeLine) line.getChildAt(i));
                }
            }
        }

        private String uidOf(ScheduleTreeLine line)
        {
            Object userObject = line.getUserObject();
            // A user object that is no component is keyed by its text, and a missing one gives
            // null.
            return userObject instanceof TCComponent ? ((TCComponent) userObject).getUid() : (userObject == null ? null : userObject.toString());
        }
    }
}
