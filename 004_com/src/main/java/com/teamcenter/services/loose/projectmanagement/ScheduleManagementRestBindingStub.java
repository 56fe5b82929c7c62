/*
 * Sends every schedule-management operation over REST, for service versions 2007-01 through
 * 2014-10, using one fixed sequence per call. A request id is pushed on the shared sender, and
 * invoke3 receives the versioned service name, the operation name, the packed arguments and the
 * matching interface class. A ServiceException result is then either rethrown or wrapped. Only a
 * non-exception result goes on to clear the client data model (unless OPT_CACHE_MODEL_OBJECTS is
 * exactly "true") and then to the cast to the declared return type. The request id is popped in a
 * finally block, so push and pop stay paired whether the call returns or throws.
 */
package com.teamcenter.services.loose.projectmanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.projectmanagement._2007_01.ScheduleManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Calendar;

/**
 * REST binding of ScheduleManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class ScheduleManagementRestBindingStub extends ScheduleManagementService
{
    /**
     * Obtained once from the connection in the constructor and shared by every operation of this
     * stub. Each call brackets its invoke3 with pushRequestId and popRequestId on this same
     * object.
     */
    private Sender restSender;
    /**
     * Consulted on every call for the OPT_CACHE_MODEL_OBJECTS option and for the client data
     * model. The option is looked up again each time rather than stored in this stub.
     */
    private Connection localConnection;

    /**
     * Takes the sender from the connection once, so the connection must be able to supply its
     * sender at construction time. All operations then reuse that one sender instead of asking the
     * connection again.
     */
    public ScheduleManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    /**
     * Version 2007-01 membership call. Like every operation here that does not declare
     * ServiceException, a failure reported by the service surfaces as an unchecked
     * IllegalStateException. That exception copies the ServiceException's message and keeps the
     * ServiceException as its cause.
     */
    @Override
    public ServiceData addMemberships(ScheduleManagement.MembershipData[] membershipDatas)
    {
        // Pushed before the try block, so the pop in finally runs only after a successful push.
        // Any exception from invoke3, the cache step or the cast still reaches that pop.
        restSender.pushRequestId();
        try
        {
            // Arguments are packed into the Object array in declaration order. The service string
            // carries the interface version, and the class literal is the 2007-01 interface that
            // declares this operation.
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "addMemberships", new Object[] { membershipDatas }, ScheduleManagement.class);
            // Checked before the cache step, so a call that fails leaves the client data model
            // untouched.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // After each successful call, removeAllObjects runs unless the option is the exact
            // string "true". A null option value or "TRUE" fails this case-sensitive equals and
            // still triggers the clear.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A result that is neither a ServiceException nor ServiceData fails here with
            // ClassCastException, while a null result is returned as null.
            return (ServiceData) result;
        }
        finally
        {
            // Runs on every exit path, normal or exceptional, so the request ids stay balanced
            // with the push above.
            restSender.popRequestId();
        }
    }

    /**
     * First of four copySchedules overloads, one each for 2007-01, 2007-06, 2008-06 and 2011-06.
     * Java picks among them by the static type of the container array, so a bare null argument
     * would not compile because the call is ambiguous.
     */
    @Override
    public ServiceData copySchedules(ScheduleManagement.ScheduleCopyContainer[] scheduleCopyContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "copySchedules", new Object[] { scheduleCopyContainers }, ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Baseline creation under the 2007-01 service. It returns the ServiceData as received, after
     * the same cache step as every other call here.
     */
    @Override
    public ServiceData createNewBaselines(ScheduleManagement.CreateBaselineContainer[] createBaselineContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "createNewBaselines", new Object[] { createBaselineContainers }, ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The 2007-01 createSchedule returns plain ServiceData, while the 2008-06 overload taking
     * NewScheduleContainer returns a CreateScheduleResponse. Which one runs depends only on the
     * argument's array type.
     */
    @Override
    public ServiceData createSchedule(ScheduleManagement.CreateScheduleContainer[] createScheduleContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "createSchedule", new Object[] { createScheduleContainers }, ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2007-01 form of the schedule deliverable template call. The 2008-06 overload has the same
     * shape and return type but its own ScheduleDeliverableData type, service string and interface
     * class.
     */
    @Override
    public ServiceData createScheduleDeliverableTemplates(ScheduleManagement.ScheduleDeliverableData[] scheduleDeliverableDatas)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "createScheduleDeliverableTemplates", new Object[] { scheduleDeliverableDatas }, ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2007-01 task deliverable template call taking TaskDeliverableData. The 2007-06 overload
     * takes TaskDeliverableContainer instead and targets the 2007-06 service.
     */
    @Override
    public ServiceData createTaskDeliverableTemplates(ScheduleManagement.TaskDeliverableData[] taskDeliverableDatas)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "createTaskDeliverableTemplates", new Object[] { taskDeliverableDatas }, ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Deletes through the 2007-01 service. As with reads and updates, removeAllObjects is called
     * after success whenever caching is not set to "true", so the cache rule makes no distinction
     * by the kind of operation.
     */
    @Override
    public ServiceData deleteSchedulingObjects(ScheduleManagement.ScheduleObjDeleteContainer[] scheduleObjDeleteContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "deleteSchedulingObjects", new Object[] { scheduleObjDeleteContainers }, ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Declares ServiceException, so a ServiceException result reaches the caller unchanged instead
     * of being wrapped. Note the order sent to the service: the array comes first and the single
     * object second.
     */
    @Override
    public ServiceData baselineTasks(ModelObject[] modelObjects, ModelObject modelObject) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-01-ScheduleManagement", "baselineTasks", new Object[] { modelObjects, modelObject }, ScheduleManagement.class);
            // Rethrown as the same instance; the finally block still pops the request id before
            // the exception leaves the method.
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2007-06 copySchedules returns a MultiScheduleCopyResponse rather than ServiceData, so the
     * final cast expects that 2007-06 response type.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.MultiScheduleCopyResponse copySchedules(com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer[] scheduleCopyOptionsContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-06-ScheduleManagement", "copySchedules", new Object[] { scheduleCopyOptionsContainers }, com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.MultiScheduleCopyResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Creates or updates notification rules through the 2007-06 service. Because it declares
     * ServiceException, a service failure propagates as that checked exception.
     */
    @Override
    public ServiceData createOrUpdateNotificationRules(com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.NotificationRuleContainer[] notificationRuleContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-06-ScheduleManagement", "createOrUpdateNotificationRules", new Object[] { notificationRuleContainers }, com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.class);
            // No wrapping here: callers catch ServiceException itself, not IllegalStateException.
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Targets the 2007-06 service name and interface. Apart from that and the container type, it
     * matches the 2007-01 overload, including wrapping failures in IllegalStateException.
     */
    @Override
    public ServiceData createTaskDeliverableTemplates(com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.TaskDeliverableContainer[] taskDeliverableContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-06-ScheduleManagement", "createTaskDeliverableTemplates", new Object[] { taskDeliverableContainers }, com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Deletes notification rules through 2007-06. Failures come back as checked ServiceException,
     * the same as createOrUpdateNotificationRules and getNotificationRules of this version.
     */
    @Override
    public ServiceData deleteNotificationRules(com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.DeleteNotificationRuleContainer[] deleteNotificationRuleContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-06-ScheduleManagement", "deleteNotificationRules", new Object[] { deleteNotificationRuleContainers }, com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * A read that still clears the client data model on success when caching is off, since the
     * cache step does not tell queries from updates. The reply is cast to NotificationRulesList.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.NotificationRulesList getNotificationRules(com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.GetNotificationRuleContainer[] getNotificationRuleContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-06-ScheduleManagement", "getNotificationRules", new Object[] { getNotificationRuleContainers }, com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement.NotificationRulesList) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The only 2007-12 operation here. It sends the request array to the 2007-12 service and casts
     * the reply to DemandProfileResponses.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2007_12.ScheduleManagement.DemandProfileResponses getDemandProfile(com.teamcenter.services.loose.projectmanagement._2007_12.ScheduleManagement.DemandProfileRequest[] demandProfileRequests)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2007-12-ScheduleManagement", "getDemandProfile", new Object[] { demandProfileRequests }, com.teamcenter.services.loose.projectmanagement._2007_12.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2007_12.ScheduleManagement.DemandProfileResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2008-06 addMemberships overload, selected by the 2008-06 MembershipData array type. Unlike
     * the 2007-01 form, it returns an AddMembershipResponse instead of ServiceData.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.AddMembershipResponse addMemberships(com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.MembershipData[] membershipDatas)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2008-06-ScheduleManagement", "addMemberships", new Object[] { membershipDatas }, com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.AddMembershipResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2008-06 copySchedules. Its ScheduleCopyResponses type is also the return type of the 2011-06
     * overload, so callers of either version handle the same response class.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses copySchedules(com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyOptionsContainer[] scheduleCopyOptionsContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2008-06-ScheduleManagement", "copySchedules", new Object[] { scheduleCopyOptionsContainers }, com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Creates bill rates through 2008-06. A ServiceException result becomes an
     * IllegalStateException because the signature declares no checked exception.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.CreateBillRateResponse createBillRates(com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.BillRateContainer[] billRateContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2008-06-ScheduleManagement", "createBillRates", new Object[] { billRateContainers }, com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.CreateBillRateResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2008-06 createSchedule, chosen by the NewScheduleContainer array type; the reply is cast to
     * CreateScheduleResponse.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse createSchedule(com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.NewScheduleContainer[] newScheduleContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2008-06-ScheduleManagement", "createSchedule", new Object[] { newScheduleContainers }, com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2008-06 deliverable template call returning ServiceData. Only the data type, service string
     * and interface class differ from the 2007-01 overload.
     */
    @Override
    public ServiceData createScheduleDeliverableTemplates(com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleDeliverableData[] scheduleDeliverableDatas)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2008-06-ScheduleManagement", "createScheduleDeliverableTemplates", new Object[] { scheduleDeliverableDatas }, com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Updates task cost data through 2008-06 and casts the reply to UpdateTaskCostDataResponse;
     * failures are wrapped in IllegalStateException.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.UpdateTaskCostDataResponse updateTaskCostData(com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.TaskCostUpdate[] taskCostUpdates)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2008-06-ScheduleManagement", "updateTaskCostData", new Object[] { taskCostUpdates }, com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.UpdateTaskCostDataResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2009-10 modifySchedules. A checked ServiceException passes through to the caller, and the
     * ServiceData is returned after the cache step.
     */
    @Override
    public ServiceData modifySchedules(com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement.ScheduleModifyContainer[] scheduleModifyContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2009-10-ScheduleManagement", "modifySchedules", new Object[] { scheduleModifyContainers }, com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The 2009-10 updateTasks sends two arguments: the attribute containers, then the string
     * array. It is a separate overload from the 2012-02 updateTasks, which takes a ModelObject
     * first and returns ServiceData.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement.GenericResponseContainer updateTasks(com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement.GenericAttributesContainer[] genericAttributesContainers, String[] strings) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2009-10-ScheduleManagement", "updateTasks", new Object[] { genericAttributesContainers, strings }, com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement.GenericResponseContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The only 2011-02 call here. It takes a single SpecialCopyContainer rather than an array, and
     * that container is still wrapped as the sole element of the argument array for invoke3.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2011_02.ScheduleManagement.MultiSchSpecialCopyResponse specialPasteScheduleTasks(com.teamcenter.services.loose.projectmanagement._2011_02.ScheduleManagement.SpecialCopyContainer specialCopyContainer)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-02-ScheduleManagement", "specialPasteScheduleTasks", new Object[] { specialCopyContainer }, com.teamcenter.services.loose.projectmanagement._2011_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2011_02.ScheduleManagement.MultiSchSpecialCopyResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2011-06 copySchedules sends to the 2011-06 service and interface but casts the reply to the
     * 2008-06 ScheduleCopyResponses type. The sender's result for this call must therefore be of
     * that older class.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses copySchedules(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer[] scheduleCopyOptionsContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "copySchedules", new Object[] { scheduleCopyOptionsContainers }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Returns a primitive boolean. The result is cast to Boolean and unboxed, so a null result
     * throws NullPointerException after the cache step, and the request id is still popped in
     * finally.
     */
    @Override
    public boolean copySchedulesAsyncClient(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync[] scheduleCopyOptionsContainerAsyncs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "copySchedulesAsyncClient", new Object[] { scheduleCopyOptionsContainerAsyncs }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (Boolean) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Creates proxy tasks through 2011-06; the reply is cast to ProxyTaskResponses and failures
     * are wrapped in IllegalStateException.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponses createProxyTasks(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.ProxyTaskContainer[] proxyTaskContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "createProxyTasks", new Object[] { proxyTaskContainers }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Loads schedules through 2011-06. refreshScheduleObject returns the same
     * MultipleScheduleLoadResponses type, so both replies can be handled by the same code.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses loadSchedules(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.LoadScheduleContainer[] loadScheduleContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "loadSchedules", new Object[] { loadScheduleContainers }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Schedule lock requests go to 2011-06. A ServiceException result is wrapped in
     * IllegalStateException, and the request id is popped either way.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.LockResponses manageScheduleLocks(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.LockRequest[] lockRequests)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "manageScheduleLocks", new Object[] { lockRequests }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.LockResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Takes one RefreshScheduleContainer rather than an array and returns the load response type
     * shared with loadSchedules.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses refreshScheduleObject(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.RefreshScheduleContainer refreshScheduleContainer)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "refreshScheduleObject", new Object[] { refreshScheduleContainer }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends task execution updates to 2011-06 and returns the ServiceData; failures are wrapped
     * because no checked exception is declared.
     */
    @Override
    public ServiceData updateTaskExecution(com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.TaskExecUpdate[] taskExecUpdates)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "updateTaskExecution", new Object[] { taskExecUpdates }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends a single ModelObject to 2011-06 and, like copySchedulesAsyncClient, unboxes a Boolean
     * result into the boolean return.
     */
    @Override
    public boolean deleteScheduleAsyncClient(ModelObject modelObject)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-06-ScheduleManagement", "deleteScheduleAsyncClient", new Object[] { modelObject }, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A result that is not a Boolean fails this cast with ClassCastException, still inside
            // the try block, so the pop runs.
            return (Boolean) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2011-12 createDependencies. A 2012-02 method of the same name takes the same arguments
     * except for the container type, and each returns its own version's
     * CreatedDependenciesContainer.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2011_12.ScheduleManagement.CreatedDependenciesContainer createDependencies(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2011_12.ScheduleManagement.DependencyCreateContainer[] dependencyCreateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2011-12-ScheduleManagement", "createDependencies", new Object[] { modelObject, dependencyCreateContainers }, com.teamcenter.services.loose.projectmanagement._2011_12.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2011_12.ScheduleManagement.CreatedDependenciesContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Updates schedules through 2012-02. All 2012-02 operations here except moveTasks declare
     * ServiceException and rethrow it unwrapped.
     */
    @Override
    public ServiceData updateSchedules(com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[] objectUpdateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "updateSchedules", new Object[] { objectUpdateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2012-02 assignResources, picked by the 2012-02 AssignmentCreateContainer array. The 2012-09
     * overload shares its CreatedObjectsContainer return type.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer assignResources(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AssignmentCreateContainer[] assignmentCreateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "assignResources", new Object[] { modelObject, assignmentCreateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the ModelObject first and the dependency containers second to 2012-02, then casts the
     * reply to that version's CreatedDependenciesContainer.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedDependenciesContainer createDependencies(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.DependencyCreateContainer[] dependencyCreateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "createDependencies", new Object[] { modelObject, dependencyCreateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedDependenciesContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the ModelObject and the task containers to 2012-02. The reply is a
     * CreatedObjectsContainer, the same type returned by assignResources, claimAssignment,
     * replaceAssignment and createPhaseGateTask.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer createTasks(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.TaskCreateContainer[] taskCreateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "createTasks", new Object[] { modelObject, taskCreateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The single ModelObject goes first and the object array second, the same order as in
     * deleteDependencies and deleteTasks.
     */
    @Override
    public ServiceData deleteAssignments(ModelObject modelObject, ModelObject[] modelObjects) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "deleteAssignments", new Object[] { modelObject, modelObjects }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Same two-argument shape as deleteAssignments, sent as deleteDependencies to 2012-02 and
     * returning ServiceData.
     */
    @Override
    public ServiceData deleteDependencies(ModelObject modelObject, ModelObject[] modelObjects) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "deleteDependencies", new Object[] { modelObject, modelObjects }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Unlike the two sibling delete calls, this one returns a DeleteTaskContainer, so the cast
     * targets that type.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.DeleteTaskContainer deleteTasks(ModelObject modelObject, ModelObject[] modelObjects) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "deleteTasks", new Object[] { modelObject, modelObjects }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.DeleteTaskContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends one ModelObject and casts the reply to CriticalTasksContainer; a ServiceException
     * result reaches the caller unchanged.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CriticalTasksContainer findCriticalPathTasks(ModelObject modelObject) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "findCriticalPathTasks", new Object[] { modelObject }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CriticalTasksContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Takes only an array of ModelObjects, which becomes the single element of the argument array.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.LaunchedWorkflowContainer launchScheduledWorkflow(ModelObject[] modelObjects) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "launchScheduledWorkflow", new Object[] { modelObjects }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.LaunchedWorkflowContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The one 2012-02 operation here without a throws clause. Its ServiceException result is
     * therefore wrapped in IllegalStateException instead of rethrown.
     */
    @Override
    public ServiceData moveTasks(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.MoveRequest[] moveRequests)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "moveTasks", new Object[] { modelObject, moveRequests }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The int and boolean are autoboxed when packed into the Object array; for example, 3 and true
     * travel as Integer 3 and Boolean.TRUE.
     */
    @Override
    public ServiceData recalculateScheduleNonInteractive(ModelObject modelObject, int int1, boolean boolean2) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "recalculateScheduleNonInteractive", new Object[] { modelObject, int1, boolean2 }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The double is boxed as a Double, so 1.5 travels as Double 1.5. The options object is a
     * 2011-06 type, while the call goes to the 2012-02 service.
     */
    @Override
    public ServiceData scaleScheduleNonInteractive(ModelObject modelObject, double double1, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions schMgtOptions) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "scaleScheduleNonInteractive", new Object[] { modelObject, double1, schMgtOptions }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Passes the Calendar object itself, followed by the boolean boxed as Boolean.
     */
    @Override
    public ServiceData shiftScheduleNonInteractive(ModelObject modelObject, Calendar calendar, boolean boolean2) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "shiftScheduleNonInteractive", new Object[] { modelObject, calendar, boolean2 }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the ModelObject and the 2012-02 assignment update containers in that order and returns
     * ServiceData.
     */
    @Override
    public ServiceData updateAssignments(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer[] assignmentUpdateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "updateAssignments", new Object[] { modelObject, assignmentUpdateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Same pattern as updateAssignments, but with 2012-02 DependencyUpdateContainer elements and
     * the updateDependencies operation name.
     */
    @Override
    public ServiceData updateDependencies(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.DependencyUpdateContainer[] dependencyUpdateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "updateDependencies", new Object[] { modelObject, dependencyUpdateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2012-02 updateTasks, chosen over the 2009-10 overload because its first parameter is a
     * ModelObject. It returns ServiceData instead of a GenericResponseContainer.
     */
    @Override
    public ServiceData updateTasks(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[] objectUpdateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-02-ScheduleManagement", "updateTasks", new Object[] { modelObject, objectUpdateContainers }, com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2012-09 assignResources sends to the 2012-09 service and interface but casts the reply to
     * the 2012-02 CreatedObjectsContainer.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer assignResources(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_09.ScheduleManagement.AssignmentCreateContainer[] assignmentCreateContainers) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-09-ScheduleManagement", "assignResources", new Object[] { modelObject, assignmentCreateContainers }, com.teamcenter.services.loose.projectmanagement._2012_09.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends two ModelObjects to 2012-09 in argument order; the reply uses the 2012-02
     * CreatedObjectsContainer type.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer claimAssignment(ModelObject modelObject, ModelObject modelObject1) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2012-09-ScheduleManagement", "claimAssignment", new Object[] { modelObject, modelObject1 }, com.teamcenter.services.loose.projectmanagement._2012_09.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The only 2014-06 call here: one FilterCriteria goes in and FilteredUsersInfo comes out, with
     * failures wrapped in IllegalStateException.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2014_06.ScheduleManagement.FilteredUsersInfo filterUsers(com.teamcenter.services.loose.projectmanagement._2014_06.ScheduleManagement.FilterCriteria filterCriteria)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-06-ScheduleManagement", "filterUsers", new Object[] { filterCriteria }, com.teamcenter.services.loose.projectmanagement._2014_06.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2014_06.ScheduleManagement.FilteredUsersInfo) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Inserts schedules through 2014-10 and returns ServiceData. Failures are wrapped because no
     * checked exception is declared.
     */
    @Override
    public ServiceData insertSchedule(com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.InsertScheduleContainer[] insertScheduleContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "insertSchedule", new Object[] { insertScheduleContainers }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Counterpart to insertSchedule with DetachScheduleContainer elements, using the same service
     * version and error handling.
     */
    @Override
    public ServiceData detachSchedule(com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.DetachScheduleContainer[] detachScheduleContainers)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "detachSchedule", new Object[] { detachScheduleContainers }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 2014-10 getResourceGraphData takes a single container rather than an array, and it declares
     * ServiceException and rethrows it.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks getResourceGraphData(com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.LoadResourceGraphContainer loadResourceGraphContainer) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "getResourceGraphData", new Object[] { loadResourceGraphContainer }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends an array of ModelObjects to 2014-10 and casts the reply to CostDetailResponse.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.CostDetailResponse getCostRollupData(ModelObject[] modelObjects)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "getCostRollupData", new Object[] { modelObjects }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.CostDetailResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * One EVMDataRequest goes in and an EVMResultsResponse comes out, through 2014-10, with
     * failures wrapped.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.EVMResultsResponse getEVMResults(com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.EVMDataRequest eVMDataRequest)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "getEVMResults", new Object[] { eVMDataRequest }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.EVMResultsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Verification call that returns a FailedObjectContainer; a ServiceException result is thrown
     * unchanged.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.FailedObjectContainer verifySchedule(ModelObject modelObject) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "verifySchedule", new Object[] { modelObject }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.FailedObjectContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends three arguments in order: the ModelObject, the 2012-09 assignment containers, then the
     * ModelObject array. The call goes to 2014-10 and the reply is cast to the 2012-02
     * CreatedObjectsContainer.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer replaceAssignment(ModelObject modelObject, com.teamcenter.services.loose.projectmanagement._2012_09.ScheduleManagement.AssignmentCreateContainer[] assignmentCreateContainers, ModelObject[] modelObjects) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "replaceAssignment", new Object[] { modelObject, assignmentCreateContainers, modelObjects }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Takes a single 2012-02 TaskCreateContainer, whereas createTasks takes an array after a
     * ModelObject. It is sent to 2014-10, with failures wrapped in IllegalStateException.
     */
    @Override
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer createPhaseGateTask(com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.TaskCreateContainer taskCreateContainer)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Projectmanagement-2014-10-ScheduleManagement", "createPhaseGateTask", new Object[] { taskCreateContainer }, com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
