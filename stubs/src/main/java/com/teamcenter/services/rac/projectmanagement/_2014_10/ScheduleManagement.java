package com.teamcenter.services.rac.projectmanagement._2014_10;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import java.util.Calendar;
import java.util.Map;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public ServiceData detachSchedule(ScheduleManagement.DetachScheduleContainer[] detachScheduleContainers);

    public ServiceData insertSchedule(ScheduleManagement.InsertScheduleContainer[] insertScheduleContainers);

    public class AnalyticsMultipleResourceAssignmentStacks
    {
        public ScheduleManagement.AnalyticsResourceAssignmentStacks[] stacksVector = new ScheduleManagement.AnalyticsResourceAssignmentStacks[0];
    }

    public class AnalyticsResourceAssignmentDayStack
    {
        public ScheduleManagement.AnalyticsResourceAssignmentSingleTask[] stack = new ScheduleManagement.AnalyticsResourceAssignmentSingleTask[0];
    }

    public class AnalyticsResourceAssignmentSingleTask
    {
        public Calendar day;
        public double resourceMinutes;
        public Calendar schEndDate;
        public String schName = "";
        public Calendar schStartDate;
        public String schTaskUid = "";
        public String schUid = "";
        public double stackBase;
        public Calendar taskEndDate;
        public double taskMinutes;
        public double taskMinutesOverLoad;
        public String taskName = "";
        public Calendar taskstartDate;
    }

    public class AnalyticsResourceAssignmentStacks
    {
        public ScheduleManagement.AnalyticsResourceAssignmentDayStack[] stacks = new ScheduleManagement.AnalyticsResourceAssignmentDayStack[0];
        public String userName = "";
    }

    public class CostDetailResponse
    {
        public ServiceData costServiceData;
    }

    public class DetachScheduleContainer
    {
        public TCComponent masterSchedule;
        public TCComponent subSchedule;
    }

    public class EVMDataRequest
    {
        public boolean calcBasisSelected;
        public boolean calcWorkComplete;
        public boolean selectedLabel;
        public TCComponentScheduleTask[] taskVector = new TCComponentScheduleTask[0];
    }

    public class EVMResultsContainer
    {
        public Map<String, Double> evmResults;
    }

    public class EVMResultsResponse
    {
        public ScheduleManagement.EVMResultsContainer evmData;
        public ServiceData evmServiceData;
    }

    public class FailedObjectContainer
    {
        public String[] errorMsgs = new String[0];
        public ServiceData serviceData;
    }

    public class InsertScheduleContainer
    {
        public boolean adjustMasterDates;
        public TCComponentSchedule masterSchedule;
        public TCComponent masterScheduleTask;
        public TCComponentSchedule subSchedule;
    }

    public class LoadResourceGraphContainer
    {
        public Calendar endDate;
        public TCComponent[] resources = new TCComponent[0];
        public Calendar startDate;
    }
}
