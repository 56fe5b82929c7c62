/*
 * Sends DataManagement operations over the connection's REST sender, one method per operation,
 * each naming the port of the interface version that declares it. Every method runs the same
 * steps: push a request id, mark the start with Monitor, call invoke3 with the port, the operation
 * name, the arguments wrapped in an Object array and the interface class, then clear the client
 * data model unless OPT_CACHE_MODEL_OBJECTS equals "true", mark the end and return. The finally
 * block pops the request id, so each push is paired with a pop even when invoke3 or the cast
 * throws. Only cloneModelContent checks for a returned ServiceException.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DataManagementRestBindingStub extends DataManagementService
{
    /**
     * Taken from the connection once in the constructor and shared by every call on this stub.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * The 2011-06 port serves deleteModelContent, getReviseDesc and reviseObjects, the 2014-06
     * port serves queryRelatedObjects, and the 2014-10 port serves cloneModelContent.
     */
    static final String DATAMANAGEMENT_201106_PORT_NAME =
        "ModelCore-2011-06-DataManagement";

    static final String DATAMANAGEMENT_201406_PORT_NAME =
        "ModelCore-2014-06-DataManagement";

    static final String DATAMANAGEMENT_201410_PORT_NAME =
        "ModelCore-2014-10-DataManagement";

    public DataManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    @Override
    public DeleteModelContentResponse deleteModelContent(ModelObject [] inputObject)
    {
        try
        {
            // Pushed before any other work so that the id is in place for invoke3; the matching
            // pop is in the finally block.
            restSender.pushRequestId();
            DeleteModelContentResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.deleteModelContent");
            // invoke3 returns Object, which is cast here; a reply of another type throws
            // ClassCastException, which still passes through the finally block.
            ret = (DeleteModelContentResponse) restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME, "deleteModelContent", new Object[] { inputObject }, DataManagement.class);

            // equals is case-sensitive, so any value other than exactly "true", such as "TRUE",
            // clears every cached model object after the call.
            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.deleteModelContent");

            return ret;
        }
        finally
        {
            // Runs after a normal return and after any exception, keeping request ids balanced on
            // the shared sender.
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public SaveAsDescResponse getReviseDesc(ModelObject [] inputObject)
    {
        try
        {
            restSender.pushRequestId();
            SaveAsDescResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.getReviseDesc");
            ret = (SaveAsDescResponse) restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME, "getReviseDesc", new Object[] { inputObject }, DataManagement.class);

            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.getReviseDesc");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public SaveAsObjectsResponse reviseObjects(SaveAsIn [] inputs)
    {
        try
        {
            restSender.pushRequestId();
            SaveAsObjectsResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.reviseObjects");
            ret = (SaveAsObjectsResponse) restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME, "reviseObjects", new Object[] { inputs }, DataManagement.class);

            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.reviseObjects");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public RelatedObjectsResponse queryRelatedObjects(RelatedObjectInput [] objects)
    {
        try
        {
            restSender.pushRequestId();
            RelatedObjectsResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.queryRelatedObjects");
            // Passes the 2014_06 DataManagement class to match its port, while the three methods
            // above pass the 2011_06 interface imported as DataManagement.
            ret = (RelatedObjectsResponse) restSender.invoke3(DATAMANAGEMENT_201406_PORT_NAME, "queryRelatedObjects", new Object[] { objects }, com.galrizo.services.loose.modelcore._2014_06.DataManagement.class);

            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.queryRelatedObjects");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public CloneModelContentResponse cloneModelContent(CloneModelContentInfo info) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException
    {
        try
        {
            restSender.pushRequestId();
            CloneModelContentResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.cloneModelContent");
            // Kept as Object because the reply may be a ServiceException instance rather than a
            // response.
            Object raw_res = restSender.invoke3(DATAMANAGEMENT_201410_PORT_NAME, "cloneModelContent", new Object[] { info }, com.galrizo.services.loose.modelcore._2014_10.DataManagement.class);
            // Checked before the cast so that a returned exception is rethrown as the declared
            // checked exception; in that case the cache clearing and markEnd below are skipped.
            if(raw_res instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException)
                throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) raw_res;

            ret = (CloneModelContentResponse) raw_res;

            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.DataManagementRestBindingStub.cloneModelContent");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }    
}
