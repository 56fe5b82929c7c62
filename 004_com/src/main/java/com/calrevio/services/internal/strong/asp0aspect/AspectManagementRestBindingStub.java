/*
 * Client-side REST binding for the internal aspect management operations. Each method packs its
 * arguments into an array in the order the interface's InputParam names list them. It sends them
 * through the connection's sender to a versioned port and casts the reply. Each call brackets the
 * request with a pushed and popped request id and with timing marks. Afterwards it empties the
 * client data model unless the connection's model-caching option is exactly "true".
 */
package com.calrevio.services.internal.strong.asp0aspect;

import com.calrevio.services.internal.strong.asp0aspect._2018_06.AspectManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Generated stub
 * 
 */
public class AspectManagementRestBindingStub extends AspectManagementService
{
	/**
	 * Sender and connection are taken once from the constructor's connection and shared by all
	 * three operations; the stub keeps no other state.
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

	/*
	 * (Non - Javadoc )
	 * 
	 * @see com.calrevio.services.internal.strong.asp0aspect._2018_06.AspectManagement#
	 * createAspectSearchExpressions(com.calrevio.services.internal.strong.asp0aspect.
	 * _2018_06.AspectManagement.AspectSearchExpressionIn[])
	 */
	@Override
    public AspectSearchExpressionResponse createAspectSearchExpressions(AspectSearchExpressionIn [] exprInputs)
    {
        try
        {
            // The push sits inside try so that the finally block pops the id even when invoke3
            // throws, keeping each push paired with one pop.
            restSender.pushRequestId();

            // If invoke3 throws, the matching markEnd below is skipped, because it sits inside try
            // rather than in finally.
            Monitor.markStart("com.calrevio.services.internal.strong.asp0aspect.AspectManagementRestBindingStub.createAspectSearchExpressions");

            AspectSearchExpressionResponse retValue = null;

            Object[] paramValues =  new Object[1];
            int paramIndex = 0;

            // A slot's position in this array must match the InputParam names on the interface
            // method; here there is only one, exprInputs.
            paramValues[paramIndex++] =  exprInputs;

            // the service is addressed by its port name
            retValue = (AspectSearchExpressionResponse)restSender.invoke3(ASPECTMANAGEMENT_201806_PORT_NAME, "createAspectSearchExpressions",
                                                                    paramValues, AspectManagement.class);
                
            // Any option value other than the exact, case-sensitive "true" (for example "TRUE")
            // removes every object from the client data model after the call; this runs only after
            // retValue has been assigned.
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            Monitor.markEnd("com.calrevio.services.internal.strong.asp0aspect.AspectManagementRestBindingStub.createAspectSearchExpressions");
    
            return retValue;
    
        }
        finally
        {
            restSender.popRequestId();
        }
    }

	/*
	 * (Non - Javadoc )
	 * 
	 * @see com.calrevio.services.internal.strong.asp0aspect._2018_06.AspectManagement#
	 * expandAspects(com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement.ExpandAspectsInfo[], ConfigurationContext)
	 */
	@Override
	public ExpandAspectsResponse expandAspects(com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement.ExpandAspectsInfo[] aspectExpandInfo,
			ConfigurationContext configContext)
	{
		try
        {
			restSender.pushRequestId();
			
			Monitor.markStart("com.calrevio.services.internal.strong.asp0aspect.AspectManagementRestBindingStub.expandAspects");
	
	        ExpandAspectsResponse retValue = null;
	
	        Object[] paramValues =  new Object[2];
	        int paramIndex = 0;
	
	        // Order matters: index 0 is aspectExpandInfo and index 1 is configContext, as the
	        // 2018-06 InputParam annotation lists them.
	        paramValues[paramIndex++] =  aspectExpandInfo;
	        paramValues[paramIndex++] =  configContext;
	
	        // the service is addressed by its port name
	        retValue = (ExpandAspectsResponse)restSender.invoke3(ASPECTMANAGEMENT_201806_PORT_NAME, "expandAspects",
                                                                paramValues, AspectManagement.class);
	            
	        if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false))
	        {
	            localConnection.getClientDataModel().removeAllObjects();
	        }
	
	        Monitor.markEnd("com.calrevio.services.internal.strong.asp0aspect.AspectManagementRestBindingStub.expandAspects");
	
	        return retValue;
			
        }
        finally
        {
            restSender.popRequestId();
        }
	}


	/**
	 * This overload takes the 2019-06 input type, which adds attributeSortOptions, and is chosen
	 * over the other one by the array's element type; both overloads return the 2018-06
	 * ExpandAspectsResponse.
	 */
	@Override
	public com.calrevio.services.internal.strong.asp0aspect._2018_06.AspectManagement.ExpandAspectsResponse expandAspects(
			com.calrevio.services.internal.strong.asp0aspect._2019_06.AspectManagement.ExpandAspectsInfo[] aspectExpandInfos,
			ConfigurationContext configContext)
	{
		try
        {
			restSender.pushRequestId();
			
			Monitor.markStart("com.calrevio.services.internal.strong.asp0aspect.AspectManagementRestBindingStub.expandAspects");
	
			ExpandAspectsResponse retValue = null;
	
	        Object[] paramValues =  new Object[2];
	        int paramIndex = 0;
	
	        paramValues[paramIndex++] = aspectExpandInfos;
	        paramValues[paramIndex++] =  configContext;
	
	        // Unlike the other overload, this one passes the 2019-06 port name together with the
	        // 2019_06 interface class.
	        retValue = (ExpandAspectsResponse)restSender.invoke3(ASPECTMANAGEMENT_201906_PORT_NAME, "expandAspects",
                                                                paramValues, com.calrevio.services.internal.strong.asp0aspect._2019_06.AspectManagement.class);
	            
	        if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false))
	        {
	            localConnection.getClientDataModel().removeAllObjects();
	        }
	
	        Monitor.markEnd("com.calrevio.services.internal.strong.asp0aspect.AspectManagementRestBindingStub.expandAspects");
	
	        return retValue;
        }
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * Port names passed to invoke3; each operation uses the one whose version matches the
	 * interface class it passes alongside.
	 */
	static final String ASPECTMANAGEMENT_201806_PORT_NAME = "Internal-Asp0Aspect-2018-06-AspectManagement";
	static final String ASPECTMANAGEMENT_201906_PORT_NAME = "Internal-Asp0Aspect-2019-06-AspectManagement";
}
