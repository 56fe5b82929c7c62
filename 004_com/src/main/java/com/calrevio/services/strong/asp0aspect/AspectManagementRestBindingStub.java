/*
 * REST binding for the public 2015-07 aspect management operations, sending every request to a
 * single port. Each method follows the same sequence: push a request id, mark the start, pack its
 * one argument, invoke the named operation, clear the client data model unless model caching is
 * on, mark the end, and pop the id in finally.
 */
package com.calrevio.services.strong.asp0aspect;

import com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Generated stub
 * 
 * 
 */
public class AspectManagementRestBindingStub extends AspectManagementService
{
    /**
     * Both fields are set once in the constructor and shared by the two operations.
     */
    private Sender restSender;
    private Connection localConnection;

    /**
     * Constructs a new binding with the specified connection.
     * 
     * @param connection
     *            Connection object
     */
    public AspectManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
        StrongObjectFactory.init();
    }

	/* (non-Javadoc)
	 * @see com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement#expandAspects(com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement.ExpandAspectsInfo[])
	 */
	@Override
	@Deprecated
	public ExpandAspectsResponse expandAspects(ExpandAspectsInfo[] aspectExpandInfo)
    {
        // The try/finally makes popRequestId run whether invoke3 returns or throws, matching the
        // push made just inside.
        try
        {
        	restSender.pushRequestId();
        	
        	Monitor.markStart("com.calrevio.services.strong.asp0aspect.AspectManagementRestBindingStub.expandAspects");
    
            ExpandAspectsResponse retValue = null;
    
            Object[] paramValues =  new Object[1];
            int paramIndex = 0;
    
            // The single slot matches the one name, aspectExpandInfo, in the interface's
            // InputParam annotation.
            paramValues[paramIndex++] =  aspectExpandInfo;
    
            // the service is addressed by its port name
            retValue = (ExpandAspectsResponse)restSender.invoke3(ASPECTMANAGEMENT_201507_PORT_NAME, "expandAspects",
                                                                    paramValues, AspectManagement.class);
                
            // Any value other than exactly "true" clears all client data model objects; the clear
            // runs after retValue has been assigned, so the response is still returned.
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            Monitor.markEnd("com.calrevio.services.strong.asp0aspect.AspectManagementRestBindingStub.expandAspects");
    
            return retValue;
        }
        finally
        {
        	restSender.popRequestId();
        }
    }

	/**
	 * Not deprecated, unlike expandAspects; it returns the aspect schemes for each input model
	 * through the same request sequence and the same port.
	 */
	@Override
	public GetAspectSchemesResponse getAspectSchemesInModel(Mdl0ApplicationModel[] inputModels)
    {
        try
        {
        	restSender.pushRequestId();
        	
        	Monitor.markStart("com.calrevio.services.strong.asp0aspect.AspectManagementRestBindingStub.getAspectSchemesInModel");
    
            GetAspectSchemesResponse retValue = null;
    
            Object[] paramValues =  new Object[1];
            int paramIndex = 0;
    
            paramValues[paramIndex++] =  inputModels;
    
            // the service is addressed by its port name
            retValue = (GetAspectSchemesResponse)restSender.invoke3(ASPECTMANAGEMENT_201507_PORT_NAME, "getAspectSchemesInModel",
                                                                    paramValues, AspectManagement.class);
                
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            Monitor.markEnd("com.calrevio.services.strong.asp0aspect.AspectManagementRestBindingStub.getAspectSchemesInModel");
    
            return retValue;
        }
        finally
        {
        	restSender.popRequestId();
        }
    }

	/**
	 * The only port name here; both operations pass it with the 2015_07 interface class.
	 */
	static final String ASPECTMANAGEMENT_201507_PORT_NAME = "Asp0Aspect-2015-07-AspectManagement";
}
