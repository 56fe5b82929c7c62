/*
 * Sends linked-data requests through the connection's REST sender and hands back typed results.
 * Every method follows one sequence: push a request id, start a monitor mark, and pack its
 * parameters in order into an Object array. It then calls invoke3 with the port and interface
 * class of one version, casts the result, and clears the client data model unless caching is on.
 * Finally it ends the mark and pops the id in finally. The six methods declared to throw
 * ServiceException check whether invoke3 returned one and rethrow it before casting; the other
 * three skip that check. The connection and sender are fixed at construction.
 */
package com.elbevan.services.internal.strong.ldf;

import com.elbevan.services.strong.ldf._2015_03.LinkedDataRequest;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LinkedDataRequestRestBindingStub extends LinkedDataRequestService
{
    /**
     * Obtained once from the connection; the push and pop around each request act on this shared
     * sender.
     */
    private Sender restSender;
    private Connection localConnection;

    /**
     * One port name per interface version. Each call passes a port together with the interface
     * class of the same version. For example, getOAuthRequestToken,
     * requestServerToFetchAccessToken and signURLForOAuth all use 2016-03, and
     * getLDFSupportedDatasetTypes alone uses 2018-06.
     */
    static final String LINKEDDATAREQUEST_201503_PORT_NAME = "Internal-Ldf-2015-03-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201603_PORT_NAME = "Internal-Ldf-2016-03-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201705_PORT_NAME = "Internal-Ldf-2017-05-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201711_PORT_NAME = "Internal-Ldf-2017-11-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201806_PORT_NAME = "Internal-Ldf-2018-06-LinkedDataRequest";

    public LinkedDataRequestRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = connection.getSender();
        // Called in every stub constructor, so it has run before any request can be sent through
        // this stub.
        StrongObjectFactory.init();
    }

    /**
     * Sends its three arguments, in declaration order, to the 2015-03 port. The result type is
     * LinkedResourceResponse from the imported com.elbevan.services.strong.ldf._2015_03 interface,
     * while invoke3 receives the internal 2015-03 interface class. No ServiceException test is
     * made, so any other returned type fails at the cast.
     */
    @Override
    public LinkedDataRequest.LinkedResourceResponse generateJsonForRequest( String partNumber, String revId, String[] serviceNameList )
    {
        try
        {
            restSender.pushRequestId();
            // The mark name is the fully qualified method name; markStart follows pushRequestId,
            // so the id is already set when timing begins.
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.generateJsonForRequest" );

            Object retObject;
            Object[] inputArgs = new Object[3];
            inputArgs[0] = partNumber;
            inputArgs[1] = revId;
            inputArgs[2] = serviceNameList;

            // invoke3 receives the port name, the operation name as a string, the packed arguments
            // and the versioned interface class; in every call here the operation string equals
            // the Java method name.
            retObject = restSender.invoke3( LINKEDDATAREQUEST_201503_PORT_NAME, "generateJsonForRequest", inputArgs, com.elbevan.services.internal.strong.ldf._2015_03.LinkedDataRequest.class );

            LinkedDataRequest.LinkedResourceResponse result = (LinkedDataRequest.LinkedResourceResponse)retObject;
            // Caching is kept only when the option is exactly "true"; for example "TRUE" or
            // "false" clears every object in the client data model after the cast.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.generateJsonForRequest" );
            return result;
        }
        finally
        {
            // Pops the id pushed at the start of the try, so every push is matched by a pop when
            // invoke3, the cast or the rethrow throws.
            restSender.popRequestId();
        }
    }

    /**
     * First of the 2016-03 operations. A ServiceException returned as a value by invoke3 is thrown
     * here; that throw skips the cache clearing and Monitor.markEnd, but finally still pops the
     * request id.
     */
    @Override
    public String getOAuthRequestToken( String serviceName ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getOAuthRequestToken" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = serviceName;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201603_PORT_NAME, "getOAuthRequestToken", inputArgs, com.elbevan.services.internal.strong.ldf._2016_03.LinkedDataRequest.class );

            if( retObject instanceof ServiceException  )
                throw (ServiceException) retObject;
            String result = (String) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getOAuthRequestToken" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends one serviceName to the 2016-03 port.
     */
    @Override
    public boolean requestServerToFetchAccessToken( String serviceName ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.requestServerToFetchAccessToken" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = serviceName;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201603_PORT_NAME, "requestServerToFetchAccessToken", inputArgs, com.elbevan.services.internal.strong.ldf._2016_03.LinkedDataRequest.class );

            if( retObject instanceof ServiceException  )
                throw (ServiceException) retObject;
            // Unboxing from Boolean comes after the ServiceException test, so a ServiceException
            // reply is rethrown rather than failing at this cast.
            boolean result = (Boolean) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.requestServerToFetchAccessToken" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Packs requestUrl first and serviceName second, matching the parameter order, then calls
     * signURLForOAuth on the 2016-03 port and casts the reply to String.
     */
    @Override
    public String signURLForOAuth( String requestUrl, String serviceName ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.signURLForOAuth" );

            Object retObject;
            Object[] inputArgs = new Object[2];
            inputArgs[0] = requestUrl;
            inputArgs[1] = serviceName;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201603_PORT_NAME, "signURLForOAuth", inputArgs, com.elbevan.services.internal.strong.ldf._2016_03.LinkedDataRequest.class );

            if( retObject instanceof ServiceException  )
                throw (ServiceException) retObject;
            String result = (String) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.signURLForOAuth" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends dataSource, resourceType and serviceName, in that order, to the 2017-05 port and casts
     * the reply to the PropertiesRelationTypesStructure nested in the internal 2017-05 interface.
     */
    @Override
    public com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.PropertiesRelationTypesStructure getLDFPropertiesAndRelationTypes( String dataSource, String resourceType, String serviceName ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFPropertiesAndRelationTypes" );

            Object retObject;
            Object[] inputArgs = new Object[3];
            inputArgs[0] = dataSource;
            inputArgs[1] = resourceType;
            inputArgs[2] = serviceName;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201705_PORT_NAME, "getLDFPropertiesAndRelationTypes", inputArgs, com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.class );

            if( retObject instanceof ServiceException  )
                throw (ServiceException) retObject;
            com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.PropertiesRelationTypesStructure result = (com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.PropertiesRelationTypesStructure) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFPropertiesAndRelationTypes" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Returns the reply cast to ServiceData itself rather than to a wrapping structure; dataSource
     * is the only argument.
     */
    @Override
    public ServiceData getLDFServiceProviderList( String dataSource ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFServiceProviderList" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = dataSource;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201705_PORT_NAME, "getLDFServiceProviderList", inputArgs, com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.class );

            if( retObject instanceof ServiceException  )
                throw (ServiceException) retObject;
            ServiceData result = (ServiceData) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFServiceProviderList" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The semanticTypes value is sent as a single String, not an array, to the 2017-05 port, and
     * the reply is cast to LdfTcTypesNames.
     */
    @Override
    public com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.LdfTcTypesNames getTCTypesFromSemanticTypes( String semanticTypes ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getTCTypesFromSemanticTypes" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = semanticTypes;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201705_PORT_NAME, "getTCTypesFromSemanticTypes", inputArgs, com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.class );

            if( retObject instanceof ServiceException  )
                throw (ServiceException) retObject;
            com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.LdfTcTypesNames result = (com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest.LdfTcTypesNames) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getTCTypesFromSemanticTypes" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls the 2017-11 port but returns LDFResponseInfoVec from the non-internal 2016-03
     * interface. The int limit is autoboxed to Integer when stored in the argument array, and no
     * ServiceException test precedes the cast.
     */
    @Override
    public com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec getLDFServicesForObject( String alternateID, String repositoryId, int limit )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFServicesForObject" );

            Object retObject;
            Object[] inputArgs = new Object[3];
            inputArgs[0] = alternateID;
            inputArgs[1] = repositoryId;
            inputArgs[2] = limit;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201711_PORT_NAME, "getLDFServicesForObject", inputArgs, com.elbevan.services.internal.strong.ldf._2017_11.LinkedDataRequest.class );

            com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec result = (com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFServicesForObject" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the whole repositoryId array as one argument slot to the 2018-06 port, the only
     * operation on that port, and casts the reply without a ServiceException test.
     */
    @Override
    public com.elbevan.services.internal.strong.ldf._2018_06.LinkedDataRequest.LdfSupportedDatasetTypesResponse getLDFSupportedDatasetTypes( String[] repositoryId )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFSupportedDatasetTypes" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = repositoryId;

            retObject = restSender.invoke3( LINKEDDATAREQUEST_201806_PORT_NAME, "getLDFSupportedDatasetTypes", inputArgs, com.elbevan.services.internal.strong.ldf._2018_06.LinkedDataRequest.class );

            com.elbevan.services.internal.strong.ldf._2018_06.LinkedDataRequest.LdfSupportedDatasetTypesResponse result = (com.elbevan.services.internal.strong.ldf._2018_06.LinkedDataRequest.LdfSupportedDatasetTypesResponse) retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.internal.strong.ldf.LinkedDataRequestRestBindingStub.getLDFSupportedDatasetTypes" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
