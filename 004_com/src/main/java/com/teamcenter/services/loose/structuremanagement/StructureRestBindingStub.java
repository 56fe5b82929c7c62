/*
 * Implements the structure operations over REST. A returned ServiceException is turned into an
 * unchecked IllegalStateException that keeps its message and cause. The connection's client data
 * model is emptied after each successful invoke unless caching is switched on. Each call is
 * bracketed by pushRequestId and popRequestId.
 */
package com.teamcenter.services.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.structuremanagement._2012_09.Structure;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of StructureService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class StructureRestBindingStub extends StructureService
{
    private Sender restSender;
    private Connection localConnection;

    /**
     * Takes the sender once from the connection and keeps it for every later call made through
     * this stub.
     */
    public StructureRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public Structure.AddResponse add(Structure.AddParam[] addParams)
    {
        // The finally block pops this id on every exit, including a thrown exception, so pushes
        // and pops stay paired.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Structuremanagement-2012-09-Structure", "add", new Object[] { addParams }, Structure.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Only the exact string "true" keeps cached objects; a null option, "TRUE" or "false"
            // each lead to removeAllObjects. This runs before the cast, so the model is already
            // emptied if the cast then fails.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (Structure.AddResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public void setClosureRuleVariablesAndValues(ModelObject modelObject, String string, com.teamcenter.services.loose.structuremanagement._2011_06.Structure.ClosureRuleVariableInfo[] closureRuleVariableInfos)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Structuremanagement-2011-06-Structure", "setClosureRuleVariablesAndValues", new Object[] { modelObject, string, closureRuleVariableInfos }, com.teamcenter.services.loose.structuremanagement._2011_06.Structure.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
