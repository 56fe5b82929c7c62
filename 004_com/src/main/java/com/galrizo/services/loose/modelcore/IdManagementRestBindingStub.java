/*
 * Sends the single autoAssignValues operation over the connection's REST sender on the 2011-06
 * IdManagement port. It runs the same steps as the DataManagement REST stub: push a request id,
 * time the call with Monitor, invoke, clear cached model objects unless caching is on, and pop the
 * id in finally.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.IdManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class IdManagementRestBindingStub extends IdManagementService
{
    private Sender restSender;
    private Connection localConnection;
    static final String IDMANAGEMENT_201106_PORT_NAME =
        "ModelCore-2011-06-IdManagement";

    public IdManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    @Override
    public AssignResponse autoAssignValues(AssignInput [] inputs)
    {
        try
        {
            restSender.pushRequestId();
            AssignResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.IdManagementRestBindingStub.autoAssignValues");
            // The inputs array is wrapped as the one element of the argument array, and the result
            // is cast to AssignResponse.
            ret = (AssignResponse) restSender.invoke3(IDMANAGEMENT_201106_PORT_NAME, "autoAssignValues", new Object[] { inputs }, IdManagement.class);

            // Unless the option is exactly "true", every cached model object is removed after the
            // call.
            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.IdManagementRestBindingStub.autoAssignValues");

            return ret;
        }
        finally
        {
            // Runs on both return and exception so the request id stack stays balanced.
            restSender.popRequestId();
        }
    }
}
