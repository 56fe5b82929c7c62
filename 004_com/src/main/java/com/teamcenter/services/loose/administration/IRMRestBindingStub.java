/*
 * Runs the IRM accessor-privilege check between pushRequestId and popRequestId on the connection's
 * sender. A ServiceException result becomes an IllegalStateException, and the client data model is
 * cleared unless model-object caching is switched on.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2006_03.IRM;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of IRMService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class IRMRestBindingStub extends IRMService
{
    private Sender restSender;
    private Connection localConnection;

    public IRMRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public IRMService.CheckAccessorsPrivileges checkAccessorsPrivileges(ModelObject modelObject, ModelObject[] modelObjects, String[] strings)
    {
        restSender.pushRequestId();
        try
        {
            // This call goes to the unversioned service name and is tagged with IRMService.class.
            // Its result is cast to the CheckAccessorsPrivileges class nested in IRMService.
            Object result = restSender.invoke3("Administration-IRM", "checkAccessorsPrivileges", new Object[] { modelObject, modelObjects, strings }, IRMService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A non-null result of any other type fails here with ClassCastException. The finally
            // block still pops the request id.
            return (IRMService.CheckAccessorsPrivileges) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
