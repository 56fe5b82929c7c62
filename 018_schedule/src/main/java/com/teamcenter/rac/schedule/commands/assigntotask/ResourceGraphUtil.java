/*
 * Builds daily resource-load graphs for one user, a group, a discipline, a role or a set of users,
 * and shows them in a modal dialog. The range is either a task's dates or a range picked in the
 * dialog. A getSingleton overload fills the static instance. A builder then caps the range at
 * twelve months, sends one ResourceContainer per user through makeSOARequest, and for several
 * users folds each result into one averaged model via consolidate. A showUI method runs its doUI
 * method on the Swing event thread, reading the calculatorPass and userAllLinkData the builder
 * left; closing a dialog clears the static instance.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.charts.resourcegraph.ResourceGraphBasePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.resourceGraph.AdapterJFreeChart;
import com.teamcenter.rac.schedule.project.resourceGraph.ChartModel;
import com.teamcenter.rac.schedule.project.resourceGraph.DaySingleTask;
import com.teamcenter.rac.schedule.project.resourceGraph.GraphCommand;
import com.teamcenter.rac.schedule.project.resourceGraph.IDaySingleTask;
import com.teamcenter.rac.schedule.project.resourceGraph.IGraphCommand;
import com.teamcenter.rac.schedule.project.resourceGraph.RACTCServer;
import com.teamcenter.rac.schedule.project.resourceGraph.ResourceAssignmentsResponseSet;
import com.teamcenter.rac.schedule.project.resourceGraph.ResourceContainer;
import com.teamcenter.rac.schedule.project.resourceGraph.ResourceDailyAssignmentsCalculator;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadResourceAssignmentContainer;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsResourceAssignmentDayStack;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsResourceAssignmentSingleTask;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsResourceAssignmentStacks;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.LoadResourceGraphContainer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

/**
 * One instance holds the resource it charts: a user, group, discipline, role with an optional
 * group, or a user array. It also holds the last server answers and models, the dialog, and the
 * running totals that consolidate keeps across users. Builders and show methods read and overwrite
 * these fields in place, so two graphs built on the same instance share them. getSingleton decides
 * whether a call reuses the current instance or replaces it.
 */
public class ResourceGraphUtil {
    /**
     * Range sent with each request. Every builder overwrites both fields before building its
     * container. It takes the dialog range when both override fields are set and the task's start
     * and end otherwise, then pulls the end back to start plus twelve months when it lies later.
     */
    private Calendar taskRangeBegin = null;
    private Calendar taskRangeEnd = null;
    /**
     * Shared by every getSingleton overload and read by getInstance. It is set to null by
     * disposeGraphDialog, by the close listeners of the group, role, discipline and qualification
     * dialogs, and by the builders when they find no resources. The next getSingleton call then
     * builds a fresh instance with empty state.
     */
    public static ResourceGraphUtil instance = null;
    private Calendar startPlusTwelveMonth = null;
    /**
     * Model that the last makeSOARequest took out of models; it becomes the command's object when
     * the container's id is not 108.
     */
    private ChartModel model = null;
    /**
     * Replaced on each user or group request, either from the calculator's chart model map or by
     * mapStacksToChartModels with one model per stack keyed by the stack's user name. Discipline
     * requests leave it as it was.
     */
    private HashMap<String, ChartModel> models = null;
    /**
     * Made on the first request from that container's session and then reused, so later requests
     * of this instance go through the same server object whatever session their container carries.
     */
    private RACTCServer plmServer = null;
    /**
     * Last plain assignments answer; makeSOARequest reads it right after getResourceAssignments
     * sets it, to build the daily calculator.
     */
    private ResourceAssignmentsResponseSet responseSet = null;
    /**
     * Last aggregated-stacks answer, set only when makeSOARequest is called with aggregateStacks
     * true; mapStacksToChartModels turns it into models.
     */
    private AnalyticsMultipleResourceAssignmentStacks multipleStacks = null;
    /**
     * One dialog per instance. While it is set, the doUI methods redraw or rebuild it instead of
     * creating another; the group, role, discipline and qualification close listeners set it back
     * to null.
     */
    public ViewResourceGraphFromAssignToTaskDialog graphDialog = null;
    /**
     * The user charted alone. A status-table click replaces it with the userIDMap entry for the
     * clicked name, which lets group, role, discipline and qualification instances chart one
     * member through getGraphCommand().
     */
    private TCComponentUser user = null;
    private AdapterJFreeChart adapter = null;
    private TCComponentScheduleTask schTask = null;
    static final Logger logger = Logger.getLogger(ResourceGraphUtil.class);
    private TCSession session = null;
    /**
     * Parent composite for the no-resource message box and for the child composite that hosts the
     * AWT frame.
     */
    private Composite parent = null;
    /**
     * Owner frame passed to every dialog this class creates. It is created, once per instance,
     * only by the discipline builder, the qualification builder and getGraphCommand(String), from
     * a new child composite of parent through SWT_AWT.new_Frame.
     */
    private Frame frame = null;
    /**
     * Each constructor sets one of group, discipline or role, except the role-and-group
     * constructor, which sets both role and group.
     */
    private TCComponentGroup group = null;
    private TCComponentDiscipline discipline = null;
    private TCComponentRole role = null;
    /**
     * Calculator from the last user or group request. Multi-user builders read its per-user link
     * data and capacity table right after each request. The group, role, discipline and
     * qualification dialogs receive it together with userAllLinkData.
     */
    private ResourceDailyAssignmentsCalculator calculatorPass = null;
    /**
     * Per-user daily values keyed by the user's toString text. After each request, multi-user
     * builders store the calculator's own entry for that user when it has one, otherwise its
     * capacity lot table. Later runs overwrite entries but never remove them.
     */
    private HashMap<String, HashMap<Date, Double>> userAllLinkData = new HashMap();
    /**
     * Model of the user being folded, taken from the command's object at the start of consolidate.
     */
    private ChartModel fetchModel = null;
    /**
     * Model of the first user folded in a run, at index 0. The combined day maps are added back
     * into it as bins, and it becomes the object of the command each multi-user builder returns.
     */
    private ChartModel fetchModelQualify = null;
    private Map<String, ChartModel> totalModels = new HashMap<>();
    /**
     * Stack map of the current user's model: day in milliseconds to a map from stack base to the
     * task drawn at that height.
     */
    private Map<Long, TreeMap<Double, IDaySingleTask>> tempStackMap = new HashMap<>();
    private Map<Long, TreeMap<Double, IDaySingleTask>> tempStackMap1 = new HashMap<>();
    /**
     * Combined stack map. For the first user it is that user's own stack map; consolidate then
     * replaces each non-empty day's entry with a one-entry map keyed by the day's running total.
     */
    private Map<Long, TreeMap<Double, IDaySingleTask>> tempStackMapQualify = new HashMap<>();
    private Collection<TreeMap<Double, IDaySingleTask>> tempTreeMap = null;
    private Collection<TreeMap<Double, IDaySingleTask>> tempTreeMap1 = null;
    private Collection<Long> tempTreeMapKeys = null;
    private Collection<Long> tempTreeMapKeys1 = null;
    private Object[] getValueArray = null;
    private Object[] totalValueArray = null;
    private TreeMap<Double, IDaySingleTask> resourceLoadTreeMap = null;
    private Set<Double> resourceLoadTreeMapKey = null;
    /**
     * Key of the placeholder entry that resourceLoadTreeMapKeyTotal starts with; consolidate
     * removes it when it folds the first user.
     */
    final Long q = Long.valueOf(1L);
    /**
     * Running load per day across users, keyed by day in milliseconds. Folding the first user of a
     * run resets each of that user's days to zero. Days touched only by earlier runs keep their
     * old totals, and getOrDefault gives zero for days not yet seen.
     */
    private Map<Long, Double> resourceLoadTreeMapKeyTotal = new HashMap<Long, Double>() {
        {
            put(q, 0.0);
        }
    };
    /**
     * Range chosen in the dialog. When both are set, the group, discipline, role and qualification
     * builders and getGraphCommand() use it instead of the task's dates.
     */
    private Calendar newtaskRangeBegin = null;
    private Calendar newtaskRangeEnd = null;
    /**
     * Text of column 0 of the clicked status-table row, used as the key into userIDMap; a click in
     * any other column sets it back to null.
     */
    private String selectedUserNameID = null;
    private AdapterJFreeChart adapter2 = null;
    /**
     * Users given to the qualification constructor; the qualification dialog and its refresh and
     * apply-dates actions chart this array.
     */
    private TCComponentUser[] qualificationUsers = null;
    /**
     * Static, so it outlives instances and collects users from every builder and from the
     * qualification constructor, keyed by toString text. Status-table clicks look users up here,
     * and a name that was never put in maps to null. Only clearUserCache empties it.
     */
    private static Map<String, TCComponentUser> userIDMap = new HashMap<>();

    /**
     * Source of the title and text of the message box shown when a builder finds no resources.
     */
    private static Registry reg = Registry.getRegistry(ResourceGraphUtil.class);

    /**
     * All getSingleton overloads share one static instance, so a call for one kind of resource can
     * replace an instance made for another. Here, an existing instance that has a task is returned
     * as it is when it holds this same user object, compared by reference, whatever task or parent
     * is passed. Without both a task and a parent, a new
     * instance is always built, and it keeps parent only when the current instance exists and has
     * no task.
     */
    public static ResourceGraphUtil getSingleton(TCComponentUser user, TCComponentScheduleTask schTask,
            TCSession session, Composite parent) {
        if (schTask != null && parent != null) {
            // A reused instance keeps its dialog, its collected data and any dialog range, and
            // that range still overrides the task dates in getGraphCommand().
            if (instance == null || instance.schTask == null || instance.user != user) {
                instance = new ResourceGraphUtil(user, schTask, session, parent);
            }
        } else if (instance != null && instance.schTask == null) {
            // Parent is kept here, but the new instance still has no task, so getGraphCommand()
            // returns null for it.
            instance = new ResourceGraphUtil(user, session, parent);
        } else {
            // Reached when no task or parent is given and there is no instance or the current one
            // has a task. The new instance has neither task nor parent; getGraphCommand(Calendar,
            // Calendar) is the builder that reads neither.
            instance = new ResourceGraphUtil(user, session);
        }

        return instance;
    }

    private ResourceGraphUtil(TCComponentUser user, TCComponentScheduleTask schTask, TCSession session,
            Composite parent) {
        this.user = user;
        this.schTask = schTask;
        this.session = session;
        this.parent = parent;
    }

    /**
     * Reuses the current instance only when it holds this same group object, compared by
     * reference; any other instance, including one made for a user, is replaced. An instance built
     * by the role-and-group overload also holds a group, so it is reused when that group matches.
     */
    public static ResourceGraphUtil getSingleton(TCComponentGroup user, TCComponentScheduleTask schTask,
            TCSession session, Composite parent) {
        if (instance == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        } else if (instance.group == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        } else if (instance.group != user) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        }

        return instance;
    }

    private ResourceGraphUtil(TCComponentGroup user, TCComponentScheduleTask schTask, TCSession session,
            Composite parent) {
        this.group = user;
        this.schTask = schTask;
        this.session = session;
        this.parent = parent;
    }

    /**
     * Same rule for a discipline: the current instance is kept only when its discipline is this
     * same object, and replaced otherwise.
     */
    public static ResourceGraphUtil getSingleton(TCComponentDiscipline user, TCComponentScheduleTask schTask,
            TCSession session, Composite parent) {
        if (instance == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        } else if (instance.discipline == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        } else if (instance.discipline != user) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        }
        return instance;
    }

    /**
     * Reuse is decided by the role alone, compared by reference. The group is not compared, so a
     * call with the same role and another group returns the instance still holding the group it
     * was built with.
     */
    public static ResourceGraphUtil getSingleton(TCComponentRole user, TCComponentGroup group,
            TCComponentScheduleTask schTask, TCSession session, Composite parent) {
        if (instance == null) {
            instance = new ResourceGraphUtil(user, group, schTask, session, parent);
        } else if (instance.role == null) {
            instance = new ResourceGraphUtil(user, group, schTask, session, parent);
        } else if (instance.role != user) {
            instance = new ResourceGraphUtil(user, group, schTask, session, parent);
        }

        return instance;
    }

    /**
     * The instance built here has no group. The role dialog's refresh and apply-dates actions pass
     * this.group to getGraphCommandRole, so they gather the role's members from every group.
     */
    public static ResourceGraphUtil getSingleton(TCComponentRole user, TCComponentScheduleTask schTask,
            TCSession session, Composite parent) {
        if (instance == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        } else if (instance.role == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        } else if (instance.role != user) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        }

        return instance;
    }

    private ResourceGraphUtil(TCComponentDiscipline user, TCComponentScheduleTask schTask, TCSession session,
            Composite parent) {
        this.discipline = user;
        this.schTask = schTask;
        this.session = session;
        this.parent = parent;
    }

    private ResourceGraphUtil(TCComponentRole user, TCComponentGroup group, TCComponentScheduleTask schTask,
            TCSession session, Composite parent) {
        this.role = user;
        this.schTask = schTask;
        this.group = group;
        this.session = session;
        this.parent = parent;
    }

    private ResourceGraphUtil(TCComponentRole user, TCComponentScheduleTask schTask, TCSession session,
            Composite parent) {
        this.role = user;
        this.schTask = schTask;
        this.session = session;
        this.parent = parent;
    }

    /**
     * Builds only when there is no instance at all. An existing instance of any kind is returned
     * as it is, and this users array is then neither stored nor added to userIDMap.
     */
    public static ResourceGraphUtil getSingleton(TCComponentUser[] user, TCComponentScheduleTask schTask,
            TCSession session, Composite parent) {
        if (instance == null) {
            instance = new ResourceGraphUtil(user, schTask, session, parent);
        }
        return instance;
    }

    private ResourceGraphUtil(TCComponentUser[] user, TCComponentScheduleTask schTask, TCSession session,
            Composite parent) {
        this.qualificationUsers = user;
        this.schTask = schTask;
        this.session = session;
        this.parent = parent;
        // Each user goes into the static userIDMap under its toString text, so a status-table
        // click on that name can fetch the user to chart alone.
        if (user != null && user.length > 0) {
            TCComponentUser[] users = user;
            for (int length = users.length, i = 0; i < length; i++) {
                TCComponentUser tempUser = users[i];

                getUserIDMap().put(tempUser.toString(), tempUser);
            }
        }
    }

    /**
     * Builds one combined graph for every member of the group in each of its roles. For each
     * member it sends a request, folds the model into the running totals through consolidate, and
     * records the member's link data. Finally it adds the combined day maps to the first member's
     * model and returns the last command carrying that model. A scheduling error returns the
     * id-150 command at once; a TCException is logged and the last command, or null, is returned.
     */
    public GraphCommand getGraphCommandGroup() {
        GraphCommand command = null;
        try {
            TCComponentRole[] roles = group.getRoles();
            TCComponentUser[] users = null;
            ArrayList<String> names = new ArrayList<>();
            if (roles != null && roles.length != 0) {
                // Members of every role are counted first, so that consolidate sees one index
                // and one total across all roles.
                TCComponentUser[][] roleUsers = new TCComponentUser[roles.length][];
                int total = 0;
                int done = 0;
                for (int r = 0; r < roles.length; r++) {
                    // A member of several roles appears once per role, so it is requested, folded
                    // and counted in total once for each role.
                    roleUsers[r] = roles[r].getUsers(group);
                    total += roleUsers[r].length;
                }
                for (int i = 0; i < roles.length; i++) {
                    users = roleUsers[i];
                    for (int t = 0; t < users.length; t++) {
                        names.add(users[t].toString());
                        userIDMap.put(users[t].toString(), users[t]);
                        // The dialog range wins only when both ends are set; otherwise the task's
                        // start and end dates are used. The choice is made again for every member,
                        // with the same result each time.
                        if (newtaskRangeBegin != null && newtaskRangeEnd != null) {
                            taskRangeBegin = newtaskRangeBegin;
                            taskRangeEnd = newtaskRangeEnd;
                        } else {
                            taskRangeBegin = TaskHelper.getDateCalendar(TaskHelper.getStartDate(schTask));
                            taskRangeEnd = TaskHelper.getDateCalendar(TaskHelper.getEndDate(schTask));
                        }

                        // Cloning keeps the begin date unchanged. Field 2 is Calendar.MONTH, so
                        // the copy lies twelve months after begin: a fifteen-month range is cut to
                        // twelve months, while an eight-month range keeps its end.
                        this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
                        this.startPlusTwelveMonth.add(2, 12);
                        if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                            this.taskRangeEnd = this.startPlusTwelveMonth;
                        }

                        String[] templateNames = new String[1];
                        templateNames[0] = ("non-templete-published + " + users[t].getUserId());
                        TCComponent[] resources = new TCComponent[1];
                        resources[0] = users[t];
                        TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

                        // The preference falls back to teamCenterDB. Only the value randomSample,
                        // in any letter case, selects id 107, and every other value keeps 103; the
                        // doUI methods treat both ids alike.
                        String currentDataSource = ResourceGraphBasePanel.getPreference(users[t].getSession(),
                                "scheduling_graph_dataSource", "teamCenterDB");

                        int commandId = 103;
                        if (currentDataSource.equalsIgnoreCase("randomSample")) {
                            commandId = 107;
                        }

                        ResourceContainer container = new ResourceContainer(resources, templateNames,
                                schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
                        container.setCommandId(commandId);
                        container.setSession(this.session);
                        container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
                        // The server object is made once, from the first container's session, and
                        // reused by later requests of this instance.
                        if (this.plmServer == null) {
                            this.plmServer = new RACTCServer(container.getSession());
                        }

                        // For a user resource this call also replaces calculatorPass and models,
                        // which the next lines read.
                        command = makeSOARequest(container);

                        // On a scheduling error the run stops here. Members already folded stay in
                        // the combined map, but no bins are added to fetchModelQualify and the
                        // totals are not averaged.
                        if (command.getCommandId() == 150) {
                            return command;
                        }
                        // done counts members across all roles, so the first member of the first
                        // role gets 0, which resets the totals. The last member of the last role
                        // gets total - 1, which triggers the averaging. With two roles of two
                        // members each, the calls are (0,4), (1,4), (2,4) and (3,4).
                        consolidate(command, done++, total);
                        TCComponentUser user = users[t];
                        // The calculator's own entry for this member is kept when present, and the
                        // continue skips the capacity-table fallback below.
                        if (this.calculatorPass.getUserAllLinkData().get(user.toString()) != null) {
                            this.userAllLinkData.put(user.toString(),
                                    this.calculatorPass.getUserAllLinkData().get(user.toString())); continue;
                        }
                        this.userAllLinkData.put(user.toString(), this.calculatorPass.getCapacityLotTable());
                    }
                }

                // total counts the members of every role.
                if (total == 0) {
                    // The group has roles but none has members, so no request was sent and command
                    // is still null when it is returned.
                    MessageBox.post(this.parent.getShell(), reg.getString("noResourceAssigned.ERRORMSG"),
                            reg.getString("noResourceAssigned.ERROR"), 1);
                    instance = null;
                    return command;
                }

                // Each combined day map is added to the first member's model as a bin under its
                // day key.
                for (Iterator iterator = this.tempStackMapQualify.keySet().iterator(); iterator
                        .hasNext();) {
                    Object key = iterator.next();
                    this.fetchModelQualify.addBin(((Long) key).longValue(), this.tempStackMapQualify.get(key));
                }
                if (command != null) {
                    // The returned command is the last member's, so its resource name and id are
                    // that member's; only its object is swapped for the combined model.
                    command.setObject(this.fetchModelQualify);
                }
            }
            else {
                // The group has no roles: the message is shown, the static instance is cleared and
                // null is returned.
                MessageBox.post(this.parent.getShell(), reg.getString("noResourceAssigned.ERRORMSG"),
                        reg.getString("noResourceAssigned.ERROR"), 1);
                instance = null;
            }
        } catch (TCException e) {
            logger.error("Exception:getGraphCommandGroup ", e);
        }
        return command;
    }

    /**
     * Same fold as the group builder, over the discipline's member list, which comes from the
     * TC_discipline_member reference property and is cast to users. Each member goes into
     * userIDMap before any request. The returned command carries the combined model and is
     * labelled with the discipline name as both resource name and id.
     */
    public GraphCommand getGraphCommandDiscipline() {
        GraphCommand command = null;
        String[] names = (String[]) null;
        try {
            TCComponent[] users = this.discipline.getReferenceListProperty("TC_discipline_member");
            String namePropString = "discipline_name";
            if (users != null) {
                names = new String[users.length];
                for (int i = 0; i < users.length; i++) {
                    names[i] = users[i].toString();
                    userIDMap.put(users[i].toString(), (TCComponentUser) users[i]);
                }
            }
            // A null or empty member list shows the no-resource message and clears the static
            // instance, and the method then returns null.
            if (users != null && users.length != 0) {
                for (int i = 0; i < users.length; i++) {
                    names[i] = users[i].toString();
                    if (this.newtaskRangeBegin != null && this.newtaskRangeEnd != null) {
                        this.taskRangeBegin = this.newtaskRangeBegin;
                        this.taskRangeEnd = this.newtaskRangeEnd;
                    } else {
                        this.taskRangeBegin = TaskHelper.getDateCalendar(TaskHelper.getStartDate(this.schTask));
                        this.taskRangeEnd = TaskHelper.getDateCalendar(TaskHelper.getEndDate(this.schTask));
                    }

                    this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
                    this.startPlusTwelveMonth.add(2, 12);
                    if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                        this.taskRangeEnd = this.startPlusTwelveMonth;
                    }
                    String[] templateNames = new String[1];
                    // Every member's request carries the same template name, built from the
                    // discipline's name property.
                    templateNames[0] = ("non-templete-published + " + this.discipline.getTCProperty(namePropString).toString());
                    TCComponent[] resources = new TCComponent[1];
                    resources[0] = users[i];
                    TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

                    String currentDataSource = ResourceGraphBasePanel.getPreference(users[i].getSession(),
                            "scheduling_graph_dataSource", "teamCenterDB");

                    int commandId = 103;
                    if (currentDataSource.equalsIgnoreCase("randomSample")) {
                        commandId = 107;
                    }

                    ResourceContainer container = new ResourceContainer(resources, templateNames,
                            schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
                    container.setCommandId(commandId);
                    container.setSession(this.session);
                    container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
                    if (this.plmServer == null) {
                        this.plmServer = new RACTCServer(container.getSession());
                    }

                    // The owner frame is made once, inside a new child composite of parent, and
                    // reused by every dialog of this instance.
                    if (this.frame == null) {
                        this.frame = SWT_AWT.new_Frame(new Composite(this.parent, 16842752));
                    }

                    command = makeSOARequest(container);

                    if (command.getCommandId() == 150) {
                        return command;
                    }
                    // The member index doubles as consolidate's position: 0 resets the totals and
                    // users.length - 1 averages them.
                    consolidate(command, i, users.length);
                    TCComponentUser user = (TCComponentUser) users[i];
                    if (this.calculatorPass.getUserAllLinkData().get(user.toString()) != null) {
                        this.userAllLinkData.put(user.toString(),
                                this.calculatorPass.getUserAllLinkData().get(user.toString())); continue;
                    }
                    this.userAllLinkData.put(user.toString(), this.calculatorPass.getCapacityLotTable());
                }

                for (Iterator iterator = this.tempStackMapQualify.keySet().iterator(); iterator
                        .hasNext();) {
                    Object key = iterator.next();
                    this.fetchModelQualify.addBin(((Long) key).longValue(), this.tempStackMapQualify.get(key));
                }
                // The discipline name property is read again for the labels, which overwrites the
                // last member's own name and id on the command.
                if (command != null) {
                    command.setObject(this.fetchModelQualify);
                    command.setResourceName(this.discipline.getTCProperty(namePropString).toString());
                    command.setResourceId(this.discipline.getTCProperty(namePropString).toString());
                }
            }
            else {
                MessageBox.post(this.parent.getShell(), reg.getString("noResourceAssigned.ERRORMSG"),
                        reg.getString("noResourceAssigned.ERROR"), 1);
                instance = null;
            }
        } catch (TCException e) {
            logger.error("Exception:getGraphCommandDiscipline ", e);
        }
        return command;
    }

    /**
     * Collects the role's members and folds them like the group builder. With no group it asks the
     * role for all its groups and takes the members of each, so a member of several groups is
     * listed once per group. With a group it takes the members in that group only. Every member is
     * added to userIDMap before any request.
     */
    public GraphCommand getGraphCommandRole(TCComponentGroup group) {
        GraphCommand command = null;
        try {
            List<TCComponentUser> users = new ArrayList<>();
            TCComponentUser[] actualUsers;
            if (group == null) {
                TCComponentGroup[] groups = this.role.getAllGroups();
                for (int g = 0; g < groups.length; g++) {
                    TCComponentUser[] users2 = this.role.getUsers(groups[g]);
                    for (int t = 0; t < users2.length; t++) {
                        users.add(users2[t]);
                        userIDMap.put(users2[t].toString(), users2[t]);
                    }
                }

            }
            else
            {
                actualUsers = this.role.getUsers(group);
                for (int t2 = 0; t2 < actualUsers.length; t2++) {
                    users.add(actualUsers[t2]);
                    userIDMap.put(actualUsers[t2].toString(), actualUsers[t2]);
                }
            }
            ArrayList<String> names = new ArrayList<>();
            // The list is created above and is never null, so only an empty member list reaches
            // the message; the static instance is cleared and null is returned.
            if (users == null || users.size() == 0) {
                MessageBox.post(this.parent.getShell(), reg.getString("noResourceAssigned.ERRORMSG"),
                        reg.getString("noResourceAssigned.ERROR"), 1);
                instance = null;
                return command;
            }
            for (int t1 = 0; t1 < users.size(); t1++) {
                names.add(users.get(t1).toString());
                // Same range choice as the other builders: the dialog range only when both of its
                // ends are set.
                if (this.newtaskRangeBegin != null && this.newtaskRangeEnd != null) {
                    this.taskRangeBegin = this.newtaskRangeBegin;
                    this.taskRangeEnd = this.newtaskRangeEnd;
                } else {
                    this.taskRangeBegin = TaskHelper.getDateCalendar(TaskHelper.getStartDate(this.schTask));
                    this.taskRangeEnd = TaskHelper.getDateCalendar(TaskHelper.getEndDate(this.schTask));
                }

                // If start plus twelve months comes before the chosen end, the end moves back to
                // that point.
                this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
                this.startPlusTwelveMonth.add(2, 12);
                if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                    this.taskRangeEnd = this.startPlusTwelveMonth;
                }

                String[] templateNames = new String[1];
                templateNames[0] = ("non-templete-published + " + users.get(t1).getUserId());
                TCComponent[] resources = new TCComponent[1];
                resources[0] = ((TCComponent) users.get(t1));
                TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

                String currentDataSource = ResourceGraphBasePanel.getPreference(
                        users.get(t1).getSession(), "scheduling_graph_dataSource",
                        "teamCenterDB");

                int commandId = 103;
                if (currentDataSource.equalsIgnoreCase("randomSample")) {
                    commandId = 107;
                }

                ResourceContainer container = new ResourceContainer(resources, templateNames,
                        schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
                container.setCommandId(commandId);
                container.setSession(this.session);
                container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
                if (this.plmServer == null) {
                    this.plmServer = new RACTCServer(container.getSession());
                }

                // Each member's command replaces the previous one, so after the loop command is
                // the last member's, with the combined model set below.
                command = makeSOARequest(container);

                if (command.getCommandId() == 150) {
                    return command;
                }
                // The list position gives consolidate its reset at 0 and its averaging at
                // users.size() - 1.
                consolidate(command, t1, users.size());
                TCComponentUser user = users.get(t1);
                if (this.calculatorPass.getUserAllLinkData().get(user.toString()) != null) {
                    this.userAllLinkData.put(user.toString(),
                            this.calculatorPass.getUserAllLinkData().get(user.toString())); continue;
                }
                this.userAllLinkData.put(user.toString(), this.calculatorPass.getCapacityLotTable());
            }

            for (Iterator iterator = this.tempStackMapQualify.keySet().iterator(); iterator
                    .hasNext();) {
                Object key = iterator.next();
                this.fetchModelQualify.addBin(((Long) key).longValue(), this.tempStackMapQualify.get(key));
            }
            if (command != null) {
                command.setObject(this.fetchModelQualify);
            }
        } catch (TCException e) {
            logger.error("Exception:getGraphCommandGroup ", e);
        }
        return command;
    }

    // Folds one user's daily load into the combined model; the totals are averaged when the last user is reached.
    private void consolidate(GraphCommand command, int t, int length) {
        // The command's object must be a ChartModel. makeSOARequest sets one for user resources
        // unless the container id is 108, and the builders only use 103 and 107.
        this.fetchModel = ((ChartModel) command.getObject());
        this.tempStackMap = this.fetchModel.getStackMap();

        // Keys are days in milliseconds; each value maps a stack base to the task drawn at that
        // height on that day.
        this.tempTreeMapKeys = this.tempStackMap.keySet();
        this.tempTreeMap = this.tempStackMap.values();
        double loadMinutes = 0.0D;

        IDaySingleTask resTask = null;

        // First pass: computes each day's running total and picks the task that the second pass
        // turns into the day's combined entry.
        for (Iterator iterator = this.tempTreeMapKeys.iterator(); iterator.hasNext();) {
            Object key = iterator.next();

            this.resourceLoadTreeMap = this.tempStackMap.get(key);
            this.resourceLoadTreeMapKey = this.resourceLoadTreeMap.keySet();

            // Only the first user of a run resets this day's total to zero and makes its own model
            // and stack map the combined target; later users add onto it. Removing the placeholder
            // key again on later days changes nothing.
            if (t == 0) {
                this.resourceLoadTreeMapKeyTotal.put((Long) key, Double.valueOf(0.0D));
                this.resourceLoadTreeMapKeyTotal.remove(this.q);

                this.tempStackMapQualify = this.fetchModel.getStackMap();
                this.fetchModelQualify = this.fetchModel;
            }

            // Starts from the day's running total, so a day with no tasks keeps the total that
            // earlier users left.
            loadMinutes = this.resourceLoadTreeMapKeyTotal.getOrDefault(key, Double.valueOf(0.0D)).doubleValue();
            // An empty day adds nothing to the total and leaves resTask as it was.
            if (!this.resourceLoadTreeMapKey.isEmpty())
            {
                Iterator stackBaseIterator = this.resourceLoadTreeMapKey.iterator();
                while (stackBaseIterator.hasNext()) {
                    double stackBase = ((Double) stackBaseIterator.next()).doubleValue();

                    // Each entry adds its own task and overload minutes to the day's running
                    // total. With one entry per day and three users at 120, 90 and 60 minutes,
                    // the total is 120 after the first user, 120 + 90 = 210 after the second and
                    // 210 + 60 = 270 after the third.
                    loadMinutes = loadMinutes
                            + this.resourceLoadTreeMap.get(Double.valueOf(stackBase))
                                    .getTaskMinutes()
                            + this.resourceLoadTreeMap.get(Double.valueOf(stackBase))
                                    .getTaskMinutesOverLoad();
                }
                // A TreeMap's key set runs in ascending order, so firstDay is the lowest stack
                // base, and ceilingEntry on it returns that same entry. resTask thus ends as the
                // lowest task of the last non-empty day in the key set's iteration order.
                Iterator it = this.resourceLoadTreeMapKey.iterator();
                double firstDay = ((Double) it.next()).doubleValue();
                Map.Entry entry = this.resourceLoadTreeMap.ceilingEntry(Double.valueOf(firstDay));
                if (entry != null) {
                    resTask = (IDaySingleTask) entry.getValue();
                }
            }

            // Only on the last user is the total divided by the user count. Continuing the
            // example, three users and a total of 270 give 270 / 3 = 90; a zero total is left as
            // it is.
            if (t + 1 == length) {
                if (loadMinutes != 0.0D) {
                    loadMinutes /= length;
                }
            }

            // The running or averaged total is stored for the day, and the next user starts from
            // it.
            this.resourceLoadTreeMapKeyTotal.put((Long) key, Double.valueOf(loadMinutes));
            loadMinutes = 0.0D;
        }

        Iterator keyIterator = this.tempTreeMapKeys.iterator();

        // listLast and tmpKey are captured by the anonymous TreeMap below. Each day's new map
        // starts with tmpKey mapped to resTask, and that entry is removed again once the day's
        // real entry is added.
        IDaySingleTask listLast = resTask;
        Double tmpKey = Double.valueOf(11.0D);

        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();

            // A plain long copy of the day key, boxed again when the new map is stored.
            long getLong = new Long(((Long) key).longValue()).longValue();
            TreeMap<Double, IDaySingleTask> tmpVal = this.tempStackMap.get(key);
            Double ototalVal = this.resourceLoadTreeMapKeyTotal.get(key);

            TreeMap temp1 = new TreeMap()
            {
                {
                    put(tmpKey, listLast);
                }
            };
            Collection collection = tmpVal.values();
            // Only non-empty days are replaced, so a day on which this user has no tasks keeps its
            // earlier combined map.
            if (!collection.isEmpty())
            {
                // The current user's lowest-stack task stands for the whole day: its minutes
                // become the day's total, and its task and schedule names become " - ". This
                // changes the task object inside the current user's model.
                IDaySingleTask iDayTask = (IDaySingleTask) collection.iterator().next();

                // Clears the placeholder key from the day's previous combined map, which is
                // replaced below anyway.
                TreeMap tempStackMap2ForQualify = this.tempStackMapQualify.get(key);
                tempStackMap2ForQualify.remove(tmpKey);

                iDayTask.setTaskMinutes(ototalVal.doubleValue());

                iDayTask.setTaskName(" - ");

                iDayTask.setSchName(" - ");

                // The new day map holds one entry, keyed by the total. Totals of 120, then 210,
                // then 90 after averaging give maps keyed 120.0, 210.0 and finally 90.0, each
                // pointing at a task whose minutes equal its key.
                temp1.put(ototalVal, iDayTask);

                temp1.remove(tmpKey);

                this.tempStackMapQualify.put(Long.valueOf(getLong), temp1);
            }
        }
    }

    /**
     * Charts this.user over the given range, still capped at twelve months after start. It reads
     * neither the task nor the dialog range, so it serves instances built without a task. It uses
     * the plain assignments request, which replaces calculatorPass and models.
     */
    public GraphCommand getGraphCommand(Calendar start, Calendar end) {
        GraphCommand command = null;
        try {
            this.taskRangeBegin = start;
            this.taskRangeEnd = end;

            this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
            this.startPlusTwelveMonth.add(2, 12);
            if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                this.taskRangeEnd = this.startPlusTwelveMonth;
            }

            String[] templateNames = new String[1];
            templateNames[0] = ("non-templete-published + " + this.user.getUserId());
            TCComponent[] resources = new TCComponent[1];
            resources[0] = this.user;
            TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

            String currentDataSource = ResourceGraphBasePanel.getPreference(this.user.getSession(),
                    "scheduling_graph_dataSource", "teamCenterDB");

            int commandId = 103;
            if (currentDataSource.equalsIgnoreCase("randomSample")) {
                commandId = 107;
            }

            ResourceContainer container = new ResourceContainer(resources, templateNames,
                    schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
            container.setCommandId(commandId);
            container.setSession(this.session);
            container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
            if (this.plmServer == null) {
                this.plmServer = new RACTCServer(container.getSession());
            }

            command = makeSOARequest(container);
        } catch (TCException e) {
            logger.error("Exception:getGraphCommand ", e);
        }
        return command;
    }

    private ResourceGraphUtil(TCComponentUser user, TCSession session) {
        this.user = user;
        this.schTask = null;
        this.session = session;
        this.parent = null;
    }

    private ResourceGraphUtil(TCComponentUser user, TCSession session, Composite parent) {
        this.user = user;
        this.schTask = null;
        this.session = session;
        this.parent = parent;
    }

    /**
     * Charts this.user over newtaskRangeBegin and newtaskRangeEnd when both are set, otherwise over
     * the task's own dates. Returns null when the instance has no task, and uses the
     * aggregated-stacks request.
     */
    public GraphCommand getGraphCommand() {
        GraphCommand command = null;
        try {
            if (this.schTask != null) {
                // A range set by a status-table click or an apply-dates action replaces the task
                // dates here. A single-user graph opened from a group, role, discipline or
                // qualification dialog therefore shows that dialog's dates.
                if (this.newtaskRangeBegin != null && this.newtaskRangeEnd != null) {
                    this.taskRangeBegin = this.newtaskRangeBegin;
                    this.taskRangeEnd = this.newtaskRangeEnd;
                } else {
                    this.taskRangeBegin = TaskHelper.getDateCalendar(TaskHelper.getStartDate(this.schTask));
                    this.taskRangeEnd = TaskHelper.getDateCalendar(TaskHelper.getEndDate(this.schTask));
                }
                this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
                this.startPlusTwelveMonth.add(2, 12);

                if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                    this.taskRangeEnd = this.startPlusTwelveMonth;
                }

                String[] templateNames = new String[1];
                templateNames[0] = ("non-templete-published + " + this.user.getUserId());
                TCComponent[] resources = new TCComponent[1];
                resources[0] = this.user;
                TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

                String currentDataSource = ResourceGraphBasePanel.getPreference(this.user.getSession(),
                        "scheduling_graph_dataSource", "teamCenterDB");
                int commandId;
                if (currentDataSource.equalsIgnoreCase("randomSample"))
                    commandId = 107;
                else {
                    commandId = 103;
                }

                ResourceContainer container = new ResourceContainer(resources, templateNames,
                        schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
                container.setCommandId(commandId);
                container.setSession(this.session);
                container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
                if (this.plmServer == null) {
                    this.plmServer = new RACTCServer(container.getSession());
                }

                // The aggregated request fills models through mapStacksToChartModels and leaves
                // calculatorPass unchanged.
                boolean useStacks = true;
                command = makeSOARequest(container, useStacks);
            }

        } catch (TCException e)
        {
            logger.error("Exception:getGraphCommand ", e);
        }
        return command;
    }

    /**
     * Same single-user request as getGraphCommand(), always over the task's own dates, but through
     * the plain assignments request, and it also creates the owner frame.
     */
    public GraphCommand getGraphCommand(String tempStr) {
        GraphCommand command = null;
        try {
            // Task dates only; any dialog range set on this instance is ignored here.
            this.taskRangeBegin = TaskHelper.getDateCalendar(TaskHelper.getStartDate(this.schTask));
            this.taskRangeEnd = TaskHelper.getDateCalendar(TaskHelper.getEndDate(this.schTask));
            this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
            this.startPlusTwelveMonth.add(2, 12);

            if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                this.taskRangeEnd = this.startPlusTwelveMonth;
            }

            String[] templateNames = new String[1];
            templateNames[0] = ("non-templete-published + " + this.user.getUserId());
            TCComponent[] resources = new TCComponent[1];
            resources[0] = this.user;
            TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

            String currentDataSource = ResourceGraphBasePanel.getPreference(this.user.getSession(),
                    "scheduling_graph_dataSource", "teamCenterDB");

            int commandId = 103;
            if (currentDataSource.equalsIgnoreCase("randomSample")) {
                commandId = 107;
            }

            ResourceContainer container = new ResourceContainer(resources, templateNames,
                    schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
            container.setCommandId(commandId);
            container.setSession(this.session);
            container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
            if (this.plmServer == null) {
                this.plmServer = new RACTCServer(container.getSession());
            }

            // The frame is built on the first call and reused afterwards.
            if (this.frame == null) {
                this.frame = SWT_AWT.new_Frame(new Composite(this.parent, 16842752));
            }

            command = makeSOARequest(container);
        } catch (TCException e) {
            logger.error("Exception:getGraphCommand ", e);
        }
        return command;
    }

    /**
     * Folds the given users like the other multi-user builders, naming each request after the
     * user's user_name property. The returned command is labelled Users for both name and id. A
     * null or empty array shows the no-resource message, clears the static instance and returns
     * null.
     */
    public GraphCommand getGraphCommandQualification(TCComponentUser[] users) {
        GraphCommand command = null;
        try {
            if (users != null) {
                if (users.length != 0) {
                    for (int i = 0; i < users.length; i++) {
                        String namePropString = "user_name";

                        if (this.newtaskRangeBegin != null && this.newtaskRangeEnd != null) {
                            this.taskRangeBegin = this.newtaskRangeBegin;
                            this.taskRangeEnd = this.newtaskRangeEnd;
                        } else {
                            this.taskRangeBegin = TaskHelper.getDateCalendar(TaskHelper.getStartDate(this.schTask));
                            this.taskRangeEnd = TaskHelper.getDateCalendar(TaskHelper.getEndDate(this.schTask));
                        }

                        this.startPlusTwelveMonth = ((Calendar) this.taskRangeBegin.clone());
                        this.startPlusTwelveMonth.add(2, 12);
                        if (this.startPlusTwelveMonth.before(this.taskRangeEnd)) {
                            this.taskRangeEnd = this.startPlusTwelveMonth;
                        }

                        String[] templateNames = new String[1];
                        templateNames[0] = ("non-templete-published + " + users[i].getTCProperty(namePropString).toString());
                        TCComponent[] resources = new TCComponent[1];
                        resources[0] = users[i];
                        TCComponentSchedule[] schedulesToAlwaysInclude = new TCComponentSchedule[1];

                        String currentDataSource = ResourceGraphBasePanel.getPreference(
                                users[i].getSession(), "scheduling_graph_dataSource", "teamCenterDB");

                        int commandId = 103;
                        if (currentDataSource.equalsIgnoreCase("randomSample")) {
                            commandId = 107;
                        }

                        ResourceContainer container = new ResourceContainer(resources, templateNames,
                                schedulesToAlwaysInclude, this.taskRangeBegin, this.taskRangeEnd);
                        container.setCommandId(commandId);
                        container.setSession(this.session);
                        container.setDefaultCalendarGroupID(Calendar.getInstance().getTimeInMillis());
                        if (this.plmServer == null) {
                            this.plmServer = new RACTCServer(container.getSession());
                        }

                        // Frame creation sits inside the loop but runs only while frame is still
                        // null.
                        if (this.frame == null) {
                            this.frame = SWT_AWT.new_Frame(new Composite(this.parent, 16842752));
                        }

                        command = makeSOARequest(container);

                        if (command.getCommandId() == 150) {
                            return command;
                        }
                        // The array index gives consolidate the reset at 0 and the averaging at
                        // users.length - 1.
                        consolidate(command, i, users.length);
                        if (this.calculatorPass.getUserAllLinkData().get(users[i].toString()) != null) {
                            this.userAllLinkData.put(users[i].toString(),
                                    this.calculatorPass.getUserAllLinkData().get(users[i].toString())); continue;
                        }
                        this.userAllLinkData.put(users[i].toString(), this.calculatorPass.getCapacityLotTable());
                    }

                    for (Iterator iterator = this.tempStackMapQualify.keySet().iterator(); iterator
                            .hasNext();) {
                        Object key = iterator.next();
                        this.fetchModelQualify.addBin(((Long) key).longValue(), this.tempStackMapQualify.get(key));
                    }

                    // The combined model replaces the last user's model as the command's object.
                    if (command != null) {
                        command.setObject(this.fetchModelQualify);
                        command.setResourceName("Users");
                        command.setResourceId("Users");
                    }
                }
                else {
                    MessageBox.post(this.parent.getShell(), reg.getString("noResourceAssigned.ERRORMSG"),
                            reg.getString("noResourceAssigned.ERROR"), 1);
                    instance = null;
                }
            } else {
                MessageBox.post(this.parent.getShell(), reg.getString("noResourceAssigned.ERRORMSG"),
                        reg.getString("noResourceAssigned.ERROR"), 1);
                instance = null;
            }
        }
        catch (TCException e) {
            logger.error("Exception:getGraphCommandQualification ", e);
        }
        return command;
    }

    /**
     * Sends the plain assignments request and wraps the answer in a command for the container's
     * first resource. A SchedulingException becomes a command with id 150 and the exception as its
     * object, and an IllegalArgumentException is logged and rethrown. Any later exception is
     * logged, and the command built so far, possibly null, is returned. Each resource branch sets
     * the command id to 103 whatever the container carried.
     */
    private GraphCommand makeSOARequest(ResourceContainer container) { GraphCommand command = null;

        try
        {
            this.responseSet = getResourceAssignments(container);
        } catch (SchedulingException e) {
            GraphCommand command2 = new GraphCommand();
            command2.setCommandString("SchedulingException");
            command2.setCommandId(150);
            command2.setObject(e);
            return command2;
        }
        catch (IllegalArgumentException e) {
            logger.error("Exception:makeSOARequest", e);
            throw e;
        }
        TCSession sess = container.getSession();

        try {
            TCComponent[] rscs = container.getResource();
            String namePropString = "discipline_name";

            // Only the first resource decides the branch, and a resource of any other type leaves
            // command null.
            if ((rscs[0] instanceof TCComponentGroup)) {
                command = new GraphCommand(sess, container.getCommand(), container.getCommandId(),
                        ((TCComponentGroup) container.getResource()[0]).getGroupName(),
                        ((TCComponentGroup) container.getResource()[0]).getUid(),
                        container.getRangeStartDate(), container.getRangeEndDate());

                command.setCommandString("draw histogram");
                command.setCommandId(103);

                // Group answers go through the calculator built with two extra arguments of 1; it
                // and its model map replace calculatorPass and models.
                ResourceDailyAssignmentsCalculator calculator = new ResourceDailyAssignmentsCalculator(this.responseSet, 1, 1);
                this.calculatorPass = calculator;
                this.models = calculator.getChartModelMap();

            }
            else if ((rscs[0] instanceof TCComponentDiscipline)) {
                command = new GraphCommand(sess, container.getCommand(), container.getCommandId(),
                        ((TCComponentDiscipline) container.getResource()[0]).getTCProperty(namePropString)
                        .toString(),
                        ((TCComponentDiscipline) container.getResource()[0]).getTCProperty(namePropString)
                        .toString(),
                        container.getRangeStartDate(), container.getRangeEndDate());

                // The discipline branch builds no calculator, so models and calculatorPass keep
                // what the previous request left, and the model set below comes from that earlier
                // request.
                command.setCommandString("draw histogram");
                command.setCommandId(103);
            }
            else if ((rscs[0] instanceof TCComponentUser)) {
                command = new GraphCommand(sess, container.getCommand(), container.getCommandId(),
                        ((TCComponentUser) container.getResource()[0]).getOSUserName(),
                        ((TCComponentUser) container.getResource()[0]).getUserId(),
                        container.getRangeStartDate(), container.getRangeEndDate());

                command.setCommandString("draw histogram");
                command.setCommandId(103);

                // User answers go through the one-argument calculator, which replaces
                // calculatorPass and models.
                ResourceDailyAssignmentsCalculator calculator = new ResourceDailyAssignmentsCalculator(this.responseSet);
                this.calculatorPass = calculator;
                this.models = calculator.getChartModelMap();

            }

            // For any id but 108, the command's object is the model last yielded by iterating
            // models, which is that model when the map holds one entry; for 108 it is the whole
            // map.
            if (container.getCommandId() != 108)
            {
                for (String modelKey : this.models.keySet()) {
                    this.model = this.models.get(modelKey);
                    if (command != null) {
                        command.setObject(this.model);
                    }
                }
            }
            else if (command != null) {
                command.setObject(this.models);
            }
        }
        catch (Exception e)
        {
            logger.error("Exception:makeSOARequest", e);
        }
        return command; }


    /**
     * Single-user overload, used by getGraphCommand(). With aggregateStacks true it asks for
     * assignment stacks and builds models through mapStacksToChartModels. With false it uses the
     * plain request and a calculator that is not kept in calculatorPass. Errors are handled as in
     * the other overload, and the first resource is always cast to a user for the labels.
     */
    public GraphCommand makeSOARequest(ResourceContainer container, boolean aggregateStacks)
    {
        GraphCommand command = null;
        try {
            if (aggregateStacks) {
                this.multipleStacks = getMultipleResourceAssignmentStacks(container);
            }
            else
                this.responseSet = getResourceAssignments(container);
        }
        catch (SchedulingException e) {
            GraphCommand command2 = new GraphCommand();
            command2.setCommandString("SchedulingException");
            command2.setCommandId(150);
            command2.setObject(e);
            return command2;
        } catch (IllegalArgumentException e) {
            logger.error("Exception:makeSOARequest", e);
            throw e;
        }
        TCSession sess = container.getSession();
        try
        {
            command = new GraphCommand(sess, container.getCommand(), container.getCommandId(),
                    ((TCComponentUser) container.getResource()[0]).getOSUserName(),
                    ((TCComponentUser) container.getResource()[0]).getUserId(),
                    container.getRangeStartDate(), container.getRangeEndDate());

            command.setCommandString("draw histogram");
            command.setCommandId(103);

            if (aggregateStacks)
            {
                // A null stacks answer leaves models as the previous request left it.
                if (this.multipleStacks != null) {
                    mapStacksToChartModels(this.multipleStacks, container);
                }
            }
            else {
                ResourceDailyAssignmentsCalculator calculator = new ResourceDailyAssignmentsCalculator(this.responseSet);
                this.models = calculator.getChartModelMap();
            }

            if (container.getCommandId() != 108)
            {
                for (String uid : this.models.keySet()) {
                    this.model = this.models.get(uid);
                    command.setObject(this.model);
                }
            } else {
                command.setObject(this.models);
            }
        } catch (Exception e) {
            logger.error("Exception:makeSOARequest", e);
        }
        return command; }

    /**
     * Uses plmServer without creating it; every builder creates it before calling makeSOARequest.
     */
    private ResourceAssignmentsResponseSet getResourceAssignments(ResourceContainer container) throws SchedulingException
    {
        LoadResourceAssignmentContainer loadContainer = createLoadResourceAssignmentContainer(container);
        return this.plmServer.loadResourceAssignments(loadContainer, container);
    }

    /**
     * Creates the server itself when it is missing, then asks for the stacks of every resource in
     * the container over its range.
     */
    private AnalyticsMultipleResourceAssignmentStacks getMultipleResourceAssignmentStacks(ResourceContainer container) throws SchedulingException
    {
        LoadResourceGraphContainer loadContainer = createLoadResourceGraphContainer(container);
        if (this.plmServer == null) {
            this.plmServer = new RACTCServer(container.getSession());
        }
        return this.plmServer.loadMultipleResourceAssignmentStacks(loadContainer, container);
    }

    /**
     * Copies the container's resources, included schedules and range into the request. Start and
     * end are fresh calendars set to the same instant, so the request shares no calendar objects
     * with the container.
     */
    private LoadResourceAssignmentContainer createLoadResourceAssignmentContainer(ResourceContainer container) {
        LoadResourceAssignmentContainer loadcontainer = new LoadResourceAssignmentContainer();

        loadcontainer.resource = container.getResource();
        loadcontainer.schedulesToAlwaysInclude = container.getIncludeSchedules();
        loadcontainer.startDate = Calendar.getInstance();
        loadcontainer.startDate.setTimeInMillis(container.getRangeStartDate().getTimeInMillis());
        loadcontainer.endDate = Calendar.getInstance();
        loadcontainer.endDate.setTimeInMillis(container.getRangeEndDate().getTimeInMillis());

        return loadcontainer;
    }

    /**
     * Same copy for the stacks request, which carries no schedules to include.
     */
    private LoadResourceGraphContainer createLoadResourceGraphContainer(ResourceContainer container)
    {
        LoadResourceGraphContainer loadcontainer = new LoadResourceGraphContainer();

        loadcontainer.resources = container.getResource();
        loadcontainer.startDate = Calendar.getInstance();
        loadcontainer.startDate.setTimeInMillis(container.getRangeStartDate().getTimeInMillis());
        loadcontainer.endDate = Calendar.getInstance();
        loadcontainer.endDate.setTimeInMillis(container.getRangeEndDate().getTimeInMillis());

        return loadcontainer;
    }

    /**
     * Replaces models with one ChartModel per answer stack, keyed by the stack's user name, so a
     * later stack with the same user name replaces an earlier one. Each day stack becomes one bin
     * keyed by its first task's day. Its tasks go into a TreeMap keyed by stack base, where a
     * later task with the same base replaces an earlier one. Overload minutes are cast to int, and
     * missing dates pass on as null.
     */
    public void mapStacksToChartModels(AnalyticsMultipleResourceAssignmentStacks multipleStacks, ResourceContainer container)
    {
        this.models = new HashMap<>();
        for (AnalyticsResourceAssignmentStacks stack : multipleStacks.stacksVector) {
            ChartModel model = new ChartModel(this.session, container.getRangeStartDate(),
                    container.getRangeEndDate());
            this.models.put(stack.userName, model);

            for (AnalyticsResourceAssignmentDayStack dayStack : stack.stacks) {
                TreeMap singleDayStack = new TreeMap();
                model.addBin(dayStack.stack[0].day.getTimeInMillis(), singleDayStack);

                for (AnalyticsResourceAssignmentSingleTask singleTask : dayStack.stack) {
                    DaySingleTask singleTaskObject = new DaySingleTask(singleTask.day
                            .getTimeInMillis(), singleTask.schTaskUid,
                            singleTask.taskMinutes, singleTask.resourceMinutes,
                            singleTask.stackBase, (int) singleTask.taskMinutesOverLoad, singleTask.taskName,
                            singleTask.taskstartDate == null ? null : singleTask.taskstartDate.getTime(),
                                    singleTask.taskEndDate == null ? null : singleTask.taskEndDate.getTime(),
                                            singleTask.schUid, singleTask.schName, singleTask.schStartDate == null ? null
                                            : singleTask.schStartDate.getTime(), singleTask.schEndDate == null ? null
                                            : singleTask.schEndDate.getTime());
                    singleDayStack.put(singleTask.stackBase, singleTaskObject);
                }
            }
        }
    }

    /**
     * Runs doUI at once on the Swing event thread. From any other thread it queues the call with
     * invokeLater and returns without waiting; showUIG, showUIR, showUID and showUIQ follow the
     * same pattern.
     */
    public void showUI(final IGraphCommand command)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            doUI(command);
        }
        else SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                ResourceGraphUtil.this.doUI(command);
            }
        });
    }

    /**
     * Shows or redraws a single-user graph. It sets the system look and feel on each call and acts
     * only on ids 103 and 107, so id 150 or any other id shows nothing. A null command fails on
     * getCommandId and is logged like any other exception.
     */
    private void doUI(IGraphCommand command)
    {
        try {
            ViewResourceGraphFromAssignToTaskDialog tmpDialog = null;
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            int commandId = command.getCommandId();

            switch (commandId) {
            case 107:
            case 103:
                // First dialog of this instance, labelled with this.user. Its refresh button
                // rebuilds the data with getGraphCommand() and redraws through doUI, which then
                // takes one of the branches below.
                if (this.graphDialog == null) {
                    this.adapter = new AdapterJFreeChart(command);

                    this.graphDialog = new ViewResourceGraphFromAssignToTaskDialog(this.frame, this.user, command.getStartDate().getTime(),
                            command.getEndDate()
                            .getTime(), this.adapter);
                    tmpDialog = this.graphDialog;
                    this.graphDialog.setModal(true);

                    this.graphDialog.getGraphContainerPanel()
                    .getBasePanel()
                    .getRefreshBtn()
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            GraphCommand command2 = ResourceGraphUtil.this.getGraphCommand();
                            ResourceGraphUtil.this.doUI(command2);
                        }
                    });
                    // Closing disposes the dialog and clears the static instance, but graphDialog
                    // itself stays set on this object.
                    this.graphDialog.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            ResourceGraphUtil.this.disposeGraphDialog(ResourceGraphUtil.this.graphDialog);
                        }
                    });
                } else {
                    // An existing user dialog that is not a qualification graph is redrawn in
                    // place with this.adapter, rebuilt from this command.
                    if (((this.graphDialog.getTargetComp() instanceof TCComponentUser)) && (!this.graphDialog.isQualificationGraph())) {
                        try {
                            tmpDialog = this.graphDialog;
                            this.adapter = new AdapterJFreeChart(command);

                            this.graphDialog.getGraphContainerPanel()
                            .getBasePanel()
                            .refreshView(this.adapter, command.getStartDate().getTime(), command.getEndDate().getTime());
                        }
                        catch (Exception e) {
                            logger.error("Exception:doUI", e);
                        }
                    }
                    else
                    {
                        // A dialog whose target is not a user, or that is a qualification graph,
                        // stays open, and a separate user dialog is shown over it with its refresh
                        // button hidden. Closing that dialog goes through disposeGraphDialog,
                        // which clears the static instance even though the first dialog remains.
                        AdapterJFreeChart localadapter = new AdapterJFreeChart(command);

                        ViewResourceGraphFromAssignToTaskDialog localgraphDialog = new ViewResourceGraphFromAssignToTaskDialog(this.frame,
                                this.user,
                                command.getStartDate().getTime(),
                                command.getEndDate()
                                .getTime(),
                                localadapter);
                        tmpDialog = localgraphDialog;
                        localgraphDialog.setModal(true);

                        localgraphDialog.getGraphContainerPanel()
                        .getBasePanel()
                        .getRefreshBtn()
                        .setVisible(false);
                        localgraphDialog.addWindowListener(new WindowAdapter() {
                            public void windowClosing(WindowEvent e) {
                                ResourceGraphUtil.this.disposeGraphDialog(localgraphDialog);
                            }
                        });
                    }
                }
                // tmpDialog is whichever dialog this call created or redrew; it is sized to its
                // own current size and made visible.
                tmpDialog.setSize(tmpDialog.getWidth(), tmpDialog.getHeight());
                tmpDialog.setVisible(true);

                break;
            }
        }
        catch (Exception ex) {
            logger.error("Exception:doUI", ex);
        }
    }

    /**
     * Hides and disposes the given dialog, then clears the static instance even when the dialog is
     * null; graphDialog on this object is not touched.
     */
    public void disposeGraphDialog(ViewResourceGraphFromAssignToTaskDialog dialog) {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.disposeDialog();
            dialog.validate();
            dialog.repaint();
        }
        instance = null;
    }

    /**
     * Queues doUIG on the Swing event thread unless the caller is already on it.
     */
    public void showUIG(final IGraphCommand command)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            doUIG(command);
        }
        else SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                ResourceGraphUtil.this.doUIG(command);
            }
        });
    }

    /**
     * Same dispatch for doUIR, the role dialog.
     */
    public void showUIR(final IGraphCommand command)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            doUIR(command);
        }
        else SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                ResourceGraphUtil.this.doUIR(command);
            }
        });
    }

    /**
     * Group dialog for ids 103 and 107. When graphDialog already exists, its controls are rebuilt
     * from the command, and the existing dialog is resized and shown again.
     */
    private void doUIG(IGraphCommand command) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            int commandId = command.getCommandId();
            switch (commandId) {
            case 103:
            case 107:
                // The new group dialog receives calculatorPass and userAllLinkData, which hold
                // this group's data only after getGraphCommandGroup has run on this instance.
                if (this.graphDialog == null) {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog = new ViewResourceGraphFromAssignToTaskDialog(this.frame,
                            this.group,
                            command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.calculatorPass, this.userAllLinkData);

                    this.graphDialog.setModal(true);
                    this.graphDialog.getGraphContainerPanel()
                    .getBasePanel()
                    .getRefreshBtn()
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // graphDialog is already set at this point, so doUIG takes its redraw
                            // path.
                            GraphCommand command2 = ResourceGraphUtil.this.getGraphCommandGroup();

                            ResourceGraphUtil.this.doUIG(command2);
                        }
                    });
                    // A click in column 0 charts that member alone. The name is looked up in
                    // userIDMap, the dialog's dates become the range override, getGraphCommand()
                    // builds the user's data, and doUI either opens a separate dialog or redraws
                    // this one. The override stays set, so later group refreshes and rebuilds also
                    // use these dates.
                    this.graphDialog.getStatusTable().addMouseListener(new MouseAdapter()
                    {
                        public void mouseClicked(MouseEvent event) {
                            int column = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedColumn();
                            int row = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedRow();
                            if (column == 0) {
                                ResourceGraphUtil.this.selectedUserNameID = ResourceGraphUtil.this.graphDialog.getStatusTable().getValueAt(row, column).toString();
                                try {
                                    ResourceGraphUtil.this.user = ResourceGraphUtil.userIDMap.get(ResourceGraphUtil.this.selectedUserNameID);
                                    ResourceGraphUtil.this.graphDialog.initializeNewDates();
                                    ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                    ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                    GraphCommand command = ResourceGraphUtil.this.getGraphCommand();
                                    ResourceGraphUtil.this.doUI(command);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                ResourceGraphUtil.this.selectedUserNameID = null;
                            }
                        }
                    });
                    // Applies the dialog dates only when initializeNewDates returns true. The
                    // group data is rebuilt over the new range, and the controls are rebuilt from
                    // it using this.adapter as it stands.
                    this.graphDialog.getApplyNewDatesButton().addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e) {
                            if (ResourceGraphUtil.this.graphDialog.initializeNewDates()) {
                                ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                GraphCommand command = ResourceGraphUtil.this.getGraphCommandGroup();
                                ResourceGraphUtil.this.graphDialog.createDialogControlGroup(command.getStartDate().getTime(),
                                        command.getEndDate().getTime(),
                                        ResourceGraphUtil.this.adapter, ResourceGraphUtil.this.group, ResourceGraphUtil.this.calculatorPass, ResourceGraphUtil.this.userAllLinkData);

                                ResourceGraphUtil.this.graphDialog.setSize(ResourceGraphUtil.this.graphDialog.getWidth(), ResourceGraphUtil.this.graphDialog.getHeight());
                                ResourceGraphUtil.this.graphDialog.setVisible(true);
                            }
                        }
                    });
                    // Closing clears both graphDialog and the static instance, so the next
                    // getSingleton call starts over.
                    this.graphDialog.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            ResourceGraphUtil.this.graphDialog.setVisible(false);
                            ResourceGraphUtil.this.graphDialog.disposeDialog();
                            ResourceGraphUtil.this.graphDialog = null;
                            ResourceGraphUtil.instance = null;
                        }
                    });
                } else {
                    // For an existing dialog, only its controls are rebuilt, with a new adapter
                    // and the current calculator and link data; no listeners are added again.
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog.createDialogControlGroup(command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.group, this.calculatorPass, this.userAllLinkData);
                }
                this.graphDialog.setSize(this.graphDialog.getWidth(), this.graphDialog.getHeight());
                this.graphDialog.setVisible(true);

                break;
            }
        }
        catch (Exception ex) {
            logger.error("Exception:doUIG", ex);
        }
    }

    /**
     * Role dialog, following doUIG step for step with the role and this.group in place of the
     * group.
     */
    private void doUIR(IGraphCommand command)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            int commandId = command.getCommandId();
            switch (commandId) {
            case 103:
            case 107:
                if (this.graphDialog == null) {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog = new ViewResourceGraphFromAssignToTaskDialog(this.frame,
                            this.role,
                            this.group,
                            command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.calculatorPass, this.userAllLinkData);

                    this.graphDialog.setModal(true);
                    this.graphDialog.getGraphContainerPanel()
                    .getBasePanel()
                    .getRefreshBtn()
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            GraphCommand command2 = ResourceGraphUtil.this.getGraphCommandRole(ResourceGraphUtil.this.group);
                            // getGraphCommandRole returns null when no members were found or a
                            // TCException was logged, and then no redraw is attempted.
                            if (command2 != null) {
                                ResourceGraphUtil.this.doUIR(command2);
                            }
                        }
                    });
                    this.graphDialog.getStatusTable()
                    .addMouseListener(new MouseAdapter()
                            {
                        public void mouseClicked(MouseEvent event) {
                            int column = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedColumn();
                            int row = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedRow();
                            if (column == 0) {
                                ResourceGraphUtil.this.selectedUserNameID = ResourceGraphUtil.this.graphDialog.getStatusTable().getValueAt(row, column).toString();
                                try {
                                    // The looked-up member is charted alone through
                                    // getGraphCommand() and doUI, and the dialog dates stay set as
                                    // the range override for later role rebuilds.
                                    ResourceGraphUtil.this.user = ResourceGraphUtil.userIDMap.get(ResourceGraphUtil.this.selectedUserNameID);
                                    ResourceGraphUtil.this.graphDialog.initializeNewDates();
                                    ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                    ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                    GraphCommand command = ResourceGraphUtil.this.getGraphCommand();
                                    ResourceGraphUtil.this.doUI(command);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                ResourceGraphUtil.this.selectedUserNameID = null;
                            }
                        }
                            });
                    this.graphDialog.getApplyNewDatesButton().addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e) {
                            if (ResourceGraphUtil.this.graphDialog.initializeNewDates()) {
                                ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                // The new dates rebuild the role data for this.group, which is
                                // null on instances built without a group, and the role's members
                                // are then gathered from all its groups.
                                GraphCommand command = ResourceGraphUtil.this.getGraphCommandRole(ResourceGraphUtil.this.group);

                                ResourceGraphUtil.this.graphDialog.createDialogControlRole(command.getStartDate().getTime(),
                                        command.getEndDate().getTime(),
                                        ResourceGraphUtil.this.adapter, ResourceGraphUtil.this.role, ResourceGraphUtil.this.calculatorPass, ResourceGraphUtil.this.userAllLinkData);

                                ResourceGraphUtil.this.graphDialog.setSize(ResourceGraphUtil.this.graphDialog.getWidth(), ResourceGraphUtil.this.graphDialog.getHeight());
                                ResourceGraphUtil.this.graphDialog.setVisible(true);
                            }
                        }
                    });
                    this.graphDialog.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            ResourceGraphUtil.this.graphDialog.setVisible(false);
                            ResourceGraphUtil.this.graphDialog.disposeDialog();
                            ResourceGraphUtil.this.graphDialog = null;
                            ResourceGraphUtil.instance = null;
                        }
                    });
                } else {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog.createDialogControlRole(command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.role, this.calculatorPass, this.userAllLinkData);
                }
                this.graphDialog.setSize(this.graphDialog.getWidth(), this.graphDialog.getHeight());
                this.graphDialog.setVisible(true);

                break;
            }
        }
        catch (Exception ex)
        {
            logger.error("Exception:doUIG", ex);
        }
    }

    /**
     * Returns the map the builders fill, the field itself.
     */
    public HashMap<String, HashMap<Date, Double>> getUserAllLinkData() {
        return this.userAllLinkData;
    }

    /**
     * Replaces the map; later builder runs add to the new map, and dialogs built afterwards
     * receive it.
     */
    public void setUserAllLinkData(HashMap<String, HashMap<Date, Double>> userAllLinkData) {
        this.userAllLinkData = userAllLinkData;
    }

    public void showUID(final IGraphCommand command)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            doUID(command);
        }
        else SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                ResourceGraphUtil.this.doUID(command);
            }
        });
    }

    /**
     * Discipline dialog, following doUIG with getGraphCommandDiscipline and
     * createDialogControlDiscipline in place of the group calls.
     */
    private void doUID(IGraphCommand command)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            int commandId = command.getCommandId();
            switch (commandId) {
            case 103:
            case 107:
                if (this.graphDialog == null) {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog = new ViewResourceGraphFromAssignToTaskDialog(this.frame,
                            this.discipline,
                            command.getStartDate().getTime(), command.getEndDate()
                            .getTime(),
                            this.adapter, this.calculatorPass, this.userAllLinkData);

                    this.graphDialog.setModal(true);
                    this.graphDialog.getGraphContainerPanel()
                    .getBasePanel()
                    .getRefreshBtn()
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            GraphCommand command2 = ResourceGraphUtil.this.getGraphCommandDiscipline();

                            ResourceGraphUtil.this.doUID(command2);
                        }
                    });
                    // A click in column 0 charts that member alone through userIDMap,
                    // getGraphCommand() and doUI; the dialog dates stay set for later discipline
                    // rebuilds.
                    this.graphDialog.getStatusTable()
                    .addMouseListener(new MouseAdapter()
                            {
                        public void mouseClicked(MouseEvent event) {
                            int column = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedColumn();
                            int row = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedRow();
                            if (column == 0) {
                                ResourceGraphUtil.this.selectedUserNameID = ResourceGraphUtil.this.graphDialog.getStatusTable().getValueAt(row, column).toString();
                                try {
                                    ResourceGraphUtil.this.user = ResourceGraphUtil.userIDMap.get(ResourceGraphUtil.this.selectedUserNameID);
                                    ResourceGraphUtil.this.graphDialog.initializeNewDates();
                                    ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                    ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                    GraphCommand command = ResourceGraphUtil.this.getGraphCommand();
                                    ResourceGraphUtil.this.doUI(command);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                ResourceGraphUtil.this.selectedUserNameID = null;
                            }
                        }
                            });
                    // Only a true result from initializeNewDates leads to a rebuild: the
                    // discipline data is fetched over the new range and the controls are rebuilt
                    // with this.adapter as it stands.
                    this.graphDialog.getApplyNewDatesButton().addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e) {
                            if (ResourceGraphUtil.this.graphDialog.initializeNewDates()) {
                                ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                GraphCommand command = ResourceGraphUtil.this.getGraphCommandDiscipline();

                                ResourceGraphUtil.this.graphDialog.createDialogControlDiscipline(command.getStartDate().getTime(),
                                        command.getEndDate().getTime(),
                                        ResourceGraphUtil.this.adapter,
                                        ResourceGraphUtil.this.discipline, ResourceGraphUtil.this.calculatorPass, ResourceGraphUtil.this.userAllLinkData);

                                ResourceGraphUtil.this.graphDialog.setSize(ResourceGraphUtil.this.graphDialog.getWidth(), ResourceGraphUtil.this.graphDialog.getHeight());
                                ResourceGraphUtil.this.graphDialog.setVisible(true);
                            }
                        }
                    });
                    this.graphDialog.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            ResourceGraphUtil.this.graphDialog.setVisible(false);
                            ResourceGraphUtil.this.graphDialog.disposeDialog();
                            ResourceGraphUtil.this.graphDialog = null;
                            ResourceGraphUtil.instance = null;
                        }
                    });
                } else {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog.createDialogControlDiscipline(command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.discipline, this.calculatorPass, this.userAllLinkData);
                }
                this.graphDialog.setSize(this.graphDialog.getWidth(), this.graphDialog.getHeight());
                this.graphDialog.setVisible(true);

                break;
            }
        }
        catch (Exception ex) {
            logger.error("Exception:doUID", ex);
        }
    }

    public void showUIQ(final IGraphCommand command) {
        if (SwingUtilities.isEventDispatchThread())
        {
            doUIQ(command);
        }
        else SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {
                ResourceGraphUtil.this.doUIQ(command);
            }
        });
    }

    /**
     * Qualification dialog for qualificationUsers, following doUIG with
     * getGraphCommandQualification and createDialogControlQualification; these users went into
     * userIDMap in the constructor.
     */
    private void doUIQ(IGraphCommand command)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            int commandId = command.getCommandId();
            switch (commandId) {
            case 103:
            case 107:
                if (this.graphDialog == null) {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog = new ViewResourceGraphFromAssignToTaskDialog(this.frame,
                            this.qualificationUsers,
                            command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.calculatorPass, this.userAllLinkData);

                    this.graphDialog.setModal(true);
                    this.graphDialog.getGraphContainerPanel()
                    .getBasePanel()
                    .getRefreshBtn()
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            GraphCommand command2 = ResourceGraphUtil.this.getGraphCommandQualification(ResourceGraphUtil.this.qualificationUsers);
                            ResourceGraphUtil.this.doUIQ(command2);
                        }
                    });
                    // A click in column 0 charts that user alone, and the dialog dates stay set
                    // for later qualification rebuilds.
                    this.graphDialog.getStatusTable()
                    .addMouseListener(new MouseAdapter()
                            {
                        public void mouseClicked(MouseEvent event) {
                            int column = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedColumn();
                            int row = ResourceGraphUtil.this.graphDialog.getStatusTable().getSelectedRow();
                            if (column == 0) {
                                ResourceGraphUtil.this.selectedUserNameID = ResourceGraphUtil.this.graphDialog.getStatusTable().getValueAt(row, column).toString();
                                try {
                                    ResourceGraphUtil.this.user = ResourceGraphUtil.userIDMap.get(ResourceGraphUtil.this.selectedUserNameID);
                                    ResourceGraphUtil.this.graphDialog.initializeNewDates();
                                    ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                    ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                    GraphCommand command = ResourceGraphUtil.this.getGraphCommand();
                                    ResourceGraphUtil.this.doUI(command);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                ResourceGraphUtil.this.selectedUserNameID = null;
                            }
                        }
                            });
                    this.graphDialog.getApplyNewDatesButton().addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e) {
                            if (ResourceGraphUtil.this.graphDialog.initializeNewDates()) {
                                ResourceGraphUtil.this.newtaskRangeBegin = ResourceGraphUtil.this.graphDialog.getStartCal();
                                ResourceGraphUtil.this.newtaskRangeEnd = ResourceGraphUtil.this.graphDialog.getEndCal();
                                // The stored qualificationUsers array is charted again over the
                                // new range.
                                GraphCommand command = ResourceGraphUtil.this.getGraphCommandQualification(ResourceGraphUtil.this.qualificationUsers);
                                ResourceGraphUtil.this.graphDialog.createDialogControlQualification(command.getStartDate().getTime(),
                                        command.getEndDate().getTime(),
                                        ResourceGraphUtil.this.adapter, ResourceGraphUtil.this.qualificationUsers, ResourceGraphUtil.this.calculatorPass, ResourceGraphUtil.this.userAllLinkData);

                                ResourceGraphUtil.this.graphDialog.setSize(ResourceGraphUtil.this.graphDialog.getWidth(), ResourceGraphUtil.this.graphDialog.getHeight());
                                ResourceGraphUtil.this.graphDialog.setVisible(true);
                            }
                        }
                    });
                    this.graphDialog.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            ResourceGraphUtil.this.graphDialog.setVisible(false);
                            ResourceGraphUtil.this.graphDialog.disposeDialog();
                            ResourceGraphUtil.this.graphDialog = null;
                            ResourceGraphUtil.instance = null;
                        }
                    });
                } else {
                    this.adapter = new AdapterJFreeChart(command);
                    this.graphDialog.createDialogControlQualification(command.getStartDate().getTime(),
                            command.getEndDate().getTime(),
                            this.adapter, this.qualificationUsers, this.calculatorPass, this.userAllLinkData);
                }
                this.graphDialog.setSize(this.graphDialog.getWidth(), this.graphDialog.getHeight());
                this.graphDialog.setVisible(true);

                break;
            }
        }
        catch (Exception ex) {
            logger.error("Exception:doUID", ex);
        }
    }

    /**
     * Returns the static instance, which is null after any dialog close that clears it or any
     * no-resource message.
     */
    public static ResourceGraphUtil getInstance() {
        return instance;
    }

    public ViewResourceGraphFromAssignToTaskDialog getGraphDialog() {
        return this.graphDialog;
    }

    /**
     * Empties the shared user map, so status-table lookups of names not put in again return null.
     */
    public static void clearUserCache() {
        userIDMap.clear();
    }

    /**
     * Returns the static map itself, so changes made through it affect every instance's lookups.
     */
    public static Map<String, TCComponentUser> getUserIDMap() {
        return userIDMap;
    }
}
