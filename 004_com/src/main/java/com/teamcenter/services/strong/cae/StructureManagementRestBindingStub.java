/*
 * Sends the CAE structure-management operations through the connection's REST sender. Two
 * operations go to the 2012-02 port and executeDeriveCAEStructure goes to the 2014-06 port. Every
 * method follows the same sequence: push a request id, start a Monitor mark, and pass the
 * parameters in declaration order to invoke3 with the port, operation name and matching interface
 * class. It then casts the reply to the declared response type and empties the client data model
 * unless object caching is on. Finally it ends the mark and pops the request id in a finally
 * block.
 */
package com.teamcenter.services.strong.cae;

import com.teamcenter.services.strong.cae._2012_02.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.Snapshot;
import com.teamcenter.soa.client.model.strong.StructureMapRevision;
import com.teamcenter.soa.client.model.strong.VariantRule;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

@SuppressWarnings("unused")
public class StructureManagementRestBindingStub extends StructureManagementService
{
    /**
     * Both fields are assigned once in the constructor and used by all three methods.
     */
    private Sender restSender = null;
    private Connection localConnection = null;
    
    /**
     * Each port name must be paired with the interface class of the same release in the invoke3
     * call. Here 2012-02 goes with StructureManagement and 2014-06 with the fully qualified
     * _2014_06 type.
     */
    static final String STRUCTUREMANAGEMENT_201202_PORT_NAME = "Cae-2012-02-StructureManagement";
    static final String STRUCTUREMANAGEMENT_201406_PORT_NAME = "Cae-2014-06-StructureManagement";

    
    public StructureManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
        StrongObjectFactory.init();
    }
    
    public StructureManagement.ExecuteRuleResponse2 executeDatamap(ItemRevision baseObject, Snapshot revisionBound, 
            RevisionRule productRevisionRule, VariantRule productVariantRule, String datamapName)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.cae.StructureManagementRestBindingStub.executeDatamap");
            // The array order is the order the arguments are sent, so it follows the parameter
            // list of executeDatamap: base object, snapshot, revision rule, variant rule, then
            // datamap name.
            Object[] requestArgumentValues = {baseObject, revisionBound, productRevisionRule, productVariantRule, datamapName };
            StructureManagement.ExecuteRuleResponse2 response = (StructureManagement.ExecuteRuleResponse2)restSender.invoke3(STRUCTUREMANAGEMENT_201202_PORT_NAME, "executeDatamap", requestArgumentValues, StructureManagement.class);
            // Only the exact option value "true" keeps loaded model objects. Any other value
            // removes every object from the client data model after the reply is cast.
            if ( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                this.localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.strong.cae.StructureManagementRestBindingStub.executeDatamap");
            return response;
        }
        finally
        {
            // Pops the request id pushed at the start, even when invoke3 or the cast throws. The
            // Monitor end mark is not recorded in that case.
            this.restSender.popRequestId();
        }
    }

    public StructureManagement.ExecuteRuleResponse2 executeStructureMap(ItemRevision opmObject, Snapshot revisionBound, 
            RevisionRule productRevisionRule, VariantRule productVariantRule, StructureMapRevision simulationTaskType)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.cae.StructureManagementRestBindingStub.executeStructureMap");
            Object[] requestArgumentValues = {opmObject, revisionBound, productRevisionRule, productVariantRule, simulationTaskType };
            // Uses the same port and response type as executeDatamap. Only the operation name and
            // the last argument, a StructureMapRevision instead of a datamap name, differ.
            StructureManagement.ExecuteRuleResponse2 response = (StructureManagement.ExecuteRuleResponse2)restSender.invoke3(STRUCTUREMANAGEMENT_201202_PORT_NAME, "executeStructureMap", requestArgumentValues, StructureManagement.class);
            if ( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                this.localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.strong.cae.StructureManagementRestBindingStub.executeStructureMap");
            return response;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }
    
    @Deprecated
    public com.teamcenter.services.strong.cae._2014_06.StructureManagement.DerivativeRuleResponse executeDeriveCAEStructure(BOMLine productBOMLine, String revisionBias, 
            String newCAEObjectName, String newCAEObjectType)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.cae.StructureManagementRestBindingStub.executeDeriveCAEStructure");
            Object[] requestArgumentValues = {productBOMLine, revisionBias, newCAEObjectName, newCAEObjectType };
            // The only call here routed to the 2014-06 port. Its reply is cast to the
            // DerivativeRuleResponse of that release.
            com.teamcenter.services.strong.cae._2014_06.StructureManagement.DerivativeRuleResponse response = (com.teamcenter.services.strong.cae._2014_06.StructureManagement.DerivativeRuleResponse)restSender.invoke3(STRUCTUREMANAGEMENT_201406_PORT_NAME, "executeDeriveCAEStructure", requestArgumentValues, com.teamcenter.services.strong.cae._2014_06.StructureManagement.class);

            if ( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                this.localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.strong.cae.StructureManagementRestBindingStub.executeDeriveCAEStructure");
            return response;
        }
        finally
        {
            // Keeps the request-id stack balanced when the call fails, as in the other two
            // methods.
            this.restSender.popRequestId();
        }
    }
    
    

}
