/*
 * Sends three simulation process operations over the connection's REST sender, each to the port of
 * the interface version that declares it: notifyUser to 2009-10, importSimulationObjects to
 * 2012-02 and importSimulationObjects2 to 2013-12. Each method packs its arguments into an Object
 * array and calls invoke3 with the port, the operation and the interface class. It then casts the
 * reply and may clear the client data model. The sender and connection set in the constructor are
 * shared by all calls.
 */
package com.teamcenter.services.internal.strong.cae;

import com.teamcenter.services.internal.strong.cae._2009_10.SimulationProcessManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class SimulationProcessManagementRestBindingStub extends SimulationProcessManagementService
{

    private Sender restSender;

    private Connection localConnection;

    /**
     * Port names for the three interface versions; each matches the literal port string passed to
     * invoke3 in the method for that version.
     */
    static final String SIMULATIONPROCESSMANAGEMENT_200910_PORT_NAME = "Internal-Cae-2009-10-SimulationProcessManagement";

    static final String SIMULATIONPROCESSMANAGEMENT_201202_PORT_NAME = "Internal-Cae-2012-02-SimulationProcessManagement";

    static final String SIMULATIONPROCESSMANAGEMENT_201312_PORT_NAME = "Internal-Cae-2013-12-SimulationProcessManagement";

    /**
     * Takes the sender from the connection once and initialises the strong object factory before
     * any call is made.
     */
    public SimulationProcessManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        StrongObjectFactory.init();
    }

    @Override
    public boolean notifyUser(String contextType, String mappingUid, String mailSubject)
    {
        try
        {
            // The request id is pushed first and popped in finally, so push and pop stay paired
            // even when invoke3 or the cast throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.SimulationProcessManagementRestBindingStub.notifyUser");
            Object args[] =
            { contextType, mappingUid, mailSubject };
            Object returnValue = restSender.invoke3("Internal-Cae-2009-10-SimulationProcessManagement", "notifyUser", args, SimulationProcessManagement.class);
            // The reply is cast to Boolean and unboxed; a reply of another type throws
            // ClassCastException and a null reply throws NullPointerException.
            boolean returnValue1 = ((Boolean) returnValue).booleanValue();
            // When OPT_CACHE_MODEL_OBJECTS is not exactly the string true, all objects are dropped
            // from the client data model after the reply is read, so later calls start without
            // cached objects.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // markEnd runs only on success; if anything above throws, the timing mark is never
            // closed.
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.SimulationProcessManagementRestBindingStub.notifyUser");
            boolean booleanValue = returnValue1;
            return booleanValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public boolean importSimulationObjects(String fileName, String importOption, String objectType, String targetObjectUid, String fileFormat, String displayStructureID, String displayStructurePuid, String exportRecipe)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.SimulationProcessManagementRestBindingStub.importSimulationObjects");
            Object args[] =
            { fileName, importOption, objectType, targetObjectUid, fileFormat, displayStructureID, displayStructurePuid, exportRecipe };
            // Takes the same eight arguments as importSimulationObjects2 but is sent to the
            // 2012-02 port, and the reply is read as a boolean rather than ServiceData.
            Object returnValue = restSender.invoke3("Internal-Cae-2012-02-SimulationProcessManagement", "importSimulationObjects", args, com.teamcenter.services.internal.strong.cae._2012_02.SimulationProcessManagement.class);
            boolean returnValue1 = ((Boolean) returnValue).booleanValue();
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.SimulationProcessManagementRestBindingStub.importSimulationObjects");
            boolean booleanValue = returnValue1;
            return booleanValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData importSimulationObjects2(String fileName, String importOption, String objectType, String targetObjectUid, String fileFormat, String displayStructureID, String displayStructurePuid, String exportRecipe)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.SimulationProcessManagementRestBindingStub.importSimulationObjects2");
            Object args[] =
            { fileName, importOption, objectType, targetObjectUid, fileFormat, displayStructureID, displayStructurePuid, exportRecipe };
            Object returnValue = restSender.invoke3("Internal-Cae-2013-12-SimulationProcessManagement", "importSimulationObjects2", args, com.teamcenter.services.internal.strong.cae._2013_12.SimulationProcessManagement.class);
            // The reply is cast to ServiceData without a check; a reply of a different type throws
            // ClassCastException.
            ServiceData returnValue1 = (ServiceData) returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.SimulationProcessManagementRestBindingStub.importSimulationObjects2");
            ServiceData serviceData = returnValue1;
            return serviceData;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
