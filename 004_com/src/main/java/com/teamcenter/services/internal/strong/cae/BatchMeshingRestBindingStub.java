/*
 * Sends the one batch meshing operation over the connection's REST sender. The stub packs the Java
 * arguments into an Object array, hands them with a port and operation name to invoke3, and turns
 * the reply back into a boolean. Each call is bracketed by a request id and timing marks, and the
 * client data model may be cleared afterwards.
 */
package com.teamcenter.services.internal.strong.cae;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.cae._2011_06.BatchMeshing;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class BatchMeshingRestBindingStub extends BatchMeshingService
{

    private Sender restSender;

    private Connection localConnection;

    static final String BATCHMESHING_201106_PORT_NAME = "Internal-Cae-2011-06-BatchMeshing";

    /**
     * Takes the sender from the connection once, so every call reuses it, and initialises the
     * strong object factory before any call can be made.
     */
    public BatchMeshingRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        StrongObjectFactory.init();
    }

    @Override
    @Deprecated
    public boolean executeBatchMeshingWithKey(String featureRevObjUid, String outputdirectory, String iterationCriterion, int delay, String simprocUid[], String simTemplateRevObjUid[], String simIterFileRevObjUid[], String simIterFileTypes[], String tokenDefinitions[], String tokenValues[], String mappingAttrDisplayNames[], String freezeDisplayNames[], String freezeValues[], String na[], String templateFileNames[], boolean createBom,
        boolean reuseTmplFeature, boolean overwriteIterFiles)
        throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.BatchMeshingRestBindingStub.executeBatchMeshingWithKey");
            // The primitive int and boolean parameters are boxed with valueOf because the array
            // holds objects; the order follows the parameter list.
            Object args[] =
            { featureRevObjUid, outputdirectory, iterationCriterion, Integer.valueOf(delay), simprocUid, simTemplateRevObjUid, simIterFileRevObjUid, simIterFileTypes, tokenDefinitions, tokenValues, mappingAttrDisplayNames,
                freezeDisplayNames, freezeValues, na, templateFileNames, Boolean.valueOf(createBom), Boolean.valueOf(reuseTmplFeature), Boolean.valueOf(overwriteIterFiles) };
            Object returnValue = restSender.invoke3("Internal-Cae-2011-06-BatchMeshing", "executeBatchMeshingWithKey", args, BatchMeshing.class);
            // A ServiceException can come back as the return value instead of being thrown, so it
            // is rethrown here before the Boolean cast.
            if (returnValue instanceof ServiceException)
                throw (ServiceException) returnValue;
            boolean returnValue1 = ((Boolean) returnValue).booleanValue();
            // Unless the option text equals exactly true, every object is removed from the client
            // data model after the call; markEnd is skipped when anything above throws.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.BatchMeshingRestBindingStub.executeBatchMeshingWithKey");
            boolean booleanValue1 = returnValue1;
            return booleanValue1;
        }
        finally
        {
            // Runs on every exit, so each push is matched by a pop even when the call or a cast
            // throws.
            restSender.popRequestId();
        }
    }
}
