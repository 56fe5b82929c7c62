/*
 * Client stub for part-structure operations that sends each call through the connection's sender.
 * Every call pushes a request id, marks a monitor start and calls invoke3 with a port and
 * interface class. It then clears the client data model unless caching is "true", marks the end,
 * and pops the id in a finally block. getPartStructure goes to the 2016-10 port and
 * deletePartStructures to the 2017-11 port.
 */
package com.bratalio.services.internal.loose.bomcore;

import com.bratalio.services.internal.loose.bomcore._2016_10.PartStructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class PartStructureManagementRestBindingStub extends PartStructureManagementService {

	/**
	 * Each port is paired with the PartStructureManagement class of the same release: the imported
	 * 2016-10 class here, and the fully qualified 2017-11 class in deletePartStructures.
	 */
	static final String PARTSTRUCTUREMANAGEMENT_201610_PORT_NAME = "Internal-BomCore-2016-10-PartStructureManagement";
	static final String PARTSTRUCTUREMANAGEMENT_201711_PORT_NAME = "Internal-BomCore-2017-11-PartStructureManagement";

	private Connection localConnection = null;
    private Sender restSender;
    
    public PartStructureManagementRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
    }
    
    @Override
    public GetPartStructureResponse getPartStructure(ModelObject bvrObject, ModelObject view, boolean includeOverrideStructure) {
        // Left unassigned, so a throwing invoke3 propagates through the finally block instead of
        // returning a null response.
        GetPartStructureResponse retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.bratalio.services.internal.loose.bomcore.PartStructureManagementRestBindingStub.getPartStructure");

            // The boolean is autoboxed into the Object array, and the three arguments keep the
            // method's parameter order.
            Object[] inputs = {bvrObject, view, includeOverrideStructure};

            retObj = (GetPartStructureResponse) restSender.invoke3(
            		PARTSTRUCTUREMANAGEMENT_201610_PORT_NAME, 
            		"getPartStructure", 
            		inputs, 
            		PartStructureManagement.class
            		);

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // Only the exact string "true" keeps cached objects; this runs after invoke3, so
                // objects loaded by this call are covered.
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.bratalio.services.internal.loose.bomcore.PartStructureManagementRestBindingStub.getPartStructure");


        } finally {
            // Runs even when invoke3 throws; the markEnd above is then skipped.
            restSender.popRequestId();
        }
        
        return retObj;
    }

    @Override
    public ServiceData deletePartStructures(ModelObject[] partBomViewRevisions) {
        ServiceData retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.bratalio.services.internal.loose.bomcore.PartStructureManagementRestBindingStub.deletePartStructures");

            // The revisions array becomes a single argument, not one argument per revision.
            Object[] inputs = {partBomViewRevisions};

            retObj = (ServiceData) restSender.invoke3(
                    PARTSTRUCTUREMANAGEMENT_201711_PORT_NAME, 
                    "deletePartStructures", 
                    inputs, 
                    com.bratalio.services.internal.loose.bomcore._2017_11.PartStructureManagement.class
                    );
            
            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.bratalio.services.internal.loose.bomcore.PartStructureManagementRestBindingStub.deletePartStructures");
            
        } finally {
            // Pops the request id pushed at the top of the try, on success or failure.
            restSender.popRequestId();
        }
        
        return retObj;
    }
    
}
