package com.teamcenter.rac.schedule.project.scheduling.evm;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

/**
 * Holds the options used when calculating EVM values.
 */
public class ProjectOverviewDataContainer {
    private boolean useCost = false;
    private boolean usePercentComplete = false;
    private boolean useEVMLabels = false;
    /*
     * List of tasks to be included when calculating EVM.
     */
    private Collection<ScheduleTask> tasks = null;
    /**
     * No constructor assigns this flag, so it stays false until setUseCosth_LabelForExport is
     * called.
     */
    private boolean useCosth_LabelForExport = false;


    /**
     * Null until setEVCalculationTime is called. The Calendar is stored and returned as the same
     * instance, so a caller that changes it also changes what later calculations read.
     */
    private Calendar calEV_Calculation_Time = null;

    /**
     * Default constructor.
     */
    public ProjectOverviewDataContainer() {

    }

    /**
     * Only the cost, percent complete and EVM label flags are taken over; the other arguments are ignored.
     *
     * @param data
     * @param schedule
     * @param cal
     * @param start
     * @param finish
     * @param facts
     * @param useCost
     * @param usePercentComplete
     * @param useEVMLabels
     * @param useCosth_LabelForExport
     */
    public ProjectOverviewDataContainer(ProjectOverviewData data, Schedule schedule, TCCalendar cal, ScheduleTask start,
            Date finish, Vector<String> facts, boolean useCost, boolean usePercentComplete, boolean useEVMLabels,
            boolean useCosth_LabelForExport) {
        this.useCost = useCost;
        this.usePercentComplete = usePercentComplete;
        this.useEVMLabels = useEVMLabels;
    }

    /**
     * Return a list of task to use during calculation.
     *
     * @return the tasks to include
     */
    public Collection<ScheduleTask> getTasks() {
        // Returns null if setTasks was never called, and otherwise the very collection that was
        // passed in.
        return tasks;
    }

    /**
     * Set tasks to include during calculation.
     *
     */
    public void setTasks(Collection<ScheduleTask> tasks) {
        // Keeps the caller's reference, so later changes to that collection are seen by getTasks.
        this.tasks = tasks;
    }


    /**
     * @return -- Whether to use Cost or Task Resource values in calculations
     */
    public boolean isUseCost() {
        return this.useCost;
    }

    /**
     * @return -- whether to use Percent Complete calculation method.
     */
    public boolean isUsePercentComplete() {
        return this.usePercentComplete;
    }

    /**
     *
     * @return whether to use EVM labels to build CustomvalueStructure.
     */
    public boolean isUseEVMLables() {
        // Reads the same flag as isUseEVMLabels; both getters always agree.
        return this.useEVMLabels;
    }
    public void setUsePercentComplete(boolean bUsePercentComplete) {
        usePercentComplete = bUsePercentComplete;

    }
    public void setUseCost(boolean bUseCost) {
        useCost = bUseCost;
    }


    public void setUseEVMLabels(boolean bUseEVMLabels) {
        useEVMLabels = bUseEVMLabels;
    }

    /**
     *
     @return whether CostH_ labels are to be included in Export data or not
     **/

    public boolean isUseCosth_LabelForExport() {
        return this.useCosth_LabelForExport;
    }

    /**
     * @param bUseCosth_LabelForExport
     *            whether CostH_ labels are to be included in Export data.
     */
    public void setUseCosth_LabelForExport(boolean bUseCosth_LabelForExport) {
        this.useCosth_LabelForExport = bUseCosth_LabelForExport;
    }

    /**
     *
     * @return whether to use EVM labels to build Export i.e. CustomvalueStructure etc.
     */
    public boolean isUseEVMLabels() {
        return this.useEVMLabels;
    }


    public void setEVCalculationTime(Calendar cal) {
        calEV_Calculation_Time = cal;
    }

    public Calendar getEVCalculationTime() {
        return calEV_Calculation_Time;
    }
}
