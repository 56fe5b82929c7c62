/*
 * Sends the CAE simulation-process operations through the connection's REST sender. Each method
 * pushes a request id, starts a Monitor timing mark, and packs its parameters in declaration order
 * into an Object array. It passes that array to invoke3 with a port name, an operation name and a
 * service interface class, then casts the reply to its return type. Afterwards it clears the
 * client data model unless caching is enabled and closes the timing mark. A finally block pops the
 * request id.
 */
package com.teamcenter.services.strong.cae;

import com.teamcenter.services.strong.cae._2009_10.SimulationProcessManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

@SuppressWarnings("unused")
public class SimulationProcessManagementRestBindingStub extends SimulationProcessManagementService
{
    /**
     * Both fields are set once by the constructor and shared by every call. Each method pushes and
     * pops request ids on this sender.
     */
    private Sender restSender = null;
    private Connection localConnection = null;
    
    /**
     * Port names pick the versioned endpoint invoke3 targets: launchSimulationTool uses the
     * 2011-06 port and launchSimulationTool2 the 2013-12 port.
     */
    static final String SIMULATIONPROCESSMANAGEMENT_201106_PORT_NAME = "Cae-2011-06-SimulationProcessManagement";
    static final String SIMULATIONPROCESSMANAGEMENT_201312_PORT_NAME = "Cae-2013-12-SimulationProcessManagement";

    
    public SimulationProcessManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
        StrongObjectFactory.init();
    }
    
    @Deprecated
    public boolean launchSimulationTool(SimulationProcessManagement.InputObjectsStructure[] inputObject, String taskSignoffFlags, 
            String additionalContext, String workspaceLocation, String jobName, String jobDescription, 
            String jobNotes,String[] jobPriority)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.cae.SimulationProcessManagementRestBindingStub.launchSimulationTool");
            Object[] requestArgumentValues = {inputObject, taskSignoffFlags,  additionalContext, workspaceLocation ,jobName  , jobDescription , jobNotes, jobPriority };
            // The reply is cast to Boolean and unboxed. The interface class passed matches the
            // 2011-06 port rather than the 2009-10 interface this class implements.
            boolean response = ((Boolean)restSender.invoke3(SIMULATIONPROCESSMANAGEMENT_201106_PORT_NAME, "launchSimulationTool", requestArgumentValues, com.teamcenter.services.strong.cae._2011_06.SimulationProcessManagement.class)).booleanValue();
            // Unless the option reads exactly "true", the whole client data model is emptied, not
            // only the objects from this reply.
            if ( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                this.localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.strong.cae.SimulationProcessManagementRestBindingStub.launchSimulationTool");
            return response;
        }
        finally
        {
            // This runs even when invoke3 throws, which keeps push and pop paired; markEnd is
            // skipped in that case.
            this.restSender.popRequestId();
        }
    }

    public ServiceData launchSimulationTool2(com.teamcenter.services.strong.cae._2013_12.SimulationProcessManagement.InputObjectsStructure2[] inputObject, String taskSignoffFlags, 
            String additionalContext, String workspaceLocation, String jobName, String jobDescription, 
            String jobNotes,String[] jobPriority)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.cae.SimulationProcessManagementRestBindingStub.launchSimulationTool2");
            Object[] requestArgumentValues = {inputObject, taskSignoffFlags,  additionalContext, workspaceLocation ,jobName  , jobDescription , jobNotes, jobPriority };
            // Unlike the older operation, this reply is ServiceData itself and is returned to the
            // caller unchanged.
            ServiceData response = (ServiceData)restSender.invoke3(SIMULATIONPROCESSMANAGEMENT_201312_PORT_NAME, "launchSimulationTool2", requestArgumentValues, com.teamcenter.services.strong.cae._2013_12.SimulationProcessManagement.class);
            if ( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                this.localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.strong.cae.SimulationProcessManagementRestBindingStub.launchSimulationTool2");
            return response;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }
    

}
