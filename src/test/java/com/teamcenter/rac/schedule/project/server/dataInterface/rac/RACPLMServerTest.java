/*
 * Loads schedule sch-0001 through RACPLMServer in a live client session, started once for the
 * class and logged out after. One test checks the loaded model's tasks, its dependency count and a
 * calendar's working minutes and parent. A second test loads a program view over the same schedule
 * with one name filter. Every type is named by string, with constructors and methods invoked by
 * reflection.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.TreeSet;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open a schedule as the schedule manager loads it: RACPLMServer sends one load request for the schedule
 * and transforms what the server answers (the schedule, its tasks, their dependency and its calendar) into
 * the scheduling model, the calendar with its working hours and base calendar.
 */
public class RACPLMServerTest
{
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

    @Test
    public void loadedScheduleHoldsItsTasksDependencyAndCalendar() throws Exception
    {
        Object session = RunningClient.session();
        Object server = RunningClient.type("com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer")
                .getConstructor(Object.class).newInstance(session);
        Object options = RunningClient.type("com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions")
                .getConstructor().newInstance();

        // The schedule uid goes in both alone and as a one-element array, with default
        // LoadScheduleOptions.
        Object loaded = call(server, "loadSchedules", "sch-0001", new Object[] { "sch-0001" }, options);

        assertEquals("Bracket release", call(call(loaded, "getSchedule"), "getName"));
        // Names go into a TreeSet, so the check doesn't depend on the order getTasks returns. The
        // schedule's own name appears among them.
        TreeSet<String> tasks = new TreeSet<>();
        for (Object task : (Collection<?>) call(loaded, "getTasks"))
        {
            tasks.add((String) call(task, "getName"));
        }
        assertEquals("[Bracket release, Design, Documentation, Review]", tasks.toString());
        assertEquals(1, ((Collection<?>) call(loaded, "getDependencies")).size());
        // Keeps the last calendar named Bracket release calendar. If none matches, calendar stays
        // null and the reflective getClass call below throws NullPointerException.
        Object calendar = null;
        for (Object c : (Collection<?>) call(loaded, "getCalendars"))
        {
            calendar = "Bracket release calendar".equals(call(c, "getName")) ? c : calendar;
        }
        // its working hours (Monday 8-12, 13-17; Sunday none) and the site calendar it is based on
        java.lang.reflect.Method minutes = calendar.getClass().getMethod("getDefaultMinutesPerDay", int.class);
        // Monday's 8-12 and 13-17 ranges give 240 + 240 = 480 minutes. The day argument uses the
        // java.util.Calendar day constants.
        assertEquals(480, minutes.invoke(calendar, java.util.Calendar.MONDAY));
        assertEquals(0, minutes.invoke(calendar, java.util.Calendar.SUNDAY));
        assertEquals("Site calendar", call(call(calendar, "getParentCalendar"), "getName"));
    }

    @Test
    public void programViewFilterWithAnOpenRangeBoundLoads() throws Exception
    {
        Object server = RunningClient.type("com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer")
                .getConstructor(Object.class).newInstance(RunningClient.session());
        // the schedule's tasks named up to "E", the range's lower bound left empty
        Object filter = RunningClient.type("com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter").getConstructor().newInstance();
        // The value ",E" is a range with nothing before the comma and E after it.
        call(filter, "addAnd", RunningClient.type("com.teamcenter.rac.schedule.project.scheduling.DefaultProgramFilter")
                .getConstructor(int.class, String.class, int.class, String.class).newInstance(0, "ScheduleTask.object_name", 15007, ",E"));
        // The request holds schedule uid sch-0001 and the single nested filter, each in an
        // immutable List.of list.
        Object request = RunningClient.type("com.teamcenter.rac.schedule.project.server.dataInterface.FilterProgramDataContainer")
                .getConstructor(Collection.class, Collection.class).newInstance(java.util.List.of("sch-0001"), java.util.List.of(filter));

        Object view = call(server, "loadProgram", request);

        TreeSet<String> tasks = new TreeSet<>();
        for (Object task : (Collection<?>) call(view, "getScheduleTasks"))
        {
            tasks.add((String) call(task, "getName"));
        }
        // Review sorts after E and is left out, while Bracket release, Design and Documentation
        // sort before it.
        assertEquals("[Bracket release, Design, Documentation]", tasks.toString());
    }
}
