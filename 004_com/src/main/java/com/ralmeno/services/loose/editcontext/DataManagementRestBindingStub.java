/*
 * Sends each edit-context operation of DataManagementService through the connection's sender, one
 * method per operation. Each method follows the same order: push a request ID, mark a Monitor
 * start, invoke the named port and operation with the arguments in declared order, clear the
 * client data model unless caching is on, mark the end and return the cast result. The request ID
 * is popped in a finally block, so it runs on both normal return and exception, keeping pushes and
 * pops paired on the shared sender.
 */
package com.ralmeno.services.loose.editcontext;

import com.ralmeno.services.loose.editcontext._2014_12.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

public class DataManagementRestBindingStub extends DataManagementService
{
    private Sender restSender;
    private Connection localConnection;

    static final String DATAMANAGEMENT_201412_PORT_NAME = "EditContext-2014-12-DataManagement";
    static final String DATAMANAGEMENT_201507_PORT_NAME = "EditContext-2015-07-DataManagement";
    static final String DATAMANAGEMENT_201604_PORT_NAME = "EditContext-2016-04-DataManagement";
    static final String DATAMANAGEMENT_201610_PORT_NAME = "EditContext-2016-10-DataManagement";

    /**
     * The sender is taken from the connection once here and reused by all four calls, so the stub
     * stays tied to this one connection.
     */
    public DataManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        this.restSender = connection.getSender();
    }

    @Deprecated
    public ServiceData setEditContext(ModelObject contextObject, ModelObject[] objectsToBeEdited)
    {
        try
        {
            // Pushed before anything else in the try block; the matching pop sits in the finally
            // block so the pair stays balanced.
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.setEditContext");

            // The argument order must match the context, objects names declared on the interface
            // method.
            Object[] _args = { contextObject, objectsToBeEdited };

            // invoke3 gets the port name, the operation name, the arguments and the interface
            // class, and its Object result is cast to ServiceData, which throws ClassCastException
            // if the reply is of another type.
            ServiceData returnVal = (ServiceData)this.restSender.invoke3("EditContext-2014-12-DataManagement", "setEditContext", _args, DataManagement.class);

            // equals is case-sensitive, so only the exact string true keeps cached objects; for
            // example TRUE or yes still clears the whole client data model after the call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // If invoke3 throws, this mark is skipped, while the finally block still pops the
            // request ID.
            Monitor.markEnd("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.setEditContext");
            return returnVal;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    public com.ralmeno.services.loose.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse getReferencerEditContexts(ModelObject[] inputObjects)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.getReferencerEditContexts");

            Object[] _args = { inputObjects };

            // Same sequence as setEditContext, but sent to the port for getReferencerEditContexts,
            // with the reply cast to that interface's response class.
            com.ralmeno.services.loose.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse returnVal = (com.ralmeno.services.loose.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse)this.restSender.invoke3("EditContext-2015-07-DataManagement", "getReferencerEditContexts", _args, com.ralmeno.services.loose.editcontext._2015_07.DataManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.getReferencerEditContexts");
            return returnVal;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    @Deprecated
    public com.ralmeno.services.loose.editcontext._2016_04.DataManagement.SetChangeContextResponse setChangeContext(Map<ModelObject, ModelObject[]> inputData)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.setChangeContext");

            Object[] _args = { inputData };

            // The map is passed as a single argument, keyed by ModelObject with a ModelObject
            // array per key.
            com.ralmeno.services.loose.editcontext._2016_04.DataManagement.SetChangeContextResponse returnVal = (com.ralmeno.services.loose.editcontext._2016_04.DataManagement.SetChangeContextResponse)this.restSender.invoke3("EditContext-2016-04-DataManagement", "setChangeContext", _args, com.ralmeno.services.loose.editcontext._2016_04.DataManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.setChangeContext");
            return returnVal;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    public com.ralmeno.services.loose.editcontext._2016_10.DataManagement.SetChangeContextResponse2 setChangeContext2(Map<ModelObject, com.ralmeno.services.loose.editcontext._2016_10.DataManagement.ChangeContextStructIn> inputData)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.setChangeContext2");

            Object[] _args = { inputData };

            // The map values here are ChangeContextStructIn records rather than object arrays, and
            // the reply is cast to SetChangeContextResponse2.
            com.ralmeno.services.loose.editcontext._2016_10.DataManagement.SetChangeContextResponse2 returnVal = (com.ralmeno.services.loose.editcontext._2016_10.DataManagement.SetChangeContextResponse2)this.restSender.invoke3("EditContext-2016-10-DataManagement", "setChangeContext2", _args, com.ralmeno.services.loose.editcontext._2016_10.DataManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.editcontext.DataManagementRestBindingStub.setChangeContext2");
            return returnVal;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }
}
