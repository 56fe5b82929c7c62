/*
 * Groups the components loaded together for one schedule or several: the schedules, their tasks,
 * assignments, dependencies and calendars. Both constructors keep the given collections by
 * reference. Only the single-schedule constructor sets the schedule field.
 */
package com.teamcenter.rac.schedule.project.server.RACInterface;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.Collection;
import java.util.HashSet;

public class BulkLoadTCComponents {

    private TCComponent schedule;
    private Collection<TCComponent> schedules;
    private Collection<TCComponent> tasks;
    private Collection<TCComponent> assignments;
    private Collection<TCComponent> dependencies;
    private Collection<TCComponent> calendars;


    /**
     * Wraps scheduleComp in a new HashSet, so getSchedules returns a collection in both the
     * single-schedule and multiple-schedule cases.
     */
    BulkLoadTCComponents(TCComponent scheduleComp, Collection<TCComponent> taskComps,
            Collection<TCComponent> assigCatches, Collection<TCComponent> depCatches,
            Collection<TCComponent> cals) {
        schedule = scheduleComp;

        schedules = new HashSet<TCComponent>();
        schedules.add(scheduleComp);

        tasks = taskComps;
        assignments = assigCatches;
        dependencies = depCatches;
        calendars = cals;

    }


    /**
     * Leaves schedule null and keeps scheduleComps as given.
     */
    BulkLoadTCComponents(Collection<TCComponent> scheduleComps, Collection<TCComponent> taskComps,
            Collection<TCComponent> assigCatches, Collection<TCComponent> depCatches,
            Collection<TCComponent> cals) {
        schedule = null;// means multiple schedules in this context.
        schedules = scheduleComps;

        tasks = taskComps;
        assignments = assigCatches;
        dependencies = depCatches;
        calendars = cals;
    }


    public Collection<TCComponent> getSchedules() {
        return schedules;
    }

    public Collection<TCComponent> getAssignments() {
        return assignments;
    }

    public Collection<TCComponent> getCalendars() {
        return calendars;
    }

    public Collection<TCComponent> getDependencies() {
        return dependencies;
    }

    /**
     * Returns null for an instance built from a schedule collection, so callers must check the
     * result before using it.
     */
    public TCComponent getSchedule() {
        return this.schedule;
    }

    public Collection<TCComponent> getTasks() {
        return this.tasks;
    }
}
