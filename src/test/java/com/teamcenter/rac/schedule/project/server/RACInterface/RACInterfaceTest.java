/*
 * Starts a live client session once for the class and loads schedule sch-0001 through
 * RACPLMServer. It then takes the schedule interface for that session and schedule from
 * RACInterfaceFactory's singleton and reads the names of its critical tasks. All types are named
 * by string and reached by reflection through RunningClient.
 */
package com.teamcenter.rac.schedule.project.server.RACInterface;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The critical path of the open schedule as the Gantt chart asks its schedule interface for it: the
 * tasks that drive the schedule's finish (Design, then Review), not the task that finishes early on its own.
 */
public class RACInterfaceTest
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
    public void criticalPathHoldsTheTasksThatDriveTheFinish() throws Exception
    {
        Object session = RunningClient.session();
        Object server = type("com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer")
                .getConstructor(Object.class).newInstance(session);
        Object options = type("com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions").getConstructor().newInstance();
        // loadSchedules gets the uid alone and in an array, with default options. The loaded
        // container's schedule wrapper then yields the server component.
        Object schedule = call(call(call(server, "loadSchedules", "sch-0001", new Object[] { "sch-0001" }, options), "getSchedule"), "getDataObject");
        Object factory = type("com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory").getMethod("singleton").invoke(null);
        Object racInterface = call(factory, "getRACInterface", session, schedule);
        // Clears any critical-path tasks the interface holds before the query below.
        call(racInterface, "clearCriticalPathTasks");

        List<Object> names = new ArrayList<>();
        // Each critical task is a server component, named here through its object_name property.
        for (Object task : (List<?>) call(racInterface, "getCriticalTasksForSchedule"))
        {
            names.add(call(task, "getProperty", "object_name"));
        }

        // Comparing the list's text also checks order: Design must come before Review.
        assertEquals("[Design, Review]", names.toString());
    }
}
