/*
 * Sends the four solution-variant operations to the server over a REST binding, and every method
 * follows the same sequence. It pushes a request id, marks a monitor start, packs the arguments
 * into an Object array in the order the interface lists their names, and calls invoke3 with the
 * shared port name and the operation name. It then casts the reply, clears the client object cache
 * unless caching is switched on, marks the end and returns. The request id is popped in a finally
 * block, so it is removed even when the call throws; in that case the monitor end mark and the
 * cache clearing are skipped.
 */
package com.welvador.services.internal.loose.structuremanagement;

import com.welvador.services.internal.loose.structuremanagement._2018_06.SolutionVariantManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

public class SolutionVariantManagementRestBindingStub extends SolutionVariantManagementService
{
    /**
     * Both fields are set only in the constructor, so one stub instance always uses the sender and
     * data model of the connection it was built with.
     */
    private Sender restSender = null;
    private Connection localConnection = null;

    /**
     * Passed as the port name in every invoke3 call, so all four operations go to the same port.
     */
    final static String SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME = "Internal-StructureManagement-2018-06-SolutionVariantManagement";

    public SolutionVariantManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    @Deprecated
    @Override
    public SolutionVariantManagement.CreateMultilevelSVResponse createMultilevelSolutionVariants(
            SolutionVariantManagement.CreateMultilevelSVInput[] createMultilevelSVInputList,
            SolutionVariantManagement.CreateMultilevelSVConfigParam createMultilevelSVConfigParam)
    {
        try
        {
            // Pushed before anything else so the id is in place while the request is sent; the
            // matching pop sits in finally.
            restSender.pushRequestId();
            Monitor.markStart("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.createMultilevelSolutionVariants");
            // Slot order follows the names list declared on the interface method: the input list
            // goes first and the config parameter second.
            Object[] inputs = new Object[2];
            inputs[0] = createMultilevelSVInputList;
            inputs[1] = createMultilevelSVConfigParam;
            SolutionVariantManagement.CreateMultilevelSVResponse rsv = null;
            // The reply is cast to the expected response type, so a reply of any other class
            // raises ClassCastException before the cache step.
            rsv = (SolutionVariantManagement.CreateMultilevelSVResponse) restSender.invoke3(
                    SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "createMultilevelSolutionVariants", inputs,
                    SolutionVariantManagement.class);
            // Compared case-sensitively with "true": the value "true" keeps the returned objects
            // in the client data model, while "TRUE" or "false" empties the model after every
            // call.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.createMultilevelSolutionVariants");
            return rsv;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Deprecated
    @Override
    public SolutionVariantManagement.CreateSVItemResponse createSolutionVariantItems(
            SolutionVariantManagement.CreateSVItemInput[] createSVItemInputList, ModelObject configCriteria)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.createSolutionVariantItems");
            Object[] inputs = new Object[2];
            inputs[0] = createSVItemInputList;
            inputs[1] = configCriteria;
            SolutionVariantManagement.CreateSVItemResponse rsv = null;
            // Same pattern as above, with configCriteria sent as a single ModelObject in slot 1
            // beside the item input list in slot 0.
            rsv = (SolutionVariantManagement.CreateSVItemResponse) restSender.invoke3(
                    SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "createSolutionVariantItems", inputs,
                    SolutionVariantManagement.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.createSolutionVariantItems");
            return rsv;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Deprecated
    @Override
    public SolutionVariantManagement.LoadSVItemResponse loadSolutionVariantItems(
            Map<String, String[]> svItemObjectsToBeLoadedList)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.loadSolutionVariantItems");
            // There is only one argument, so the array has a single slot.
            Object[] inputs = new Object[1];
            inputs[0] = svItemObjectsToBeLoadedList;
            SolutionVariantManagement.LoadSVItemResponse rsv = null;
            rsv = (SolutionVariantManagement.LoadSVItemResponse) restSender.invoke3(
                    SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "loadSolutionVariantItems", inputs,
                    SolutionVariantManagement.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.loadSolutionVariantItems");
            return rsv;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Deprecated
    @Override
    public SolutionVariantManagement.SearchSVItemsResponse searchSolutionVariantItems(ModelObject[] sourceBOMLines,
            SolutionVariantManagement.SearchParameter searchParameter)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.searchSolutionVariantItems");
            Object[] inputs = new Object[2];
            inputs[0] = sourceBOMLines;
            inputs[1] = searchParameter;
            SolutionVariantManagement.SearchSVItemsResponse rsv = null;
            // sourceBOMLines goes in slot 0 and searchParameter in slot 1, matching the order of
            // the declared names.
            rsv = (SolutionVariantManagement.SearchSVItemsResponse) restSender.invoke3(
                    SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "searchSolutionVariantItems", inputs,
                    SolutionVariantManagement.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.welvador.services.internal.loose.structuremanagement.SolutionVariantManagementRestBindingStub.searchSolutionVariantItems");
            return rsv;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
