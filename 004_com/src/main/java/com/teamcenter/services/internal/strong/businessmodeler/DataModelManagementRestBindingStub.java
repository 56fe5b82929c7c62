package com.teamcenter.services.internal.strong.businessmodeler;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.businessmodeler._2007_01.DataModelManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This REST binding stub implements the interface for the Internal-BusinessModeler Data Model Management service.
 *
 */
public class DataModelManagementRestBindingStub extends DataModelManagementService
{
    private Sender restSender;
    private Connection localConnection;
    
    
    /**
     * Four ports, one per release. Each operation must use the port whose release matches the
     * interface class it passes to invoke3. For example, updateServerMetaCache pairs the 2011-06
     * port with the _2011_06 interface.
     */
    static final String DATAMODELMANAGEMENT_200701_PORT_NAME = "Internal-BusinessModeler-2007-01-DataModelManagement";
    static final String DATAMODELMANAGEMENT_201004_PORT_NAME = "Internal-BusinessModeler-2010-04-DataModelManagement";
    static final String DATAMODELMANAGEMENT_201009_PORT_NAME = "Internal-BusinessModeler-2010-09-DataModelManagement";
    static final String DATAMODELMANAGEMENT_201106_PORT_NAME = "Internal-BusinessModeler-2011-06-DataModelManagement";
    
    /**
     * Constructs a local stub object using the given connection. 
     *
     * @param connection The connection to the Teamcenter server.
     */
    public DataModelManagementRestBindingStub(Connection connection)
    {
        // Initialize this stub using the given connection.
        this.localConnection = connection;
        // The sender is captured once. Every operation below pushes and pops request ids on this
        // same instance.
        this.restSender = connection.getSender();
     
        //Register the strong model object classes with the StrongObjectFactory.
        StrongObjectFactory.init();
    }

    /**
     * Exports the named data model.
     *
     * @param dataModelName The name of the data model.
     *
     * @return The export response.
     */
    public DataModelManagement.ExportDataModelResponse exportDataModel( String dataModelName)
    {
        try
        {
            // Paired with popRequestId in finally, so the id is popped whether the call returns or
            // throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.exportDataModel");

            // Invoke the remote method.
            Object[] inputs = {dataModelName };
            // Cast directly, because this operation declares no ServiceException and none is
            // checked for.
            DataModelManagement.ExportDataModelResponse retVal = 
                    (DataModelManagement.ExportDataModelResponse) restSender.invoke3( DATAMODELMANAGEMENT_200701_PORT_NAME, "exportDataModel",
                                                                inputs, DataModelManagement.class );

            // Exact, case-sensitive match on "true". Any other option value clears the
            // ClientDataModel after every call.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            // Reached only on success. An exception skips markEnd but not popRequestId.
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.exportDataModel");

            return retVal;
        }
        finally
        {
            // Runs even when invoke3 throws, so the sender's request id depth returns to what it
            // was before the call.
            restSender.popRequestId();
        }

    }  

    /**
     * Imports a data model.
     *
     * @return The import response.
     *
     * @deprecated This operation has been deprecated.
     */
    @Deprecated
    public DataModelManagement.ImportDataModelResponse importDataModel( String location,  String user,  String dataModelName,  String fileName)
                    throws ServiceException
    {
        // Deprecated, yet still sent on the 2007-01 port. Unlike exportDataModel, it can surface a
        // ServiceException.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.importDataModel");

            // Invoke the remote method.
            Object[] inputs = {location, user, dataModelName, fileName };
            // Held as Object because invoke3 may hand back a ServiceException as its result
            // instead of throwing it.
            Object retVal = 
                    restSender.invoke3( DATAMODELMANAGEMENT_200701_PORT_NAME, "importDataModel",
                                                                inputs, DataModelManagement.class );
            // Checked before the cast, so a returned ServiceException is rethrown rather than
            // failing as ClassCastException. The cache clear and markEnd are then skipped.
            if( retVal instanceof ServiceException )
            {
                throw (ServiceException) retVal;
            }
            DataModelManagement.ImportDataModelResponse response = (DataModelManagement.ImportDataModelResponse) retVal;

            // Runs only after the exception check, so a ServiceException leaves cached objects in
            // place.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.importDataModel");

            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Deploys the given data model deployment inputs.
     *
     * @param deployFull The data model deployment inputs.
     *
     * @return The import response.
     *
     * @deprecated This operation has been deprecated.
     */
    @Deprecated
    public DataModelManagement.ImportDataModelResponse deployDataModel( com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] deployFull,  String dataModelName,  String location,  String modelFileTag)
                    throws ServiceException
    {
        // Deprecated, and it returns the same ImportDataModelResponse type as importDataModel.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.deployDataModel");

            // Invoke the remote method.
            Object[] inputs = {deployFull, dataModelName, location, modelFileTag };
            // Sent on the 2010-04 port with the _2010_04 interface, though the declared result is
            // the 2007-01 ImportDataModelResponse.
            Object retVal = 
                    restSender.invoke3( DATAMODELMANAGEMENT_201004_PORT_NAME, "deployDataModel",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.class );
            if( retVal instanceof ServiceException )
            {
                throw (ServiceException) retVal;
            }
            // The cast succeeds only if the reply on the 2010-04 port is of the 2007-01 response
            // type.
            DataModelManagement.ImportDataModelResponse response = (DataModelManagement.ImportDataModelResponse) retVal;

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.deployDataModel");

            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Gets the changed template files.
     *
     * @param changedFile The array of file information sent from client.
     * @param isModifiedOnly Whether only modified files are requested.
     *
     * @return The template files response.
     */
    public com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse getChangedTemplateFiles( com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.ChangedTemplateFileInput[] changedFile,  boolean isModifiedOnly)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.getChangedTemplateFiles");

            // Invoke the remote method.
            Object[] inputs = {changedFile, isModifiedOnly };
            // isModifiedOnly is boxed to Boolean in the inputs array. The result is cast directly
            // since this operation declares no ServiceException.
            com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse retVal = 
                    (com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse) restSender.invoke3( DATAMODELMANAGEMENT_201004_PORT_NAME, "getChangedTemplateFiles",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.getChangedTemplateFiles");

            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Sends the template file inputs on the 2010-04 port and returns a template files response.
     * Request-id and cache handling are the same as in getChangedTemplateFiles.
     */
    public com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse getTemplateFiles( com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFileInput[] tmpDirectory)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.getTemplateFiles");

            // Invoke the remote method.
            Object[] inputs = {tmpDirectory };
            com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse retVal = 
                    (com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse) restSender.invoke3( DATAMODELMANAGEMENT_201004_PORT_NAME, "getTemplateFiles",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.class );

            // Clearing runs after the response is built, so retVal is already populated when the
            // cache empties.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.getTemplateFiles");

            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Deploys the given data model deployment inputs.
     *
     * @param dataModelDeploymentInput Describes the data model to be deployed.
     *
     * @return The deploy response.
     */
    public com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse deployDataModel2( String fileName,  String location,  String deployFull,  com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] dataModelDeploymentInput)
                    throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.deployDataModel2");

            // Invoke the remote method.
            Object[] inputs = {fileName, location, deployFull, dataModelDeploymentInput };
            // Uses the 2010-09 port. Here deployFull is a String, whereas deployDataModel uses
            // that name for the deployment input array.
            Object retVal = 
                    restSender.invoke3( DATAMODELMANAGEMENT_201009_PORT_NAME, "deployDataModel2",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.class );
            // Same check-then-cast order as importDataModel.
            if( retVal instanceof ServiceException )
            {
                throw (ServiceException) retVal;
            }
            // Returns the 2010-09 DeployDataModelResponse, not the ImportDataModelResponse of
            // deployDataModel.
            com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse response = (com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse) retVal;

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.deployDataModel2");

            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Gets deploy information of site templates.
     *
     * @param organizationName names of organizations
     *
     * @return the site template deploy information
     */
    public com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse getSiteTemplateDeployInfo( String[] organizationName)
                    throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.getSiteTemplateDeployInfo");

            // Invoke the remote method.
            Object[] inputs = {organizationName };
            // The organization name array goes as a single input, not one argument per name.
            Object retVal = 
                    restSender.invoke3( DATAMODELMANAGEMENT_201009_PORT_NAME, "getSiteTemplateDeployInfo",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.class );
            if( retVal instanceof ServiceException )
            {
                throw (ServiceException) retVal;
            }
            // Reached only with a non-exception reply, which must be a
            // SiteTemplateDeployInfoResponse or the cast throws.
            com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse response = (com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse) retVal;

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.getSiteTemplateDeployInfo");

            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Triggers an update of the client meta cache.
     *
     * @param updateFlag The update flag
     *
     * @return Returns a indication string
     */
    public String updateClientMetaCache( int updateFlag)
                    throws ServiceException
    {
        // The flag value is sent as given; this stub places no range or meaning on it.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.updateClientMetaCache");

            // Invoke the remote method.
            Object[] inputs = {updateFlag };
            // updateFlag is boxed to Integer in the inputs array. The reply is a plain String
            // rather than a response structure.
            Object retVal = 
                    restSender.invoke3( DATAMODELMANAGEMENT_201106_PORT_NAME, "updateClientMetaCache",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement.class );
            if( retVal instanceof ServiceException )
            {
                // Thrown to the caller as a checked exception; popRequestId still runs in finally.
                throw (ServiceException) retVal;
            }
            // A reply that is neither a String nor a ServiceException fails here with
            // ClassCastException.
            String response = (String) retVal;

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.updateClientMetaCache");

            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Triggers an update of the server meta cache.
     *
     * @param updateFlag The update flag
     *
     * @return The server cache response
     */
    public com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse updateServerMetaCache( int updateFlag)
                    throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.updateServerMetaCache");

            // Invoke the remote method.
            Object[] inputs = {updateFlag };
            // Same 2011-06 port and flag as updateClientMetaCache, but the result is a
            // ServerCacheResponse.
            Object retVal = 
                    restSender.invoke3( DATAMODELMANAGEMENT_201106_PORT_NAME, "updateServerMetaCache",
                                                                inputs, com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement.class );
            if( retVal instanceof ServiceException )
            {
                throw (ServiceException) retVal;
            }
            // Cast only after the ServiceException test, the same order as every throwing
            // operation here.
            com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse response = (com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse) retVal;

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DataModelManagementRestBindingStub.updateServerMetaCache");

            return response;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

}
