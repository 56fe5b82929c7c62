package com.teamcenter.rac.schedule.project.scheduling.evm;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Calculates earned value figures for a schedule.
 */
public interface ScheduleEVMCalculator {

    /**
     * Every figure takes the same pair: the overview data of one schedule and the container whose
     * flags and task list govern how the figure is calculated.
     */
    public abstract BigDecimal getPV_BCWS(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    public abstract BigDecimal getEV_BCWP(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    public abstract BigDecimal getAV_ACWP(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    public abstract BigDecimal getSPI(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    public abstract BigDecimal getCPI(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    public abstract BigDecimal getSV(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    public abstract BigDecimal getCV(ProjectOverviewData data, ProjectOverviewDataContainer projectData);

    /**
     * Returns the earned value results of the schedule, keyed by name.
     *
     * @param data -- the overview data of the schedule
     * @param projectData -- the calculation options
     */
    public abstract Map<String, BigDecimal> getEVResults(ProjectOverviewData data,
            ProjectOverviewDataContainer projectData);
}
