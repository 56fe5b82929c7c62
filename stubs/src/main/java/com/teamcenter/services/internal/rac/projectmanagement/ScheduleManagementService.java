/*
 * Operations that declare ServiceException (deferredSave, modifySchedule, modifySchedules) go
 * through call and let it propagate, while the rest go through invoke, which rethrows it as
 * IllegalStateException. copySchedules, loadSchedules and refreshScheduleObject return the
 * sender's reply uncast as Object, and copySchedulesAsyncClient drops it.
 */
package com.teamcenter.services.internal.rac.projectmanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ScheduleManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class ScheduleManagementService implements ScheduleManagement, com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement
{
    private final Connection connection;

    private ScheduleManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public Object copySchedules(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer[] scheduleCopyOptionsContainers)
    {
        return invoke("Projectmanagement-2011-06-ScheduleManagement", "copySchedules", new Object[] { scheduleCopyOptionsContainers });
    }

    public void copySchedulesAsyncClient(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync[] scheduleCopyOptionsContainerAsyncs)
    {
        invoke("Projectmanagement-2011-06-ScheduleManagement", "copySchedulesAsyncClient", new Object[] { scheduleCopyOptionsContainerAsyncs });
    }

    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse createSchedule(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.NewScheduleContainer[] newScheduleContainers)
    {
        return (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse) invoke("Projectmanagement-2008-06-ScheduleManagement", "createSchedule", new Object[] { newScheduleContainers });
    }

    public com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.DeferredSaveResponse deferredSave(com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.DeferredSaveOption deferredSaveOption) throws ServiceException
    {
        return (com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.DeferredSaveResponse) call("Projectmanagement-2014-10-ScheduleManagement", "deferredSave", new Object[] { deferredSaveOption });
    }

    public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.ResourceAssignmentLoadResponse getResourceGraphData(com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.LoadResourceGraphContainer loadResourceGraphContainer)
    {
        return (com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.ResourceAssignmentLoadResponse) invoke("Projectmanagement-2007-06-ScheduleManagement", "getResourceGraphData", new Object[] { loadResourceGraphContainer });
    }

    public ServiceData getSchedulesToinsert(TCComponentSchedule tCComponentSchedule)
    {
        return (ServiceData) invoke("Projectmanagement-ScheduleManagement", "getSchedulesToinsert", new Object[] { tCComponentSchedule });
    }

    public static ScheduleManagementService getService(TCSession tCSession)
    {
        return new ScheduleManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse loadProgramView(ScheduleManagement.LoadProgramViewContainer loadProgramViewContainer)
    {
        return (com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse) invoke("Projectmanagement-2007-06-ScheduleManagement", "loadProgramView", new Object[] { loadProgramViewContainer });
    }

    public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.ResourceAssignmentLoadResponse loadResourceAssignments(com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadResourceAssignmentContainer loadResourceAssignmentContainer)
    {
        return (com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.ResourceAssignmentLoadResponse) invoke("Projectmanagement-2007-06-ScheduleManagement", "loadResourceAssignments", new Object[] { loadResourceAssignmentContainer });
    }

    public Object loadSchedules(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LoadScheduleContainer[] loadScheduleContainers)
    {
        return invoke("Projectmanagement-2011-06-ScheduleManagement", "loadSchedules", new Object[] { loadScheduleContainers });
    }

    public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleModifyResponses modifySchedule(com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleModifyContainer[] scheduleModifyContainers) throws ServiceException
    {
        return (com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleModifyResponses) call("Projectmanagement-2008-06-ScheduleManagement", "modifySchedule", new Object[] { scheduleModifyContainers });
    }

    public ScheduleManagement.ScheduleModifyResponses modifySchedules(ScheduleManagement.ScheduleModifyContainer[] scheduleModifyContainers) throws ServiceException
    {
        return (ScheduleManagement.ScheduleModifyResponses) call("Projectmanagement-2011-06-ScheduleManagement", "modifySchedules", new Object[] { scheduleModifyContainers });
    }

    public ServiceData pasteTasks(com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer[] pasteTaskContainers)
    {
        return (ServiceData) invoke("Projectmanagement-2014-10-ScheduleManagement", "pasteTasks", new Object[] { pasteTaskContainers });
    }

    public Object refreshScheduleObject(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.RefreshScheduleContainer refreshScheduleContainer)
    {
        return invoke("Projectmanagement-2011-06-ScheduleManagement", "refreshScheduleObject", new Object[] { refreshScheduleContainer });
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
