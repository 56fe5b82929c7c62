/*
 * Sends each DataModelManagement operation to the server as a REST call through the Connection's
 * Sender, addressing it by the port name of the interface version that declares that operation:
 * 2007-01, 2010-04, 2010-09 or 2011-06. Every method runs the same sequence: push a request id,
 * mark the monitor start, pack the arguments positionally into an Object array, call invoke3, cast
 * the result, clear the client data model unless caching is enabled, mark the monitor end, and pop
 * the request id in a finally block. Six methods also check whether invoke3 handed back a
 * ServiceException and rethrow it instead of casting. The sender and connection are captured once
 * in the constructor and shared by all calls.
 */
package com.teamcenter.services.internal.loose.businessmodeler;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.businessmodeler._2007_01.DataModelManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This class provides a REST client stub.
 * 
 */
public class DataModelManagementRestBindingStub extends DataModelManagementService
{
    /**
     * Sender taken from the connection at construction and used for every call; it both carries
     * the request id stack and performs invoke3.
     */
    private Sender restSender;
    /**
     * Connection kept to read OPT_CACHE_MODEL_OBJECTS and to reach the client data model after
     * each call.
     */
    private Connection localConnection;
    
    // Internal-BusinessModeler-2007-01-DataModelManagement namespace
    static final String DATAMODELMANAGEMENT_200701_PORT_NAME = "Internal-BusinessModeler-2007-01-DataModelManagement";

    // Internal-BusinessModeler-2010-04-DataModelManagement namespace
    static final String DATAMODELMANAGEMENT_201004_PORT_NAME = "Internal-BusinessModeler-2010-04-DataModelManagement";
    
    // Internal-BusinessModeler-2010-09-DataModelManagement namespace
    static final String DATAMODELMANAGEMENT_201009_PORT_NAME = "Internal-BusinessModeler-2010-09-DataModelManagement";
    
    // Internal-BusinessModeler-2011-06-DataModelManagement namespace
    static final String DATAMODELMANAGEMENT_201106_PORT_NAME = "Internal-BusinessModeler-2011-06-DataModelManagement";
    
    //Constructor
    public DataModelManagementRestBindingStub(Connection connection)
    {
        // Both fields are assigned only here, so the stub keeps the sender that the connection
        // returned at construction for its whole lifetime.
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }
    
    /**
     * Goes to the 2007-01 port and casts the invoke3 result straight to the response type, with no
     * ServiceException check.
     */
    @Override
    public DataModelManagement.ExportDataModelResponse exportDataModel(String dataModelName)
    {
        try
        {
            // Pushed before any other work so that the finally block's pop always has a matching
            // push, even when invoke3 or a later cast throws.
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.exportDataModel";
            // The matching markEnd is reached only on the normal return path; if anything throws
            // before it, only the request id pop runs.
            Monitor.markStart(METHOD_ID);
            
            // Arguments go by position, so this array's order is the operation's argument order;
            // here it holds the single name.
            Object[] params = new Object[] { dataModelName };
            
            // invoke3 receives the port name, the operation name, the positional arguments and the
            // interface class used to read the reply.
            DataModelManagement.ExportDataModelResponse response =
            	(DataModelManagement.ExportDataModelResponse) restSender.invoke3(
            		DATAMODELMANAGEMENT_200701_PORT_NAME, "exportDataModel", params, DataModelManagement.class);

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            // The option is compared case-sensitively to "true", so a value such as "TRUE" or
            // "false" still clears the cache; the whole client data model is emptied after each
            // call unless the option is exactly "true".
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            // Returned only after the cache step and markEnd, so a caller never sees the response
            // before the cache has been handled.
            return response;
        }
        finally
        {
            // Runs on every exit, including a rethrown ServiceException, keeping pushes and pops
            // of the request id balanced.
            restSender.popRequestId();
        }
    }
    
    /**
     * Deprecated operation on the 2007-01 port; the file ticket, file name, data model name and
     * options are forwarded unchanged as four positional arguments.
     */
    @Override
    @Deprecated
    public DataModelManagement.ImportDataModelResponse importDataModel(String fileTicket,
    												String fileName, 
    												String dataModelName, 
    												String options
    												)
    											throws ServiceException
    {
        // The try opens before the push, and the finally pops on every exit path.
        try
        {
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.importDataModel";
            Monitor.markStart(METHOD_ID);
            
            // The order fileTicket, fileName, dataModelName, options matches this method's own
            // parameter order.
            Object[] params = new Object[] { fileTicket, fileName, dataModelName, options };

			// The result is held as Object because the code treats a returned ServiceException,
			// not only a thrown one, as the failure outcome.
			Object response_obj = restSender.invoke3(DATAMODELMANAGEMENT_200701_PORT_NAME, "importDataModel",
					params, DataModelManagement.class);
             
            // Checked before the cast so that a returned ServiceException reaches the caller as a
            // checked exception rather than as the wrong type.
            if (response_obj instanceof ServiceException)
            {
            	// Thrown inside the try, so the request id is still popped, but the cache step and
            	// markEnd are skipped.
            	throw (ServiceException) response_obj;
            }
            
            // Reached only when the result is not a ServiceException.
            DataModelManagement.ImportDataModelResponse response =
            	(DataModelManagement.ImportDataModelResponse) response_obj;

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

	/**
	 * Deprecated; the request goes to the 2010-04 port with the 2010-04 interface class, yet the
	 * result is cast to the 2007-01 ImportDataModelResponse type.
	 */
	@Override
	@Deprecated
	public DataModelManagement.ImportDataModelResponse deployDataModel(com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] deploymentInput, String fileTicket,
			String fileName, String options) throws ServiceException
	{

		// Same request id bracketing as the other methods.
		try
        {
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.deployDataModel";
            Monitor.markStart(METHOD_ID);
            
            // Deployment inputs come first here, while deployDataModel2 puts them last; each array
            // follows its own method's parameter order.
            Object[] params = new Object[] {deploymentInput, fileTicket, fileName, options };

			// Named result_obj; it is handled like response_obj in importDataModel, checked for
			// ServiceException before the cast.
			Object result_obj = restSender.invoke3(DATAMODELMANAGEMENT_201004_PORT_NAME, "deployDataModel", params,
					com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.class);
             
            if (result_obj instanceof ServiceException)
            {
            	throw (ServiceException) result_obj;
            }
            
            DataModelManagement.ImportDataModelResponse response =
            	(DataModelManagement.ImportDataModelResponse) result_obj;

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}
	
	/**
	 * Uses the 2010-04 port and casts directly with no ServiceException check.
	 */
	@Override
	public com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse getChangedTemplateFiles(com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.ChangedTemplateFileInput[] parms, boolean addChanged)
	{
	    try
	    {
	        restSender.pushRequestId();
	        
	    	// Record the method start time.
	        final String METHOD_ID =
	        		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.getChangedTemplateFiles";
	        Monitor.markStart(METHOD_ID);
	        
	        // addChanged is autoboxed to a Boolean so that it can sit in the Object array next to
	        // the input array.
	        Object[] params = new Object[] { parms, addChanged };
	        
	        com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse response =
	        	(com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse) restSender.invoke3(
	        		DATAMODELMANAGEMENT_201004_PORT_NAME, "getChangedTemplateFiles", params, com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.class);

	        // Check if REST stub caches object unless user set the option to keep cache.
	        boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
	        if ( keepCache == false )
	        {
	            localConnection.getClientDataModel().removeAllObjects();
	        }
	        
	        // Record the end of the method.
	        Monitor.markEnd(METHOD_ID);
	        
	        return response;
	    }
	    finally
	    {
	        restSender.popRequestId();
	    }
	}
	
	/**
	 * Same 2010-04 path as getChangedTemplateFiles, but it sends only the template file inputs.
	 */
	@Override
	public com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse getTemplateFiles(com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFileInput[] parms)
	{
	    try
	    {
	        restSender.pushRequestId();
	        
	    	// Record the method start time.
	        final String METHOD_ID =
	        		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.getTemplateFiles";
	        Monitor.markStart(METHOD_ID);
	        
	        // A single-element array wrapping the input array, so the array is sent as one
	        // argument and not spread into several.
	        Object[] params = new Object[] { parms};
	        
	        com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse response =
	        	(com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse) restSender.invoke3(
	        		DATAMODELMANAGEMENT_201004_PORT_NAME, "getTemplateFiles", params, com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.class);

	        // Check if REST stub caches object unless user set the option to keep cache.
	        boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
	        if ( keepCache == false )
	        {
	            localConnection.getClientDataModel().removeAllObjects();
	        }
	        
	        // Record the end of the method.
	        Monitor.markEnd(METHOD_ID);
	        
	        return response;
	    }
	    finally
	    {
	        restSender.popRequestId();
	    }
	}
	
    /**
     * Goes to the 2010-09 port; the argument order is importMode, fileTicket, fileName, then the
     * 2010-04 deployment inputs.
     */
    @Override
    public com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse deployDataModel2( String importMode, String fileTicket, String fileName, com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] deploymentInput ) throws ServiceException
	{
        try
        {
            restSender.pushRequestId();
            
	    	// Record the method start time.
	        final String METHOD_ID =
	        		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.deployDataModel2";
	        Monitor.markStart(METHOD_ID);
	        
            // Positional order must stay in step with the method signature; swapping fileTicket
            // and fileName would go unnoticed at compile time because both are Strings.
            Object[] params = new Object[] {importMode, fileTicket, fileName, deploymentInput };

    			// Checked for a returned ServiceException just below, before the cast to the
    			// 2010-09 response type.
    			Object result_obj = restSender.invoke3(DATAMODELMANAGEMENT_201009_PORT_NAME, "deployDataModel2", params,
    					com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.class);
             
            if (result_obj instanceof ServiceException)
            {
            	throw (ServiceException) result_obj;
            }
            
            com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse response =
            	(com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse) result_obj;

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

		}

    /**
     * Takes template file names and reads the site deployment information through the 2010-09
     * port.
     */
    @Override
    public com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse getSiteTemplateDeployInfo( String[] templateFileNames) throws ServiceException
	{
        try
        {
            restSender.pushRequestId();
            
	    	// Record the method start time.
	        final String METHOD_ID =
	        		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.getSiteTemplateDeployInfo";
	        Monitor.markStart(METHOD_ID);
	        
            // The whole names array is wrapped as one argument.
            Object[] params = new Object[] {templateFileNames };

			// Checked for ServiceException before the cast to the 2010-09 response.
			Object result_obj = restSender.invoke3(DATAMODELMANAGEMENT_201009_PORT_NAME, "getSiteTemplateDeployInfo",
					params, com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.class);
             
            if (result_obj instanceof ServiceException)
            {
            	throw (ServiceException) result_obj;
            }
            
            com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse response =
            	(com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse) result_obj;

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

		}

	/**
	 * Uses the 2011-06 port; unlike the others, the result is a plain String rather than a
	 * response structure.
	 */
	@Override
	public String updateClientMetaCache(int updateMode) throws ServiceException
	{
        try
        {
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.updateClientMetaCache";
            Monitor.markStart(METHOD_ID);
            
            // updateMode is autoboxed to an Integer for the Object array.
            Object[] params = new Object[] { updateMode };
            
            Object result_obj = restSender.invoke3(DATAMODELMANAGEMENT_201106_PORT_NAME, "updateClientMetaCache", params,
   					com.teamcenter.services.internal.loose.businessmodeler._2011_06.DataModelManagement.class);

            // Rethrows a returned ServiceException, so only non-exception results reach the String
            // cast.
            if ( result_obj instanceof ServiceException )
            {
            	throw (ServiceException) result_obj;
            }
            
            // A null result passes this cast and is returned as null.
            String response = (String) result_obj;

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            // The client data model is cleared here too, after the metadata call, unless the cache
            // option is exactly "true".
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd( METHOD_ID );
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * Also uses the 2011-06 port; it sends requestMode and returns the server cache response
	 * structure.
	 */
	@Override
	public com.teamcenter.services.internal.loose.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse updateServerMetaCache( int requestMode ) throws ServiceException
	{
        try
        {
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.businessmodeler.DataModelManagementRestBindingStub.updateServerMetaCache";
            Monitor.markStart( METHOD_ID );
            
            // requestMode is autoboxed to an Integer, as updateMode is in updateClientMetaCache.
            Object[] params = new Object[] { requestMode };
            
            Object result_obj = restSender.invoke3(DATAMODELMANAGEMENT_201106_PORT_NAME, "updateServerMetaCache", params,
   					com.teamcenter.services.internal.loose.businessmodeler._2011_06.DataModelManagement.class);

            // Same returned-exception check as the other throwing methods.
            if ( result_obj instanceof ServiceException )
            {
            	throw (ServiceException) result_obj;
            }
            
            com.teamcenter.services.internal.loose.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse response = (com.teamcenter.services.internal.loose.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse) result_obj;

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = ( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) );
            // Runs only when no exception came back.
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd( METHOD_ID );
            
            // Returned after the cache step and markEnd have run.
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}
}
