/*
 * Runs the schedule manager's server operations against schedule sch-0001 in one live client
 * session, started before all tests and logged out after them. Every type is named by string and
 * reached by reflection. struct fills a service structure's public fields, array builds typed
 * arrays for service parameters, and run builds a named runner from the soainterface package,
 * executes it and returns its status with its results. load and schedule read the schedule from
 * the server on each call, and component resolves a uid to its server component. Several tests
 * undo their changes in finally blocks, so the shared schedule keeps its names, types and task
 * order for the other tests.
 */
package com.teamcenter.rac.schedule.soainterface;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Collection;
import java.util.TreeSet;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The schedule manager's server calls as its commands run them (SOA runners on the schedule sch-0001): rename
 * the schedule (as the schedule tree renames its summary task) and save a task's custom property, delete, indent and outdent a task, add and delete a
 * schedule deliverable (as the schedule deliverables operation) and set, read and delete a notification rule
 * on a task and a task's workflow launched, and the earned value of a task (as the earned value calculations dialog asks for it); a
 * baseline of the schedule, a dependency's new type and lag, a cancelled deferred session, regenerated WBS codes and the
 * coordinator's right to change the schedule's data (as the membership and WBS dialogs ask for it) and a
 * discipline assigned to a task, then designated to one of its members; a user's own calendar made and edited;
 * the organisation tree below a group, a member's rate from its discipline, a task deliverable and the cost data of a task loaded.
 */
public class ScheduleRunnersTest
{
    /**
     * Binary-name prefixes of nested structure classes in the versioned service packages. The
     * trailing $ lets struct append the nested class name. Each test takes a structure from the
     * version that its runner or service call accepts.
     */
    private static final String SM = "com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement$";
    private static final String SM08 = "com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement$";
    private static final String SM07_01 = "com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement$";
    private static final String SM07 = "com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement$";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    /** The schedule as the schedule manager loads it. */
    private static Object load() throws Exception
    {
        // A new RACPLMServer is built on each call, so every load asks the server again instead of
        // reusing an earlier model.
        Object server = type("com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer")
                .getConstructor(Object.class).newInstance(RunningClient.session());
        Object options = type("com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions").getConstructor().newInstance();
        return call(server, "loadSchedules", "sch-0001", new Object[] { "sch-0001" }, options);
    }

    private static TreeSet<String> taskNames() throws Exception
    {
        // Sorted, so assertions compare against a fixed alphabetical string.
        TreeSet<String> names = new TreeSet<>();
        for (Object t : (Collection<?>) call(load(), "getTasks"))
        {
            names.add((String) call(t, "getName"));
        }
        return names;
    }

    /** A service structure of that class with those fields set. */
    private static Object struct(String cls, Object... namesAndValues) throws Exception
    {
        // Needs a public no-argument constructor. Arguments come in name-value pairs; an odd count
        // throws ArrayIndexOutOfBoundsException, and a value of the wrong type makes Field.set
        // throw.
        Object o = type(cls).getConstructor().newInstance();
        for (int i = 0; i < namesAndValues.length; i += 2)
        {
            o.getClass().getField((String) namesAndValues[i]).set(o, namesAndValues[i + 1]);
        }
        return o;
    }

    private static Object array(Class<?> of, Object... items)
    {
        // Array.newInstance gives an array of the given component type, not Object[], so
        // reflective calls with typed array parameters accept it. An item of another type makes
        // Array.set throw IllegalArgumentException.
        Object a = Array.newInstance(of, items.length);
        for (int i = 0; i < items.length; i++)
        {
            Array.set(a, i, items[i]);
        }
        return a;
    }

    /** Runs the runner of that name, made with those arguments; its status (0: done). */
    private static Object[] run(String name, Object... args) throws Exception
    {
        // A constructor is chosen by its parameter count alone. The argument types are checked
        // only by newInstance, which throws IllegalArgumentException when they don't fit.
        for (java.lang.reflect.Constructor<?> c : type("com.teamcenter.rac.schedule.soainterface." + name).getConstructors())
        {
            if (c.getParameterCount() == args.length)
            {
                Object runner = c.newInstance(args);
                // Element 1 is whatever getResults returns; tests read it through its public
                // fields or methods by reflection.
                return new Object[] { call(runner, "execute"), call(runner, "getResults") };
            }
        }
        // Thrown when the runner has no public constructor taking that many arguments.
        throw new NoSuchMethodException(name);
    }

    private static Object rename(Object schedule, String name) throws Exception
    {
        return set(schedule, "object_name", name);
    }

    /** Sets the attribute of the schedule or task as the schedule manager's dialogs do (UpdateSchedulesRunner). */
    private static Object set(Object object, String attribute, String value) throws Exception
    {
        // Wraps a single attribute change, with attrType 1 for every attribute this class sets, in
        // one ObjectUpdateContainer for UpdateSchedulesRunner.
        Object update = struct(SM + "AttributeUpdateContainer", "attrName", attribute, "attrValue", value, "attrType", 1);
        Object container = struct(SM + "ObjectUpdateContainer", "object", object, "updates", array(update.getClass(), update));
        // Returns only the status, so callers compare it with 0 and see nothing of the results.
        return run("UpdateSchedulesRunner", array(container.getClass(), container))[0];
    }

    private static Object schedule() throws Exception
    {
        // getSchedule yields the loaded model's schedule, and getDataObject yields the server
        // component behind it.
        return call(call(load(), "getSchedule"), "getDataObject");
    }

    private static Object component(String uid) throws Exception
    {
        // Resolves a uid through the session. The reference-property assertions compare these
        // components by equals.
        return call(RunningClient.session(), "stringToComponent", uid);
    }

    @Test
    public void baselineCopiesTheTasksOfTheSchedule() throws Exception
    {
        Object schedule = schedule();
        Object create = struct(SM07_01 + "CreateBaselineContainer", "name", "Plan of record", "schedule", schedule);
        // The runner takes the container array and a false flag. Its results hand out the created
        // baseline by index.
        Object[] done = run("ScheduleBaselineRunner", array(create.getClass(), create), false);
        assertEquals(0, done[0]);
        Object baseline = done[1].getClass().getMethod("getCreatedObject", int.class).invoke(done[1], 0);
        assertEquals("Plan of record", call(baseline, "getProperty", "object_name"));
        assertEquals(Boolean.TRUE, call(call(baseline, "getTCProperty", "is_baseline"), "getLogicalValue"));
        Object summary = type("com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper")
                .getMethod("getScheduleSummaryTask", type("com.teamcenter.rac.kernel.TCComponent")).invoke(null, baseline);
        // The baseline's summary task holds three task copies. The first is Design, and it points
        // back to st-0001 through original_task_tag.
        Object[] copies = (Object[]) call(summary, "getReferenceListProperty", "child_task_taglist");
        assertEquals(3, copies.length);
        assertEquals(component("st-0001"), call(copies[0], "getReferenceProperty", "original_task_tag"));
        assertEquals("Design", call(copies[0], "getProperty", "object_name"));
        // Baseline Schedule's "Choose baseline" list names each baseline by this property
        assertEquals("Plan of record", call(baseline, "getStringProperty", "current_name"));
    }

    @Test
    public void editedDependencyKeepsItsNewTypeAndLag() throws Exception
    {
        Object dependency = component("td-0001");
        // Dependency type 2 and lag 960 travel in one DependencyUpdateContainer together with the
        // schedule.
        Object update = struct(SM + "DependencyUpdateContainer", "dependency", dependency, "newType", 2, "newLag", 960);
        try
        {
            assertEquals(0, run("UpdateDependenciesRunner", schedule(), array(update.getClass(), update))[0]);
            // refresh drops cached properties, so the reads below come from the server.
            call(dependency, "refresh");
            assertEquals(2, call(dependency, "getIntProperty", "dependency_type"));
            assertEquals(960, call(dependency, "getIntProperty", "lag_time"));
        }
        finally
        {
            // Reuses the same container with type 0 and lag 0 and runs it again, so the dependency
            // is reset even when an assertion fails.
            update.getClass().getField("newType").set(update, 0);
            update.getClass().getField("newLag").set(update, 0);
            run("UpdateDependenciesRunner", schedule(), array(update.getClass(), update));
        }
    }

    @Test
    public void cancelledDeferredSessionUndoesItsChanges() throws Exception
    {
        Object schedule = schedule();
        // The structure starts with deferredOption -1. The assertions after the run expect the
        // schedule locked by the session's user.
        Object start = struct("com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement$DeferredSaveOption",
                "schedule", schedule, "deferredOption", -1);
        assertEquals(0, run("DeferredSaveRunner", start)[0]);
        call(schedule, "refresh");
        assertEquals(call(RunningClient.session(), "getUser"), call(schedule, "getReferenceProperty", "fnd0Schmgt_Lock"));
        // The rename happens while that lock is held, through the same update runner that other
        // tests use.
        assertEquals(0, rename(schedule, "Bracket release draft"));

        // The same structure, run again with option 2, must bring the name back to Bracket release
        // and leave the lock reference null.
        start.getClass().getField("deferredOption").set(start, 2);
        assertEquals(0, run("DeferredSaveRunner", start)[0]);
        call(schedule, "refresh");
        assertEquals("Bracket release", call(schedule, "getProperty", "object_name"));
        assertEquals(null, call(schedule, "getReferenceProperty", "fnd0Schmgt_Lock"));
    }

    @Test
    public void regeneratedWbsCodeFollowsTheScheduleFormat() throws Exception
    {
        Object schedule = schedule();
        Object documentation = component("sch-task-0003");
        try
        {
            // Sets the format N.a and the value 2 on the schedule itself, by the same
            // UpdateSchedulesRunner path as a rename.
            assertEquals(0, set(schedule, "wbsformat", "N.a"));
            assertEquals(0, set(schedule, "wbsvalue", "2"));
            // An empty wbs_code sent through UpdateSchedulesTaskRunner for Documentation must come
            // back from the server as the code 2.b.
            Object update = struct(SM + "AttributeUpdateContainer", "attrName", "wbs_code", "attrValue", "", "attrType", 1);
            Object container = struct(SM + "ObjectUpdateContainer", "object", documentation, "updates", array(update.getClass(), update));
            assertEquals(0, run("UpdateSchedulesTaskRunner", schedule, array(container.getClass(), container))[0]);
            call(documentation, "refresh");
            assertEquals("2.b", call(documentation, "getProperty", "wbs_code"));
        }
        finally
        {
            set(schedule, "wbsformat", "");
            set(schedule, "wbsvalue", "");
        }
    }

    @Test
    public void disciplineAssignedToATaskIsReplacedByItsMember() throws Exception
    {
        Object service = type("com.teamcenter.services.rac.projectmanagement.ScheduleManagementService")
                .getMethod("getService", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        Object task = component("sch-task-0003");
        // The first assignment names only the discipline at 50 percent. The created object must
        // point to the discipline as secondary_object, with resource_level 50.0.
        Object assign = struct("com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement$AssignmentCreateContainer",
                "task", task, "discipline", component("disc-design"), "assignedPercent", 50.0);
        Object created = call(service, "assignResources", schedule(), array(assign.getClass(), assign));
        Object placeholder = Array.get(created.getClass().getField("createdObjects").get(created), 0);
        assertEquals(component("disc-design"), call(placeholder, "getReferenceProperty", "secondary_object"));
        assertEquals(50.0, call(placeholder, "getDoubleProperty", "resource_level"));

        Object designate = struct("com.teamcenter.services.rac.projectmanagement._2012_09.ScheduleManagement$AssignmentCreateContainer",
                "task", task, "discipline", component("disc-design"), "resource", component("u-engineer"), "assignedPercent", 50.0);
        // The 2012_09 container adds the user u-engineer. replaceAssignment takes the earlier
        // assignment in a TCComponentResourceAssignment array and creates one for the user on the
        // same task.
        Object replaced = call(service, "replaceAssignment", schedule(), array(designate.getClass(), designate),
                array(type("com.teamcenter.rac.kernel.TCComponentResourceAssignment"), placeholder));
        Object assignment = Array.get(replaced.getClass().getField("createdObjects").get(replaced), 0);
        assertEquals(component("u-engineer"), call(assignment, "getReferenceProperty", "secondary_object"));
        assertEquals(task, call(assignment, "getReferenceProperty", "primary_object"));
    }

    @Test
    public void scheduleCoordinatorMayChangeTheSchedule() throws Exception
    {
        Object schedule = schedule();
        java.lang.reflect.Method may = type("com.teamcenter.rac.schedule.common.util.ScheduleUtil")
                .getMethod("canChangeSchedulingData", type("com.teamcenter.rac.kernel.TCComponentSchedule"));
        // Both the schedule-level check and the okToModify of task st-0001 must answer true for
        // the session's user.
        assertEquals(Boolean.TRUE, may.invoke(null, schedule));
        assertEquals(Boolean.TRUE, call(component("st-0001"), "okToModify"));
    }

    @Test
    public void earnedValueOfAPastTaskIsAllPlannedNoneEarned() throws Exception
    {
        // Design (st-0001): 160 hours of work in February 2024, nothing done yet
        Object task = call(RunningClient.session(), "stringToComponent", "st-0001");
        // EVMRunner takes a typed array of schedule tasks and three false flags.
        Object tasks = array(type("com.teamcenter.rac.kernel.TCComponentScheduleTask"), task);
        Object[] done = run("EVMRunner", tasks, false, false, false);
        assertEquals(0, done[0]);
        Object data = done[1].getClass().getField("evmData").get(done[1]);
        java.util.Map<?, ?> results = (java.util.Map<?, ?>) data.getClass().getField("evmResults").get(data);
        // Result keys join the task uid and the measure with a bar. PV and BAC both equal 9600, EV
        // is 0, and SV is EV minus PV: 0 - 9600 = -9600.
        assertEquals(9600.0, results.get("st-0001|PV_BCWS"));
        assertEquals(0.0, results.get("st-0001|EV_BCWP"));
        assertEquals(-9600.0, results.get("st-0001|SV"));
        assertEquals(9600.0, results.get("st-0001|BAC"));
    }

    @Test
    public void renamedScheduleIsRenamedOnTheServer() throws Exception
    {
        Object schedule = call(call(load(), "getSchedule"), "getDataObject");
        try
        {
            assertEquals(0, rename(schedule, "Bracket release 2"));
            call(schedule, "refresh");
            assertEquals("Bracket release 2", call(schedule, "getProperty", "object_name"));
        }
        finally
        {
            // Runs even when the assertions fail, so the schedule keeps its original name.
            rename(schedule, "Bracket release");
        }
    }

    @Test
    public void deletedTaskIsGoneFromTheSchedule() throws Exception
    {
        Object schedule = call(call(load(), "getSchedule"), "getDataObject");
        // Start and finish are both the current time. The task is made through the service's
        // createTasks and not through a runner.
        Object create = struct(SM + "TaskCreateContainer", "name", "Approval", "start", Calendar.getInstance(), "finish", Calendar.getInstance());
        Object service = type("com.teamcenter.services.rac.projectmanagement.ScheduleManagementService")
                .getMethod("getService", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        Object created = call(service, "createTasks", schedule, array(create.getClass(), create));
        // createdObjects holds the new task at index 0.
        Object task = Array.get(created.getClass().getField("createdObjects").get(created), 0);
        assertEquals("[Approval, Bracket release, Design, Documentation, Review]", taskNames().toString());

        // DeleteTasksRunner takes the schedule and a TCComponent array holding the task. The
        // sorted names must then match the list from before the create.
        assertEquals(0, run("DeleteTasksRunner", schedule, array(type("com.teamcenter.rac.kernel.TCComponent"), task))[0]);

        assertEquals("[Bracket release, Design, Documentation, Review]", taskNames().toString());
    }

    @Test
    public void scheduleDeliverableIsListedUntilDeleted() throws Exception
    {
        Object schedule = call(call(load(), "getSchedule"), "getDataObject");
        Class<?> helper = type("com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper");
        java.lang.reflect.Method deliverables = helper.getMethod("getScheduleDeliverables", type("com.teamcenter.rac.kernel.TCComponentSchedule"));
        // Describes a schedule deliverable named Drawing of type ItemRevision.
        Object data = struct(SM08 + "ScheduleDeliverableData", "schedule", schedule, "deliverableName", "Drawing", "deliverableType", "ItemRevision");

        assertEquals(0, run("CreateScheduleDeliverableTemplatesRunner", array(data.getClass(), data))[0]);

        // Refreshes the schedule, so the helper reads its deliverables after the runner's change.
        call(schedule, "refresh");
        Object[] listed = (Object[]) deliverables.invoke(null, schedule);
        // Expects exactly one deliverable, so the schedule must start this test with none.
        assertEquals(1, listed.length);
        assertEquals("Drawing", call(listed[0], "getProperty", "deliverable_name"));
        // The same ScheduleObjDeleteContainer and DeleteScheduleDeliverableRunner pair also
        // removes assignments and members in later tests.
        Object delete = struct(SM07_01 + "ScheduleObjDeleteContainer", "object", listed[0]);
        assertEquals(0, run("DeleteScheduleDeliverableRunner", array(delete.getClass(), delete))[0]);
        call(schedule, "refresh");
        assertEquals(0, ((Object[]) deliverables.invoke(null, schedule)).length);
    }

    @Test
    public void notificationRuleOnATaskIsReadBackAndDeleted() throws Exception
    {
        Object task = null;
        for (Object t : (Collection<?>) call(load(), "getTasks"))
        {
            // Keeps the server component of the task named Design; if several tasks carry that
            // name, the last one wins.
            task = "Design".equals(call(t, "getName")) ? call(t, "getDataObject") : task;
        }
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // The task is both target and subscriber, the rule type names the change to complete, and
        // the recipient array holds only the session's user.
        Object rule = struct(SM07 + "NotificationRuleContainer", "target", task, "subscriber", task, "ruleType", "__Status_ChangeTocomplete",
                "notificationSubject", "Design done", "recipient", array(component, call(RunningClient.session(), "getUser")), "status", true);
        Object get = struct(SM07 + "GetNotificationRuleContainer", "target", task);
        Object delete = struct(SM07 + "DeleteNotificationRuleContainer", "target", task, "subscriber", task, "ruleType", "__Status_ChangeTocomplete");
        try
        {
            assertEquals(0, run("CreateOrUpdateNotificationRulesRunner", array(rule.getClass(), rule))[0]);

            Object[] found = run("GetNotificationRulesRunner", array(get.getClass(), get));
            Object rules = found[1].getClass().getField("notificationRules").get(found[1]);
            assertEquals(1, Array.getLength(rules));
            // The rules array's component type gives the structure class whose notificationSubject
            // field is read.
            assertEquals("Design done", rules.getClass().getComponentType().getField("notificationSubject").get(Array.get(rules, 0)));
        }
        finally
        {
            // Deletes the rule whether or not the checks pass; the rule count is read again after
            // the finally block and must be zero.
            assertEquals(0, run("DeleteNotificationRulesRunner", array(delete.getClass(), delete))[0]);
        }
        Object[] after = run("GetNotificationRulesRunner", array(get.getClass(), get));
        assertEquals(0, Array.getLength(after[1].getClass().getField("notificationRules").get(after[1])));
    }

    /**
     * A task's workflow launched (as Launch Workflow runs it): its root task waits in the worklist of the user
     * who launched it, and the properties action that its Workflow Process link runs in the schedule manager (with
     * the manager's registry) finds its command.
     */
    @Test
    public void launchedWorkflowWaitsInTheWorklist() throws Exception
    {
        Object task = component("sch-task-0003");
        // Gives the task the workflow template tt-review before launch.
        call(task, "setReferenceProperty", "workflow_template", component("tt-review"));
        // The inbox is taken before the launch and refreshed after it.
        Object inbox = call(call(RunningClient.session(), "getUser"), "getReferenceProperty", "userinbox");

        assertEquals(0, run("LaunchScheduledWorkflowRunner", array(type("com.teamcenter.rac.kernel.TCComponentScheduleTask"), task))[0]);

        call(task, "refresh");
        call(inbox, "refresh");
        // The newest entry is taken as the last element of contents. Its parent_process must be
        // the process now recorded on the task.
        Object[] tasks = (Object[]) call(inbox, "getRelatedComponents", "contents");
        assertEquals(call(task, "getReferenceProperty", "workflow_process"), call(tasks[tasks.length - 1], "getReferenceProperty", "parent_process"));
        Object registry = type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.schedule.schedule");
        // The action is made with a null application and the schedule registry. Its command key
        // must resolve in that registry to the properties command class name.
        Object action = type("com.teamcenter.rac.common.actions.PropertiesAction")
                .getConstructor(type("com.teamcenter.rac.aif.AbstractAIFUIApplication"), registry.getClass(), String.class).newInstance(null, registry, "propertiesAction");
        assertEquals("com.teamcenter.rac.commands.properties.PropertiesCommand", call(registry, "getString", call(action, "getCommandKey")));
    }

    /** A task's custom property as the custom properties view saves it (SaveCustomPropertyAction). */
    @Test
    public void customPropertyOfATaskIsSaved() throws Exception
    {
        Object task = component("sch-task-0003");
        Object property = call(task, "getTCProperty", "bill_code");
        // The value is set on the property object only. saveProperties sends it, and the refresh
        // reads it back from the server.
        call(property, "setStringValueData", "B-100");
        Object properties = array(type("com.teamcenter.rac.kernel.TCProperty"), property);
        type("com.teamcenter.rac.schedule.views.SaveCustomPropertyAction")
                .getMethod("saveProperties", type("com.teamcenter.rac.kernel.TCComponent"), properties.getClass()).invoke(null, task, properties);
        call(task, "refresh");
        assertEquals("B-100", call(task, "getProperty", "bill_code"));
    }
    private static String children(Object task) throws Exception
    {
        // Refreshes first, so the child list reflects the last move. Names come in list order, not
        // sorted.
        call(task, "refresh");
        java.util.List<Object> names = new java.util.ArrayList<>();
        for (Object c : (Object[]) call(task, "getReferenceListProperty", "child_task_taglist"))
        {
            names.add(call(c, "getProperty", "object_name"));
        }
        return names.toString();
    }

    /** A task indented under the task above it, then outdented after it again (as Indent and Outdent move tasks). */
    @Test
    public void indentedTaskMovesUnderTheTaskAboveIt() throws Exception
    {
        Object design = component("st-0001");
        Object documentation = component("sch-task-0003");
        Object summary = component("st-sum-0001");
        // Moving Documentation with Design as new parent indents it. Moving it back under the
        // summary with Design as previous sibling puts it right after Design.
        Object indent = struct(SM + "MoveRequest", "task", documentation, "newParent", design);
        Object outdent = struct(SM + "MoveRequest", "task", documentation, "newParent", summary, "prevSibling", design);

        assertEquals(0, run("MoveTasksRunner", schedule(), array(indent.getClass(), indent))[0]);
        // Design now has Documentation as its only child, and the summary keeps Design and Review
        // in that order.
        assertEquals("[Documentation]", children(design));
        assertEquals("[Design, Review]", children(summary));

        assertEquals(0, run("MoveTasksRunner", schedule(), array(outdent.getClass(), outdent))[0]);
        assertEquals("[]", children(design));
        assertEquals("[Design, Documentation, Review]", children(summary));
    }

    /** Recalculate Schedule puts a task after its predecessor when that is a summary task (spanning its tasks). */
    @Test
    public void recalculationPutsATaskAfterItsSummaryPredecessor() throws Exception
    {
        Object design = component("st-0001");
        Object documentation = component("sch-task-0003");
        Object review = component("st-0002");
        // The same indent as above, so Design holds Documentation as a child during the
        // recalculation.
        Object indent = struct(SM + "MoveRequest", "task", documentation, "newParent", design);
        Object outdent = struct(SM + "MoveRequest", "task", documentation, "newParent", component("st-sum-0001"), "prevSibling", design);
        assertEquals(0, run("MoveTasksRunner", schedule(), array(indent.getClass(), indent))[0]);
        try
        {
            assertEquals(0, run("RecalculateScheduleNonInteractiveRunner", schedule(), 0, false)[0]);
            for (Object t : new Object[] { design, documentation, review })
            {
                call(t, "refresh");
            }
            Calendar designFinish = (Calendar) call(call(design, "getTCProperty", "finish_date"), "getCalendarValue");
            Calendar reviewStart = (Calendar) call(call(review, "getTCProperty", "start_date"), "getCalendarValue");
            // Design spans its child, so it finishes when Documentation does, and Review must
            // start after that instant.
            assertEquals(call(call(documentation, "getTCProperty", "finish_date"), "getCalendarValue"), designFinish);
            assertEquals(true, reviewStart.after(designFinish));
        }
        finally
        {
            // The outdent runs first, then Design's work_estimate goes back to 9600, the planned
            // value that the earned value test expects.
            run("MoveTasksRunner", schedule(), array(outdent.getClass(), outdent));
            set(design, "work_estimate", "9600");
        }
    }

    /** A recalculated task finishes when the schedule's calendar ends its work, the instant its Gantt bar and load end at. */
    @Test
    public void recalculatedTaskFinishesWhenItsWorkEnds() throws Exception
    {
        Object schedule = schedule();
        assertEquals(0, run("RecalculateScheduleNonInteractiveRunner", schedule, 0, false)[0]);
        Object documentation = component("sch-task-0003");
        call(documentation, "refresh");
        // The calendar comes from the schedule interface for this session and schedule.
        Object calendar = call(call(type("com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory").getMethod("singleton").invoke(null),
                "getRACInterface", RunningClient.session(), schedule), "getScheduleCalendar");
        Calendar start = (Calendar) call(call(documentation, "getTCProperty", "start_date"), "getCalendarValue");
        // findEndDate adds 2400 working minutes to Documentation's start on that calendar. The
        // stored finish must be the same instant.
        Calendar end = (Calendar) calendar.getClass().getMethod("findEndDate", Calendar.class, int.class).invoke(calendar, start, 2400);
        assertEquals(end.getTime(), ((Calendar) call(call(documentation, "getTCProperty", "finish_date"), "getCalendarValue")).getTime());
    }

    /** The resource load of a group (Assign to Task, organisation tree popup): its members' load on the days of their tasks. */
    @Test
    public void resourceLoadOfAGroupHoldsItsMembersWork() throws Exception
    {
        Object service = type("com.teamcenter.services.rac.projectmanagement.ScheduleManagementService")
                .getMethod("getService", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        // The user u-mlee is assigned to Documentation at 100 percent.
        Object task = component("sch-task-0003");
        // Max Lee, alone in Manufacturing, on Documentation full time
        Object assign = struct("com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement$AssignmentCreateContainer",
                "task", task, "resource", component("u-mlee"), "assignedPercent", 100.0);
        Object created = call(service, "assignResources", schedule(), array(assign.getClass(), assign));
        Object assignment = Array.get(created.getClass().getField("createdObjects").get(created), 0);
        try
        {
            Class<?> util = type("com.teamcenter.rac.schedule.commands.assigntotask.ResourceGraphUtil");
            // The graph is built for group g-mfg and the task, with a null composite.
            Object graph = util.getMethod("getSingleton", type("com.teamcenter.rac.kernel.TCComponentGroup"), type("com.teamcenter.rac.kernel.TCComponentScheduleTask"),
                    type("com.teamcenter.rac.kernel.TCSession"), type("org.eclipse.swt.widgets.Composite")).invoke(null, component("g-mfg"), task, RunningClient.session(), null);
            // The stack map is keyed by a day's instant in milliseconds, and each value is a map
            // of loads.
            java.util.Map<?, ?> days = (java.util.Map<?, ?>) call(call(call(graph, "getGraphCommandGroup"), "getObject"), "getStackMap");
            Calendar first = (Calendar) call(call(task, "getTCProperty", "start_date"), "getCalendarValue");
            // Takes the task's start instant as the key and the first load stored for that day.
            Object load = ((java.util.Map<?, ?>) days.get(first.getTimeInMillis())).values().iterator().next();
            // 100 percent of an eight-hour working day is 8 × 60 = 480 minutes.
            assertEquals(480.0, call(load, "getTaskMinutes"));
        }
        finally
        {
            // Deletes the assignment even when the checks fail.
            Object delete = struct(SM07_01 + "ScheduleObjDeleteContainer", "object", assignment);
            run("DeleteScheduleDeliverableRunner", array(delete.getClass(), delete));
        }
    }

    /** The new notification rule's default subject, message and closing note (the text service ids its Message page reads). */
    @Test
    public void notificationMessageDefaultsAreTexts() throws Exception
    {
        Object texts = call(RunningClient.session(), "getTextService");
        for (String id : new String[] { "Sub_Task__Status_ChangeTo", "Txt_Task__Status_ChangeTo", "Default_Text_Do_Not_Reply" })
        {
            // A lookup that returns the id unchanged fails the check, so each id needs text of its
            // own.
            assertEquals(false, id.equals(call(texts, "getTextValue", id)));
        }
    }

    /** Schedule Membership's entry of a member with no cost of its own: its discipline's default rate and currency. */
    @Test
    public void memberWithoutCostTakesItsDisciplinesRate() throws Exception
    {
        Object service = type("com.teamcenter.services.rac.projectmanagement.ScheduleManagementService")
                .getMethod("getService", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, RunningClient.session());
        Object schedule = schedule();
        // Adds the discipline disc-design to the schedule as a member at level 1.
        Object data = struct(SM08 + "MembershipData", "schedule", schedule, "resource", component("disc-design"), "membershipLevel", 1);
        call(service, "addMemberships", array(data.getClass(), data));
        call(schedule, "refresh");
        Object member = null;
        for (Object m : (Object[]) call(schedule, "getReferenceListProperty", "fnd0Schedulemember_taglist"))
        {
            // Picks the member whose resource_tag is that discipline; if several match, the last
            // one wins.
            member = component("disc-design").equals(call(m, "getReferenceProperty", "resource_tag")) ? m : member;
        }
        try
        {
            Object entry = type("com.teamcenter.rac.schedule.commands.schedulemembership.MembershipEntry")
                    .getConstructor(type("com.teamcenter.rac.kernel.TCComponentScheduleMember"), String.class).newInstance(member, "");
            // The rate is compared after stripTrailingZeros, so 85, 85.0 and 85.00 all read as 85.
            assertEquals("85", ((java.math.BigDecimal) call(entry, "getMemberRate")).stripTrailingZeros().toPlainString());
            assertEquals("USD", call(entry, "getCurrency"));
        }
        finally
        {
            // Removes the membership even when the checks fail.
            Object delete = struct(SM07_01 + "ScheduleObjDeleteContainer", "object", member);
            run("DeleteScheduleDeliverableRunner", array(delete.getClass(), delete));
        }
    }

    /** Assign to Task's organisation tree below a group: the roles in it, and the users of a role. */
    @Test
    public void organisationTreeListsAGroupsRolesAndTheirUsers() throws Exception
    {
        Object engineering = type("com.teamcenter.rac.schedule.common.organization.GroupDataModel")
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession"), String.class).newInstance(RunningClient.session(), "Engineering");
        TreeSet<String> roles = new TreeSet<>();
        TreeSet<String> designers = new TreeSet<>();
        for (Object role : (Collection<?>) call(engineering, "getChildrens"))
        {
            roles.add((String) call(role, "getDisplayName"));
            // Only the users of the Designer role are read; for other roles the loop runs over an
            // empty set.
            for (Object user : "Designer".equals(call(role, "getDisplayName")) ? (Collection<?>) call(role, "getChildrens") : new TreeSet<>())
            {
                designers.add((String) call(user, "getDisplayName"));
            }
        }
        assertEquals("[Designer, Manager]", roles.toString());
        // Sorted display names, each a name followed by the user id in brackets.
        assertEquals("[Jo Doe (jdoe), Pat Engineer (engineer), Robin Visitor (visitor), Sam Traveller (traveller)]", designers.toString());
    }

    /** Task Deliverables... makes a schedule deliverable a deliverable of the task (its operation's runner). */
    @Test
    public void taskDeliverableIsListedOnItsTask() throws Exception
    {
        Object schedule = schedule();
        Object data = struct(SM08 + "ScheduleDeliverableData", "schedule", schedule, "deliverableName", "Report", "deliverableType", "ItemRevision");
        // The status of this setup run is not checked. The helper's first listed deliverable is
        // used below.
        run("CreateScheduleDeliverableTemplatesRunner", array(data.getClass(), data));
        call(schedule, "refresh");
        Object deliverable = ((Object[]) type("com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper")
                .getMethod("getScheduleDeliverables", type("com.teamcenter.rac.kernel.TCComponentSchedule")).invoke(null, schedule))[0];
        Object review = component("st-0002");
        // Links the schedule deliverable to task st-0002 with submitType 0.
        Object add = struct(SM07 + "TaskDeliverableContainer", "scheduleDeliverable", deliverable, "scheduleTask", review, "submitType", 0);
        // Starts as an empty array, so the finally block can tell whether a task deliverable was
        // made.
        Object[] listed = new Object[0];
        try
        {
            assertEquals(0, run("CreateTaskDeliverableTemplatesRunner", array(add.getClass(), add))[0]);
            call(review, "refresh");
            listed = (Object[]) call(review, "getReferenceListProperty", "sch_task_deliverable_list");
            assertEquals(1, listed.length);
            assertEquals(deliverable, call(listed[0], "getReferenceProperty", "schedule_deliverable"));
        }
        finally
        {
            // Deletes the task deliverable first and then the schedule deliverable. A null entry
            // is skipped, although its container is still built.
            for (Object gone : new Object[] { listed.length > 0 ? listed[0] : null, deliverable })
            {
                Object delete = struct(SM07_01 + "ScheduleObjDeleteContainer", "object", gone);
                if (gone != null)
                {
                    run("DeleteScheduleDeliverableRunner", array(delete.getClass(), delete));
                }
            }
        }
    }

    /** Schedule Task Costs... loads the task's timesheets, bill data, fixed costs and bill rates (its task model). */
    @Test
    public void costDataOfATaskLoads() throws Exception
    {
        Object model = call(type("com.teamcenter.rac.schedule.project.scheduling.ModelFactory").getMethod("singleton", Object.class)
                .invoke(null, RunningClient.session()), "getTaskModel");
        // Each load gets the schedule uid and a list holding st-0001; a failing load surfaces as
        // an exception from call.
        for (String load : new String[] { "loadTimesheetEntries", "loadBilldataEntries", "loadFixedCostEntries", "loadBillRateEntries" })
        {
            call(model, load, "sch-0001", java.util.Arrays.asList("st-0001"));
        }
        assertEquals("", call(component("st-0001"), "getProperty", "bill_type"));
    }

    /** A user's own calendar made from the site calendar (Edit My Calendar...), then given working Saturdays. */
    @Test
    public void userCalendarCopiesTheSiteCalendarAndTakesItsEdits() throws Exception
    {
        Class<?> helper = type("com.teamcenter.rac.schedule.componentutils.CalendarHelper");
        Class<?> session = type("com.teamcenter.rac.kernel.TCSession");
        // Makes a resource calendar for u-admin from the site calendar, named Administrator.
        Object calendar = helper.getMethod("createResourceCalendar", type("com.teamcenter.rac.kernel.TCComponent"), session, String.class)
                .invoke(null, component("u-admin"), RunningClient.session(), "Administrator");
        java.lang.reflect.Method day = calendar.getClass().getMethod("getTimeRangeForDay", int.class);
        // Day numbers follow java.util.Calendar: 2 is Monday, with two ranges, and 7 is Saturday,
        // with no ranges (null).
        assertEquals(2, ((Collection<?>) day.invoke(calendar, 2)).size());
        assertEquals(null, day.invoke(calendar, 7));

        String cm = "com.teamcenter.services.rac.calendarmanagement.";
        // The range covers 480 to 720 minutes past midnight, which is 8:00 to 12:00.
        Object morning = struct(cm + "_2007_06.CalendarManagement$RangeData", "startRange", 480, "endRange", 720);
        Object update = struct(cm + "_2008_06.CalendarManagement$CalendarUpdate", "calendar", calendar);
        // calendarAttributes is read twice: once to find the satRanges field on its class, and
        // once as the object to set it on.
        update.getClass().getField("calendarAttributes").get(update).getClass().getField("satRanges")
                .set(update.getClass().getField("calendarAttributes").get(update), array(morning.getClass(), morning));
        Object updates = array(update.getClass(), update);
        helper.getMethod("updateCalendarsViaSOA", updates.getClass(), session).invoke(null, updates, RunningClient.session());

        call(calendar, "refresh");
        Object saturday = ((java.util.List<?>) day.invoke(calendar, 7)).get(0);
        // Saturday's first range must now end at 720 minutes, noon.
        assertEquals(720, saturday.getClass().getField("end").get(saturday));
    }
}
