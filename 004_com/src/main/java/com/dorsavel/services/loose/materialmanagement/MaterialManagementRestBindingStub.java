package com.dorsavel.services.loose.materialmanagement;

import com.dorsavel.services.loose.materialmanagement._2012_09.MaterialManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * 
 * This class is a concrete binding strategy for the MaterialManagementService class methods. It communicates and converts the model 
 * objects using the REST Web Protocol.
 * 
 */
public class MaterialManagementRestBindingStub extends MaterialManagementService
{
    private Sender restSender;
    private Connection localConnection;


        static final String MATERIALMANAGEMENT_201209_PORT_NAME
        = "MaterialManagement-2012-09-MaterialManagement";

    /**
        Constructs a binding stub for the RestBinding protocol with the connection's Sender.
        @param connection a client connection layer for SOA services.
     */
    public MaterialManagementRestBindingStub(Connection connection)
    {
         localConnection = connection;
         restSender = connection.getSender();

    }



    @Override
    public MaterialManagement.MaterialSubstanceInfoResponse getMaterialSubstanceInfo(com.teamcenter.soa.client.model.ModelObject[] objs)
    {
         try { 
restSender.pushRequestId();
            Monitor.markStart("com.dorsavel.services.loose.materialmanagement.MaterialManagementRestBindingStub.getMaterialSubstanceInfo"); 
        Object [] input = { objs };
        MaterialManagement.MaterialSubstanceInfoResponse retObj = (MaterialManagement.MaterialSubstanceInfoResponse) restSender.invoke3(MATERIALMANAGEMENT_201209_PORT_NAME, "getMaterialSubstanceInfo", input, MaterialManagement.class);

        if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ 
         localConnection.getClientDataModel().removeAllObjects();
        }
            Monitor.markEnd("com.dorsavel.services.loose.materialmanagement.MaterialManagementRestBindingStub.getMaterialSubstanceInfo"); 
        return retObj;
    }
    finally
    {
    restSender.popRequestId();
    }
    }
    

}
