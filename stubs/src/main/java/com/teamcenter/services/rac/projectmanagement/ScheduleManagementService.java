/*
 * Stand-in for ScheduleManagementService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.projectmanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Calendar;

/**
 * Stand-in for ScheduleManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class ScheduleManagementService implements ScheduleManagement, com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement, com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement, com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement
{
    private final Connection connection;

    private ScheduleManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.AddMembershipResponse addMemberships(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.MembershipData[] membershipDatas)
    {
        return (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.AddMembershipResponse) invoke("Projectmanagement-2008-06-ScheduleManagement", "addMemberships", new Object[] { membershipDatas });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer assignResources(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement.AssignmentCreateContainer[] assignmentCreateContainers) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) call("Projectmanagement-2012-02-ScheduleManagement", "assignResources", new Object[] { tCComponentSchedule, assignmentCreateContainers });
    }

    public ServiceData baselineTasks(TCComponentScheduleTask[] tCComponentScheduleTasks, TCComponentSchedule tCComponentSchedule) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-ScheduleManagement", "baselineTasks", new Object[] { tCComponentScheduleTasks, tCComponentSchedule });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer claimAssignment(TCComponentScheduleTask tCComponentScheduleTask, TCComponentResourceAssignment tCComponentResourceAssignment) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) call("Projectmanagement-2012-02-ScheduleManagement", "claimAssignment", new Object[] { tCComponentScheduleTask, tCComponentResourceAssignment });
    }

    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses copySchedules(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer[] scheduleCopyOptionsContainers)
    {
        return (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses) invoke("Projectmanagement-2008-06-ScheduleManagement", "copySchedules", new Object[] { scheduleCopyOptionsContainers });
    }

    public boolean copySchedulesAsyncClient(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync[] scheduleCopyOptionsContainerAsyncs)
    {
        Object result = invoke("Projectmanagement-2011-06-ScheduleManagement", "copySchedulesAsyncClient", new Object[] { scheduleCopyOptionsContainerAsyncs });
        return result == null ? false : (Boolean) result;
    }

    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateBillRateResponse createBillRates(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.BillRateContainer[] billRateContainers)
    {
        return (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateBillRateResponse) invoke("Projectmanagement-2008-06-ScheduleManagement", "createBillRates", new Object[] { billRateContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedDependenciesContainer createDependencies(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DependencyCreateContainer[] dependencyCreateContainers) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedDependenciesContainer) call("Projectmanagement-2012-02-ScheduleManagement", "createDependencies", new Object[] { tCComponentSchedule, dependencyCreateContainers });
    }

    public ServiceData createNewBaselines(com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.CreateBaselineContainer[] createBaselineContainers)
    {
        return (ServiceData) invoke("Projectmanagement-2007-01-ScheduleManagement", "createNewBaselines", new Object[] { createBaselineContainers });
    }

    public ServiceData createNewBaselines(com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.CreateBaselineContainer[] createBaselineContainers, boolean boolean1)
    {
        return (ServiceData) invoke("Projectmanagement-2007-01-ScheduleManagement", "createNewBaselines", new Object[] { createBaselineContainers, boolean1 });
    }

    public ServiceData createOrUpdateNotificationRules(ScheduleManagement.NotificationRuleContainer[] notificationRuleContainers) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-2007-06-ScheduleManagement", "createOrUpdateNotificationRules", new Object[] { notificationRuleContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer createPhaseGateTask(com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TaskCreateContainer taskCreateContainer)
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) invoke("Projectmanagement-2012-02-ScheduleManagement", "createPhaseGateTask", new Object[] { taskCreateContainer });
    }

    public com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponses createProxyTasks(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ProxyTaskContainer[] proxyTaskContainers)
    {
        return (com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponses) invoke("Projectmanagement-2011-06-ScheduleManagement", "createProxyTasks", new Object[] { proxyTaskContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse createSchedule(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.NewScheduleContainer[] newScheduleContainers)
    {
        return (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse) invoke("Projectmanagement-2008-06-ScheduleManagement", "createSchedule", new Object[] { newScheduleContainers });
    }

    public ServiceData createScheduleDeliverableTemplates(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleDeliverableData[] scheduleDeliverableDatas)
    {
        return (ServiceData) invoke("Projectmanagement-2008-06-ScheduleManagement", "createScheduleDeliverableTemplates", new Object[] { scheduleDeliverableDatas });
    }

    public ServiceData createTaskDeliverableTemplates(ScheduleManagement.TaskDeliverableContainer[] taskDeliverableContainers)
    {
        return (ServiceData) invoke("Projectmanagement-2007-06-ScheduleManagement", "createTaskDeliverableTemplates", new Object[] { taskDeliverableContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer createTasks(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TaskCreateContainer[] taskCreateContainers) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) call("Projectmanagement-2012-02-ScheduleManagement", "createTasks", new Object[] { tCComponentSchedule, taskCreateContainers });
    }

    public ServiceData deleteAssignments(TCComponentSchedule tCComponentSchedule, TCComponentResourceAssignment[] tCComponentResourceAssignments) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-ScheduleManagement", "deleteAssignments", new Object[] { tCComponentSchedule, tCComponentResourceAssignments });
    }

    public ServiceData deleteDependencies(TCComponentSchedule tCComponentSchedule, TCComponentTaskDependency[] tCComponentTaskDependencys) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-ScheduleManagement", "deleteDependencies", new Object[] { tCComponentSchedule, tCComponentTaskDependencys });
    }

    public ServiceData deleteNotificationRules(ScheduleManagement.DeleteNotificationRuleContainer[] deleteNotificationRuleContainers) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-2007-06-ScheduleManagement", "deleteNotificationRules", new Object[] { deleteNotificationRuleContainers });
    }

    public boolean deleteScheduleAsyncClient(TCComponentSchedule tCComponentSchedule)
    {
        Object result = invoke("Projectmanagement-ScheduleManagement", "deleteScheduleAsyncClient", new Object[] { tCComponentSchedule });
        return result == null ? false : (Boolean) result;
    }

    public ServiceData deleteSchedulingObjects(com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[] scheduleObjDeleteContainers)
    {
        return (ServiceData) invoke("Projectmanagement-2007-01-ScheduleManagement", "deleteSchedulingObjects", new Object[] { scheduleObjDeleteContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DeleteTaskContainer deleteTasks(TCComponentSchedule tCComponentSchedule, TCComponent[] tCComponents) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DeleteTaskContainer) call("Projectmanagement-2012-02-ScheduleManagement", "deleteTasks", new Object[] { tCComponentSchedule, tCComponents });
    }

    public ServiceData detachSchedule(com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.DetachScheduleContainer[] detachScheduleContainers)
    {
        return (ServiceData) invoke("Projectmanagement-2014-10-ScheduleManagement", "detachSchedule", new Object[] { detachScheduleContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CriticalTasksContainer findCriticalPathTasks(TCComponentSchedule tCComponentSchedule) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CriticalTasksContainer) call("Projectmanagement-2012-02-ScheduleManagement", "findCriticalPathTasks", new Object[] { tCComponentSchedule });
    }

    public com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.CostDetailResponse getCostRollupData(TCComponentScheduleTask[] tCComponentScheduleTasks)
    {
        return (com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.CostDetailResponse) invoke("Projectmanagement-2014-10-ScheduleManagement", "getCostRollupData", new Object[] { tCComponentScheduleTasks });
    }

    public com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.EVMResultsResponse getEVMResults(com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.EVMDataRequest eVMDataRequest)
    {
        return (com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.EVMResultsResponse) invoke("Projectmanagement-2014-10-ScheduleManagement", "getEVMResults", new Object[] { eVMDataRequest });
    }

    public ScheduleManagement.NotificationRulesList getNotificationRules(ScheduleManagement.GetNotificationRuleContainer[] getNotificationRuleContainers) throws ServiceException
    {
        return (ScheduleManagement.NotificationRulesList) call("Projectmanagement-2007-06-ScheduleManagement", "getNotificationRules", new Object[] { getNotificationRuleContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks getResourceGraphData(com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.LoadResourceGraphContainer loadResourceGraphContainer) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks) call("Projectmanagement-2014-10-ScheduleManagement", "getResourceGraphData", new Object[] { loadResourceGraphContainer });
    }

    public static ScheduleManagementService getService(TCSession tCSession)
    {
        return new ScheduleManagementService(tCSession.getSoaConnection());
    }

    public ServiceData insertSchedule(com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.InsertScheduleContainer[] insertScheduleContainers)
    {
        return (ServiceData) invoke("Projectmanagement-2014-10-ScheduleManagement", "insertSchedule", new Object[] { insertScheduleContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.LaunchedWorkflowContainer launchScheduledWorkflow(TCComponentScheduleTask[] tCComponentScheduleTasks) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.LaunchedWorkflowContainer) call("Projectmanagement-2012-02-ScheduleManagement", "launchScheduledWorkflow", new Object[] { tCComponentScheduleTasks });
    }

    public com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses loadSchedules(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LoadScheduleContainer[] loadScheduleContainers)
    {
        return (com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses) invoke("Projectmanagement-2011-06-ScheduleManagement", "loadSchedules", new Object[] { loadScheduleContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockResponses manageScheduleLocks(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockRequest[] lockRequests)
    {
        return (com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LockResponses) invoke("Projectmanagement-2011-06-ScheduleManagement", "manageScheduleLocks", new Object[] { lockRequests });
    }

    public ServiceData moveTasks(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.MoveRequest[] moveRequests)
    {
        return (ServiceData) invoke("Projectmanagement-2012-02-ScheduleManagement", "moveTasks", new Object[] { tCComponentSchedule, moveRequests });
    }

    public ServiceData recalculateScheduleNonInteractive(TCComponentSchedule tCComponentSchedule, int int1, boolean boolean2) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-ScheduleManagement", "recalculateScheduleNonInteractive", new Object[] { tCComponentSchedule, int1, boolean2 });
    }

    public com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses refreshScheduleObject(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.RefreshScheduleContainer refreshScheduleContainer)
    {
        return (com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses) invoke("Projectmanagement-2011-06-ScheduleManagement", "refreshScheduleObject", new Object[] { refreshScheduleContainer });
    }

    public com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer replaceAssignment(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_09.ScheduleManagement.AssignmentCreateContainer[] assignmentCreateContainers, TCComponentResourceAssignment[] tCComponentResourceAssignments) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) call("Projectmanagement-2012-02-ScheduleManagement", "replaceAssignment", new Object[] { tCComponentSchedule, assignmentCreateContainers, tCComponentResourceAssignments });
    }

    public ServiceData scaleScheduleNonInteractive(TCComponentSchedule tCComponentSchedule, double double1, com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions schMgtOptions)
    {
        return (ServiceData) invoke("Projectmanagement-2011-06-ScheduleManagement", "scaleScheduleNonInteractive", new Object[] { tCComponentSchedule, double1, schMgtOptions });
    }

    public ServiceData shiftSchedule(TCComponentSchedule tCComponentSchedule, Calendar calendar, boolean boolean2, boolean boolean3)
    {
        return (ServiceData) invoke("Projectmanagement-ScheduleManagement", "shiftSchedule", new Object[] { tCComponentSchedule, calendar, boolean2, boolean3 });
    }

    public ServiceData shiftScheduleNonInteractive(TCComponentSchedule tCComponentSchedule, Calendar calendar, boolean boolean2) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-ScheduleManagement", "shiftScheduleNonInteractive", new Object[] { tCComponentSchedule, calendar, boolean2 });
    }

    public ServiceData updateAssignments(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer[] assignmentUpdateContainers) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-2012-02-ScheduleManagement", "updateAssignments", new Object[] { tCComponentSchedule, assignmentUpdateContainers });
    }

    public ServiceData updateDependencies(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DependencyUpdateContainer[] dependencyUpdateContainers) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-2012-02-ScheduleManagement", "updateDependencies", new Object[] { tCComponentSchedule, dependencyUpdateContainers });
    }

    public ServiceData updateSchedules(com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[] objectUpdateContainers) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-2012-02-ScheduleManagement", "updateSchedules", new Object[] { objectUpdateContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.UpdateTaskCostDataResponse updateTaskCostData(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.TaskCostUpdate[] taskCostUpdates)
    {
        return (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.UpdateTaskCostDataResponse) invoke("Projectmanagement-2008-06-ScheduleManagement", "updateTaskCostData", new Object[] { taskCostUpdates });
    }

    public ServiceData updateTaskExecution(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.TaskExecUpdate[] taskExecUpdates)
    {
        return (ServiceData) invoke("Projectmanagement-2011-06-ScheduleManagement", "updateTaskExecution", new Object[] { taskExecUpdates });
    }

    public ServiceData updateTasks(TCComponentSchedule tCComponentSchedule, com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[] objectUpdateContainers) throws ServiceException
    {
        return (ServiceData) call("Projectmanagement-2012-02-ScheduleManagement", "updateTasks", new Object[] { tCComponentSchedule, objectUpdateContainers });
    }

    public com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.FailedObjectContainer verifySchedule(TCComponentSchedule tCComponentSchedule) throws ServiceException
    {
        return (com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.FailedObjectContainer) call("Projectmanagement-2014-10-ScheduleManagement", "verifySchedule", new Object[] { tCComponentSchedule });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
