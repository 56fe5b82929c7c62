/*
 * Strongly typed counterpart of the loose PdmCore stub. It sends findPlantContentsUsingExtIds with
 * an Mdl0ApplicationModel perspective, external id strings and a ConfigurationContext to the
 * 2019-06 PdmCore port through the connection's Sender. Each call pushes a request id, marks
 * Monitor start and end, and clears the client data model afterwards unless
 * OPT_CACHE_MODEL_OBJECTS is "true". Construction also initializes StrongObjectFactory.
 */
package com.priveza.services.strong.plantdatamgmt;

import com.priveza.services.strong.plantdatamgmt._2019_06.PdmCore;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Rest binding stub for service interface {@link PdmCore}
 */
public class PdmCoreRestBindingStub extends PdmCoreService
{
    private Sender restSender = null;
    private Connection localConnection = null;

    static final String PDMCORE_201906_PORT_NAME  = "PlantDataMgmt-2019-06-PdmCore";

    /**
     * Constructor 
     */
    public PdmCoreRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();

        // Called in the constructor, so it has run before this stub sends its first request.
        StrongObjectFactory.init();
    }

    @Override
    public FindPlantContentsUsingExtIdsResponse findPlantContentsUsingExtIds(
            Mdl0ApplicationModel conPerspective, String[] extIds,
			ConfigurationContext targetPlan)
    {
        try 
        {
            
            // The finally block pops this id whether or not invoke3 throws, which keeps pushes and
            // pops balanced.
            restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.strong.plantdatamgmt.PdmCoreRestBindingStub.findPlantContentsUsingExtIds");

            final Object[] serviceArgs = new Object[3];
            serviceArgs[0] = conPerspective;
            serviceArgs[1] = extIds;
            serviceArgs[2] = targetPlan;

            final FindPlantContentsUsingExtIdsResponse ret = 
                (FindPlantContentsUsingExtIdsResponse) restSender.invoke3(PDMCORE_201906_PORT_NAME, "findPlantContentsUsingExtIds",
                                serviceArgs, PdmCore.class);
            
            //If cache_model_objects option is set to false, delete all objects
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // A failed invoke3 skips this, so the cache is cleared only after a successful
                // reply. Any option value other than exactly "true" clears it.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.priveza.services.strong.plantdatamgmt.PdmCoreRestBindingStub.findPlantContentsUsingExtIds");
            return ret;
        } 
        finally 
        {
            restSender.popRequestId();
        }
    }  
}
