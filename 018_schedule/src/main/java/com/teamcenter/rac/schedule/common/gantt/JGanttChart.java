package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeTable;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.CutPasteChangeEvent;
import com.teamcenter.rac.schedule.ParentChangeEvent;
import com.teamcenter.rac.schedule.ScheduleManagerView;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.TCComponentDynamicTaskLine;
import com.teamcenter.rac.schedule.VIEWTYPES;
import com.teamcenter.rac.schedule.common.gantt.baseline.BaselineChangeListener;
import com.teamcenter.rac.schedule.common.gantt.baseline.BaselineFactory;
import com.teamcenter.rac.schedule.common.gantt.baseline.WPBaseline;
import com.teamcenter.rac.schedule.common.gantt.baseline.WPBaselineMgr;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.gantt.calendar.NormalizedDates;
import com.teamcenter.rac.schedule.common.project.gui.TaskViewFormatContainer;
import com.teamcenter.rac.schedule.common.project.gui.TaskViewFormatter;
import com.teamcenter.rac.schedule.common.project.hashkeys.GTDHashKey;
import com.teamcenter.rac.schedule.common.project.hashkeys.GTHashKey;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.schedule.common.util.ProxyDependencyDeleteHelper;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.common.util.XSchedDependencyDeleteHelper;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.pgmview.groups.ProgramViewNode;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.sharedUtils.CalendarUtils;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TypeHelper;
import com.teamcenter.rac.schedule.soainterface.DeleteDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteTasksRunner;
import com.teamcenter.rac.schedule.views.SubScheduleView;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

public class JGanttChart extends JPanel implements TreeExpansionListener, Observer, CalendarContainer, BaselineChangeListener, InterfaceAIFComponentEventListener
{
    /**
     * Owning panel. It supplies the tree, the tree table, the session, the current schedule or
     * program view, and the view type that decides how paint, doRefresh and doFastRefresh behave.
     */
    private ScheduleViewApplicationPanel appPanel;
    private AIFTreeTable table;
    /**
     * Baseline schedule whose tasks are drawn while showBaseline is on. setViewedBaseline resets
     * baselineLoaded and empties both baseline caches whenever the uid changes.
     */
    private TCComponent viewedBaseline;
    /**
     * Maps the uid of the task referenced by a baseline task's original_task_tag to that baseline
     * task. It is filled by getBaselineTasks and populateTask, patched by updateBaselineMap, and
     * read by createGanttBaselineTask. getBaselineTasks replaces it with a new map on each load.
     */
    private Map<String, TCComponent> baselineTaskMap;
    /**
     * Set once getBaselineTasks has read the baseline summary task. doRefresh and doFastRefresh
     * call getBaselineTasks only while this is false, so a baseline is loaded at most once until
     * setViewedBaseline resets the flag.
     */
    private boolean baselineLoaded;
    Registry registry;
    /**
     * Fallback span for the first TimeProjection, from the moment of construction to three months
     * later. It is used until a project or program view supplies real dates.
     */
    private Calendar defaultCalendar;
    private Date defaultStartDate;
    private Date defaultEndDate;
    /**
     * Copied from the panel at construction. doRefresh can also set it to true when it meets a
     * ProgramViewNode row. When it is true at construction, no mouse, motion or key adapters are
     * installed.
     */
    private boolean programView;
    private GanttChartMouseAdapter ganttAdapter;
    private GanttChartMouseMotionAdapter ganttmotionAdapter;
    private static final Logger logger = Logger.getLogger(JGanttChart.class);
    /**
     * Earliest start and latest end over all schedules of a program view.
     * setProgramViewGanttCalendarTimeSpan only widens them and never resets them, so a later
     * program view starts from the previous span.
     */
    private Date programViewStartDate;
    private Date programViewEndDate;
    /**
     * Stays true only while every program-view calendar checked has the same set of zero-work
     * weekdays. A single schedule with no such weekday also clears it. paint passes it to
     * GanttCalendar to decide on weekend shading.
     */
    private boolean drawProgramViewWeekend;
    /**
     * Weekday numbers 1 to 7 that have no working time in the first calendar checked. It is null
     * until checkToDrawWeekend first runs, and setProgramViewGanttCalendarTimeSpan sets it back to
     * null before each pass.
     */
    private HashMap<Integer, Boolean> holidayHash;
    /**
     * Non-working exception dates of the schedule calendar and of its parent calendar, each mapped
     * to the schedule calendar. setExceptionHolidays rebuilds it, and paint hands it to
     * GanttCalendar.
     */
    private HashMap<TCDate, TCCalendar> exHolidayHash;
    /**
     * Non-working exception dates shared by every type-2 calendar of the program-view response
     * seen so far. It is null before the first such calendar and is rebuilt by
     * setPgmViewCommonExHolidays.
     */
    private HashMap<TCDate, TCCalendarProxy> exHolidayPgmViewHash;
    /**
     * Schedule used for zoom dates and task-availability checks. setZoomFactor fills it lazily
     * from the panel, and doFastRefresh overwrites it in program-author view.
     */
    private TCComponentSchedule schedule;
    private boolean viewCrticalPath;
    /**
     * Date-only format from the session, used for popup dates and milestone labels. DateFormat
     * instances are not thread-safe, so getMilestoneString formats under the chart's monitor.
     */
    private DateFormat statusDateOnlyFormat;
    private DisplayNameCache nameCache;
    /**
     * Raised while one batch of component events is processed and cleared after the batch, so a
     * batch leads to at most one refresh per matching view.
     */
    private boolean refreshRequired;
    /**
     * Reused Eclipse job whose run only posts refresh to the Swing thread and returns OK at once.
     * Its done event can therefore fire before the refresh itself has run. putRefreshJobToSleep
     * schedules it.
     */
    private Job runRefreshJob;
    public Thread runRefreshThread;
    /**
     * Pixel height of the calendar header strip. The same value also appears as the literal 36 in
     * the row-offset arithmetic throughout the class.
     */
    public static final int CALENDAR_HEIGHT = 36;
    public static final int GAP = 5;
    public static final int GAP_INDCATOR = 25;
    public static final int GANTT_TASK = 0;
    public static final int GANTT_BASELINE = 1;
    public static final int GANTT_DEPENDENCY = 2;
    /**
     * Converts between dates and x pixels for the current span and zoom factor. setZoomFactor,
     * setProjectTimeSpan, setProgramViewGanttCalendarTimeSpan and processAIFChangeEvent give it
     * new dates through setDates.
     */
    public TimeProjection timeProjection;
    public Font assigneeFont;
    public Font tmpAssigneeFont;
    public Font tmpCalFont;
    /**
     * Metrics of the bold label font. Bars are widened by stringWidth of their label, and labelled
     * bars take the font height as their bar height.
     */
    public FontMetrics assigneeFM;
    public String statusStr;
    /**
     * Initial value 500. The constructor replaces it with 100 rows times the tree row height.
     */
    public int initLayoutHeight;
    public static final String SM_DISPLAY_GANTT_SI = "SM_DISPLAY_GANTT_SI";
    /**
     * Static, so the state that coalesces refresh jobs is shared by every chart instance in the
     * JVM, not kept per chart.
     */
    public static volatile int refreshState = 0;
    public static volatile int refreshCount = 0;
    private GanttCalendar ganttCalendar;
    private GanttDependency ganttDependency;
    private ComponentManager componentManager;
    /**
     * Links currently selected. Each entry also has setSelected(true) on its component, and
     * setSelectedDependency and setMultiSelectedDependencies keep both in step.
     */
    private ArrayList dependencySelections;
    /**
     * Selected task bars, plus the set of selected tree user objects. selectedTasksCount reports
     * the size of the set, not of the bar list.
     */
    private ArrayList taskSelections;
    private HashSet selectionSet;
    private TCSession session;
    private TCCalendar scheduleCalendar;
    /**
     * Main registry of task bars by GTHashKey. createGanttTask builds the key from the task uid
     * and the tree line. The lookups by uid alone build it with a null tree line and find a bar
     * only when GTHashKey equality matches such a key.
     */
    private ConcurrentHashMap ganttTaskHash;
    /**
     * For a task shown on more than one tree line, the GTHashKeys of all those lines. The
     * dependency passes use it to pick the occurrence under the same schedule as the successor.
     */
    private HashMap<TCComponent, List> ganttTaskDuplicateHash;
    /**
     * Baseline bars keyed by the GTHashKey of the task bar they sit under.
     */
    private HashMap ganttBaselineHash;
    /**
     * Links keyed by a GTDHashKey made from the GTHashKeys of the two end bars.
     * createGanttDependency refuses a second link for the same pair.
     */
    private HashMap ganttDependencyHash;
    /**
     * Tree line for each bar, keyed like the bar. removeTask drops entries together with the bar.
     */
    private HashMap ganttNodeHash;
    /**
     * Task uid to every link touching that task, at either end. createGanttDependency,
     * removeDependencyFromHash, clearAll and clearAllDeps keep it in step with
     * ganttDependencyHash.
     */
    private HashMap task2DependencyHash;
    private GanttStatusPopup ganttStatusPopup;
    private JScrollPane scrollPane;
    private boolean showBaseline;
    private boolean showCritialPath;
    /**
     * While false, doRefresh and doFastRefresh return at once. The mouse adapter clears it while a
     * click changes the link selection, and putRefreshJobToSleep sets it back before scheduling.
     */
    private boolean allowLayout;
    /**
     * Rubber-band corners. oldX and oldY are the press point, oldXX and oldYY the latest drag
     * point. -1 in all four means no band, and paint redraws a band in XOR mode only when the two
     * points differ.
     */
    private int oldX;
    private int oldY;
    private int oldXX;
    private int oldYY;
    /**
     * XOR colour for the rubber band. Drawing the same rectangle twice with it restores the pixels
     * underneath.
     */
    private Color selectionColor;
    /**
     * Static scratch rectangle. getTaskBounds and getGroupByTaskBounds write it, and positionTask
     * and positionGroupByTask read it right after. Because it is shared by all charts, each write
     * and its read must stay paired on one thread.
     */
    private static Rectangle currentTaskBounds = new Rectangle(0, 0, 0, 0);
    private Graphics printGraphics;
    private int treeRowHeight;
    /**
     * Cleared by setMultiSelectedTasks when any selected bar has subtasks or is a linked task.
     * canMultiMove reports it.
     */
    private boolean canMultiMove;
    /**
     * True after addTreeSelection has selected tree row 0 only to reset the selection. The next
     * added row deselects row 0 again.
     */
    private boolean placeholderRowSelected;
    /**
     * Queue for layout requests holding tasks and links that a refresh pass could not place
     * itself.
     */
    private final LayoutUpdateThread layoutThread;
    private WPBaselineMgr baseLineMgr;
    private Color criticalPathColor;
    /**
     * Work lists filled by doRefresh and drained by the Runnables it posts to the Swing thread.
     * tasksToPosition and tasksPositions are parallel: the y for task i is at index i.
     */
    private Vector<GanttNewDependency> dependenciesToPosition;
    private Vector<GanttTask> tasksToPosition;
    private Vector<Integer> tasksPositions;

    public ScheduleViewApplicationPanel getAppPanel()
    {
        return appPanel;
    }

    public boolean isBaselineLoaded()
    {
        return baselineLoaded;
    }

    public JGanttChart(ScheduleViewApplicationPanel appPanel, JScrollPane scrollPane)
    {
        
        registry = Registry.getRegistry(this);
        programView = false;
        ganttAdapter = null;
        ganttmotionAdapter = null;
        programViewStartDate = null;
        programViewEndDate = null;
        drawProgramViewWeekend = true;
        schedule = null;
        viewCrticalPath = false;
        refreshRequired = false;
        // The job does no work itself. Its run only posts refresh to the Swing thread, so the job
        // always ends with OK status whatever the refresh does.
        runRefreshJob = new Job("")
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        refresh();
                    }

                });
                return Status.OK_STATUS;
            }

        };
        statusStr = "StatusString";
        initLayoutHeight = 500;
        dependencySelections = new ArrayList();
        taskSelections = new ArrayList();
        selectionSet = new HashSet();
        scheduleCalendar = null;
        ganttTaskHash = new ConcurrentHashMap();
        ganttTaskDuplicateHash = new HashMap<TCComponent, List>();
        ganttBaselineHash = new HashMap();
        ganttDependencyHash = new HashMap();
        ganttNodeHash = new HashMap();
        task2DependencyHash = new HashMap();
        scrollPane = null;
        showBaseline = false;
        showCritialPath = false;
        allowLayout = true;
        oldX = -1;
        oldY = -1;
        oldXX = -1;
        oldYY = -1;
        selectionColor = Color.white;
        canMultiMove = true;
        runRefreshThread = new Thread("")
        {

            public void run()
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        refresh();
                    }

                });
            }

        };
        dependenciesToPosition = new Vector();
        tasksToPosition = new Vector();
        tasksPositions = new Vector();
        this.appPanel = appPanel;
        // The session has to be set before the next lines, which read the name cache, the date
        // format and preferences from it.
        setSession(this.appPanel.getApplicationSession());
        nameCache = RACInterface.getDisplayNameCache(session);
        statusDateOnlyFormat = session.askTCDateFormaterFactory().askDefaultDateOnlyFormat();
        programView = this.appPanel.isProgramView();
        // Without a tree table a fixed light red is used. Otherwise the chart takes the same
        // critical-path colour the tree table uses.
        if(this.appPanel.getTreeTable() == null)
            criticalPathColor = new Color(0xff, 0xb1, 0xb1);
        else
            criticalPathColor = this.appPanel.getTreeTable().getCriticalPathColor();
        drawProgramViewWeekend = true;
        this.scrollPane = scrollPane;
        // Only the program-author view reads the critical-path preference. Other views keep
        // viewCrticalPath false.
        if(this.appPanel.getCurrentViewType().equals(VIEWTYPES.PROGRAMAUTHOR))
            viewCrticalPath = session.getPreferenceService().isTrue(0, TaskHelper.VIEW_CRITICALPATH_PREF);
        // Calendar field 2 is MONTH, so the default span runs from now to three months later.
        defaultCalendar = Calendar.getInstance();
        defaultStartDate = defaultCalendar.getTime();
        defaultCalendar.add(2, 3);
        defaultEndDate = defaultCalendar.getTime();
        // NormalizedDates receives 1, 4 and the zoom factor here and everywhere else in the class.
        // Zoom starts at 3, the top of the 0 to 3 range that setZoomFactor accepts.
        timeProjection = new TimeProjection(new NormalizedDates(defaultStartDate, defaultEndDate, 1, 4, 3));
        timeProjection.setZoomFactor(3);
        ganttCalendar = new GanttCalendar(this);
        ganttStatusPopup = new GanttStatusPopup(session);
        ganttStatusPopup.setVisible(false);
        add(ganttStatusPopup);
        ganttDependency = new GanttDependency(this, new Frame());
        componentManager = new ComponentManager();
        // Null layout. The calendar strip, the status popup and every bar and link are placed by
        // explicit setBounds calls, and doRefresh calls validate after placing them.
        setLayout(null);
        // Registers the chart for session component events, which then arrive in
        // processComponentEvents.
        session.addAIFComponentEventListener(this);
        // Style 1 is Font.BOLD, at the size of the panel's current font. The same font becomes the
        // panel font and is used to measure labels.
        assigneeFont = new Font(getFont().getFontName(), 1, getFont().getSize());
        assigneeFM = getFontMetrics(assigneeFont);
        tmpAssigneeFont = assigneeFont;
        setFont(assigneeFont);
        add(ganttCalendar);
        addMouseListener(SWTLegacyPopupListener.getInstance());
        // Program views get only the shared popup listener added above: no link selection, no
        // rubber band and no Delete key.
        if(!programView)
        {
            ganttAdapter = new GanttChartMouseAdapter();
            ganttmotionAdapter = new GanttChartMouseMotionAdapter();
            addMouseListener(ganttAdapter);
            addMouseMotionListener(ganttmotionAdapter);
            addKeyListenerForGantt();
        }
        layoutThread = new LayoutUpdateThread();
        // heightFactor is fixed at "100", so the parse always succeeds. With a 20 px tree row,
        // initLayoutHeight becomes 2000.
        String heightFactor = "100";
        if(heightFactor != null)
            try
            {
                initLayoutHeight = Integer.parseInt(heightFactor) * getRowHeight();
            }
            catch(NumberFormatException nfe)
            {
                logger.error("Exception", nfe);
            }
        // Registers for tree expansion and collapse, so the chart re-lays out whenever rows appear
        // or disappear.
        setTree(this.appPanel.getTree());
    }//END JGanttChart

    public TCComponentSchedule getSchedule()
    {
        return schedule;
    }

    public boolean isProgramView()
    {
        return programView;
    }

    /**
     * Loads the viewed baseline through its RACInterface, then records every task under the
     * baseline's summary task in baselineTaskMap by recursing through populateTask.
     */
    public void getBaselineTasks()
    {
        // Runs only while baselines are shown and one is chosen. A new map replaces any earlier
        // one, so entries from another baseline do not survive.
        if(showBaseline && viewedBaseline != null){
            baselineTaskMap = new HashMap();
            try{ 
                RACInterfaceFactory factory = RACInterfaceFactory.singleton();
                RACInterface raci = null;
                // A failed load is only logged. The summary task is still read below, and raci is
                // passed on even if getRACInterface threw.
                try{         	
                    raci = factory.getRACInterface(appPanel.getApplicationSession(), viewedBaseline);      
                    raci.loadSchedule(ScheduleViewApplicationPanel.getLoadScheduleOptions());   
                }                                
                catch(Exception e){
                    logger.error("Exception", e);
                }
                TCComponent baselineSummaryTask = ScheduleHelper.getScheduleSummaryTask(viewedBaseline);
                if(baselineSummaryTask != null)
                {
                    TCComponent ct[] = baselineSummaryTask.getTCProperty("child_task_taglist").getReferenceValueArray();
                    for(int i = 0; i < ct.length; i++)
                        populateTask(raci, ct[i]);
                    // Marked loaded only when a summary task was found. Otherwise every later
                    // refresh tries the load again.
                    baselineLoaded = true;
                }
            }
            catch(Exception ex)
            {
                logger.error("Exception", ex);
            }
        }
    }

    public boolean isShowBaseline()
    {
        return showBaseline;
    }

    /**
     * Records curTask under the uid of the task its original_task_tag refers to, then recurses
     * into child_task_taglist. A missing or empty reference stops the descent at that node, and a
     * TCException ends it silently.
     */
    public void populateTask(RACInterface raci, TCComponent curTask)
    {
        if(curTask != null){
            try{
                TCProperty tcp = curTask.getTCProperty("original_task_tag"); 
                if(tcp == null)
                    return;
                // Children are visited only below tasks that have a reference, so a whole branch
                // under an unreferenced task is left out of the map.
                TCComponent originalTask = tcp.getReferenceValue();            
                if(originalTask != null){
                    baselineTaskMap.put(originalTask.getUid(), curTask);
                    TCComponent kids[] = curTask.getReferenceListProperty("child_task_taglist");
                    for(TCComponent kid : kids){
                        populateTask(raci, kid);
                    }
                }
    
            }
            catch(TCException e){
                return;
            }
        }
    }

    /**
     * Applies a server response to baselineTaskMap. Every created or updated object is passed to
     * updateBaselineTaskMap; non-tasks are ignored there.
     */
    public void updateBaselineMap(ServiceData sd)
    {
        for(int i = 0; i < sd.sizeOfCreatedObjects(); i++)
            updateBaselineTaskMap(sd.getCreatedObject(i));

        for(int i = 0; i < sd.sizeOfUpdatedObjects(); i++)
            updateBaselineTaskMap(sd.getUpdatedObject(i));

    }

    private void updateBaselineTaskMap(TCComponent tc)
    {
        // Only schedule tasks are mapped. A task referring to the same task as an existing entry
        // replaces that entry, because the map is keyed by the referenced uid.
        if(tc instanceof TCComponentScheduleTask)
            try
            {
                TCComponentScheduleTask original = (TCComponentScheduleTask)tc.getReferenceProperty("original_task_tag");
                if(original != null)
                    baselineTaskMap.put(original.getUid(), tc);
            }
            catch(TCException e)
            {
                logger.error("Exception", e);
            }
    }

    private void addKeyListenerForGantt()
    {
        addKeyListener(new KeyAdapter()
        {

            @Override
            public void keyPressed(KeyEvent evt)
            {
                // Delete key removes the selected dependencies
                if(evt.getKeyCode() == 127)
                {

                    // Works on a clone because removeDependency calls setSelectedDependency(null,
                    // true), which clears dependencySelections while the argument is still in use.
                    ArrayList al = (ArrayList)getSelectedDependencies().clone();
                    try
                    {

                        removeDependency(al);
                    }
                    catch(TCException e)
                    {
                        logger.error("Exception", e);
                    }
                    catch(SchedulingException e)
                    {
                        SchedulingExceptionHandler.handleScheduleException(e);
                    }
                    // removeDependency refreshes at its end too. This call still runs when
                    // removeDependency threw before reaching its own refresh.
                    refresh();
                }
            }

        });
    }

    /**
     * Deletes the selected links after confirmation. It matches each link to its server
     * dependency, possibly through a pair of proxy tasks, deletes them in a background job, and
     * afterwards removes the proxies and the chart components.
     */
    public void removeDependency(ArrayList al)
        throws TCException, SchedulingException
    {
        // toDel collects server dependency objects to delete. proxies collects proxy pairs found
        // for cross-schedule links, so they can be re-announced when no proxy ends up deleted.
        List toDel = new ArrayList();
        ArrayList proxies = new ArrayList();
        RACInterface raci = RACInterfaceFactory.singleton().getRACInterface(getSession(), appPanel.getCurrentProject());
        String confirmMsg = "deleteDependency.MSG";
        TCComponent fromTask = null;
        TCComponent toTask = null;
        for(int i = 0; i < al.size(); i++)
        {
            GanttNewDependency dependency = (GanttNewDependency)al.get(i);
            // Once any link has dependency type 4, the confirmation message key stays switched to
            // the phase message for the whole call.
            if(dependency.getDependencyType() == 4)
                confirmMsg = "deleteDependency.PHASE";
            // These end up holding the last link's tasks, which the single-dependency confirmation
            // then names.
            fromTask = dependency.getFromTask().getTask();
            toTask = dependency.getToTask().getTask();
            TCComponentTaskDependency td;
            // Scans the predecessor dependencies of the target task for one that matches the
            // source task.
            for(Iterator iterator = raci.getPredecessorDependencies(toTask).iterator(); iterator.hasNext();)
                if((td = (TCComponentTaskDependency)iterator.next()) != null)
                {
                    // Direct match: the dependency's predecessor has the source task's uid,
                    // compared ignoring case.
                    if(TaskHelper.getTaskForDependency(td).getUid().equalsIgnoreCase(fromTask.getUid()))
                        toDel.add(td);
                    else
                    if(!TaskHelper.isLinkedTask(fromTask) && !TaskHelper.isLinkedTask(toTask))
                    {
                        // Only when neither end is a linked task can the dependency run through
                        // proxies. pt2 is what getProxyTask returns for fromTask in toTask's
                        // schedule.
                        TCComponent pt2 = raci.getProxyTask(TaskHelper.getScheduleUidForTask(toTask), fromTask);
                        if(pt2 != null)
                        {
                            TCComponent lt2 = TaskHelper.getTaskForDependency(td);
                            // Taken only if the dependency's predecessor is a linked task with
                            // pt2's uid, and the reverse proxy pt1 for toTask in fromTask's
                            // schedule also exists. Both proxies are then remembered.
                            if(lt2 != null && TaskHelper.isLinkedTask(lt2) && lt2.getUid().equals(pt2.getUid()))
                            {
                                TCComponent pt1 = raci.getProxyTask(TaskHelper.getScheduleUidForTask(fromTask), toTask);
                                if(pt1 != null)
                                {
                                    proxies.add(pt2);
                                    proxies.add(pt1);
                                    toDel.add(td);
                                }
                            }
                        }
                    }
                }

        }

        // When nothing matched there is no dialog, no deletion and no selection change; only the
        // final refresh runs.
        if(toDel.size() > 0)
        {
            int confirmation;
            // One dependency gives a message naming both tasks. Two or more give a generic
            // message.
            if(toDel.size() == 1)
            {
                Object formatObjects[] = {
                    TaskHelper.getName(fromTask), TaskHelper.getName(toTask)
                };
                confirmation = ConfirmationDialog.post(registry.getString("deleteDependency.TITLE"), MessageFormat.format(registry.getString(confirmMsg), formatObjects));
            } else
            {
                confirmation = ConfirmationDialog.post(registry.getString("deleteDependency.TITLE"), registry.getString("deleteDependencies.MSG"));
            }
            // Only a dialog result of 2 goes on to delete. Any other result leaves the server and
            // the chart as they were, apart from clearing the link selection.
            if(confirmation == 2)
            {
                // Both helpers run on the calling thread before the job starts. The second returns
                // the proxy tasks that the done listener later deletes, or null.
                XSchedDependencyDeleteHelper.processDeletes(toDel, appPanel.getCurrentProject());
                final List delProxies = ProxyDependencyDeleteHelper.processDeletes(toDel, appPanel.getCurrentProject());
                final TCComponentTaskDependency dependencyDels[] = (TCComponentTaskDependency[])toDel.toArray(new TCComponentTaskDependency[toDel.size()]);
                ArrayList uids = new ArrayList();
                for(int j = 0; j < toDel.size(); j++)
                    uids.add(((TCComponentTaskDependency)toDel.get(j)).getUid());

                // Server deletion runs in an Eclipse job off the Swing thread. A zero result from
                // execute fires a delete event for each dependency.
                Job job = new Job(registry.getString("thread.job.name"))
                {

                    protected IStatus run(IProgressMonitor monitor)
                    {
                        boolean status = true;
                        try
                        {
                            DeleteDependenciesRunner ddr = new DeleteDependenciesRunner((TCComponentSchedule)TaskHelper.getMasterSchedule(), dependencyDels);
                            // Only an exception makes the job return CANCEL_STATUS. A non-zero
                            // execute result fires no delete events but still counts as OK for the
                            // done listener.
                            if(ddr.execute() == 0)
                                for(int i = 0; i < dependencyDels.length; i++)
                                {
                                    dependencyDels[i].fireComponentDeleteEvent();
                                }
                        }
                        catch(Exception e)
                        {
                            status = false;
                            logger.error((new StringBuilder("Exception while handling removeDependency on jGanttChart ")).append(e).toString());
                        }
                        return status ? Status.OK_STATUS : Status.CANCEL_STATUS;
                    }

                };
                // Copy of the link list, made final for the Swing runnable inside the done
                // listener.
                final ArrayList fdependenciesList = new ArrayList();
                for(int i = 0; i < al.size(); i++)
                    fdependenciesList.add(al.get(i));

                // Runs when the job ends, on a job-framework thread. Proxy deletion runs here
                // directly, while chart changes are posted with invokeLater.
                job.addJobChangeListener(new JobChangeAdapter()
                {

                    public void done(IJobChangeEvent event)
                    {
                        // A cancelled result skips all cleanup, so the links stay drawn until a
                        // later refresh rebuilds the chart.
                        if(event.getResult().isOK())
                        {
                            if(delProxies != null && delProxies.size() > 0)
                            {
                                TCComponent proxiesToDel[] = (TCComponent[])delProxies.toArray(new TCComponent[delProxies.size()]);
                                // Proxy tasks are deleted synchronously after the dependencies, in
                                // their own runner.
                                DeleteTasksRunner dtr = new DeleteTasksRunner((TCComponentSchedule)TaskHelper.getMasterSchedule(), proxiesToDel);
                                dtr.execute();
                            }                            
                            // Collects the uids of the deleted proxies. removeDependencyFromHash
                            // fires delete events for link ends whose uid is in this collection.
                            final Collection numSet = new ArrayList();
                            Iterator iterator = delProxies != null ? delProxies.iterator() : Collections.emptyList().iterator();
                            do
                            {
                                if(!iterator.hasNext())
                                    break;
                                TCComponent pt = (TCComponent)iterator.next();
                                numSet.add(pt.getUid());
                            } while(true);
                            SwingUtilities.invokeLater(new Runnable()
                            {

                                public void run()
                                {
                                    for(int i = 0; i < fdependenciesList.size(); i++)
                                    {
                                        GanttNewDependency dependency = (GanttNewDependency)fdependenciesList.get(i);
                                        removeDependencyFromHash(dependency.getFromTask().getTask(), dependency.getToTask().getTask(), numSet);
                                    }

                                    // When no proxy was deleted, the proxy pairs found during
                                    // matching get create events instead.
                                    if(delProxies == null || delProxies.size() == 0)
                                    {
                                        for(int i = 0; i < proxies.size(); i++)
                                            ((TCComponent)proxies.get(i)).fireComponentCreateEvent();

                                    }
                                }

                            });
                        }
                    }

                });
                job.setPriority(10);
                job.schedule();
            }
            // Clears the link selection right after scheduling, before the job has finished.
            setSelectedDependency(null, true);
        }
        fromTask = toTask = null;
        // Refreshes immediately, before the job finishes. Hash and component removal happen later,
        // on the Swing thread once the done listener has run.
        refresh();
    }

    /**
     * Moves the baseline listener from the old manager to the one the factory returns for id 100.
     * Detaching first keeps the chart from listening to two managers.
     */
    public void projectChanged(ChangeEvent event)
    {
        if(baseLineMgr != null)
            baseLineMgr.removeBaselineChangeListener(this);
        baseLineMgr = null;
        try
        {
            baseLineMgr = BaselineFactory.singleton().getBaselineMgr(100L);
            if(baseLineMgr != null)
                baseLineMgr.addBaselineChangeListener(this);
        }
        catch(Exception e)
        {
            logger.error("Exception", e);
        }
        // With a null baseline argument, baselineChanged returns without refreshing.
        if(baseLineMgr != null)
            baselineChanged(baseLineMgr, null);
    }

    /**
     * Refreshes only when the changed baseline is the one the manager is viewing, compared by oid.
     * A null manager or baseline does nothing.
     */
    public void baselineChanged(WPBaselineMgr bM, WPBaseline b)
    {
        if(bM == null || b == null || bM.getViewBaselineOid() != b.getOid())
            return;
        refresh();
    }

    /**
     * The width is the whole time span in pixels and the height is the header plus the visible
     * rows, each raised to the parent's size when smaller. For example, a 1200 by 400 project
     * inside an 800 by 600 parent gives 1200 by 600.
     */
    public Dimension getPreferredSize()
    {
        if(getParent() != null)
        {
            Dimension parentSize = getParent().getSize();
            int width = getProjectWidth();
            int height = getProjectHeight();
            if(width < parentSize.width)
                width = parentSize.width;
            if(height < parentSize.height)
                height = parentSize.height;
            Dimension d = new Dimension(width, height);
            // Resizes the panel as a side effect when it is shorter or of a different width.
            // doRefresh calls this method for that effect before placing bars.
            if(getSize().height < d.height || getSize().width != d.width)
                setSize(d);
            return d;
        } else
        {
            return new Dimension(0, 0);
        }
    }

    public void addNotify()
    {
        super.addNotify();
        ganttCalendar.addNotify();
    }

    /**
     * Only sets the flag. Bars and links pick it up on the next positioning pass, and baseline
     * bars are hidden there when it is off.
     */
    public void setShowBaseline(boolean showBaseline)
    {
        this.showBaseline = showBaseline;
    }

    /**
     * The same uid as the current baseline is a no-op. Any other value, including null, resets
     * baselineLoaded and empties both baseline caches, so the next refresh reloads.
     */
    public void setViewedBaseline(TCComponent viewedBaseline)
    {
        if(this.viewedBaseline != null && viewedBaseline != null && viewedBaseline.getUid().equals(this.viewedBaseline.getUid()))
        {
            return;
        } else
        {
            this.viewedBaseline = viewedBaseline;
            baselineLoaded = false;
            if(baselineTaskMap != null)
                baselineTaskMap.clear();
            if(ganttBaselineHash != null)
                ganttBaselineHash.clear();
            return;
        }
    }

    public TCComponent getViewedBaseline()
    {
        return viewedBaseline;
    }

    /**
     * Only flips the flag. The final sweep of the next refresh marks critical bars.
     */
    public void toggleCritialPath()
    {
        showCritialPath = !showCritialPath;
    }

    /**
     * Paints a white background, GanttCalendar's shading, start and end markers, the child
     * components, and finally the rubber band in XOR mode.
     */
    public synchronized void paint(Graphics g)
    {
        // Clips that are missing or at most 2 pixels high are skipped entirely.
        if(g.getClipBounds() == null || g.getClipBounds().height <= 2)
            return;
        int startX = oldX;
        int startY = oldY;
        int endX = oldXX;
        int endY = oldYY;
        g.setColor(Color.white);
        Dimension dim = getSize();
        // The background is cleared first, because GanttCalendar draws shading for the whole panel
        // and the children paint over it.
        g.fillRect(0, 0, dim.width, dim.height);
        ganttCalendar.paintCalendarBackground(scheduleCalendar, g, getRowHeight(), false, false, drawProgramViewWeekend, holidayHash, exHolidayHash, exHolidayPgmViewHash, programView);
        try
        {
            switch(appPanel.getCurrentViewType())
            {
            case PROGRAMAUTHOR:
            {
                // The end marker goes one day (0x5265c00 ms, which is 86,400,000) past the
                // schedule end date, while the start marker sits on the start date itself.
                Date extraDay = new Date(ScheduleHelper.getEndDate(appPanel.getCurrentProject()).getTime() + 0x5265c00L);
                Date startDate = ScheduleHelper.getStartDate(appPanel.getCurrentProject());
                ganttCalendar.drawBlueLine(g, startDate, registry.getString("Start"), assigneeFont);
                ganttCalendar.drawBlueLine(g, extraDay, registry.getString("End"), assigneeFont);
                break;
            }

            // Program view marks the program span, but only after
            // setProgramViewGanttCalendarTimeSpan has set both dates.
            case PROGRAMVIEW:
                if(programViewEndDate != null && programViewStartDate != null)
                {
                    Calendar tmpCal = Calendar.getInstance();
                    tmpCal.setTime(programViewEndDate);
                    Date extraDay = new Date(tmpCal.getTimeInMillis() + 0x5265c00L);
                    ganttCalendar.drawBlueLine(g, programViewStartDate, registry.getString("Start"), assigneeFont);
                    ganttCalendar.drawBlueLine(g, extraDay, registry.getString("End"), assigneeFont);
                }
                break;

            // The generic view rebuilds scheduleCalendar from the session's default base calendar
            // on every paint. It then marks the earliest start and the latest end among the task
            // line's tasks.
            case GENERICVIEW:
                TCComponentDynamicTaskLine tempTaskline = appPanel.getTaskLine();
                scheduleCalendar = RACInterface.createCalendar(session, CalendarHelper.getDefaultBaseCalendar(session));
                if(tempTaskline != null)
                {
                    Date dte = new Date(getTaskLineStartDate(tempTaskline));
                    Date dee = new Date(getTaskLineEndDate(tempTaskline));
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dee);
                    ganttCalendar.drawBlueLine(g, dte, registry.getString("Start"), assigneeFont);
                    ganttCalendar.drawBlueLine(g, dee, registry.getString("End"), assigneeFont);
                }
                break;

            default:
                break;
            }
        }
        catch(Exception ex)
        {
            logger.error("Exception", ex);
        }
        // Children paint after the background and markers. The band comes last so that the next
        // XOR draw of the same rectangle erases it.
        paintChildren(g);
        // A band is drawn only when all four corners are set and the press and drag points differ.
        if(startX != -1 && startY != -1 && endX != -1 && endY != -1 && (startX != endX || startY != endY))
        {
            g.setXORMode(selectionColor);
            Rectangle selectionRect = getRectangle(startX, startY, endX, endY);
            g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
        }
    }

    /**
     * Earliest start among the line's tasks, found by sorting. The result is 0 when the line is
     * empty or no task's start can be read, and unreadable tasks are skipped.
     */
    private long getTaskLineStartDate(TCComponentDynamicTaskLine taskline)
    {
        List tasks = taskline.getTasks();
        List date = new ArrayList();
        long min = 0L;
        long temp = 0L;
        for(Iterator iterator = tasks.iterator(); iterator.hasNext();)
        {
            TCComponent task = (TCComponent)iterator.next();
            try
            {
                temp = TaskHelper.getStartDate(task);
                date.add(Long.valueOf(temp));
            }
            catch(TCException tex)
            {
                logger.error("Exception:getTaskLineStartDate", tex);
            }
        }

        Collections.sort(date);
        if(date.size() > 0)
            min = ((Long)date.get(0)).longValue();
        return min;
    }

    /**
     * Latest end among the line's tasks, the last element after sorting. The result is 0 when
     * nothing can be read.
     */
    private long getTaskLineEndDate(TCComponentDynamicTaskLine taskline)
    {
        List tasks = taskline.getTasks();
        List date = new ArrayList();
        long max = 0L;
        long temp = 0L;
        for(Iterator iterator = tasks.iterator(); iterator.hasNext();)
        {
            TCComponent task = (TCComponent)iterator.next();
            try
            {
                temp = TaskHelper.getEndDate(task);
                date.add(Long.valueOf(temp));
            }
            catch(TCException tex)
            {
                logger.error("Exception:getTaskLineStartDate", tex);
            }
        }

        Collections.sort(date);
        if(date.size() > 0)
            max = ((Long)date.get(date.size() - 1)).longValue();
        return max;
    }

    public void setPrintG(Graphics printG)
    {
        printGraphics = printG;
    }

    public Graphics getPrintG()
    {
        return printGraphics;
    }

    public TimeProjection getTimeProjection()
    {
        return timeProjection;
    }

    /**
     * Keeps the 36 px calendar strip at the top of the viewport. When the panel scrolls to y =
     * -120, the strip is placed at y = 120 inside the panel.
     */
    public void setLocation(int x, int y)
    {
        if(y < 0)
            ganttCalendar.setBounds(0, y * -1, getSize().width, 36);
        else
            ganttCalendar.setBounds(0, 0, getSize().width, 36);
        ganttCalendar.repaint();
        super.setLocation(x, y);
    }

    /**
     * Pixel width of the whole projection span, counting non-working time like working time.
     */
    public int getProjectWidth()
    {
        long duration = timeProjection.getEndTime() - timeProjection.getStartTime();
        return timeProjection.durationToPixelsNoNonWorkingAdjustment(duration);
    }

    /**
     * Header height plus one row height for each tree node that is currently visible, found by
     * walking the whole model in preorder. With 50 visible nodes of 20 px this gives 36 + 1000 =
     * 1036.
     */
    public int getProjectHeight()
    {
        int numVisibleLines = 36;
        Enumeration en = null;
        TreeModel model = appPanel.getTree().getModel();
        JTree treeTmp = null;
        if(treeTmp == null)
            treeTmp = appPanel.getTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        en = root.preorderEnumeration();
        DefaultMutableTreeNode curNode;
        while(en.hasMoreElements()) 
        {           
        	curNode = (DefaultMutableTreeNode)en.nextElement();
        	if(treeTmp.isVisible(new TreePath(curNode.getPath())))
        		numVisibleLines += getRowHeight();
        }  
        return numVisibleLines;
    }

    /**
     * Returns the previous value, so a caller can restore it after a block of changes.
     */
    public boolean setAllowLayout(boolean allow)
    {
        boolean oldAllow = allowLayout;
        allowLayout = allow;
        return oldAllow;
    }

    public void dumpCalendarCaches()
    {
        if(ganttCalendar != null)
            ganttCalendar.dumpDrawingCaches();
    }

    /**
     * Accepts zoom factors 0 to 3 only; any other value posts a message and changes nothing. The
     * span comes from the schedule, or from the program dates in program view, and the current
     * span is kept when those are missing.
     */
    public void setZoomFactor(int zoomFactor)
    {
        if(schedule == null)
            schedule = appPanel.getCurrentProject();
        if(zoomFactor < 0 || zoomFactor > 3)
        {
            MessageBox.post(registry.getString("zoomOut.MSG"), registry.getString("zoomFactor.TITLE"), 1);
            return;
        }
        Date reqStartDate = null;
        Date reqEndDate = null;
        try{
            // A TCException while reading schedule dates is logged, and the null check below then
            // falls back to the projection's current span.
            if(!isProgramView())
            {
                reqStartDate = ScheduleHelper.getStartDate(schedule);
                reqEndDate = ScheduleHelper.getEndDate(schedule);            
            } else
            {
                reqStartDate = programViewStartDate;
                reqEndDate = programViewEndDate;
            }
        }
        catch(TCException e){
            Logger.getLogger(getClass()).error("Error getting schedule dates", e);
        }
        if(reqStartDate == null || reqEndDate == null) 
        {
            reqStartDate = new Date(timeProjection.getStartTime());
            reqEndDate = new Date(timeProjection.getEndTime());
        }
        timeProjection.setDates(new NormalizedDates(reqStartDate, reqEndDate, 1, 4, zoomFactor));
        timeProjection.setZoomFactor(zoomFactor);
        // Calendar drawing caches depend on pixel widths, so they are dropped before the refresh
        // repaints at the new zoom.
        dumpCalendarCaches();
        refresh();
    }

    public int getZoomFactor()
    {
        return timeProjection.getZoomFactor();
    }

    public String getAltIndex()
    {
        return "100";
    }

    /**
     * Returns at most one bar: the one stored under the node's task uid and tree line. A node
     * without a TCComponent gives an empty list, and the parent argument does not take part in the
     * lookup.
     */
    public ArrayList getGanttTasks(DefaultMutableTreeNode child, DefaultMutableTreeNode parent)
    {
        ArrayList tasks = new ArrayList();
        try
        {
            if(child != null && (child.getUserObject() instanceof TCComponent))
            {
                TCComponent task = (TCComponent)child.getUserObject();
                GTHashKey key = new GTHashKey(task.getUid(), (ScheduleTreeLine)child);

                GanttTask gt = (GanttTask)ganttTaskHash.get(key);
                if(gt != null)
                    tasks.add(gt);
            }
        }
        catch(Exception e)
        {
            logger.error("Exception", e);
        }
        return tasks;
    }

    /**
     * Looks the bar up with a key whose tree line is null. Returns null when nothing is found or
     * when building the key throws.
     */
    public GanttTask getGanttTasks(TCComponent tc)
    {
        GanttTask gt = null;
        try
        {
            GTHashKey key = new GTHashKey(tc.getUid(), null);
            gt = (GanttTask)ganttTaskHash.get(key);
        }
        catch(Exception e)
        {
            logger.error("Exception", e);
        }
        return gt;
    }

    /**
     * Same lookup by uid, wrapped in a list of zero or one bar for removeTask.
     */
    public ArrayList getGanttTasks(String uid)
    {
        ArrayList alaTmp = new ArrayList();
        try
        {
            GTHashKey key = new GTHashKey(uid, null);
            GanttTask gt = (GanttTask)ganttTaskHash.get(key);
            if(gt != null)
                alaTmp.add(gt);
        }
        catch(Exception e)
        {
            logger.error("Exception", e);
        }
        return alaTmp;
    }
    
    /**
     * Finds the existing link for a pair of bars by rebuilding the GTDHashKey that
     * createGanttDependency stores it under. The list holds zero or one link.
     */
    private ArrayList getGanttDependencies(GanttTask fromNode, GanttTask toNode, DefaultMutableTreeNode tmpParent)
        {
            ArrayList deps = new ArrayList();
            GTDHashKey dKey = new GTDHashKey(getGTHashKey(fromNode), getGTHashKey(toNode));
            GanttNewDependency dep = (GanttNewDependency)ganttDependencyHash.get(dKey);
            if(dep != null)
                deps.add(dep);
            return deps;
        }

    private DefaultMutableTreeNode getResourceParent(DefaultMutableTreeNode task)
    {
        DefaultMutableTreeNode tmpNode = null;
        if(task == null)
        {
            return tmpNode;
        } else
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)task.getParent();
            for(; parent != null; parent = (DefaultMutableTreeNode)parent.getParent());
            return parent;
        }
    }

    /**
     * Safe to call from any thread. On the Swing thread it lays out at once; elsewhere the layout
     * is posted and runs later.
     */
    public void refresh()
    {
        if(SwingUtilities.isEventDispatchThread())
            doRefresh();
        else
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    doRefresh();
                }

            });
    }

    public synchronized void update(Observable arg0, Object arg1)
    {
    }

    /**
     * Bars take the tree's row height, so each bar lines up with its tree row.
     */
    public int getRowHeight()
    {
        return appPanel.getTree().getRowHeight();
    }

    /**
     * Reloads the schedule calendar (not in program view), always clears every bar and link, then
     * sets the span for a non-null project. A null project leaves an empty chart with no calendar.
     */
    public void setCurrentProject(TCComponent currentProject)
    {
        try
        {
            if(currentProject != null)
                try
                {
                    if(!isProgramView())
                        scheduleCalendar = RACInterfaceFactory.singleton().getRACInterface(session, currentProject).getScheduleCalendar();
                }
                catch(Exception e)
                {
                    logger.error("Exception", e);
                    scheduleCalendar = null;
                }
            else
                scheduleCalendar = null;
        }
        catch(Exception ex)
        {
            logger.error("Exception", ex);
        }
        // Runs whatever the project is, so switching schedules never leaves bars from the previous
        // one.
        clearAll();
        if(currentProject == null)
        {
            return;
        } else
        {
            setProjectTimeSpan(currentProject);
            return;
        }
    }

    /**
     * Prepares program-view drawing. It starts from the default base calendar, widens the program
     * span over all listed schedules, compares their weekend days through checkToDrawWeekend, and
     * intersects their holidays through setPgmViewCommonExHolidays. Nothing after the loop runs
     * when no schedule resolves.
     */
    public void setProgramViewGanttCalendarTimeSpan(ProgramMetaDataContainer metaData, ScheduleManagement.LoadProgramViewResponse progRes)
    {
        drawProgramViewWeekend = true;
        Collection scheduleIds = metaData.getScheduleIDs();
        List schedules = null;
        holidayHash = null;
        exHolidayPgmViewHash = null;
        // Both weekend and holiday state are reset first, so each call compares only the schedules
        // in this metadata.
        scheduleCalendar = RACInterface.createCalendar(session, CalendarHelper.getDefaultBaseCalendar(session));
        if(scheduleIds != null)
            try
            {
                String scheduleUids[] = (String[])scheduleIds.toArray(new String[scheduleIds.size()]);
                TCComponent scheduleComps[] = session.stringToComponent(scheduleUids);
                schedules = Arrays.asList(scheduleComps);
            }
            catch(TCException e)
            {
                logger.error("Exception while getting schedules for scheduleIds", e);
            }
        if(schedules != null && schedules.size() > 0)
        {
            for(int i = 0; i < schedules.size(); i++)
                try
                {
                    TCComponentSchedule schedule = (TCComponentSchedule)schedules.get(i);
                    // The span only grows. Schedules covering days 5 to 60 and 30 to 100 give a
                    // program span of days 5 to 100.
                    if(programViewStartDate == null || programViewStartDate.after(ScheduleHelper.getStartDate(schedule)))
                        programViewStartDate = ScheduleHelper.getStartDate(schedule);
                    if(programViewEndDate == null || programViewEndDate.before(ScheduleHelper.getEndDate(schedule)))
                        programViewEndDate = ScheduleHelper.getEndDate(schedule);
                    // A TCException for one schedule is logged and the loop moves on to the next
                    // one.
                    checkToDrawWeekend(CalendarHelper.getScheduleCalendar(schedule, session), ScheduleHelper.getStartDateAsLong(schedule));
                }
                catch(TCException e)
                {
                    logger.error("Exception while loading schedule list for program view", e);
                }

            setPgmViewCommonExHolidays(progRes);
            // A single schedule whose calendar has no zero-work weekday turns weekend shading off.
            if(holidayHash != null && scheduleIds.size() == 1 && holidayHash.size() == 0)
                drawProgramViewWeekend = false;
            dumpCalendarCaches();
            timeProjection.setDates(new NormalizedDates(programViewStartDate, programViewEndDate, 1, 4, timeProjection.getZoomFactor()));
            updateUI();
        }
    }

    public Date getPgmViewStartDate()
    {
        return programViewStartDate;
    }

    public Date getPgmViewEndDate()
    {
        return programViewEndDate;
    }

    /**
     * Intersects non-working exception dates across the response's calendars of type 2. The first
     * such calendar seeds the map, and each later one keeps only the dates it also marks. For
     * example, {d1, d2, d3} followed by {d2, d3, d4} leaves {d2, d3}.
     */
    private void setPgmViewCommonExHolidays(ScheduleManagement.LoadProgramViewResponse progRes)
    {
        boolean found = true;
        if(progRes == null)
            return;
        TCComponentTCCalendar calendars[] = progRes.calendar;
        for(int i = 0; i < calendars.length; i++)
        {
            TCCalendarProxy cal = RACInterface.createCalendar(session, calendars[i]);
            Collection events = cal.getEvents();
            // A calendar with no events ends the whole scan. So does the first calendar met after
            // the intersection has become empty.
            if(events == null || !found)
                return;
            // Calendars of any other type are skipped and do not narrow the set.
            if(cal.getCalType() == 2)
            {
                if(exHolidayPgmViewHash == null)
                {
                    exHolidayPgmViewHash = new HashMap();
                    for(Iterator iterator = events.iterator(); iterator.hasNext();)
                    {
                        TCCalendarEvent ev = (TCCalendarEvent)iterator.next();
                        if(!ev.isWorkingDay())
                            exHolidayPgmViewHash.put(ev.getDate(), cal);
                    }

                } else
                {
                    // keep only the holidays shared with the calendars seen so far
                    HashMap tmpHash = new HashMap();
                    for(Iterator iterator1 = events.iterator(); iterator1.hasNext();)
                    {
                        TCCalendarEvent ev = (TCCalendarEvent)iterator1.next();
                        if(!ev.isWorkingDay() && exHolidayPgmViewHash.containsKey(ev.getDate()))
                            tmpHash.put(ev.getDate(), cal);
                    }

                    exHolidayPgmViewHash.clear();
                    exHolidayPgmViewHash = tmpHash;
                }
                if(exHolidayPgmViewHash.isEmpty())
                    found = false;
            }
        }

    }

    /**
     * Compares a calendar's zero-work weekdays with holidayHash. The first calendar seeds it, and
     * a later one must have exactly the same days or drawProgramViewWeekend becomes false. With a
     * seed of {1, 7}, a calendar with {1} fails the size check and one with {1, 6, 7} fails on day
     * 6.
     */
    private boolean checkToDrawWeekend(TCComponentTCCalendar newCal, long startDate)
    {
        if(holidayHash == null)
        {
            holidayHash = new HashMap(1);
            // Day indexes 1 to 7 are passed to getTimeRangeForDay, and a day counts as non-working
            // when its ranges add up to zero.
            for(int i = 1; i <= 7; i++)
                if(getTime(newCal.getTimeRangeForDay(i)) == 0)
                    holidayHash.put(Integer.valueOf(i), Boolean.valueOf(true));

        } else
        {
            HashMap tmpHash = new HashMap();
            for(int i = 1; i <= 7; i++)
                if(getTime(newCal.getTimeRangeForDay(i)) == 0)
                {
                    tmpHash.put(Integer.valueOf(i), Boolean.valueOf(true));
                    if(!holidayHash.containsKey(Integer.valueOf(i)))
                    {
                        drawProgramViewWeekend = false;
                        return false;
                    }
                }

            // Catches calendars that have fewer zero-work days than the seed, which the
            // containment test above cannot see.
            if(holidayHash.size() != tmpHash.size())
            {
                drawProgramViewWeekend = false;
                return false;
            }
        }
        return drawProgramViewWeekend;
    }

    /**
     * Adds end minus start over a day's time ranges. A null or empty vector gives 0, which
     * checkToDrawWeekend treats as a non-working day.
     */
    private int getTime(Vector vr)
    {
        int diff = 0;
        if(vr != null)
        {
            for(Iterator iterator = vr.iterator(); iterator.hasNext();)
            {
                TCComponentTCCalendar.TimeRange tr = (TCComponentTCCalendar.TimeRange)iterator.next();
                diff += tr.end - tr.start;
            }

            return diff;
        } else
        {
            return diff;
        }
    }

    public TCCalendar getScheduleCalendar()
    {
        return scheduleCalendar;
    }

    public void setScheduleCalendar(TCCalendar scheduleCalendar)
    {
        this.scheduleCalendar = scheduleCalendar;
    }

    /**
     * Forgets all link bookkeeping and the link selection, but leaves the link components on the
     * panel.
     */
    public void clearAllDeps()
    {
        ganttDependencyHash.clear();
        task2DependencyHash.clear();
        dependencySelections.clear();
    }

    /**
     * Removes every bar and link component and clears every map and selection. The panel is hidden
     * during the purge and then set back to its earlier visibility.
     */
    public void clearAll()
    {
        boolean alreadyVissible = isVisible();
        setVisible(false);
        Component list[] = null;
        ganttTaskHash.clear();
        ganttNodeHash.clear();
        ganttBaselineHash.clear();
        ganttDependencyHash.clear();
        task2DependencyHash.clear();
        list = getComponents();
        int i = list.length;
        // Walks the children backwards, so remove(i) never shifts an index that is still to be
        // visited.
        do
        {
            if(--i < 0)
                break;
            // Uses instanceof, so task bars, links, group bars and baseline bars are all removed,
            // since doRefresh handles each of them as a GanttComponent.
            if(list[i] instanceof GanttComponent)
                remove(i);
        } while(true);
        taskSelections.clear();
        dependencySelections.clear();
        selectionSet.clear();
        componentManager.clearAll();
        setVisible(alreadyVissible);
    }

    /**
     * Unlike clearAll, this compares the exact class, so children of GanttComponent subclasses
     * stay on the panel.
     */
    public void removeGanttComponent()
    {
        Component list[] = null;
        list = getComponents();
        int i = list.length;
        do
        {
            if(--i < 0)
                break;
            if(list[i].getClass() == GanttComponent.class)
                remove(i);
        } while(true);
    }

    /**
     * Calendar fields 11, 12 and 14 are HOUR_OF_DAY, MINUTE and MILLISECOND, so the caller's
     * Calendar is moved to the start of its hour-zero minute before it is projected to x.
     */
    public void scrollToDate(Calendar cal, boolean scrollAll)
    {
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(14, 0);
        int xLoc = timeProjection.timeToPixels(cal.getTime());
        if(scrollPane != null)
        {
            JScrollBar scrollbar = scrollPane.getHorizontalScrollBar();
            // With scrollAll the bar always jumps to x. Otherwise it moves only when x is left of
            // the view or within 100 px of its right edge.
            if(scrollAll)
            {
                if(scrollbar != null)
                {
                    try
                    {
                        scrollbar.setValue(xLoc);
                    }
                    catch(Exception ex)
                    {
                        logger.error("jganttchart11.MSG", ex);
                    }
                    repaint();
                }
            } else
            if(xLoc < scrollbar.getValue() || xLoc > scrollbar.getValue() + scrollbar.getVisibleAmount() - 100)
            {
                scrollbar.setValue(xLoc);
                repaint();
            }
        }
    }

    /**
     * Safe from any thread. Off the Swing thread the current time is read when the posted Runnable
     * runs.
     */
    public void scrollToToday(final boolean scrollAll)
    {
        if(SwingUtilities.isEventDispatchThread())
        {
            scrollToDate(Calendar.getInstance(), scrollAll);
        } else
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    scrollToDate(Calendar.getInstance(), scrollAll);
                }

            });
            return;
        }
    }

    /**
     * Finds the two end bars by uid, falling back to a proxy task's home task in the current
     * schedule. It removes their link from the panel, from ganttDependencyHash, from both ends'
     * lists and from componentManager, then fires delete events for ends listed in delProxies.
     */
    public void removeDependencyFromHash(TCComponent fTask, TCComponent tTask, Collection<String> delProxies)
    {
        GanttTask fromNode = (GanttTask)ganttTaskHash.get(new GTHashKey(fTask.getUid(), null));
        // A proxy task has no bar of its own when its links are drawn at its home task, so the
        // lookup retries with the home task's uid.
        if(fromNode == null && (fTask instanceof TCComponentFnd0ProxyTask))
        {
            RACInterface raci = RACInterfaceFactory.singleton().getRACInterface(appPanel.getApplicationSession(), appPanel.getCurrentProject());
            TCComponent tc = raci.getHomeTask(fTask, appPanel.getCurrentProject(), true);
            fromNode = (GanttTask)ganttTaskHash.get(new GTHashKey(tc.getUid(), null));
        }
        GanttTask toNode = (GanttTask)ganttTaskHash.get(new GTHashKey(tTask.getUid(), null));
        if(toNode == null && (tTask instanceof TCComponentFnd0ProxyTask))
        {
            RACInterface raci = RACInterfaceFactory.singleton().getRACInterface(appPanel.getApplicationSession(), appPanel.getCurrentProject());
            TCComponent tc = raci.getHomeTask(tTask, appPanel.getCurrentProject(), true);
            toNode = (GanttTask)ganttTaskHash.get(new GTHashKey(tc.getUid(), null));
        }
        // The key must be built exactly as createGanttDependency built it, from the two bars'
        // GTHashKeys, or the link is not found.
        GTDHashKey dKey = new GTDHashKey(getGTHashKey(fromNode), getGTHashKey(toNode));
        GanttNewDependency dep = (GanttNewDependency)ganttDependencyHash.remove(dKey);
        if(dep != null)
        {
            remove(dep);
            ArrayList deps = (ArrayList)task2DependencyHash.get(fTask.getUid());
            if(deps != null)
            {
                deps.remove(dep);
                // Empty lists are removed, so getDependenciesForTask returns null rather than an
                // empty list for a task with no links left.
                if(deps.isEmpty())
                    task2DependencyHash.remove(fTask.getUid());
            }
            deps = (ArrayList)task2DependencyHash.get(tTask.getUid());
            if(deps != null)
            {
                deps.remove(dep);
                if(deps.isEmpty())
                    task2DependencyHash.remove(tTask.getUid());
            }
        }
        // componentManager answers the mouse hit tests. Dropping the key here stops clicks from
        // finding the removed link.
        componentManager.removeComponent(dKey);
        // An end is removed from listeners by a delete event only when its uid is among the
        // deleted proxy uids.
        if(delProxies != null)
        {
            for(Iterator iterator = delProxies.iterator(); iterator.hasNext();)
            {
                String uid = (String)iterator.next();
                if(fTask.getUid().equals(uid))
                {
                    fTask.fireComponentDeleteEvent();
                } else
                if(tTask.getUid().equals(uid))
                {
                    tTask.fireComponentDeleteEvent();
                }
            }

        }
    }

    /**
     * Returns null when the task has no links.
     */
    public ArrayList getDependenciesForTask(TCComponent task)
    {
        return (ArrayList)task2DependencyHash.get(task.getUid());
    }

    /**
     * Removes every link touching the task from ganttDependencyHash and componentManager at once.
     * Removing the components from the panel waits for the Swing thread when called from another
     * thread.
     */
    public void removeDependenciesForTask(String uid)
    {
        ArrayList deps = (ArrayList)task2DependencyHash.get(uid);
        if(deps != null)
        {
            for(int i = 0; i < deps.size(); i++)
            {
                final GanttNewDependency dep = (GanttNewDependency)deps.get(i);
                if(dep != null)
                {
                    // Component removal must happen on the Swing thread, so off that thread it is
                    // posted instead of done inline.
                    if(SwingUtilities.isEventDispatchThread())
                    {
                        remove(dep);
                    } else
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                remove(dep);
                            }

                        });
                    }
                    ganttDependencyHash.remove(dep.getKey());
                    componentManager.removeComponent(dep.getKey());
                }
            }

        }
    }

    /**
     * Removing before adding keeps a second call with the same tree from registering the chart
     * twice.
     */
    public void setTree(JTree tree)
    {
        if(tree != null)
        {
            // The tree's row height is also stored here when a tree is set.
            tree.removeTreeExpansionListener(this);
            treeRowHeight = tree.getRowHeight();
            tree.addTreeExpansionListener(this);
        }
    }

    /**
     * Both expansion and collapse lead to a full refresh through walkTree, but only while the
     * chart is visible.
     */
    public void treeExpanded(TreeExpansionEvent event)
    {
        walkTree();
    }

    public void treeCollapsed(TreeExpansionEvent event)
    {
        walkTree();
    }

    /**
     * The visible part of the chart, or the full bounds while the viewport still has no size.
     */
    public Rectangle getViewRect()
    {
        if(scrollPane != null && scrollPane.getViewport() != null)
        {
            Rectangle r = scrollPane.getViewport().getViewRect();
            if(r.width > 0 && r.height > 0)
                return r;
        }
        return getBounds();
    }

    /**
     * Scrolls so a drag point stays in view: horizontally with this chart's scroll pane,
     * vertically with the tree table's scroll pane. A value of -1 skips an axis. For example, x =
     * 900 with scroll value 100 and visible amount 700 sets the value to 200.
     */
    public void scrollVisible(int x, int y)
    {
        if(scrollPane != null)
        {
            JScrollBar xBar = scrollPane.getHorizontalScrollBar();
            if(x > -1 && xBar != null)
            {
                // Points beyond the panel width are ignored, so dragging past the edge cannot
                // scroll beyond the content.
                int xValue = xBar.getValue();
                if(x < xValue && x >= 0)
                    xBar.setValue(x);
                else
                if(x > xValue + xBar.getVisibleAmount() && x <= getSize().width)
                    xBar.setValue(x - xBar.getVisibleAmount());
            }
            JScrollBar yBar = null;
            // Vertical scrolling goes through the tree table's scroll bar, so the tree rows and
            // the bars move together.
            if(y > -1)
            {
                yBar = appPanel.getTreeTableScrollpane().getVerticalScrollBar();
                if(yBar != null)
                    if(y < yBar.getValue() && y >= 0)
                        yBar.setValue(y);
                    else
                    if(y > yBar.getValue() + yBar.getVisibleAmount() && y <= getSize().height)
                    {
                        yBar.setValue(y - yBar.getVisibleAmount());
                    }
            }
        }
    }

    protected GanttDependency getGanttDependency()
    {
        return ganttDependency;
    }

    void setCalendarVisible(boolean isVis)
    {
        ganttCalendar.setVisible(isVis);
    }

    public void paintCalendar(Graphics g)
    {
        ganttCalendar.paint(g);
    }

    /**
     * Repositions every link attached to a bar while the bar is being dragged. Motion mode leaves
     * componentManager untouched.
     */
    public void updateDependencyBoundsInMotion(GanttTask taskInMotion)
    {
        String uid = taskInMotion.getTask().getUid();
        ArrayList deps = (ArrayList)task2DependencyHash.get(uid);
        if(deps != null)
        {
            for(int i = 0; i < deps.size(); i++)
            {
                GanttNewDependency dep = (GanttNewDependency)deps.get(i);
                if(dep != null)
                {
                    GanttTask from = dep.getFromTask();
                    GanttTask to = dep.getToTask();
                    // A link is repositioned when the moving task is its target, or when it is its
                    // source and both ends are shown.
                    if((!from.getFilter() || !to.getFilter() || !uid.equals(from.getTask().getUid())) && !uid.equals(to.getTask().getUid()))
                        continue;
                    positionDependency(dep, false, true);
                }
            }

        }
    }

    /**
     * Maps a bar back to its tree row and selects it. A null task with clearFirst selects row 0 as
     * a placeholder, which resets the selection before bars are added one by one.
     */
    public int addTreeSelection(GanttTask task, boolean clearFirst)
    {
        if(task == null)
        {
            if(clearFirst)
            {
                appPanel.getTree().setSelectionRow(0);
                placeholderRowSelected = true;
            }
            return 0;
        }
        // The row is (bar y - 36) / row height. A bar at y = 116 with 20 px rows is row 4.
        int taskIndex = (task.getLocation().y - 36) / getRowHeight();
        // A negative row (bar above the header, for example not yet placed) falls back to finding
        // the tree line and taking the table's selected row.
        if(taskIndex < 0)
        {
            ScheduleTreeTable stt = appPanel.getTreeTable();
            ScheduleTreeLine stl = (ScheduleTreeLine)stt.findNode(task.getTask());
            if(stl != null)
            {
                stt.setSelected(new AIFTreeLine[] {
                    stl
                });
                taskIndex = stt.getSelectedRow();
            }
        }
        // Adding to the selection first drops the row-0 placeholder if it is still selected.
        if(!clearFirst)
        {
            if(placeholderRowSelected)
                appPanel.getTree().removeSelectionRow(0);
            placeholderRowSelected = false;
            appPanel.getTree().addSelectionRow(taskIndex);
        } else
        {
            appPanel.getTree().setSelectionRow(taskIndex);
            placeholderRowSelected = false;
        }
        table = appPanel.getTreeTable();
        // An open cell editor in the tree table is cancelled once the selection changes.
        if(table != null && table.isEditing())
            table.editingCanceled(new ChangeEvent(""));
        return taskIndex;
    }

    /**
     * Uses the same y-to-row formula as addTreeSelection, without the fallback for bars above the
     * header.
     */
    public int removeTreeSelection(GanttTask task)
    {
        int taskIndex = (task.getLocation().y - 36) / getRowHeight();
        appPanel.getTree().removeSelectionRow(taskIndex);
        table = appPanel.getTreeTable();
        if(table != null && table.isEditing())
            table.editingCanceled(new ChangeEvent(""));
        return taskIndex;
    }

    /**
     * The loop's update clause calls removeTask after each uid is read, so every uid is removed
     * once.
     */
    public void removeTasks(Collection<String> uids)
    {
        String uid;
        for(Iterator iterator = uids.iterator(); iterator.hasNext(); removeTask(uid))
            uid = (String)iterator.next();

    }

    /**
     * Removes the bar for the uid, its entries in the task, node and baseline maps, and then every
     * link touching the uid.
     */
    public void removeTask(String taskUid)
    {
        ArrayList tasks = getGanttTasks(taskUid);
        for(int i = 0; i < tasks.size(); i++)
        {
            final GanttTask gt = (GanttTask)tasks.get(i);
            if(SwingUtilities.isEventDispatchThread())
            {
                remove(gt);
            } else
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        remove(gt);
                    }

                });
            }
            // The key comes from the bar itself, so it matches the one that createGanttTask and
            // createGanttBaselineTask stored.
            GTHashKey gthKey = getGTHashKey(gt);
            ganttTaskHash.remove(gthKey);
            ganttNodeHash.remove(gthKey);
            ganttBaselineHash.remove(gthKey);
        }

        removeDependenciesForTask(taskUid);
    }

    /**
     * True only for task types that have a bar found by the uid-only lookup.
     */
    protected boolean isGanttTaskAvailable(TCComponent tasktc)
    {
        if(TypeHelper.isTask(tasktc) && getGanttTasks(tasktc) != null)
            return true;
        else
            return false;
    }

    /**
     * Removes every GanttComponent child, walking backwards. Unlike clearAll, the maps are left
     * untouched.
     */
    protected void removeAllTasksAndDependencies()
    {
        Component tasks[] = getComponents();
        if(tasks == null)
            return;
        for(int i = tasks.length - 1; i >= 0; i--)
            if(tasks[i] instanceof GanttComponent)
                remove(tasks[i]);

    }

    /**
     * Fills the status popup during a drag. The mask chooses which fields are recomputed from the
     * bar's current icon bounds and the pointer position.
     */
    protected synchronized void reportStatus(GanttTask task, int mask, Point startPoint)
    {
        // Placement also sets the task name, mode and uid, and makes the popup visible.
        positionPopup(task, mask);
        Rectangle bounds = task.getIconBounds();
        TaskViewFormatContainer format = null;
        switch(mask)
        {
        default:
            break;

        // Start date from the bar's x. The end is found by walking the schedule calendar forward
        // by the task duration, and stays at the current time if that walk throws.
        case 2:
            Date startTime = new Date(timeProjection.dateMillisFromPixels(bounds.x));
            ganttStatusPopup.setStartDate(statusDateOnlyFormat.format(startTime));
            Calendar endCal = Calendar.getInstance();
            try
            {
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(timeProjection.dateMillisFromPixels(bounds.x));
                // findEndDate counts working time only, so a bar dragged across a weekend gets a
                // later end than its pixel width suggests.
                endCal = scheduleCalendar.findEndDate(startCal, task.getDuration());
            }
            catch(TCException excp)
            {
                logger.error("jganttchart13.MSG", excp);
            }
            ganttStatusPopup.setEndDate(statusDateOnlyFormat.format(endCal.getTime()));
            break;

        // Fraction complete is the pointer x over the bar width, clamped to 0..1. x = 30 on a 120
        // px bar gives 0.25.
        case 0:
            double complete = 0.0D;
            // A pointer at or past the right edge is 100 percent, and one at or left of the bar's
            // start is 0.
            if(startPoint.x >= bounds.width)
                complete = 1.0D;
            else
            if(startPoint.x > 0)
                complete = (double)startPoint.x / (double)bounds.width;
            format = TaskViewFormatter.singleton().getFormatOption(task.getProjectOid());
            // Progress method 400 shows the fraction as an amount of work from the task's work
            // estimate. Any other method shows a percentage.
            if(format.getProgressMethod() == 400)
            {
                long timePerUnit = CalendarProperty.durationToTime(task.getWorkEstimate());
                long timeComplete = Math.round((double)timePerUnit * complete);
                ganttStatusPopup.setComplete(HoursFormatter.format(CalendarProperty.toTimeDuration(timeComplete) / 60 * 60));
            } else
            {
                ganttStatusPopup.setComplete(TaskUtil.formatTaskPercent((float)complete * 100F));
            }
            break;

        // Width change from the right edge. The new width becomes a duration counted from the task
        // start, and the end date is found from the task's stored start through the schedule
        // calendar.
        case 1:
            try
            {
                Date remainingStartDate = task.getStartDate();
                // Converts the width to a duration starting at the task's start date, following
                // the calendar's working time.
                int pixelsToDuration = timeProjection.pixelsToDuration(scheduleCalendar, remainingStartDate, bounds.width);
                Calendar startDateCalendar = Calendar.getInstance();
                startDateCalendar.setTimeInMillis(TaskHelper.getStartDate(task.getTask()));
                Calendar remainingEndDateCalendar = scheduleCalendar.findEndDate(startDateCalendar, pixelsToDuration * 60);
                Date remainingEndDate = remainingEndDateCalendar.getTime();
                ganttStatusPopup.setEndDate(statusDateOnlyFormat.format(remainingEndDate));
                ganttStatusPopup.setWork(pixelsToDuration);
            }
            catch(Exception e)
            {
                logger.error("jganttchart13.MSG", e);
            }
            break;

        // Mirror of mask 1 for the left edge. The width becomes a duration counted back from the
        // end date, and findStartDate walks backwards.
        case 9:
            try
            {
                Date remainingEndDate = task.getEndDate();
                int pixelsToDuration = timeProjection.pixelsToDurationFDS(scheduleCalendar, remainingEndDate, bounds.width);
                Calendar endDateCalendar = Calendar.getInstance();
                endDateCalendar.setTimeInMillis(TaskHelper.getEndDate(task.getTask()));
                Calendar remainingStartDateCalendar = scheduleCalendar.findStartDate(endDateCalendar, pixelsToDuration * 60);
                Date remainingStartDate = remainingStartDateCalendar.getTime();
                ganttStatusPopup.setStartDate(statusDateOnlyFormat.format(remainingStartDate));
                ganttStatusPopup.setWork(pixelsToDuration);
            }
            catch(Exception e)
            {
                logger.error("jganttchart13.MSG", e);
            }
            break;

        // Plain move: only the start date from the bar's x is shown.
        case 4:
            Date startDate = new Date(timeProjection.dateMillisFromPixels(bounds.x));
            ganttStatusPopup.setStartDate(statusDateOnlyFormat.format(startDate));
            break;

        // Shows the name of the task bar under the pointer, with the pointer offset added to the
        // bar origin, or an empty name when no bar is there.
        case 3:
            Component tmp = getComponentAt(startPoint.x + bounds.x, startPoint.y + bounds.y);
            if(tmp instanceof GanttTask)
                try
                {
                    GanttTask tmpT = (GanttTask)tmp;
                    ganttStatusPopup.setDependency(tmpT.getTaskName());
                }
                catch(TCException tce)
                {
                    logger.error("jganttchart14.MSG", tce);
                }
            else
                ganttStatusPopup.setDependency("");
            break;
        }
    }

    /**
     * Hides the popup only if it currently describes this uid, compared ignoring case.
     */
    public void hideStatusPopup(String uid)
    {
        if(uid.equalsIgnoreCase(ganttStatusPopup.getUid()))
            ganttStatusPopup.setVisible(false);
    }

    /**
     * Builds an HTML table with a bold title row, a start row and, except for milestones, a finish
     * row. Labels depend on nodeType 8 (baseline) and taskType 4 (milestone) or 7 (task). Any
     * other taskType leaves the title row without a name.
     */
    public String getToolTipString(String nodeName, String startDate, String endDate, int taskType, int nodeType)
    {
        StringBuffer sb = new StringBuffer();
        // At most one of the four label blocks below matches, because milestone and task come from
        // different taskType values.
        boolean baseline = nodeType == 8;
        boolean milestone = taskType == 4;
        boolean task = taskType == 7;
        sb.append("<html><table cellpadding=\"0\" cellspacing=\"0\">");
        sb.append("<tr><td align=\"center\" colspan=\"3\"><b>");
        if(milestone && !baseline)
        {
            sb.append(registry.getString("milestoneNameString"));
            sb.append("&nbsp;");
            sb.append(nodeName).append("</b></td></tr><tr><td align=\"left\">");
            sb.append(registry.getString("milestoneDateString"));
        }
        if(task && !baseline)
        {
            sb.append(registry.getString("taskNameString"));
            sb.append("&nbsp;");
            sb.append(nodeName).append("</b></td></tr><tr><td align=\"left\">");
            sb.append(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "start_date")).append(':');
        }
        if(task && baseline)
        {
            sb.append(registry.getString("taskNameString"));
            sb.append("&nbsp;");
            sb.append(nodeName).append("</b></td></tr><tr><td align=\"left\">");
            sb.append(registry.getString("baselineStartString"));
        }
        if(milestone && baseline)
        {
            sb.append(registry.getString("milestoneNameString"));
            sb.append("&nbsp;");
            sb.append(nodeName).append("</b></td></tr><tr><td align=\"left\">");
            sb.append(registry.getString("baselineMileStoneString"));
        }
        // The start cell is always written. startDate and endDate are inserted into the HTML as
        // given.
        sb.append("</td><td width=\"20\" &nbsp;></td><td align=\"right\">").append(startDate).append("</td></tr>");
        if(!milestone)
        {
            sb.append("<tr><td align=\"left\">");
            if(baseline)
                sb.append(registry.getString("baselineFinishString"));
            else
                sb.append(nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "finish_date")).append(':');
            sb.append("</td><td width=\"20\" &nbsp;></td><td align=\"right\">").append(endDate).append("</td></tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Sets the projection to the project's span at the current zoom, reloads the calendar and its
     * exception holidays, then scrolls to today. A failure at any step is logged, and the later
     * steps are skipped.
     */
    private void setProjectTimeSpan(TCComponent currentProject)
    {
        if(currentProject == null)
            return;
        try
        {
            timeProjection.setDates(new NormalizedDates(ScheduleHelper.getStartDate(currentProject), ScheduleHelper.getEndDate(currentProject), 1, 4, timeProjection.getZoomFactor()));
            scheduleCalendar = RACInterfaceFactory.singleton().getRACInterface(session, currentProject).getScheduleCalendar();
            setExceptionHolidays(currentProject);
            scrollToToday(true);
        }
        catch(Exception ex)
        {
            logger.error("Exception", ex);
        }
    }

    /**
     * Collects non-working exception dates from the schedule calendar, plus parent-calendar dates
     * the schedule does not list itself. If the schedule marks day A as working and the parent
     * marks A and B off, only B becomes a holiday.
     */
    public void setExceptionHolidays(TCComponent currentProj)
    {
        if(currentProj == null)
            return;
        // A fresh map each call. A missing calendar leaves it empty rather than keeping dates from
        // the previous schedule.
        exHolidayHash = new HashMap();
        try
        {
            if(!isProgramView())
                scheduleCalendar = RACInterfaceFactory.singleton().getRACInterface(session, currentProj).getScheduleCalendar();
            if(scheduleCalendar == null)
                return;
            Collection scheduleEvents = scheduleCalendar.getEvents();
            if(scheduleEvents == null)
                scheduleEvents = new HashSet();
            // Parent events are added only for dates that the schedule's own events do not
            // mention, so the schedule's entries win.
            TCCalendarProxy parentCal = scheduleCalendar.getParentCalendar();
            if(parentCal != null)
            {
                Collection parentEvents = parentCal.getEvents();
                Collection aditionalEvents = new HashSet();
                for(Iterator iterator = parentEvents.iterator(); iterator.hasNext();)
                {
                    TCCalendarEvent event = (TCCalendarEvent)iterator.next();
                    if(!CalendarUtils.containsDate(scheduleEvents, event.getDate()))
                        aditionalEvents.add(event);
                }

                scheduleEvents.addAll(aditionalEvents);
            }
            // Only non-working events become holidays, and each one maps to the schedule calendar.
            for(Iterator iterator1 = scheduleEvents.iterator(); iterator1.hasNext();)
            {
                TCCalendarEvent ev = (TCCalendarEvent)iterator1.next();
                if(!ev.isWorkingDay())
                    exHolidayHash.put(ev.getDate(), scheduleCalendar);
            }

        }
        catch(Exception ex)
        {
            logger.error("Exception while loading exceptional holidays from schedule calendar", ex);
        }
    }

    /**
     * Places the status popup 40 px left of the bar's right edge and 20 px below the bar, then
     * shifts it back into the visible area. Mask 3 instead centres it horizontally in the view at
     * the calendar strip's y.
     */
    private void positionPopup(GanttTask task, int mask)
    {
        try
        {
            ganttStatusPopup.setTaskName(task.getTaskName());
        }
        catch(TCException e)
        {
            logger.error("Exception", e);
        }
        ganttStatusPopup.setMode(mask);
        ganttStatusPopup.setUid(task.getTask().getUid());
        Rectangle b = task.getBounds();
        // The anchor is near the bar's right edge, where a width drag happens.
        int xLoc = b.x + b.width - 40;
        int yLoc = b.y + b.height + 20;
        int width = ganttStatusPopup.getSize().width;
        int height = ganttStatusPopup.getSize().height;
        int xOff = 0;
        int yOff = 0;
        int xWinOff = 0;
        int yWinOff = 0;
        JScrollBar xRunner = scrollPane.getHorizontalScrollBar();
        if(xRunner != null)
            xWinOff = xRunner.getValue();
        JScrollBar yRunner = scrollPane.getVerticalScrollBar();
        if(yRunner != null)
            yWinOff = yRunner.getValue();
        Rectangle r = scrollPane.getViewport().getViewRect();
        int endOfView = r.width + xWinOff;
        int bottomOfView = r.height + yWinOff;
        int startOfView = xWinOff;
        int topOfView = yWinOff;
        // Dependency drags centre the popup over the view, so it does not cover the link being
        // drawn.
        if(mask == 3)
        {
            xOff = r.width / 2 + xWinOff - width / 2;
            yOff = ganttCalendar.getLocation().y;
            ganttStatusPopup.setLocation(xOff, yOff);
        } else
        {
            // Overflow to the right moves the popup left by the amount it would stick out.
            if(xLoc + width > endOfView)
                xOff = xLoc + width - endOfView;
            // The expression simplifies to height + 50, so a popup that would pass the bottom is
            // placed above the anchor. Anchor y 500 with an 80 px popup gives y = 370.
            if(yLoc + height > bottomOfView)
                yOff = yLoc + height - bottomOfView + bottomOfView - yLoc + 50;
            // The left and top checks come after the right and bottom ones and override them, so
            // the top-left corner stays visible.
            if(xLoc < startOfView)
                xOff = xLoc - startOfView;
            if(yLoc < topOfView)
                yOff = yLoc - topOfView;
            ganttStatusPopup.setLocation(xLoc - xOff, yLoc - yOff);
        }
        ganttStatusPopup.setVisible(true);
    }

    /**
     * Computes a bar's bounds for the row at yLoc. Rows at or above the 36 px header hide the bar,
     * and nothing changes while any bar is being dragged. With preLayout the bounds are returned
     * instead of applied.
     */
    public UpdateTaskStruct positionTask(GanttTask gTask, int yLoc, boolean preLayout)
        throws TCException
    {
        UpdateTaskStruct uts = null;
        TCComponent task = null;
        int extraGap = 0;
        // Bars for rows at or above the header line are hidden and left where they were.
        if(yLoc <= 36)
        {
            gTask.setVisible(false);
            return uts;
        }
        // Positioning is skipped while any bar is moving, so a refresh does not move the dragged
        // bar.
        if(!GanttTask.isInMotion())
        {
            task = gTask.getTask();
            // Writes the static currentTaskBounds, which every branch below reads for x and width.
            getTaskBounds(task);
            String label = "";
            Rectangle bounds = null;
            // A milestone is 60 px wide. When it carries a date label it gets 80 + icon width + 5
            // px extra, and it sits 2 px right of the computed x and 6 px down.
            if(gTask.isMilestone())
            {
                TaskViewFormatContainer format = TaskViewFormatter.singleton().getFormatOption(gTask.getProjectOid());
                label = "";
                if(format != null)
                    label = TaskViewFormatter.singleton().formatMilestoneString(gTask.getTask());
                int iconSize = 16;
                int fontSize = 16;
                extraGap = 0;
                int width = 60;
                int height = fontSize;
                gTask.setIconTextSize(iconSize, extraGap, fontSize);
                label = getMilestoneString(gTask);
                // The label shown is the start date from getMilestoneString, which replaces the
                // formatted milestone string computed above.
                if(label.length() != 0)
                    extraGap = 80 + gTask.getImageIconWidth() + 5;
                gTask.setLabel(label);
                bounds = new Rectangle(currentTaskBounds.x + 2, yLoc + 6, width + extraGap, height);
            } else
            if(TaskHelper.isSummaryTask(gTask.getTask()) || TaskHelper.isScheduleSummaryTask(gTask.getTask()))
            {
                // Summary bars add the label width + 5 + icon width + 5 px. A 50 px label with a
                // 16 px icon gives an extra 76 px. The height is the font height when there is a
                // label, otherwise 12.
                TaskViewFormatContainer format = null;
                label = TaskViewFormatter.singleton().formatOptionStringFromPref(gTask.getTask());
                int fontSize = 12;
                if(label.length() == 0)
                {
                    extraGap = 0;
                    fontSize = 12;
                } else
                {
                    extraGap = assigneeFM.stringWidth(label) + 5 + gTask.getImageIconWidth() + 5;
                    fontSize = assigneeFM.getHeight();
                }
                gTask.setIconTextSize(currentTaskBounds.width, extraGap, fontSize);
                gTask.setLabel(label);
                gTask.setShowBaseline(showBaseline);
                bounds = new Rectangle(currentTaskBounds.x, yLoc + 4, currentTaskBounds.width + extraGap, fontSize);
            } else
            {
                TaskViewFormatContainer format = null;
                int fontSize = 12;
                // Linked tasks label themselves through getTaskString. Other tasks use the
                // preference-driven format.
                if(gTask.isLinkedTask())
                    label = getLinkedTaskString(gTask);
                else
                    label = TaskViewFormatter.singleton().formatOptionStringFromPref(gTask.getTask());
                if(label == null || label.length() == 0)
                {
                    extraGap = 0;
                    fontSize = 12;
                } else
                {
                    extraGap = assigneeFM.stringWidth(label) + 5 + gTask.getImageIconWidth() + 5;
                    fontSize = assigneeFM.getHeight();
                }
                gTask.setIconTextSize(currentTaskBounds.width, extraGap, fontSize);
                gTask.setLabel(label);
                gTask.setShowBaseline(showBaseline);
                bounds = new Rectangle(currentTaskBounds.x, yLoc + 4, currentTaskBounds.width + extraGap, fontSize);
            }
            // preLayout only records the bounds. Otherwise the tooltip text is set, the bounds are
            // applied and the bar is shown.
            if(preLayout)
                uts = new UpdateTaskStruct(bounds, gTask);
            else
            {
                try
                {
                    gTask.setTipName();
                }
                catch(TCException e)
                {
                    logger.error("jganttchart18.MSG", e);
                }
                if(bounds != null)
                    gTask.setBounds(bounds);
                if(!gTask.isVisible())
                    gTask.setVisible(true);
            }
        }
        return uts;
    }

    /**
     * Any TCException while reading the linked task's text gives an empty label, so the bar gets
     * no extra width.
     */
    protected String getLinkedTaskString(GanttTask gTask)
    {
        String labTmp = "";
        try
        {
            labTmp = gTask.getTaskString();
        }
        catch(TCException e)
        {
            labTmp = "";
        }
        return labTmp;
    }

    /**
     * Formats under the chart's monitor, because the shared DateFormat instance is not
     * thread-safe.
     */
    protected String getMilestoneString(GanttTask gTask)
    {
        String dateString = "";
        synchronized(this)
        {
            dateString = statusDateOnlyFormat.format(gTask.getStartDate());
        }
        return dateString;
    }

    /**
     * Places a baseline bar 6 px below yLoc, using the baseline task's own dates. A start of -1
     * means no dates: the bar is removed (or flagged in preLayout) and dropped from
     * ganttBaselineHash.
     */
    public UpdateBaselineStruct positionBaseline(GanttBaselineTask gTask, int yLoc, boolean preLayout)
        throws TCException
    {
        UpdateBaselineStruct ubs = null;
        long startTime = 0L;
        long endTime = 0L;
        int duration = 0;
        TCComponent task = gTask.getTask();
        if(task == null)
            return ubs;
        // The dates come from the baseline task, so the bar shows the baseline span rather than
        // the current one.
        startTime = TaskHelper.getStartDate(task);
        endTime = TaskHelper.getEndDate(task);
        duration = TaskHelper.getDuration(task);
        if(startTime != -1L)
        {
            // x is the projected midnight of the start day. Non-milestones add the calendar's
            // offset into that day.
            int startX = timeProjection.timeToPixels(CalendarProperty.resetDate(new Date(startTime)));
            int taskWidth = timeProjection.getDurationPixelsFast(scheduleCalendar, startTime, endTime, duration);
            Rectangle bounds = null;
            yLoc += 6;
            if(!TaskHelper.isMilestone(task))
                startX += timeProjection.getStartDateOffset(scheduleCalendar, startTime);
            // Bounds are rebuilt only when x, y or width changed. Otherwise bounds stays null and
            // setBounds is skipped below.
            if(gTask.getX() != startX || gTask.getY() != yLoc || gTask.getWidth() != taskWidth)
            {
                // A zero-duration task gets a fixed 20 by 15 marker. Others are half the label
                // font height minus 1, so a 16 px font gives 7 px.
                if(CalendarProperty.durationToTime(duration) == 0L)
                    bounds = new Rectangle(startX, yLoc, 20, 15);
                else
                    bounds = new Rectangle(startX, yLoc, taskWidth, assigneeFM.getHeight() / 2 - 1);
                gTask.setX(startX);
                gTask.setY(yLoc);
            }
            // preLayout returns the result. Otherwise the bar is shown only while baselines are on
            // and hidden when they are off.
            if(preLayout)
            {
                ubs = new UpdateBaselineStruct(bounds, gTask, false);
            } else
            {
                gTask.setTipName();
                if(bounds != null)
                    gTask.setBounds(bounds);
                if(showBaseline)
                {
                    if(!gTask.isVisible())
                        gTask.setVisible(true);
                } else
                {
                    gTask.setVisible(false);
                }
            }
        } else
        {
            // A task without a start loses its baseline bar, either now or through the flag in
            // preLayout.
            if(preLayout)
                ubs = new UpdateBaselineStruct(null, gTask, true);
            else
                remove(gTask);
            ganttBaselineHash.remove(getGTHashKey(gTask.getGanttTask()));
        }
        return ubs;
    }

    /**
     * Places a link over the icons of its two bars. A link whose two ends are not both shown is
     * left untouched, and only in preLayout does it return a struct.
     */
    public UpdateDependencyStruct positionDependency(GanttNewDependency dependency, boolean isPreLayout, boolean isMotion)
    {
        UpdateDependencyStruct uds = null;
        if(dependency == null)
            return null;
        GanttTask fromTask = dependency.getFromTask();
        GanttTask toTask = dependency.getToTask();
        // Only links with both ends shown get filter true. The final sweep of doRefresh hides all
        // others.
        if(fromTask.getFilter() && toTask.getFilter())
        {
            dependency.setFilter(true);
            Rectangle from = fromTask.getIconBounds();
            Rectangle to = toTask.getIconBounds();
            // With baselines on, the rectangles are adjusted by the link itself before the union
            // is taken.
            if(showBaseline)
                dependency.adjustBaselineRectangle(from, to);
            dependency.setShowBaseline(showBaseline);
            Rectangle all = from.union(to);
            // The box is the union of both icons, 13 px wider on the left and 15 px on the right.
            // Icons spanning x 100 to 300 give a box from 87 to 315.
            Rectangle lineBounds = new Rectangle(all.x - 8 - 5, all.y, all.width + 26 + 2, all.height);
            if(isPreLayout)
                uds = new UpdateDependencyStruct(dependency, lineBounds, from, to);
            else
            {
                boolean isInMotion = isMotion;
                GTDHashKey dKey = null;
                GanttNewDependency dep = dependency;
                boolean inMotion = isInMotion;
                // The link is re-registered only when its bounds change, so an unchanged link
                // keeps its entry in componentManager.
                if(!lineBounds.equals(dep.getBounds()))
                {
                    dKey = dep.getKey();
                    // In motion mode componentManager, which answers mouse hit tests, is left
                    // alone, and bounds are updated only on the component.
                    if(!inMotion)
                        componentManager.removeComponent(dKey);
                    dep.setBounds(lineBounds);
                    if(!inMotion)
                        componentManager.addComponent(dep, dKey);
                }
                // A link hidden by an earlier sweep becomes visible again once it is placed.
                if(!dep.isVisible())
                    dep.setVisible(true);
                dep.setRectangle(from, to);
            }
        }
        return uds;
    }

    /**
     * Stores a task bar's x and width in currentTaskBounds. An error sets all four values to zero,
     * so the bar collapses at x 0.
     */
    private void getTaskBounds(TCComponent task)
    {
        int width = 0;
        try
        {
            long startTime = TaskHelper.getStartDate(task);
            long endTime = TaskHelper.getEndDate(task);
            int duration = TaskHelper.getDuration(task);
            // x is the projected midnight of the start day plus the calendar offset of the start
            // time into that day.
            int startX = timeProjection.timeToPixels(CalendarProperty.resetDate(new Date(startTime)));
            startX += timeProjection.getStartDateOffset(scheduleCalendar, startTime);
            // Milestones shift 8 px left before the width is computed.
            if(TaskHelper.isMilestone(task))
                startX -= 8;
            int taskWidth = timeProjection.getDurationPixelsFast(scheduleCalendar, startTime, endTime, duration);
            // Bars are at least 2 px wide, so very short tasks stay visible and clickable.
            if(taskWidth < 2)
                taskWidth = 2;
            currentTaskBounds.setBounds(startX, 0, taskWidth, 0);
        }
        catch(Exception e)
        {
            logger.error("jganttchart20.MSG", e);
            currentTaskBounds.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Re-lays out after a tree expansion change, but only while the chart is showing.
     */
    private void walkTree()
    {
        if(isVisible())
            refresh();
    }

    /**
     * Returns the live list, not a copy. Callers that remove links while iterating should clone
     * it, as the Delete key handler does.
     */
    public ArrayList getSelectedDependencies()
    {
        return dependencySelections;
    }

    /**
     * Entry point for session component events. The batch is processed on the Swing thread.
     */
    public void processComponentEvents(final AIFComponentEvent events[])
    {
        if(SwingUtilities.isEventDispatchThread())
            processGanttComponentEvents(events);
        else
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    processGanttComponentEvents(events);
                }
                
            });
    }

    /**
     * Handles the batch once for every open ScheduleManagerView or SubScheduleView found in any
     * workbench page. After each pass a refresh is done directly in program view, or coalesced
     * through the refresh job with a 100 ms delay.
     */
    private void processGanttComponentEvents(AIFComponentEvent events[])
    {

        if(events == null || events.length == 0)
        {
            return;
        } else
        {
            // Scans every page of the active desktop window, not only the active one.
            IWorkbenchPage pages[] = AIFUtility.getActiveDesktop().getDesktopWindow().getPages();
            int pageCount = pages.length;
            for(int i = 0; i < pageCount; i++)
            {
                IWorkbenchPage page = pages[i];
                IViewReference vrs[] = page.getViewReferences();
                if(vrs == null)
                    continue;
                int refCount = vrs.length;
                for(int j = 0; j < refCount; j++)
                {
                    IViewReference vref = vrs[j];
                    // getView(false) does not restore a view, so only views that have already been
                    // created count.
                    IViewPart view = vref.getView(false);
                    if(view instanceof ScheduleManagerView)
                    {
                        for(int k = 0; k < events.length; k++)
                        {
                            AIFComponentEvent event = events[k];
                            processEvents(event, getEventType(event));
                        }

                        // The refresh request is cleared after each matching view, so a later
                        // view's pass starts from false.
                        if(refreshRequired)
                            if(isProgramView())
                                refresh();
                            else
                                putRefreshJobToSleep(100L);
                        refreshRequired = false;
                    } else
                    if(view instanceof SubScheduleView)
                    {
                        for(int k = 0; k < events.length; k++)
                        {
                            AIFComponentEvent event = events[k];
                            processEvents(event, getEventType(event));
                        }

                        if(refreshRequired)
                            if(isProgramView())
                                refresh();
                            else
                                putRefreshJobToSleep(100L);
                        refreshRequired = false;
                    }
                }
            }

        }

    }

    /**
     * Routes one event by the code from getEventType. Task events are handled only in program view
     * or when the current schedule is the master schedule; components that are not tasks always
     * pass.
     */
    private void processEvents(AIFComponentEvent event, int eventType)
    {                	
        if(event != null)
        {
            TCComponent eventComp = (TCComponent)event.getComponent();
            TCComponent currProject = appPanel.getCurrentProject();
            String currProjectUID = "";
            if(currProject != null)
                currProjectUID = currProject.getUid();
            // The current project's uid defaults to an empty string when there is no project, so
            // the master check then depends on what getMasterScheduleUid returns.
            if(!TypeHelper.isTask(eventComp) || appPanel.isProgramView() || currProjectUID.equalsIgnoreCase(TaskHelper.getMasterScheduleUid()))
                switch(eventType)
                {
                // Property changes and generic changes update calendar or span caches and always
                // ask for a refresh.
                case 1:
                case 50:
                    processAIFChangeEvent(eventComp);
                    refreshRequired = true;
                    break;

                // Deletes remove the bar and its links at once, and a refresh follows.
                case 2:
                    processAIFComponentDeleteEvent(eventComp);
                    refreshRequired = true;
                    break;

                // Creates ask processRefreshEvent whether a refresh is needed. The |= keeps a
                // refresh requested by an earlier event in the batch.
                case 5:
                    refreshRequired |= processRefreshEvent(eventComp);
                    break;

                // Child-count changes do nothing.
                case 6:
                    break;

                // Child removal, child addition and parent changes are handled like creates.
                case 3:
                case 4:
                case 7:
                    refreshRequired |= processRefreshEvent(eventComp);
                    break;

                case 8:
                    refreshRequired |= processRefreshEvent(eventComp);
                    break;

                // Codes 50 and below are all listed, so only 100, for unlisted event classes,
                // reaches here.
                default:
                    processAIFComponentOtherEvent(event, eventComp);
                    break;
                }
        }
    }

    private void processAIFChildCountChangeEgent(TCComponent tcComp)
    {
        try
        {
            if(TaskHelper.isScheduleSummaryTask(tcComp) && !TaskHelper.getScheduleUidForTask(tcComp).equalsIgnoreCase(TaskHelper.getMasterScheduleUid()))
            {
                RACInterface iface = RACInterfaceFactory.singleton().getRACInterface(session, getSchedule());
                boolean present = iface.isTaskAvailable(tcComp);
            }
        }
        catch(TCException e)
        {
            logger.error("Exception", e);
        }
    }

    /**
     * Schedule tasks and proxy tasks ask for a refresh, except the summary task of a schedule
     * other than the master schedule. Any other component type, or a TCException, gives false.
     */
    private boolean processRefreshEvent(TCComponent eventComp)
    {
        boolean refresh = false;
        try
        {
            // The empty then-branch is the exception. Every other task or proxy falls into the
            // else branch and sets refresh.
            if((eventComp instanceof TCComponentScheduleTask) || (eventComp instanceof TCComponentFnd0ProxyTask))
                if(TaskHelper.isScheduleSummaryTask(eventComp) && !TaskHelper.getScheduleUidForTask(eventComp).equalsIgnoreCase(TaskHelper.getMasterScheduleUid()));
                else
                    refresh = true;
        }
        catch(TCException e)
        {
            logger.error("Exception", e);
        }
        return refresh;
    }

    private void processAIFComponentOtherEvent(AIFComponentEvent event, TCComponent eventComp)
    {
    }

    /**
     * Removes a bar only for exact TCComponentScheduleTask instances (not subclasses) or linked
     * tasks, and only when a bar exists.
     */
    private void processAIFComponentDeleteEvent(TCComponent eventComp)
    {
        // getClass() equality excludes subclasses of TCComponentScheduleTask, which the
        // isLinkedTask test can still admit.
        if(eventComp.getClass() == TCComponentScheduleTask.class || TaskHelper.isLinkedTask(eventComp))
        {
            boolean result = isGanttTaskAvailable(eventComp);
            if(result)
                removeTask(eventComp.getUid());
        }
    }

    /**
     * A calendar change re-caches the current schedule's calendar events, reloads exception
     * holidays and drops drawing caches. A change to the current schedule re-dates the projection
     * when its start or end moved.
     */
    private void processAIFChangeEvent(TCComponent event)
    {
        // Exact class comparison: subclasses of TCComponentTCCalendar and TCComponentSchedule
        // reach neither branch.
        if(event.getClass() == TCComponentTCCalendar.class)
        {
            TCComponentTCCalendar calendar = null;
            try
            {
                TCComponentSchedule activeSchedule = appPanel.getCurrentProject();
                calendar = CalendarHelper.getScheduleCalendar(activeSchedule, session);
                if(calendar == null)
                    return;
                RACInterface scheduleInterface = RACInterfaceFactory.singleton().getRACInterface(session, activeSchedule);
                TCComponentTCCalendarEvent events[] = CalendarHelper.getEventsForCalendar(calendar, false);
                if(events != null)
                    scheduleInterface.reCacheCalendar(calendar, events);
            }
            catch(Exception ex)
            {
                logger.error("Exception", ex);
            }
            try
            {
                TCComponentSchedule activeSchedule = appPanel.getCurrentProject();
                calendar = CalendarHelper.getScheduleCalendar(activeSchedule, session);
                RACInterface scheduleInterface = RACInterfaceFactory.singleton().getRACInterface(session, activeSchedule);
                scheduleInterface.reCacheCalendar(calendar, CalendarHelper.getEventsForCalendar(calendar, false));
            }
            catch(Exception ex)
            {
                logger.error("Exception", ex);
            }
            setExceptionHolidays(appPanel.getCurrentProject());
            ganttCalendar.dumpDrawingCaches();
        } else
        if(event.getClass() == TCComponentSchedule.class)
        {
            // Only the schedule shown in the panel updates the span. Changes to other schedules
            // are ignored here.
            TCComponentSchedule scheduleComp = (TCComponentSchedule)event;
            if(scheduleComp.equals(appPanel.getCurrentProject()))
                try
                {
                    // Compares millisecond times with the projection's span, so the projection is
                    // only rebuilt, at the current zoom, when a date actually moved.
                    if(ScheduleHelper.getStartDate(scheduleComp).getTime() != getTimeProjection().getStartTime() || ScheduleHelper.getEndDate(scheduleComp).getTime() != getTimeProjection().getEndTime())
                        getTimeProjection().setDates(new NormalizedDates(ScheduleHelper.getStartDate(scheduleComp), ScheduleHelper.getEndDate(scheduleComp), 1, 4, timeProjection.getZoomFactor()));
                }
                catch(Exception e)
                {
                    logger.error("Exception", e);
                }
        }
    }

    /**
     * Maps an event to an integer code for processEvents. The checks run from the specific types
     * to AIFComponentChangeEvent, so an event matching several types gets the first matching code.
     */
    private int getEventType(AIFComponentEvent event)
    {
        int evt = -1;
        // The codes are 1 to 8 for the listed types, 50 for any other AIFComponentChangeEvent, and
        // 100 for everything else.
        if(event instanceof AIFComponentPropertyChangeEvent)
            evt = 1;
        else
        if(event instanceof AIFComponentDeleteEvent)
            evt = 2;
        else
        if(event instanceof AIFComponentRemoveChildEvent)
            evt = 3;
        else
        if(event instanceof AIFComponentAddChildEvent)
            evt = 4;
        else
        if(event instanceof AIFComponentCreateEvent)
            evt = 5;
        else
        if(event instanceof AIFComponentChildCountChangeEvent)
            evt = 6;
        else
        if(event instanceof ParentChangeEvent)
            evt = 7;
        else
        if(event instanceof CutPasteChangeEvent)
            evt = 8;
        else
        if(event instanceof AIFComponentChangeEvent)
            evt = 50;
        else
            evt = 100;
        return evt;
    }

    public ArrayList getSelectedTasks()
    {
        return taskSelections;
    }

    /**
     * Size of the set of selected tree objects, which counts each object once even if several bars
     * show it.
     */
    public int selectedTasksCount()
    {
        return selectionSet.size();
    }

    /**
     * With clearFirst every selected link is deselected and forgotten first, so a null dep then
     * just clears the selection. A non-null dep is marked and appended.
     */
    public void setSelectedDependency(GanttNewDependency dep, boolean clearFirst)
    {
        // Deselecting each component before clearing the list keeps the drawn state and the list
        // in step.
        if(clearFirst)
        {
            for(int i = 0; i < dependencySelections.size(); i++)
            {
                GanttComponent gc = (GanttComponent)dependencySelections.get(i);
                gc.setSelected(false);
            }

            dependencySelections.clear();
        }
        if(dep != null)
        {
            dep.setSelected(true);
            dependencySelections.add(dep);
        }
    }

    /**
     * Deselects a single link. A link that was not in the list is still marked unselected.
     */
    public void removeSelectedDependency(GanttNewDependency dep)
    {
        if(dep != null)
        {
            dep.setSelected(false);
            dependencySelections.remove(dep);
        }
    }

    /**
     * Replaces the link selection with the given list. An element that is not a GanttNewDependency
     * is logged and skipped.
     */
    public void setMultiSelectedDependencies(ArrayList ala)
    {
        for(int i = 0; i < dependencySelections.size(); i++)
        {
            GanttComponent gc = (GanttComponent)dependencySelections.get(i);
            gc.setSelected(false);
        }

        dependencySelections.clear();
        // A failure on one element does not stop the rest from being selected.
        for(int i = 0; i < ala.size(); i++)
            try
            {
                GanttNewDependency dep = (GanttNewDependency)ala.get(i);
                dep.setSelected(true);
                dependencySelections.add(dep);
            }
            catch(Exception e)
            {
                logger.error("jganttchart21.MSG", e);
            }

    }

    /**
     * Mirrors a tree selection onto the bars: old bars are deselected, then each selected
     * TCComponent is found through its tree path's node and its bar is selected. Null or
     * mismatched arrays leave nothing selected.
     */
    public void setMultiSelectedTasks(Object selectedTasks[], TreePath paths[])
    {
        for(int i = 0; i < taskSelections.size(); i++)
        {
            GanttComponent gc = (GanttComponent)taskSelections.get(i);
            gc.setSelected(false);
        }

        taskSelections.clear();
        selectionSet.clear();
        canMultiMove = true;
        // canMultiMove is reset to true before this early return, so an empty selection allows
        // multi-move.
        if(selectedTasks == null || paths == null)
            return;
        if(selectedTasks.length != paths.length)
            return;
        // paths[i] must belong to selectedTasks[i]; the bar is found by the node, not by the
        // object.
        for(int i = 0; i < selectedTasks.length; i++)
            if(selectedTasks[i] instanceof TCComponent)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                try
                {
                    // Only the first bar found for the node is selected.
                    ArrayList tmpTasks = getGanttTasks(node, getResourceParent(node));
                    if(tmpTasks.size() > 0)
                    {
                        GanttTask gTask = (GanttTask)tmpTasks.get(0);
                        if(gTask != null)
                        {
                            gTask.setSelected(true);
                            taskSelections.add(gTask);
                            selectionSet.add(selectedTasks[i]);
                            // A bar with subtasks or a linked bar turns off moving the selection
                            // as a group.
                            if(gTask.hasSubTasks() || gTask.isLinkedTask())
                                canMultiMove = false;
                            if(TaskHelper.isLinkedTask((TCComponent)selectedTasks[i]));
                            boolean selectSimul = appPanel.getTaskBarSS() && (selectedTasks[0].getClass().getName().compareToIgnoreCase("com.teamcenter.rac.kernel.TCComponentSSS0JobCard") == 0 || selectedTasks[0].getClass().getName().compareToIgnoreCase("com.teamcenter.rac.kernel.TCComponentSSS0JobTask") == 0);
                            if(!selectSimul);
                        }
                    }
                }
                catch(Exception e)
                {
                    logger.error("jganttchart4.MSG", e);
                }
            }

    }

    public void setSession(TCSession session)
    {
        this.session = session;
    }

    public TCSession getSession()
    {
        return session;
    }

    /**
     * Creates a bar for a tree line and registers it under a key made from the task uid and the
     * line. The same task under two lines yields two bars, and ganttTaskDuplicateHash records
     * every line that shows it.
     */
    public GanttTask createGanttTask(ScheduleTreeLine task, DefaultMutableTreeNode parent, boolean dragWidget)
    {
        TCComponent userTask = (TCComponent)task.getUserObject();
        GanttTask gt = new GanttTask(task, this, dragWidget);
        // Non-drag bars are added hidden, so positionTask decides when they appear.
        if(!dragWidget)
        {
            if(gt.isVisible())
                gt.setVisible(false);
            try
            {
                // Insertion at index 2 keeps the two children added first in the constructor ahead
                // of the bars in painting order. add throws when fewer than 2 children exist, and
                // the catch then appends instead.
                add(gt, 2);
            }
            catch(Exception e)
            {
                add(gt);
            }
        }
        // A line without a user object gets a bar but no map entries, so lookups never find it.
        if(userTask != null)
        {
            // Scans the existing keys for the same task uid. A task first keyed for line A and now
            // for line B gets the list [B, A], and a third line C is later appended.
            GTHashKey key = new GTHashKey(userTask.getUid(), task);
            GTHashKey gtKeyList[] = (GTHashKey[])ganttTaskHash.keySet().toArray(new GTHashKey[0]);
            int keyCount = gtKeyList.length;
            // remember every tree line showing the same task
            for(int i = 0; i < keyCount; i++)
            {
                GTHashKey key1 = gtKeyList[i];
                if(key1.getTaskOid().equals(userTask.getUid()))
                {
                    if(ganttTaskDuplicateHash.containsKey(userTask))
                    {
                        if(!ganttTaskDuplicateHash.get(userTask).contains(key))
                            ganttTaskDuplicateHash.get(userTask).add(key);
                        continue;
                    }
                    ArrayList al = new ArrayList();
                    al.add(key);
                    al.add(key1);
                    ganttTaskDuplicateHash.put(userTask, al);
                }
            }

            // Registered after the scan, so the new key never matches itself there.
            ganttTaskHash.put(key, gt);
            // Maps the bar's own key, which also includes resource and SS oid, to its tree line.
            ganttNodeHash.put(getGTHashKey(gt), task);
            long diff = 0L;
            long startTime = gt.getStartDate().getTime();
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(startTime);
        }
        return gt;
    }

    /**
     * Key for a bar from its task uid, resource oid, getSSOid and tree node. A null bar or a bar
     * without a task gets a key with an empty uid.
     */
    private GTHashKey getGTHashKey(GanttTask gTask)
    {
        if(gTask == null || gTask != null && gTask.getTask() == null)
            return new GTHashKey("", null);
        else
            return new GTHashKey(gTask.getTask().getUid(), gTask.getResourceOid(), gTask.getSSOid(), gTask.getTaskNode());
    }

    /**
     * Creates the baseline bar shown under a task bar. Returns null when baselineTaskMap has no
     * entry for the task's uid, for example before the baseline is loaded.
     */
    private GanttBaselineTask createGanttBaselineTask(GanttTask parent, boolean dragWidget)
    {
        TCComponent baselineTask = baselineTaskMap.get(parent.getTask().getUid());
        if(baselineTask == null)
            return null;
        GanttBaselineTask bt = new GanttBaselineTask(baselineTask, parent, this, dragWidget);
        // Non-drag baseline bars start hidden, and positionBaseline shows them only while
        // baselines are on.
        if(!dragWidget)
        {
            add(bt);
            bt.setVisible(false);
        }
        // Keyed by the task bar, so doRefresh finds the baseline again through
        // getGTHashKey(gTask).
        ganttBaselineHash.put(getGTHashKey(parent), bt);
        return bt;
    }

    /**
     * Registers a link between two bars. A pair that already has a link gives null. A new link is
     * stored under its pair key and appended to the lists of both end uids.
     */
    private GanttNewDependency createGanttDependency(GanttTask fromTask, GanttTask toTask, TCComponentTaskDependency schDep, boolean dragWidget)
    {
        GanttNewDependency dependency = new GanttNewDependency(fromTask, toTask, schDep, this, dragWidget);
        if(!dragWidget)
        {
            add(dependency);
            dependency.setVisible(false);
        }
        // The pair key is direction-sensitive: it is built from (from, to) in that order.
        GTDHashKey dKey = new GTDHashKey(getGTHashKey(fromTask), getGTHashKey(toTask));
        if(ganttDependencyHash.containsKey(dKey))
            return null;
        ganttDependencyHash.put(dKey, dependency);
        dependency.setKey(dKey);
        // Both ends get the link in their lists, so moving or removing either task finds it.
        ArrayList deps = (ArrayList)task2DependencyHash.get(fromTask.getTask().getUid());
        if(deps == null)
        {
            deps = new ArrayList();
            task2DependencyHash.put(fromTask.getTask().getUid(), deps);
        }
        deps.add(dependency);
        deps = (ArrayList)task2DependencyHash.get(toTask.getTask().getUid());
        if(deps == null)
        {
            deps = new ArrayList();
            task2DependencyHash.put(toTask.getTask().getUid(), deps);
        }
        deps.add(dependency);
        return dependency;
    }

    /**
     * Program-view group bar spanning the dates of a ProgramViewNode. It is added hidden at index
     * 2, like task bars, with the same fallback.
     */
    private GanttTask createGroupByGanttTask(long startTime, long endTime, boolean dragWidget)
    {
        PgmViewGanttTask task = new PgmViewGanttTask(this, startTime, endTime);
        if(!dragWidget)
        {
            task.setVisible(false);
            try
            {
                add(task, 2);
            }
            catch(Exception e)
            {
                add(task);
            }
        }
        return task;
    }

    /**
     * Places a group bar 6 px below yLoc. The label here is always empty, so the bar is exactly
     * the span width and 12 px high.
     */
    private UpdateTaskStruct positionGroupByTask(GanttTask gTask, int yLoc, boolean preLayout, long startTime, long endTime)
        throws TCException
    {
        UpdateTaskStruct uts = null;
        Rectangle bounds = null;
        getGroupByTaskBounds(startTime, endTime);
        String label = "";
        int extraGap = 0;
        int fontSize = 12;
        if(label.length() == 0)
        {
            extraGap = 0;
            fontSize = 12;
        } else
        {
            extraGap = assigneeFM.stringWidth(label) + 5;
            fontSize = assigneeFM.getHeight();
        }
        gTask.setIconTextSize(currentTaskBounds.width, extraGap, fontSize);
        gTask.setLabel(label);
        // x and width come from getGroupByTaskBounds, which the call above has just written.
        bounds = new Rectangle(currentTaskBounds.x, yLoc + 6, currentTaskBounds.width + extraGap, fontSize);
        if(preLayout)
            uts = new UpdateTaskStruct(bounds, gTask);
        else
        {
            gTask.setTipName();
            if(bounds != null)
                gTask.setBounds(bounds);
            if(!gTask.isVisible())
                gTask.setVisible(true);
        }
        return uts;
    }

    /**
     * Stores a group bar's x and width in currentTaskBounds. On an exception the previous bounds
     * are left in place.
     */
    private void getGroupByTaskBounds(long startTime, long endTime)
    {
        try
        {
            int startX = timeProjection.timeToPixels(CalendarProperty.resetDate(new Date(startTime)));
            int pixelsPerDay = timeProjection.getPixelsPerDay();
            // The width covers both end days: from the start midnight to the end midnight plus one
            // day. Days 3 to 5 at 20 px per day give 60 px.
            int taskWidth = (timeProjection.timeToPixels(CalendarProperty.resetDate(new Date(endTime))) - startX) + pixelsPerDay;
            // A width below 2 (end before start) becomes 1 + pixelsPerDay, roughly one day.
            if(taskWidth < 2)
                taskWidth = 2 + pixelsPerDay - 1;
            currentTaskBounds.setBounds(startX, 0, taskWidth, 0);
        }
        catch(Exception e)
        {
            logger.error("JGanttChart Group By Tasks Error  ", e);
        }
    }

    /**
     * Normalizes two corners into a rectangle with non-negative size. (50, 80) and (10, 20) give x
     * 10, y 20, width 40 and height 60.
     */
    private Rectangle getRectangle(int x1, int y1, int x2, int y2)
    {
        int temp = 0;
        if(x1 > x2)
        {
            temp = x1;
            x1 = x2;
            x2 = temp;
        }
        if(y1 > y2)
        {
            temp = y1;
            y1 = y2;
            y2 = temp;
        }
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Returns the line itself when it shows a schedule summary task, otherwise walks up to the
     * nearest ancestor that does. The dependency passes compare these results to find the same
     * schedule.
     */
    private AIFTreeLine getScheduleNode(AIFTreeLine that)
    {
        AIFTreeLine parent = that;
        if(that != null && TaskHelper.isScheduleSummaryTask((TCComponent)that.getUserObject()))
            return that;
        while(parent != null)
        {
            parent = (AIFTreeLine)parent.getParent();
            if(TaskHelper.isScheduleSummaryTask((TCComponent)parent.getUserObject()))
                break;
        }

        return parent;
    }

    /**
     * Left edge of the visible x range. getScrollMax adds the visible amount to it.
     */
    public int getScrollMin()
    {
        return scrollPane.getHorizontalScrollBar().getValue();
    }

    public int getScrollMax()
    {
        JScrollBar xBar = scrollPane.getHorizontalScrollBar();
        return xBar.getValue() + xBar.getVisibleAmount();
    }

    public boolean canMultiMove()
    {
        return canMultiMove;
    }

    /**
     * Repaint posted to the Swing thread, for callers off that thread.
     */
    public final void runRepaint()
    {
        try
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    repaint();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Coalesces refreshes. The job is scheduled only when no job is pending or running, that is,
     * when both statics are zero. A call that schedules leaves refreshCount at 2 and refreshState
     * at 2; running sets the state to 4, and done resets both to 0. Calls made in between only
     * raise the count. A new listener is attached each time the job is scheduled and removes
     * itself when the job is done.
     */
    public void putRefreshJobToSleep(long sleepTime)
    {

        // Scheduling happens only while both statics are zero, so a burst of event batches within
        // the delay still leads to one refresh job.
        if(refreshState == 0 && refreshCount == 0)
        {
            setAllowLayout(true);
            runRefreshJob.setName("processRefreshJob");
            runRefreshJob.setPriority(10);
            // A system job is not shown in the workbench progress views.
            if(!runRefreshJob.isSystem())
                runRefreshJob.setSystem(true);
            runRefreshJob.schedule(sleepTime);
            runRefreshJob.addJobChangeListener(new JobChangeAdapter()
            {

                public void done(IJobChangeEvent event)
                {
                    // The listener removes itself, so only the listener added with the current
                    // scheduling stays on the reused job.
                    event.getJob().removeJobChangeListener(this);
                    refreshCount = 0;
                    refreshState = 0;
                }

                public void running(IJobChangeEvent event)
                {
                    refreshState = 4;
                }

            });
            refreshCount++;
            refreshState = 2;
        }
        refreshCount++;
    }

    public boolean isViewCrticalPath()
    {
        return viewCrticalPath;
    }

    public void setViewCrticalPath(boolean viewCrticalPath)
    {
        this.viewCrticalPath = viewCrticalPath;
    }

    public Color getCriticalPathColor()
    {
        return criticalPathColor;
    }

    public void setCriticalPathColor(Color criticalPathColor)
    {
        this.criticalPathColor = criticalPathColor;
    }

    /**
     * Like refresh, but runs doFastRefresh, which positions bars and links inline instead of
     * through posted Runnables.
     */
    public void fastRefresh()
    {
        if(SwingUtilities.isEventDispatchThread())
            doFastRefresh();
        else
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    doFastRefresh();
                }
            });
    }

    /**
     * Full layout pass. It checks that the panel is the active view and that the tree matches the
     * schedule, marks every bar hidden, walks the visible tree rows to create or reuse bars and
     * queue their positions, resolves predecessor links in program-author view, and posts the
     * placement Runnables to the Swing thread.
     */
    private void doRefresh()
    {
        // A mouse click updating the selection blocks layout, so the pass does nothing.
        if(!allowLayout)
            return;
        // Skipped when the application's active view id differs from this panel's id. A null id on
        // either side lets the pass run.
        if(appPanel.getViewID() != null && ScheduleViewApplication.getViewID() != null && ScheduleViewApplication.getViewID().compareTo(appPanel.getViewID()) != 0)
            return;
        // Emptied for this pass. The Runnables posted below read these lists when they run.
        dependenciesToPosition.clear();
        tasksToPosition.clear();
        tasksPositions.clear();
        Object rootComp = null;
        switch(appPanel.getCurrentViewType())
        {
        case PROGRAMAUTHOR:
            // Program-author view: when the tree root's user object is not this schedule's summary
            // task, the pass stops.
            rootComp = appPanel.getCurrentProject();
            if(appPanel.getTree() != null)
            {
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)appPanel.getTree().getModel().getRoot();
                if(rootNode != null && rootComp != null && rootNode.getUserObject() != null)
                {
                    try
                    {
                        TCComponentScheduleTask sumTask = ScheduleHelper.getScheduleSummaryTask((TCComponentSchedule)rootComp);
                        // the tree still shows another schedule
                        if(!rootNode.getUserObject().equals(sumTask))
                            return;
                    }
                    catch(TCException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // The baseline is loaded lazily, on the first program-author refresh after
            // setViewedBaseline.
            if(!baselineLoaded)
                getBaselineTasks();
            break;

        case PROGRAMVIEW:
            rootComp = appPanel.getCurrentProgramView();
            break;

        case GENERICVIEW:
            rootComp = appPanel.getTaskLine();
            break;

        default:
            return;
        }
        // raci stays null when the root is not a TCComponent.
        RACInterface raci = null;
        if(rootComp instanceof TCComponent)
            raci = RACInterfaceFactory.singleton().getRACInterface(appPanel.getApplicationSession(), (TCComponent)rootComp);
        boolean callFastLayout = true;
        // Pending layout requests are asked to stop before the new pass fills the queue again.
        layoutThread.stopRunningRequest();
        if(appPanel.getTree() == null)
            return;
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)appPanel.getTree().getModel().getRoot();
        // Rows start under the 36 px header. Views other than program-author start one row lower.
        int yPos = 36;
        int rowHeight = getRowHeight();
        if(!appPanel.getCurrentViewType().equals(VIEWTYPES.PROGRAMAUTHOR))
            yPos += rowHeight;
        Rectangle vr = getViewRect();
        int layoutY = vr.y + vr.height / 2;
        int midLayout = 0;
        if(initLayoutHeight > vr.height)
            midLayout = initLayoutHeight / 2;
        else
            midLayout = vr.height / 2;
        if(layoutY > getSize().height - midLayout)
            layoutY = getSize().height - midLayout;
        if(layoutY < midLayout)
            layoutY = midLayout;
        ArrayList layoutTasks = new ArrayList();
        ArrayList linkedTasks = new ArrayList();
        ArrayList layoutDependencies = new ArrayList();
        ArrayList preLayoutTasks = new ArrayList();
        // Called for its side effect of resizing the panel to the project size before any bar is
        // placed.
        getPreferredSize();
        long maxEndDate = 0L;
        // First sweep: every bar, link, group bar and baseline is marked hidden. The tree walk
        // marks the survivors again, and the final sweep hides the rest.
        Component comps[] = getComponents();
        if(comps != null)
        {
            for(int i = 0; i < comps.length; i++)
                 {
                     try
                     {
                         if(comps[i].getClass() == GanttTask.class || comps[i].getClass() == GanttNewDependency.class || comps[i].getClass() == PgmViewGanttTask.class || comps[i].getClass() == GanttBaselineTask.class)
                         {
                             
                             GanttComponent gc = (GanttComponent)comps[i];
                             gc.setFilter(false);
                             // Components of type 1, other than program-view group bars, are read
                             // as task bars for the latest end date.
                             if(gc.getType() == 1 && gc.getClass() != PgmViewGanttTask.class)
                             {
                                 GanttTask gt = (GanttTask)gc;
                                 if(gt != null && gt.getEndDate() != null)
                                 {
                                     // The end is the end date plus the duration's time modulo one
                                     // day. maxEndDate ends up as the latest such value over all
                                     // bars.
                                     long endTime = gt.getEndDate().getTime() + CalendarProperty.durationToTime(gt.getDuration()) % 0x5265c00L;
                                     if(endTime >= maxEndDate)
                                         maxEndDate = endTime;
                                 } else
                                 {
                                     // A bar without an end date is removed from the panel,
                                     // although its map entries stay.
                                     remove(gt);
                                 }
                             }
                         }
                     }
                     catch(Exception e)
                     {
                         logger.error("Exception", e);
                     }
                 }

        }
        
        // Main walk: preorder over the whole model, where only visible nodes add a row, so bar
        // rows follow tree rows.
        Enumeration en = rootNode.preorderEnumeration();
        while(en.hasMoreElements())
        {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode)en.nextElement();
            // Collapsed or empty nodes take no row.
            if(tn == null || tn.getUserObject() == null || !appPanel.getTree().isVisible(new TreePath(tn.getPath())))
                continue;
            // Schedule tasks, their subtypes and proxy tasks get bars. Other user objects fall
            // through to the group-row checks below.
            if(tn.getUserObject() instanceof TCComponent && (TypeHelper.isScheduleTask((TCComponent)tn.getUserObject()) || TypeHelper.isScheduleTaskSubType((TCComponent)tn.getUserObject()) || TypeHelper.isProxyTask((TCComponent)tn.getUserObject())))
            {
                TCComponent obj = (TCComponent)tn.getUserObject();
                // Outside program view, tasks the schedule interface does not report as available
                // are skipped without taking a row.
                if(!appPanel.isProgramView() && getSchedule() != null && (!RACInterfaceFactory.singleton().getRACInterface(session, getSchedule()).isTaskAvailable(obj)))
                    continue;
                // Bars sit 2 px above the row line in this pass; doFastRefresh uses 4.
                int tmpY = yPos - 2;
                GanttTask gTask = null;
                DefaultMutableTreeNode tmpParent = getResourceParent(tn);
                ArrayList tmpTasks = getGanttTasks(tn, tmpParent);
                if(tmpTasks.size() > 0)
                    gTask = (GanttTask)tmpTasks.get(0);
                // No bar for this line yet. A proxy task without a home task in this schedule
                // always gets its own bar.
                if(gTask == null && (tn instanceof ScheduleTreeLine))
                {
                    // A proxy whose home task is in this schedule gets a bar only when it has
                    // neither predecessor nor successor dependencies.
                    if(tn.getUserObject() instanceof TCComponentFnd0ProxyTask)
                    {
                        TCComponent tc = raci.getHomeTask((TCComponent)tn.getUserObject(), schedule, true);
                        if(tc == null)
                        {
                            gTask = createGanttTask((ScheduleTreeLine)tn, tmpParent, false);
                        } else
                        {
                            // proxies with dependencies are drawn at their home task
                            Collection deps = raci.getPredecessorDependencies((TCComponentFnd0ProxyTask)tn.getUserObject());
                            if(deps != null && deps.size() != 0)
                                continue;
                            deps = raci.getSuccessorDependencies((TCComponentFnd0ProxyTask)tn.getUserObject());
                            if(deps != null && deps.size() != 0)
                                continue;
                            gTask = createGanttTask((ScheduleTreeLine)tn, tmpParent, false);
                        }
                    } else
                    {
                        gTask = createGanttTask((ScheduleTreeLine)tn, tmpParent, false);
                    }
                }
                if(gTask != null)
                {
                    try
                    {
                        // Positions are queued here and applied later by paintFirstOrderTasks on
                        // the Swing thread.
                        tasksToPosition.add(gTask);
                        tasksPositions.add(Integer.valueOf(tmpY));
                    }
                    catch(Exception e)
                    {
                        logger.error("Exception", e);
                    }
                    // Marks the bar as shown, so the final sweep keeps it visible.
                    gTask.setFilter(true);
                    if(gTask.isLinkedTask() && !linkedTasks.contains(gTask))
                        linkedTasks.add(gTask);
                    try
                    {
                        // Baselines are drawn only for tasks with a start date. A start of -1
                        // means none.
                        if(showBaseline && TaskHelper.getStartDate(obj) != -1L)
                        {
                            GanttBaselineTask gbt = (GanttBaselineTask)ganttBaselineHash.get(getGTHashKey(gTask));
                            // A cached baseline bar that lost its task is rebuilt.
                            if(gbt == null || gbt.getTask() == null)
                                gbt = createGanttBaselineTask(gTask, false);
                            if(gbt != null)
                            {
                                // Baseline bars sit 2 px (milestones) or 3 px above the task bar's
                                // y before positionBaseline adds its 6 px.
                                if(TaskHelper.isMilestone(gbt.getTask()))
                                    positionBaseline(gbt, tmpY - 2, false);
                                else
                                    positionBaseline(gbt, tmpY - 3, false);
                                gbt.setFilter(true);
                            }
                        }
                    }
                    catch(TCException e)
                    {
                        logger.error("Exception", e);
                    }
                    // Every bar placed here is kept for the dependency pass below.
                    preLayoutTasks.add(new PrepareDepStruct(gTask, tn, tmpParent));
                } else
                {
                    // A task row that did not get a bar here is handed to the layout queue along
                    // with its y.
                    layoutTasks.add(new LayoutElementContainer(obj, tn, tmpY));
                }
                // A task row always takes a row here, whether or not it got a bar.
                yPos += rowHeight;
                continue;
            }
            // A row whose tree line holds a ProgramViewNode gets a group bar spanning the node's
            // dates, and the chart switches into program-view mode.
            if(((ScheduleTreeLine)tn).getClientData() != null && ((ScheduleTreeLine)tn).getClientData().getClass() == ProgramViewNode.class)
            {
                programView = true;
                ProgramViewNode pvn = (ProgramViewNode)((ScheduleTreeLine)tn).getClientData();
                GanttTask gTask = createGroupByGanttTask(pvn.getStartDate(), pvn.getEndDate(), false);
                // A group row directly under the header moves down one row first.
                if(yPos == 36)
                    yPos += rowHeight;
                int tmpY = yPos - 4;
                try
                {
                    positionGroupByTask(gTask, tmpY, false, pvn.getStartDate(), pvn.getEndDate());
                }
                catch(TCException e)
                {
                    logger.error("Exception", e);
                }
                gTask.setFilter(true);
                preLayoutTasks.add(new PrepareDepStruct(gTask, tn, null));
                yPos += rowHeight;
                continue;
            }
            // In program view a schedule row takes a row without drawing a bar.
            if(programView && TypeHelper.isSchedule((TCComponent)tn.getUserObject()))
                yPos += rowHeight;
        }

        // Dependency pass, program-author view only. For each placed bar, every predecessor
        // dependency is resolved to its predecessor's bar, links are created the first time, and
        // links with both ends shown are queued.
        if(appPanel.getCurrentViewType().equals(VIEWTYPES.PROGRAMAUTHOR) && callFastLayout && appPanel.getCurrentProject() != null)
        {
            for(int i = 0; i < preLayoutTasks.size(); i++)
            {
                try
                {
                    PrepareDepStruct pds = (PrepareDepStruct)preLayoutTasks.get(i);
                    GanttTask gTask = pds.gt;
                    // Linked bars that have a home task in this schedule are skipped, because
                    // their links are drawn at the home task.
                    if(gTask.isLinkedTask())
                    {
                        TCComponent parent = raci.getHomeTask(gTask.getTask(), appPanel.getCurrentProject(), true);
                        if(parent != null)
                            continue;
                    }
                    // Bars removed from ganttTaskHash earlier in this pass are skipped.
                    if(gTask == null || !ganttTaskHash.containsValue(gTask))
                        continue;
                    // Only predecessors are walked, so each link is found once, from its target
                    // bar.
                    Collection deps = raci.getPredecessorDependencies(gTask.getTask());
                    if(deps == null || deps.size() == 0)
                        continue;
                    // Maps each predecessor bar to its dependency. Two dependencies from the same
                    // bar collapse to one entry, and the later one wins.
                    HashMap unresolvedDeps = new HashMap();
                    TCComponentTaskDependency depTmp = null;
                    Iterator iterator = deps.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        if((depTmp = (TCComponentTaskDependency)iterator.next()) != null)
                        {
                            TCComponent tc = TaskHelper.getTaskForDependency(depTmp);
                            if(tc != null)
                                if(TaskHelper.isLinkedTask(tc))
                                {
                                    TCComponent parent = raci.getHomeTask(tc, appPanel.getCurrentProject(), true);
                                    if(parent != null)
                                        unresolvedDeps.put(getGanttTasks(parent), depTmp);
                                    else
                                        unresolvedDeps.put(getGanttTasks(tc), depTmp);
                                } else
                                {
                                    // A predecessor on a single tree line is looked up by uid.
                                    // Zero matching lines adds nothing.
                                    AIFTreeLine nodes[] = appPanel.getTreeTable().findNodes(tc);
                                    if(nodes != null)
                                        if(nodes.length == 1)
                                            unresolvedDeps.put(getGanttTasks(tc), depTmp);
                                        else
                                        if(nodes.length > 1)
                                        {
                                            // pick the occurrence that belongs to the same schedule
                                            AIFTreeLine targetNode = null;
                                            AIFTreeLine that = getScheduleNode((ScheduleTreeLine)pds.child);
                                            for(int j = 0; j < nodes.length; j++)
                                            {
                                                AIFTreeLine element = nodes[j];
                                                if(that != getScheduleNode(element))
                                                    continue;
                                                targetNode = element;
                                                break;
                                            }

                                            // The occurrence is matched by comparing each stored
                                            // key's node key with the target line's generateKey.
                                            // Without a duplicate list the uid-only lookup is
                                            // used.
                                            List t2d = ganttTaskDuplicateHash.get(tc);
                                            if(t2d == null)
                                            {
                                                unresolvedDeps.put(getGanttTasks(tc), depTmp);
                                                continue;
                                            }
                                            for(Iterator iterator1 = t2d.iterator(); iterator1.hasNext();)
                                            {
                                                GTHashKey key = (GTHashKey)iterator1.next();
                                                // Stops at the first matching key. When no line is
                                                // under the same schedule, targetNode stays null and
                                                // nothing is added.
                                                if((targetNode instanceof ScheduleTreeLine) && key.getNodeKey().equals(((ScheduleTreeLine)targetNode).generateKey()))
                                                {
                                                    unresolvedDeps.put((GanttTask)ganttTaskHash.get(key), depTmp);
                                                    break;
                                                }
                                            }

                                        }
                                }
                        }
                    } while(true);
                    // Predecessor bars that were not found (null keys) are skipped below.
                    for(Iterator iterator1 = unresolvedDeps.entrySet().iterator(); iterator1.hasNext();)
                    {
                        Map.Entry entry = (Map.Entry)iterator1.next();
                        if(entry.getKey() == null)
                            continue;
                        GanttNewDependency tmpDep = null;
                        ArrayList tmpDeps = getGanttDependencies((GanttTask)entry.getKey(), gTask, pds.parent);
                        if(tmpDeps.size() > 0)
                            tmpDep = (GanttNewDependency)tmpDeps.get(0);
                        // An existing link for the pair is reused. Otherwise one is created, and
                        // that gives null if the pair key is already taken.
                        if(tmpDep == null && ((GanttTask)entry.getKey()).getTask() != null && gTask.getTask() != null)
                        {
                            depTmp = (TCComponentTaskDependency)entry.getValue();
                            tmpDep = createGanttDependency((GanttTask)entry.getKey(), gTask, depTmp, false);
                        }
                        // Links with a hidden end go to the layout queue instead of being
                        // positioned now.
                        if(tmpDep != null)
                            if(((GanttTask)entry.getKey()).getFilter() && gTask.getFilter())
                            {
                                try
                                {
                                    dependenciesToPosition.add(tmpDep);
                                }
                                catch(Exception e)
                                {
                                    logger.error("Exception", e);
                                }
                            } else
                            {
                                layoutDependencies.add(new LayoutElementContainer(tmpDep, null, 0));
                            }
                    }

                }
                catch(Exception e)
                {
                    logger.error("Exception", e);
                }
            }

        }
        // Applies the queued task positions on the Swing thread, pairing each bar with its y.
        // validate then lays out the panel's children.
        Runnable paintFirstOrderTasks = new Runnable() {
            
            public void run ()
            {
                if(!tasksToPosition.isEmpty() && !tasksPositions.isEmpty())
                {
                    Iterator taskIterator = tasksToPosition.iterator();
                    Iterator positionIterator = tasksPositions.iterator();
                    try
                    {
                        while(taskIterator.hasNext() && positionIterator.hasNext())
                            positionTask((GanttTask)taskIterator.next(), (Integer)positionIterator.next(), false);
                        validate();
                    }
                    catch(Exception e)
                    {
                        logger.error("Exception", e);
                    }
                }
            }
        };
        // Posted after the task Runnable, and invokeLater runs in order, so links are placed
        // against the bars' new bounds.
        Runnable paintFirstOrderDependencies = new Runnable() {
            
            public void run ()
            {
                if(!dependenciesToPosition.isEmpty())
                {
                    Iterator dependencyIterator = dependenciesToPosition.iterator();
                    try
                    {
                        while(dependencyIterator.hasNext())
                            positionDependency((GanttNewDependency)dependencyIterator.next(), false, false);
                        validate();
                    }
                    catch(Exception e)
                    {
                        logger.error("Exception", e);
                    }
                }
            }
        };
        // Both Runnables read the shared work lists when they run, not when they are posted.
        SwingUtilities.invokeLater(paintFirstOrderTasks);
        SwingUtilities.invokeLater(paintFirstOrderDependencies);
        // Only work that this pass could not place goes to the layout queue.
        if(layoutTasks.size() > 0 || layoutDependencies.size() > 0)
            layoutThread.addRequest(new LayoutRequestContainer(layoutTasks, layoutDependencies, maxEndDate, callFastLayout));
        // Final sweep: components still unmarked are hidden. With the critical path on, leaf bars
        // are flagged when CalendarProperty.isLaterThan or isSameDay holds against maxEndDate.
        comps = getComponents();
        if(comps != null)
            for(int i = 0; i < comps.length; i++)
                 {
                     try
                     {
                         if(comps[i] instanceof GanttComponent)
                         {
                             GanttComponent gc = (GanttComponent)comps[i];
                             if(!gc.getFilter())
                             {
                                 if(gc.isVisible())
                                     gc.setVisible(false);
                             } else
                             if(showCritialPath && gc.getType() == 1)
                             {
                                 // Uses the same end formula as the first sweep, so the bar that
                                 // produced maxEndDate always matches on the same day.
                                 GanttTask gt = (GanttTask)gc;
                                 long endTime = gt.getEndDate().getTime() + CalendarProperty.durationToTime(gt.getDuration()) % 0x5265c00L;
                                 if(!gt.hasSubTasks() && (CalendarProperty.isLaterThan(maxEndDate, endTime) || CalendarProperty.isSameDay(maxEndDate, endTime)))
                                     gt.setCriticalTask(true, true);
                             }
                         }
                     }
                     catch(Exception e)
                     {
                         logger.error("Exception", e);
                     }
                }
        try
        {
            // Removes the bar, its links and its tree line from the tree table model, so the chart
            // and the tree lose the same row.
            if(appPanel.getCurrentProject() != null)
            {
                // linked tasks that carry dependencies are removed from the view
                for(Iterator iterator = linkedTasks.iterator(); iterator.hasNext();)
                {
                    GanttTask gTask = (GanttTask)iterator.next();
                    if(RACInterfaceFactory.singleton().getRACInterface(session, appPanel.getCurrentProject()).getHomeTask(gTask.getTask(), appPanel.getCurrentProject(), true) == null)
                        continue;
                    boolean hasDeps = false;
                    Collection tmpColl = raci.getPredecessorDependencies(gTask.getTask());
                    if(tmpColl != null && tmpColl.size() > 0)
                        hasDeps = true;
                    else
                    {
                        tmpColl = raci.getSuccessorDependencies(gTask.getTask());
                        if(tmpColl != null && tmpColl.size() > 0)
                            hasDeps = true;
                    }
                    // A linked task is removed when it has any predecessor or successor
                    // dependency.
                    if(hasDeps)
                    {
                        removeTask(gTask.getTask().getUid());
                        ScheduleTreeLine node = (ScheduleTreeLine)appPanel.getTreeTable().findNode(gTask.getTask());
                        if(node != null)
                            appPanel.getScheduleTreeTable().getTreeTableModel().removeNodeFromParent(node);
                    }
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.error("Exception", e);
        }
       	
       	// Posted last, so it runs after the placement Runnables. It pins the calendar strip to the
       	// viewport top, as setLocation does, shows it and repaints.
       	Runnable setBoundsDependencies = new Runnable() {
       		
       		public void run()
       		{
       			if(getLocation().y < 0)
                    ganttCalendar.setBounds(0, getLocation().y * -1, getSize().width, 36);
                else
                    ganttCalendar.setBounds(0, 0, getSize().width, 36);
       		
	       			ganttCalendar.setVisible(true);
              repaint();
                    
       		}	
       	};
       	SwingUtilities.invokeLater(setBoundsDependencies);
    }

    /**
     * Faster variant of doRefresh that places bars and links inline during the walk. It uses a 4
     * px bar offset, does not skip the first row and makes no program-view group bars. It also
     * keeps filter flags from earlier passes instead of resetting them to hidden first.
     */
    private void doFastRefresh()
    {
        // Uses the same layout block as doRefresh. The view-id check here requires only the
        // application's id to be non-null.
        if(!allowLayout)
            return;
        if(ScheduleViewApplication.getViewID() != null && ScheduleViewApplication.getViewID().compareTo(appPanel.getViewID()) != 0)
            return;
        // In program-author view this also makes the panel's current project the chart's schedule.
        Object rootComp = null;
        switch(appPanel.getCurrentViewType())
        {
        case PROGRAMAUTHOR:
            rootComp = appPanel.getCurrentProject();
            schedule = appPanel.getCurrentProject();
            break;

        case PROGRAMVIEW:
            rootComp = appPanel.getCurrentProgramView();
            break;

        case GENERICVIEW:
            rootComp = appPanel.getTaskLine();
            break;

        default:
            return;
        }
        
        RACInterface raci = null;
        if(rootComp instanceof TCComponent)
            raci = RACInterfaceFactory.singleton().getRACInterface(appPanel.getApplicationSession(), (TCComponent)rootComp);
        // Baselines are loaded only outside program view.
        if(!baselineLoaded && !programView)
            getBaselineTasks();
        boolean callFastLayout = true;
        layoutThread.stopRunningRequest();
        if(appPanel.getTree() == null)
            return;
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)appPanel.getTree().getModel().getRoot();
        // The first row starts directly under the 36 px header in every view here.
        int yPos = 36;
        int rowHeight = getRowHeight();
        Rectangle vr = getViewRect();
        int layoutY = vr.y + vr.height / 2;
        int midLayout = 0;
        if(initLayoutHeight > vr.height)
            midLayout = initLayoutHeight / 2;
        else
            midLayout = vr.height / 2;
        if(layoutY > getSize().height - midLayout)
            layoutY = getSize().height - midLayout;
        if(layoutY < midLayout)
            layoutY = midLayout;
        ArrayList layoutTasks = new ArrayList();
        ArrayList linkedTasks = new ArrayList();
        ArrayList layoutDependencies = new ArrayList();
        ArrayList preLayoutTasks = new ArrayList();
        getPreferredSize();
        long maxEndDate = 0L;
        Component comps[] = getComponents();
        if(comps != null)
        {
            for(int i = 0; i < comps.length; i++)
                   {
							try 
							{
								// Unlike doRefresh, this sweep does not reset filter flags; it
								// only computes maxEndDate and removes bars without an end date.
								if(comps[i].getClass() == GanttTask.class || comps[i].getClass() == GanttNewDependency.class || comps[i].getClass() == PgmViewGanttTask.class || comps[i].getClass() == GanttBaselineTask.class)
								{
									 
									GanttComponent gc = (GanttComponent)comps[i];
									if(gc.getType() == 1 && gc.getClass() != PgmViewGanttTask.class)
									{
										GanttTask gt = (GanttTask)gc;
										if(gt != null && gt.getEndDate() != null)
										{
											// 86400000L is one day in milliseconds, the same value
											// doRefresh writes as 0x5265c00L.
											long endTime = gt.getEndDate().getTime() + CalendarProperty.durationToTime(gt.getDuration()) % 86400000L;
											if(endTime >= maxEndDate)
												maxEndDate = endTime;
										} else
										{
											remove(gt);
										}
									}
								}
							} 
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
                  }

        }
        Enumeration en = rootNode.preorderEnumeration();
        while(en.hasMoreElements())
        {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode)en.nextElement();
            if(tn == null || tn.getUserObject() == null || !appPanel.getTree().isVisible(new TreePath(tn.getPath())))
                continue;
            if(tn.getUserObject() instanceof TCComponent && (TypeHelper.isScheduleTask((TCComponent)tn.getUserObject()) || TypeHelper.isScheduleTaskSubType((TCComponent)tn.getUserObject()) || TypeHelper.isProxyTask((TCComponent)tn.getUserObject())))
            {
                TCComponent obj = (TCComponent)tn.getUserObject();
                if(!appPanel.isProgramView() && getSchedule() != null && (!RACInterfaceFactory.singleton().getRACInterface(session, getSchedule()).isTaskAvailable(obj)))
                    continue;
                // Bars sit 4 px above the row line here, 2 px higher than in doRefresh.
                int tmpY = yPos - 4;
                GanttTask gTask = null;
                DefaultMutableTreeNode tmpParent = getResourceParent(tn);
                ArrayList tmpTasks = getGanttTasks(tn, tmpParent);
                if(tmpTasks.size() > 0)
                    gTask = (GanttTask)tmpTasks.get(0);
                if(gTask == null && (tn instanceof ScheduleTreeLine))
                {
                    if(tn.getUserObject() instanceof TCComponentFnd0ProxyTask)
                    {
                        TCComponent tc = raci.getHomeTask((TCComponent)tn.getUserObject(), schedule, true);
                        if(tc == null)
                        {
                            gTask = createGanttTask((ScheduleTreeLine)tn, tmpParent, false);
                        } else
                        {
                            // A proxy with a home task and predecessor dependencies gets no bar
                            // here. It then falls through to the layout queue and still takes its
                            // row.
                            Collection deps = raci.getPredecessorDependencies((TCComponentFnd0ProxyTask)tn.getUserObject());
                            if(deps == null || deps.size() == 0)
                            {
                                deps = raci.getSuccessorDependencies((TCComponentFnd0ProxyTask)tn.getUserObject());
                                if(deps != null && deps.size() != 0)
                                    continue;
                                gTask = createGanttTask((ScheduleTreeLine)tn, tmpParent, false);
                            }
                        }
                    } else
                    {
                        gTask = createGanttTask((ScheduleTreeLine)tn, tmpParent, false);
                    }
                }
                if(gTask != null)
                {
                    try
                    {
                        // Positioned at once, on the calling thread, rather than queued.
                        positionTask(gTask, tmpY, false);
                    }
                    catch(Exception e)
                    {
                        logger.error("Exception", e);
                    }
                    gTask.setFilter(true);
                    // Unlike doRefresh, this list may hold a bar twice if it appears on more than
                    // one line.
                    if(gTask.isLinkedTask())
                        linkedTasks.add(gTask);
                    try
                    {
                        if(showBaseline && TaskHelper.getStartDate(obj) != -1L)
                        {
                            GanttBaselineTask gbt = (GanttBaselineTask)ganttBaselineHash.get(getGTHashKey(gTask));
                            if(gbt == null || gbt.getTask() == null)
                                gbt = createGanttBaselineTask(gTask, false);
                            if(gbt != null)
                            {
                                if(TaskHelper.isMilestone(gbt.getTask()))
                                    positionBaseline(gbt, tmpY - 2, false);
                                else
                                    positionBaseline(gbt, tmpY - 3, false);
                                gbt.setFilter(true);
                            }
                        }
                    }
                    catch(TCException e)
                    {
                        logger.error("Exception", e);
                    }
                    preLayoutTasks.add(new PrepareDepStruct(gTask, tn, tmpParent));
                } else
                {                   	
                    layoutTasks.add(new LayoutElementContainer(obj, tn, tmpY));
                }
                yPos += rowHeight;
                continue;
            }
            if(((ScheduleTreeLine)tn).getClientData() != null && ((ScheduleTreeLine)tn).getClientData().getClass() == ProgramViewNode.class);
        }

        // The dependency pass runs whenever the chart is not in program view, not only in
        // program-author view.
        if(!programView && callFastLayout && appPanel.getCurrentProject() != null)
        {
            for(int i = 0; i < preLayoutTasks.size(); i++)
            {
                try
                {
                    PrepareDepStruct pds = (PrepareDepStruct)preLayoutTasks.get(i);
                    GanttTask gTask = pds.gt;
                    if(gTask.isLinkedTask())
                    {
                        TCComponent parent = raci.getHomeTask(gTask.getTask(), appPanel.getCurrentProject(), true);
                        if(parent != null)
                            continue;
                    }
                    if(gTask == null || !ganttTaskHash.containsValue(gTask))
                        continue;
                    Collection deps = raci.getPredecessorDependencies(gTask.getTask());
                    if(deps == null || deps.size() == 0)
                        continue;
                    HashMap unresolvedDeps = new HashMap();
                    TCComponentTaskDependency depTmp = null;
                    Iterator iterator = deps.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        if((depTmp = (TCComponentTaskDependency)iterator.next()) != null)
                        {
                            TCComponent tc = TaskHelper.getTaskForDependency(depTmp);
                            if(tc != null)
                                if(TaskHelper.isLinkedTask(tc))
                                {
                                    TCComponent parent = raci.getHomeTask(tc, appPanel.getCurrentProject(), true);
                                    if(parent != null)
                                        unresolvedDeps.put(getGanttTasks(parent), depTmp);
                                    else
                                        unresolvedDeps.put(getGanttTasks(tc), depTmp);
                                } else
                                {
                                    AIFTreeLine nodes[] = appPanel.getTreeTable().findNodes(tc);
                                    if(nodes != null)
                                        if(nodes.length == 1)
                                            unresolvedDeps.put(getGanttTasks(tc), depTmp);
                                        else
                                        if(nodes.length > 1)
                                        {
                                            // pick the occurrence that belongs to the same schedule
                                            AIFTreeLine targetNode = null;
                                            AIFTreeLine that = getScheduleNode((ScheduleTreeLine)pds.child);
                                            for(int j = 0; j < nodes.length; j++)
                                            {
                                                AIFTreeLine element = nodes[j];
                                                if(that != getScheduleNode(element))
                                                    continue;
                                                targetNode = element;
                                                break;
                                            }

                                            List t2d = ganttTaskDuplicateHash.get(tc);
                                            if(t2d == null)
                                            {
                                                unresolvedDeps.put(getGanttTasks(tc), depTmp);
                                                continue;
                                            }
                                            for(Iterator iterator1 = t2d.iterator(); iterator1.hasNext();)
                                            {
                                                GTHashKey key = (GTHashKey)iterator1.next();
                                                if((targetNode instanceof ScheduleTreeLine) && key.getNodeKey().equals(((ScheduleTreeLine)targetNode).generateKey()))
                                                {
                                                    unresolvedDeps.put((GanttTask)ganttTaskHash.get(key), depTmp);
                                                    break;
                                                }
                                            }

                                        }
                                }
                        }
                    } while(true);
                    for(Iterator iterator1 = unresolvedDeps.entrySet().iterator(); iterator1.hasNext();)
                    {
                        Map.Entry entry = (Map.Entry)iterator1.next();
                        if(entry.getKey() == null)
                            continue;
                        GanttNewDependency tmpDep = null;
                        ArrayList tmpDeps = getGanttDependencies((GanttTask)entry.getKey(), gTask, pds.parent);
                        if(tmpDeps.size() > 0)
                            tmpDep = (GanttNewDependency)tmpDeps.get(0);
                        if(tmpDep == null && ((GanttTask)entry.getKey()).getTask() != null && gTask.getTask() != null)
                        {
                            depTmp = (TCComponentTaskDependency)entry.getValue();
                            tmpDep = createGanttDependency((GanttTask)entry.getKey(), gTask, depTmp, false);
                        }
                        if(tmpDep != null)
                            if(((GanttTask)entry.getKey()).getFilter() && gTask.getFilter())
                            {
                                try
                                {
                                    // Links with both ends shown are positioned at once and marked
                                    // shown.
                                    positionDependency(tmpDep, false, false);
                                }
                                catch(Exception e)
                                {
                                    logger.error("Exception", e);                                    
                                }
                                tmpDep.setFilter(true);
                            } else
                            {
                                layoutDependencies.add(new LayoutElementContainer(tmpDep, null, 0));
                            }
                    }

                }
                catch(Exception e)
                {
                    logger.error("Exception", e);                    
                }
            }

        }
        // Repaints directly on the Swing thread, otherwise through runRepaint.
        if(SwingUtilities.isEventDispatchThread())
            repaint();
        else
            runRepaint();
        // Final sweep as in doRefresh. Unmarked components are hidden, and critical bars are
        // flagged when the critical path is on.
        comps = getComponents();
        GanttComponent gc = null;
        if(comps != null)
            for(int i = 0; i < comps.length; i++)
            {
               
                 {
                     try
                     {
                         if(comps[i] instanceof GanttComponent)
                         {
                             gc = (GanttComponent)comps[i];
                             if(!gc.getFilter())
                             {
                                 gc.setVisible(false);
                             } else
                             if(showCritialPath && gc.getType() == 1)
                             {
                                 GanttTask gt = (GanttTask)gc;
                                 long endTime = gt.getEndDate().getTime() + CalendarProperty.durationToTime(gt.getDuration()) % 0x5265c00L;
                                 if(!gt.hasSubTasks() && (CalendarProperty.isLaterThan(maxEndDate, endTime) || CalendarProperty.isSameDay(maxEndDate, endTime)))
                                     gt.setCriticalTask(true, true);
                             }
                         }
                     }
                     catch(Exception e)
                     {
                         e.printStackTrace();
                     }
                    }
            }

        // Same removal of linked tasks with dependencies as in doRefresh, without the null-project
        // guard.
        if(appPanel.getCurrentViewType().equals(VIEWTYPES.PROGRAMAUTHOR))
        {
            // linked tasks that carry dependencies are removed from the view
            for(Iterator iterator = linkedTasks.iterator(); iterator.hasNext();)
            {
                GanttTask gTask = (GanttTask)iterator.next();
                if(RACInterfaceFactory.singleton().getRACInterface(session, appPanel.getCurrentProject()).getHomeTask(gTask.getTask(), appPanel.getCurrentProject(), true) == null)
                    continue;
                boolean hasDeps = false;
                Collection tmpColl = raci.getPredecessorDependencies(gTask.getTask());
                if(tmpColl != null && tmpColl.size() > 0)
                    hasDeps = true;
                else
                {
                    tmpColl = raci.getSuccessorDependencies(gTask.getTask());
                    if(tmpColl != null && tmpColl.size() > 0)
                        hasDeps = true;
                }
                if(hasDeps)
                {
                    removeTask(gTask.getTask().getUid());
                    ScheduleTreeLine node = (ScheduleTreeLine)appPanel.getTreeTable().findNode(gTask.getTask());
                    if(node != null)
                        appPanel.getScheduleTreeTable().getTreeTableModel().removeNodeFromParent(node);
                }
            }

        }
        // Pins the calendar strip to the viewport top and shows it, after the inline placements.
        Runnable setBounds = new Runnable() {
        	public void run(){
        		  if(getLocation().y < 0)
                      ganttCalendar.setBounds(0, getLocation().y * -1, getSize().width, 36);
                  else
                      ganttCalendar.setBounds(0, 0, getSize().width, 36);    
                  ganttCalendar.setVisible(true);
        	}
        };
        	
        SwingUtilities.invokeLater(setBounds);               
    }

    /**
     * Carries a bar, its tree line and the resource parent from the tree walk into the dependency
     * pass. child is used to find the schedule the bar belongs to.
     */
    private static class PrepareDepStruct
    {

        GanttTask gt;
        DefaultMutableTreeNode child;
        DefaultMutableTreeNode parent;

        public PrepareDepStruct(GanttTask gt, DefaultMutableTreeNode child, DefaultMutableTreeNode parent)
        {
            this.gt = gt;
            this.child = child;
            this.parent = parent;
        }
    }

    private class UpdateBaselineStruct
    {

        public UpdateBaselineStruct(Rectangle bounds, GanttBaselineTask gbt, boolean kill)
        {
        }
    }

    private class UpdateDependencyStruct
    {

        public UpdateDependencyStruct(GanttNewDependency dep, Rectangle all, Rectangle from, Rectangle to)
        {
        }
    }

    private class UpdateTaskStruct
    {

        public UpdateTaskStruct(Rectangle bounds, GanttTask gt)
        {
        }
    }

    /**
     * A single press picks the link under the pointer; Ctrl toggles it, and a press elsewhere
     * clears the link selection. A double-click acts on the one selected link. Pressing, dragging
     * and releasing selects the task bars inside the band.
     */
    class GanttChartMouseAdapter extends MouseAdapter
    {
        /**
         * Whether the last single press landed on a link. mouseClicked reads it for double-clicks.
         */
        private boolean handled;

        /**
         * Every press starts a new band at the pointer, including popup triggers and multi-clicks,
         * before those return.
         */
        public void mousePressed(MouseEvent event)
        {
            // Takes focus so the Delete key listener receives key events.
            requestFocus();
            oldX = oldXX = event.getX();
            oldY = oldYY = event.getY();
            if(event.getClickCount() != 1 || GuiUtil.isPopupTrigger(event))
                return;
            handled = false;
            Component tempComp = null;
            // componentManager returns the registered links whose boxes contain the point. The
            // first whose own hit test accepts the click wins.
            Vector comp = componentManager.getComponents(event.getX(), event.getY());
            for(int i = 0; i < comp.size(); i++)
            {
                tempComp = (Component)comp.elementAt(i);
                if(tempComp instanceof GanttNewDependency)
                {
                    handled = ((GanttNewDependency)tempComp).handleMouseClicked(event);
                    if(handled)
                        break;
                }
            }

            if(handled && tempComp != null)
            {
                // Layout is blocked while the selection changes, so refreshes requested meanwhile
                // return at once.
                allowLayout = false;
                GanttNewDependency dep = (GanttNewDependency)tempComp;
                if(event.isControlDown())
                {
                    if(dep.getSelected())
                        removeSelectedDependency(dep);
                    else
                        setSelectedDependency(dep, false);
                } else
                {
                    // A plain click on a link clears the tree selection, so only the link stays
                    // selected.
                    appPanel.getTree().setSelectionRow(-1);
                    setSelectedDependency(dep, true);
                }
                allowLayout = true;
            } else
            {
                // A press on empty space or on a bar clears the link selection.
                setSelectedDependency(null, true);
            }
        }

        /**
         * Acts only on an unmodified double-click that is not a popup trigger.
         */
        public void mouseClicked(MouseEvent event)
        {
            if(event.getClickCount() != 2 || GuiUtil.isPopupTrigger(event))
                return;
            if(event.isControlDown())
                return;
            // The double-click goes to the link only when exactly one link is selected.
            if(handled && dependencySelections != null && dependencySelections.size() == 1)
                ((GanttNewDependency)dependencySelections.get(0)).handleMouseDoubleClicked(event);
        }

        /**
         * On a real band: select every bar in the covered rows whose icon intersects the band,
         * then erase the band with one more XOR draw. All four corners are reset afterwards either
         * way.
         */
        public void mouseReleased(MouseEvent event)
        {
            if(oldX != -1 && oldY != -1 && oldXX != -1 && oldYY != -1 && (oldX != oldXX || oldY != oldYY))
            {
                // Draws straight onto the panel's graphics, clipped to the visible area, outside
                // paint.
                Graphics g = getGraphics();
                g.setClip(getViewRect());
                g.setXORMode(selectionColor);
                Rectangle selectionRect = getRectangle(oldX, oldY, oldXX, oldYY);
                // Rows come from (y - 36) / row height. A band from y 80 to 150 with 20 px rows
                // gives rows 2 to 5, and the start then moves one row up to 1.
                int start = (selectionRect.y - 36) / getRowHeight();
                int end = ((selectionRect.y + selectionRect.height) - 36) / getRowHeight();
                // Starting one row earlier also reaches bars whose icons stick into the band from
                // the row above.
                if(start > 0)
                    start--;
                boolean isFirstSelection = true;
                for(int i = start; i <= end; i++)
                    try
                    {
                        // Chart rows are used directly as tree row indexes through getPathForRow.
                        TreePath tp = appPanel.getTree().getPathForRow(i);
                        if(tp != null)
                        {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
                            ArrayList al = getGanttTasks(node, getResourceParent(node));
                            for(int j = 0; j < al.size(); j++)
                            {
                                GanttTask gt = (GanttTask)al.get(j);
                                // The icon bounds, not the full bar with its label, must intersect
                                // the band.
                                if(gt.getIconBounds().intersects(selectionRect))
                                {
                                    // The first hit resets the tree selection through the row-0
                                    // placeholder, and later hits are added to it.
                                    if(isFirstSelection)
                                    {
                                        addTreeSelection(null, true);
                                        isFirstSelection = false;
                                    }
                                    addTreeSelection(gt, false);
                                }
                            }

                        }
                    }
                    catch(Exception e)
                    {
                        logger.error("JGanttChart Mouse Released Error  ", e);
                    }
                // The XOR draw of the same rectangle erases the band left by the last drag event.
                g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
                g.dispose();
            }
            // All four set to -1 ends the band, so paint stops redrawing it.
            oldYY = -1;
            oldXX = -1;
            oldY = -1;
            oldX = -1;
        }

    }

    class GanttChartMouseMotionAdapter extends MouseMotionAdapter
    {

        /**
         * Draws the rubber band with XOR directly on the panel while the mouse is dragged.
         */
        public void mouseDragged(MouseEvent event)
        {
            if(GuiUtil.isPopupTrigger(event))
                return;
            // The graphics context is disposed on every path, including the early return.
            Graphics g = getGraphics();
            g.setClip(getViewRect());
            g.setXORMode(selectionColor);
            int newX = event.getX();
            int newY = event.getY();
            // Moves under 3 px on both axes since the last drawn point are ignored.
            if(Math.abs(newX - oldXX) < 3 && Math.abs(newY - oldYY) < 3)
            {
                g.dispose();
                return;
            }
            // Auto-scrolls so the pointer stays visible while dragging past an edge.
            scrollVisible(newX, newY);
            // erase the previous rubber band, then draw the new one
            if(oldX != oldXX || oldY != oldYY)
            {
                Rectangle selectionRect = getRectangle(oldX, oldY, oldXX, oldYY);
                g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
            }
            // Draws the new band from the press point to the pointer, unless the pointer is back
            // at the press point.
            if(oldX != newX || oldY != newY)
            {
                Rectangle selectionRect = getRectangle(oldX, oldY, newX, newY);
                g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
            }
            g.dispose();
            // Remembers the drawn corner, so the next event can erase this band.
            oldXX = newX;
            oldYY = newY;
        }
    }

    private class LayoutRequestContainer
    {

        public LayoutRequestContainer(ArrayList layoutTasks, ArrayList layoutDependencies, long maxEndDate, boolean callFastLayout)
        {
        }
    }

    private class LayoutElementContainer
    {

        public LayoutElementContainer(Object obj, DefaultMutableTreeNode node, int i)
        {
        }
    }

    /**
     * Holds pending layout requests in a lock-free queue. addRequest ignores null.
     */
    private class LayoutUpdateThread
    {
        /**
         * ConcurrentLinkedQueue, so requests can be added from any thread without locking.
         */
        private final ConcurrentLinkedQueue<LayoutRequestContainer> requestQueue = new ConcurrentLinkedQueue();

        public void addRequest(LayoutRequestContainer request)
        {
            if(request != null)
                requestQueue.add(request);
        }        

        public void stopRunningRequest()
        {
        }

    }
}//END JGanttChart
