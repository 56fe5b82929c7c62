/*
 * REST client stub for four program-infrastructure operations: three on the 2016-04
 * ProgramManagement port, and clonePlanHierarchyWithProject on the 2016-10 port. Every method
 * follows the same sequence. It pushes a request id, marks a Monitor start, packs its one argument
 * into a one-element array, and calls invoke3 with a port name, operation name and interface
 * class. It then casts the reply, empties the client data model unless OPT_CACHE_MODEL_OBJECTS is
 * "true", marks the end and returns. The request id is popped in a finally block on both success
 * and failure.
 */
package com.tormelix.services.loose.programinfra;

import com.tormelix.services.loose.programinfra._2016_04.ProgramManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Rest binding stub for service interface {@link ProgramManagement}
 */
public class ProgramManagementRestBindingStub extends ProgramManagementService
{
    /**
     * Taken from the connection in the constructor and shared by all four operations, so every
     * call on this stub goes through the same sender and its request ids.
     */
    private Sender restSender = null;
    private Connection localConnection = null;

    /**
     * Port for clonePlanHierarchy, getEvents and getPlanHierarchy; each of those also passes the
     * 2016-04 interface class.
     */
    static final String PROGRAMMANAGEMENT_201604_PORT_NAME  = "ProgramInfra-2016-04-ProgramManagement";
    /**
     * Used only by clonePlanHierarchyWithProject, which pairs it with the 2016-10 interface class.
     */
    static final String PROGRAMMANAGEMENT_201610_PORT_NAME  = "ProgramInfra-2016-10-ProgramManagement";

    /**
     * Constructor 
     */
    public ProgramManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    @Override
    public ProgramManagement.ClonePlanHierarchyResponse clonePlanHierarchy(
            ProgramManagement.ClonePlanHierarchyInputInfo[] cloneInfo) {
        try 
        {
            
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchy");

            // A single-slot array is built even for one argument, because invoke3 receives the
            // arguments as an Object array.
            final Object[] serviceArgs = new Object[1];
            serviceArgs[0] = cloneInfo;

            final ProgramManagement.ClonePlanHierarchyResponse ret = 
                (ProgramManagement.ClonePlanHierarchyResponse) restSender.invoke3(PROGRAMMANAGEMENT_201604_PORT_NAME, "clonePlanHierarchy",
                                serviceArgs, ProgramManagement.class);
            
            //If cache_model_objects option is set to false, delete all objects
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // Reached only when invoke3 returns without throwing. The check is case-sensitive,
                // so any value other than exactly "true" empties the cache.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchy");
            return ret;
        } 
        finally 
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ProgramManagement.GetEventsResponse getEvents(ModelObject[] plans) {
        try 
        {
            
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.getEvents");

            final Object[] serviceArgs = new Object[1];
            serviceArgs[0] = plans;

            final ProgramManagement.GetEventsResponse ret = 
                (ProgramManagement.GetEventsResponse) restSender.invoke3(PROGRAMMANAGEMENT_201604_PORT_NAME, "getEvents",
                                serviceArgs, ProgramManagement.class);
            
            //If cache_model_objects option is set to false, delete all objects
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.getEvents");
            return ret;
        } 
        finally 
        {
            // Runs on every exit from the try, including when invoke3 or the cache clearing
            // throws, so the id pushed above is always removed.
            restSender.popRequestId();
        }
    }

    @Override
    public ProgramManagement.GetPlanHierarchyResponse getPlanHierarchy(ModelObject[] items) {
        try 
        {
            
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.getPlanHierarchy");

            final Object[] serviceArgs = new Object[1];
            serviceArgs[0] = items;

            final ProgramManagement.GetPlanHierarchyResponse ret = 
                (ProgramManagement.GetPlanHierarchyResponse) restSender.invoke3(PROGRAMMANAGEMENT_201604_PORT_NAME, "getPlanHierarchy",
                                serviceArgs, ProgramManagement.class);
            
            //If cache_model_objects option is set to false, delete all objects
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.getPlanHierarchy");
            return ret;
        } 
        finally 
        {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the 2016-10 input type yet returns the 2016-04 ClonePlanHierarchyResponse, so callers
     * handle its result the same way as the result of clonePlanHierarchy.
     */
    @Override
    public ProgramManagement.ClonePlanHierarchyResponse clonePlanHierarchyWithProject(
            com.tormelix.services.loose.programinfra._2016_10.ProgramManagement.ClonePlanHierarchyProjectInput[] cloneInfo) {
        try 
        {
            
            restSender.pushRequestId();
            Monitor.markStart("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchyWithProject");

            final Object[] serviceArgs = new Object[1];
            serviceArgs[0] = cloneInfo;

            // Sent to the 2016-10 port with the 2016-10 interface class, while the reply is cast
            // to the 2016-04 response type.
            final ProgramManagement.ClonePlanHierarchyResponse ret = 
                    (ProgramManagement.ClonePlanHierarchyResponse) restSender.invoke3(PROGRAMMANAGEMENT_201610_PORT_NAME, 
                            "clonePlanHierarchyWithProject", serviceArgs, com.tormelix.services.loose.programinfra._2016_10.ProgramManagement.class);

            //If cache_model_objects option is set to false, delete all objects
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // Closes the Monitor interval opened above under the same method-qualified label.
            Monitor.markEnd("com.tormelix.services.loose.programinfra.ProgramManagementRestBindingStub.clonePlanHierarchyWithProject");
            return ret;
        } 
        finally 
        {
            restSender.popRequestId();
        }
    }
}
