/*
 * Client-side REST stub that forwards each of the six 2014-06 QualificationManagement operations
 * to the server through the connection's Sender and returns the parsed ServiceData.
 * QualificationManagementService.getService builds it when the connection binding equals "REST",
 * ignoring case. Every method runs the same fixed sequence: push a request id, start a Monitor
 * mark, send its single array argument to the "Qualification-2014-06-QualificationManagement"
 * port, empty the client data model unless caching is on, end the mark, and pop the request id in
 * a finally block. The Connection and its Sender are captured once at construction and shared by
 * all calls.
 */
package com.ralmeno.services.loose.qualification;

import com.ralmeno.services.loose.qualification._2014_06.QualificationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class QualificationManagementRestBindingStub extends QualificationManagementService
{
    /**
     * Captured from the connection once, so a sender the connection hands out later would not be
     * picked up by this field.
     */
    private final Sender restSender;
    /**
     * Used after each call to read the OPT_CACHE_MODEL_OBJECTS option and to reach the client data
     * model.
     */
    private Connection localConnection;
    /**
     * Holds the same port string that every method passes literally to invoke3.
     */
    static final String QUALIFICATIONMANAGEMENT_201406_PORT_NAME = "Qualification-2014-06-QualificationManagement";

    /**
     * The connection must be non-null, because getSender is called on it right away.
     */
    public QualificationManagementRestBindingStub(final Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }

    /**
     * Sends every qualification/level-name pair in one request rather than one request per pair.
     */
    public ServiceData appendQualificationLevel(final QualificationManagement.QualificationLevelInfo[] qualificationLevelInfo)
    {
        // The try pairs with the finally below, so the pushed request id is popped even when
        // invoke3 or the cache step throws.
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.appendQualificationLevel");
            // The whole array is wrapped as the sole element of args, matching the single declared
            // input parameter.
            Object[] args = {qualificationLevelInfo};

            // The interface class is passed with the port and operation name; a response that does
            // not parse to ServiceData makes this cast throw ClassCastException.
            ServiceData result = (ServiceData) this.restSender.invoke3("Qualification-2014-06-QualificationManagement", "appendQualificationLevel", args, QualificationManagement.class);

            // Caching counts as on only for the exact, case-sensitive string "true"; a value such
            // as "TRUE" or "yes" therefore leads to the model being emptied.
            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                // With caching off, the client data model is cleared after every call, so objects
                // do not build up across calls.
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            // The end mark is reached only when invoke3 and the cache step both return normally;
            // an exception skips it but still pops the request id.
            Monitor.markEnd("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.appendQualificationLevel");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            // Pops the id pushed at the start of this call, keeping the sender's push/pop pairs
            // balanced even for failed calls.
            this.restSender.popRequestId();
        }
    }

    /**
     * Each entry carries a user, a qualification, a level name, and effective and expiry dates.
     */
    public ServiceData assignUserQualification(final QualificationManagement.AssignUserQualificationInfo[] assignUserQualificationInfo)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.assignUserQualification");
            Object[] args = {assignUserQualificationInfo};

            // Same port as the other operations; only the operation name differs.
            ServiceData result = (ServiceData) this.restSender.invoke3("Qualification-2014-06-QualificationManagement", "assignUserQualification", args, QualificationManagement.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.assignUserQualification");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    /**
     * Each ManageQualificationInfo supplies a name, a description, an expiry-date flag and the
     * level names.
     */
    public ServiceData createQualification(final QualificationManagement.ManageQualificationInfo[] createQualificationInfo)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.createQualification");
            Object[] args = {createQualificationInfo};

            ServiceData result = (ServiceData) this.restSender.invoke3("Qualification-2014-06-QualificationManagement", "createQualification", args, QualificationManagement.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.createQualification");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    /**
     * Uses the same QualificationLevelInfo input as appendQualificationLevel and differs only in
     * the operation name sent.
     */
    public ServiceData removeQualificationLevel(final QualificationManagement.QualificationLevelInfo[] qualificationLevelInfo)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.removeQualificationLevel");
            Object[] args = {qualificationLevelInfo};

            ServiceData result = (ServiceData) this.restSender.invoke3("Qualification-2014-06-QualificationManagement", "removeQualificationLevel", args, QualificationManagement.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.removeQualificationLevel");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    /**
     * Each entry pairs a user with the qualification to take away from that user.
     */
    public ServiceData removeUserQualification(final QualificationManagement.RemoveUserQualificationInfo[] removeUserQualificationInfo)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.removeUserQualification");
            Object[] args = {removeUserQualificationInfo};

            ServiceData result = (ServiceData) this.restSender.invoke3("Qualification-2014-06-QualificationManagement", "removeUserQualification", args, QualificationManagement.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.removeUserQualification");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    /**
     * Each entry pairs an existing qualification object with a ManageQualificationInfo holding its
     * new values.
     */
    public ServiceData updateQualification(final QualificationManagement.UpdateQualificationInfo[] updateQualificationInfo)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.updateQualification");
            Object[] args = {updateQualificationInfo};

            ServiceData result = (ServiceData) this.restSender.invoke3("Qualification-2014-06-QualificationManagement", "updateQualification", args, QualificationManagement.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.qualification.QualificationManagementRestBindingStub.updateQualification");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            // Runs on both the normal and the exception path of updateQualification.
            this.restSender.popRequestId();
        }
    }
}
