package com.teamcenter.services.internal.loose.ai._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The service interface is a collection of operations that represents a
 * service contract for this service.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/Ai/2008-06/Ai")
public interface Ai
{

    /**
     * Starts the generation of a monolithic JT file.
     * 
     * @param startingNode --- the <i>ApplicationRef</i> of the starting node.  
     * @param itemId    --- the item id. 
     * @param revId    --- the revision id.  
     * @param config  --- the configuration used for the generation. 
     * @param options   --- the options for the generation. 
     * @param serverMode   --- the server mode.
     * 
     * @return The response structure begin info
     */
    @InputParam(names =
    { "startingNode", "itemId", "revId", "config", "options", "serverMode" })
    BeginGenerateMonolithicJtResponse beginGenerateMonolithicJt(
    		com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef startingNode,
    		String itemId,
    		String revId,
    		com.teamcenter.services.loose.ai._2007_12.Ai.Configuration2 config,
    		GenerateMonolithicJtOptions options,
    		int serverMode );
    
    /**
     * Ends the generation of a monolithic JT file.
     * 
     * @param request --- the request object returned by beginGenerateMonolithicJt.
     * @param serverMode   --- the server mode.
     * 
     * @return The response structure end info
     */
    @InputParam(names =
    { "request", "serverMode" })
    EndGenerateMonolithicJtResponse endGenerateMonolithicJt(
    		ModelObject request,
    		int serverMode );

    /**
     * Invokes the named operation with string input.
     * 
     * @param methodName --- The name of the operation to be called. 
     * @param strIn   ---  the String data of the parameter object to be passed to the operation. 
     * 
     * @return The String result from the operation. 
     * 
     * @exception ServiceException If there is a problem with the service call.
     */
    @InputParam(names =
    { "methodName", "strIn" })
    String invoke(
    		String methodName,
    		String strIn ) throws ServiceException;
    
	/**
	 * Response structure for operation beginGenerateMonolithicJt.
	 */
	public static class BeginGenerateMonolithicJtResponse
	{
	    /**
	     *The ticket of dataset.
	     */
		public String ticket = "";
	    /**
	     *The log ticket of dataset.
	     */
		public String logFileticket = "";
	    /**
	     *the request model object.
	     */
		public ModelObject request = null;
	    /**
	     *the current state of generate monolithic JT.
	     */
		public String currentState = "";
	    /**
	     * Standard ServiceData return type.
	     */
		public ServiceData data;
	}
	
	/**
	 * Response structure for operation endGenerateMonolithicJt.
	 */
	public static class EndGenerateMonolithicJtResponse
	{
	    /**
	     *The ticket of dataset.
	     */
		public String ticket = "";
	    /**
	     *The log ticket of dataset.
	     */
		public String logFileticket = "";
	    /**
	     *the current state of generate monolithic JT.
	     */
		public String currentState = "";
	    /**
	     * Standard ServiceData return type.
	     */
		public ServiceData data;
	}
	
	/**
	 * Options for operation beginGenerateMonolithicJt.
	 */
	public static class GenerateMonolithicJtOptions
	{
	    /**
	     *The option to continue when an error occurs.
	     */
		public int continueOnError;
	    /**
	     *The option to process the intermediate nodes.
	     */
	    public int processIntermediateNodes;
	    /**
	     *The option to use remote processing.
	     */
		public boolean remoteProcessing;
	    /**
	     *Seconds to wait at the server.
	     */
		public int waitSecondsAtServer;
	}
}
