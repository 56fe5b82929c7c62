/*
 * Client-side REST stub for the strongly typed program infrastructure service, covering three
 * 2016-04 operations and one 2016-10 operation. Every method follows the same sequence: push a
 * request id on the shared Sender, start a Monitor mark, call invoke3 with a port name, an
 * operation name, a one-element parameter array and a versioned interface class, clear the client
 * data model unless model caching is on, end the mark and return the cast response. The request id
 * is popped in a finally block, so each push is matched whether or not the call throws.
 */
package com.tormelix.services.strong.programinfra;

import com.tormelix.services.strong.programinfra._2016_04.ProgramManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Prg0AbsPlan;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
* <pre>
* The architecture of service bindings in Teamcenter uses the REST binding.
* </pre>
*/
public class ProgramManagementRestBindingStub extends ProgramManagementService
{
    /**
     * Sender obtained once from the connection in the constructor and shared by all four
     * operations.
     */
    private Sender restSender = null;
    /**
     * Kept to read the model cache option and reach the client data model after each call.
     */
    private Connection localConnection = null;

    /**
     * Port for the three 2016-04 operations; invoke3 pairs it with the _2016_04 interface class.
     */
    final static String PROGRAMMANAGEMENT_201604_PORT_NAME = "ProgramInfra-2016-04-ProgramManagement";
    /**
     * Port used only by clonePlanHierarchyWithProject, paired with the _2016_10 interface class.
     */
    final static String PROGRAMMANAGEMENT_201610_PORT_NAME = "ProgramInfra-2016-10-ProgramManagement";

    public ProgramManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();

        // Called on every stub construction, before any operation can run on this stub.
        StrongObjectFactory.init();
    }

    @Override
    public ProgramManagement.ClonePlanHierarchyResponse clonePlanHierarchy(
        ProgramManagement.ClonePlanHierarchyInputInfo[] input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchy");
            // The whole input array goes as the single element of params, matching the interface's
            // one named parameter.
            Object[] params=new Object[]{input};
            ProgramManagement.ClonePlanHierarchyResponse result =
                (ProgramManagement.ClonePlanHierarchyResponse) restSender.invoke3(PROGRAMMANAGEMENT_201604_PORT_NAME, "clonePlanHierarchy", params, ProgramManagement.class);
            {
                // Clear the ClientDataModel of any unnecessary objects if the
                // model cache flag is not set.
                if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    // Runs unless OPT_CACHE_MODEL_OBJECTS equals exactly "true"; a value such as
                    // "TRUE" or "false" empties the client data model after invoke3 returns.
                    localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchy");
                return result;
            }
        }
        finally
        {
            // Runs on both the return and the exception path; Monitor.markEnd above is reached
            // only on return.
            restSender.popRequestId();
        }
    }

    @Override
    public ProgramManagement.GetEventsResponse getEvents(
        Prg0AbsPlan[] operationInput)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.getEvents");
            // The Java parameter is named operationInput here while the interface declares
            // inputPlans; the value is passed positionally in params.
            Object[] params=new Object[]{operationInput};
            ProgramManagement.GetEventsResponse result =
                (ProgramManagement.GetEventsResponse) restSender.invoke3(PROGRAMMANAGEMENT_201604_PORT_NAME, "getEvents", params, ProgramManagement.class);
            {
                // Clear the ClientDataModel of any unnecessary objects if the
                // model cache flag is not set.
                if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.getEvents");
                return result;
            }
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ProgramManagement.GetPlanHierarchyResponse getPlanHierarchy(
        Prg0AbsPlan[] operationInput)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.getPlanHierarchy");
            Object[] params=new Object[]{operationInput};
            // Same port and interface class as getEvents; only the operation name and response
            // type differ.
            ProgramManagement.GetPlanHierarchyResponse result =
                (ProgramManagement.GetPlanHierarchyResponse) restSender.invoke3(PROGRAMMANAGEMENT_201604_PORT_NAME, "getPlanHierarchy", params, ProgramManagement.class);
            {
                // Clear the ClientDataModel of any unnecessary objects if the
                // model cache flag is not set.
                if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.getPlanHierarchy");
                return result;
            }
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ProgramManagement.ClonePlanHierarchyResponse clonePlanHierarchyWithProject(
        com.tormelix.services.strong.programinfra._2016_10.ProgramManagement.ClonePlanHierarchyProjectInput[] cloneInfo)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchyWithProject");
            Object[] params=new Object[]{cloneInfo};
            // Uses the 2016-10 port and interface class but casts to the 2016-04 response type,
            // since the 2016-10 interface declares that type as its return.
            ProgramManagement.ClonePlanHierarchyResponse result =
                (ProgramManagement.ClonePlanHierarchyResponse) restSender.invoke3(PROGRAMMANAGEMENT_201610_PORT_NAME, "clonePlanHierarchyWithProject", params, com.tormelix.services.strong.programinfra._2016_10.ProgramManagement.class);
            {
                // Clear the ClientDataModel of any unnecessary objects if the
                // model cache flag is not set.
                if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.tormelix.services.strong.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchyWithProject");
                return result;
            }
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
