/*
 * Builds and sends the "TcPartBOMService" remote operations over a session's SOA connection, and
 * returns each reply wrapped for later reading. Every public method follows one path. It takes the
 * connection from the session and fills a fresh TcRequest from the shared static ObjectFactory
 * with the service name, the operation name and one named ArgType per parameter. It then calls
 * setup on the connection's exception handler, sends the request through the connection's sender,
 * passes the TcResponse to the session's TcResponseHandler, and wraps the response and session in
 * a TcResponseHelper. Components travel as UID strings, String and component arrays as ArrayType
 * entry lists, and booleans as their text form.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ArrayType;
import com.ugsplm.tc.codegen.parser.newreqresp.EntryType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

/**
 * Holds no per-call state; the only field is the factory shared by every method. Each method
 * builds its own request, so no method here reads anything another method left behind.
 */
public class TcPartBOMService {
    /**
     * Creates every request, argument, array and entry object the methods build; one static
     * instance serves all calls.
     */
    private static ObjectFactory objFactory = new ObjectFactory();
    /**
     * Sends user and pass as two scalar arguments named "user" and "pass", added in that order.
     * The strings are set exactly as given, with no empty-string substitution like the one the
     * component parameters get.
     */
    public static TcResponseHelper interactiveUsageWCLogin( final TCSession session , final String user , final String pass ) throws Exception
    {
        // The connection supplies both the exception handler prepared below and the sender that
        // carries the request.
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("interactiveUsageWCLogin");
        	// set the user
             {
                 // Each argument is a name plus either a scalar value (setVal) or an array
                 // (setArray); the name is the key under which this parameter travels in the
                 // request.
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "user");
                 argtype.setVal(user);

                 {
                         req.getArgs().add( argtype);
                 }

             }
         	// set the pass
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "pass");
                 argtype.setVal(pass);

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        // The cast requires the connection's exception handler to be a ResponseExceptionHandler,
        // or this line throws ClassCastException. Setup is called before the request is sent, so
        // it has to stay ahead of the invoke call below.
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        // The service and operation names given to invoke repeat the ones set on the request, so
        // renaming an operation means changing both places. The last two arguments name the
        // package that holds TcRequest and TcResponse, and the result is cast to TcResponse.
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","interactiveUsageWCLogin" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        // The session's TcResponseHandler receives the raw response before it is wrapped. Any
        // exception it throws ends this method with no helper returned.
        responseHandler2.handleThis(response);



        // The session is kept with the response because TcResponseHelper turns returned UIDs into
        // components through that session's component manager.
        return new TcResponseHelper(response,session);

    }
    /**
     * Takes nothing beyond the session: the request carries only the service and operation names.
     * It then goes through the same setup, send, handle and wrap steps as the login call.
     */
    public static TcResponseHelper interactiveUsageWCLogout( final TCSession session   ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("interactiveUsageWCLogout");

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","interactiveUsageWCLogout" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends the parts as one array argument named "partTags" that holds their UIDs in input order.
     * partTags itself must not be null, because the conversion loop reads its length, but it may
     * contain null elements.
     */
    public static TcResponseHelper getVisDataForParts( final TCSession session , final TCComponent[] partTags ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("getVisDataForParts");
        	// set the partTags
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "partTags");
                // The anonymous class exists only so the conversion loop can run as an expression
                // inside setArray. Its eval builds one EntryType per element and returns the
                // filled ArrayType.
                argtype.setArray( 
					new Object()
                     {
                         ArrayType eval( final TCComponent [] value)
                                 throws Exception
                         {
                             final ArrayType	sarray=objFactory.createArrayType();

                             // The loop runs value.length times, so an empty array still produces
                             // an ArrayType with no entries, and the argument is added to the
                             // request all the same.
                             for(int i=0; i<value.length; i++)
                             {
                                 final EntryType entry=	objFactory.createEntryType();

                                 // A null part, or a part whose UID is null, becomes an empty
                                 // string instead of being dropped, so the array keeps one entry
                                 // per input slot. For example, three parts with the middle one
                                 // null give the entries UID, empty string, UID.
                                 entry.setVal( (value[i]!=null&&value[i].getUid()!=null)?value[i].getUid():"");
                                 sarray.getEntries().add( entry);
                             }

                             return sarray;

                         }

                     }.eval( partTags) 

);
                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","getVisDataForParts" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Encodes its array the same way as getVisDataForParts, under the argument name
     * "drawingRepTags". Null elements or null UIDs are sent as empty strings, and a null array
     * throws NullPointerException before setup or sending happens.
     */
    public static TcResponseHelper getVisDataForDrawingRepresentations( final TCSession session , final TCComponent[] drawingRepTags ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("getVisDataForDrawingRepresentations");
        	// set the drawingRepTags
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "drawingRepTags");
                argtype.setArray( 
					new Object()
                     {
                         ArrayType eval( final TCComponent [] value)
                                 throws Exception
                         {
                             final ArrayType	sarray=objFactory.createArrayType();

                             for(int i=0; i<value.length; i++)
                             {
                                 final EntryType entry=	objFactory.createEntryType();

                                 entry.setVal( (value[i]!=null&&value[i].getUid()!=null)?value[i].getUid():"");
                                 // Entries are appended in array order, index 0 first, so the
                                 // request lists them in the order the caller passed.
                                 sarray.getEntries().add( entry);
                             }

                             return sarray;

                         }

                     }.eval( drawingRepTags) 

);
                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","getVisDataForDrawingRepresentations" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends a request with no arguments and does not interpret the answer; the caller reads it
     * from the returned helper's response.
     */
    public static TcResponseHelper isUsageEnabled( final TCSession session   ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("isUsageEnabled");

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","isUsageEnabled" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends the strings as an array argument named "dakIDStringSeq". Unlike the component arrays,
     * each element is passed through as is, so a null element is not turned into an empty string.
     */
    public static TcResponseHelper getFMSTicketsForVisData( final TCSession session , final String[] dakIDStringSeq ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("getFMSTicketsForVisData");
        	// set the dakIDStringSeq
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "dakIDStringSeq");
                argtype.setArray( 
					new Object()
                     {
                         ArrayType eval( final String [] value)
                                 throws Exception
                         {
                             final ArrayType	sarray=objFactory.createArrayType();

                             for(int i=0; i<value.length; i++)
                             {
                                 final EntryType entry=	objFactory.createEntryType();

                                 // The string goes into the entry exactly as passed, with no null
                                 // check.
                                 entry.setVal( value[i]);
                                 sarray.getEntries().add( entry);
                             }

                             return sarray;

                         }

                     }.eval( dakIDStringSeq) 

);
                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","getFMSTicketsForVisData" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends two scalar string arguments, "DAKID" followed by "aliasPreferenceKey", each set
     * exactly as given.
     */
    public static TcResponseHelper findTopLineTagFromPLMXMLDAKID( final TCSession session , final String DAKID , final String aliasPreferenceKey ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("findTopLineTagFromPLMXMLDAKID");
        	// set the DAKID
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "DAKID");
                 argtype.setVal(DAKID);

                 {
                         req.getArgs().add( argtype);
                 }

             }
         	// set the aliasPreferenceKey
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "aliasPreferenceKey");
                 argtype.setVal(aliasPreferenceKey);

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","findTopLineTagFromPLMXMLDAKID" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends one component as its UID under "usageComponent". A null component, or one without a
     * UID, is sent as an empty string rather than failing locally.
     */
    public static TcResponseHelper whereUsed( final TCSession session , final TCComponent usageComponent ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("whereUsed");
        	// set the usageComponent
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "usageComponent");
                 argtype.setVal((usageComponent!=null&&usageComponent.getUid()!=null)?usageComponent.getUid():"");

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","whereUsed" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Builds the same request as whereUsed except for the operation name, so the two differ only
     * in which server operation receives the UID.
     */
    public static TcResponseHelper whereUsedTopLevel( final TCSession session , final TCComponent usageComponent ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("whereUsedTopLevel");
        	// set the usageComponent
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "usageComponent");
                 argtype.setVal((usageComponent!=null&&usageComponent.getUid()!=null)?usageComponent.getUid():"");

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","whereUsedTopLevel" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends three arguments in order: tableName as a scalar, then columnNames and criteriaValues
     * as separate arrays. Neither array may be null, and the two are encoded independently, so
     * nothing here checks that their lengths match.
     */
    public static TcResponseHelper getColumnValues( final TCSession session , final String tableName , final String[] columnNames , final String[] criteriaValues ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("getColumnValues");
        	// set the tableName
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "tableName");
                 argtype.setVal(tableName);

                 {
                         req.getArgs().add( argtype);
                 }

             }
         	// set the columnNames
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "columnNames");
                argtype.setArray( 
					new Object()
                     {
                         // This eval repeats the string-array conversion used in the other
                         // methods. Each anonymous class is a separate copy, so a change to the
                         // encoding has to be made in every one.
                         ArrayType eval( final String [] value)
                                 throws Exception
                         {
                             final ArrayType	sarray=objFactory.createArrayType();

                             for(int i=0; i<value.length; i++)
                             {
                                 final EntryType entry=	objFactory.createEntryType();

                                 entry.setVal( value[i]);
                                 sarray.getEntries().add( entry);
                             }

                             return sarray;

                         }

                     }.eval( columnNames) 

);
                 {
                         req.getArgs().add( argtype);
                 }

             }
         	// set the criteriaValues
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "criteriaValues");
                argtype.setArray( 
					new Object()
                     {
                         ArrayType eval( final String [] value)
                                 throws Exception
                         {
                             final ArrayType	sarray=objFactory.createArrayType();

                             for(int i=0; i<value.length; i++)
                             {
                                 final EntryType entry=	objFactory.createEntryType();

                                 entry.setVal( value[i]);
                                 sarray.getEntries().add( entry);
                             }

                             return sarray;

                         }

                     }.eval( criteriaValues) 

);
                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","getColumnValues" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends one component UID under "actlineTag", with the same empty-string substitution for a
     * null component or a null UID.
     */
    public static TcResponseHelper findToplineForACT( final TCSession session , final TCComponent actlineTag ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("findToplineForACT");
        	// set the actlineTag
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "actlineTag");
                 argtype.setVal((actlineTag!=null&&actlineTag.getUid()!=null)?actlineTag.getUid():"");

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","findToplineForACT" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends two arguments in order: the line's UID under "actLineTag" (empty when the line or its
     * UID is null), then the boolean under "flag".
     */
    public static TcResponseHelper setInternalExpanded( final TCSession session , final TCComponent actLineTag , final boolean flag ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("setInternalExpanded");
        	// set the actLineTag
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "actLineTag");
                 argtype.setVal((actLineTag!=null&&actLineTag.getUid()!=null)?actLineTag.getUid():"");

                 {
                         req.getArgs().add( argtype);
                 }

             }
         	// set the flag
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "flag");
                 // Argument values are strings, so String.valueOf turns the flag into the text
                 // "true" or "false".
                 argtype.setVal(String.valueOf(flag));

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","setInternalExpanded" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
    /**
     * Sends one part UID under "part", empty when the part or its UID is null. Reading the result
     * out of the reply is left to the caller, through the returned helper.
     */
    public static TcResponseHelper askPrimaryRepresentation( final TCSession session , final TCComponent part ) throws Exception
    {
        final Connection connection =session.getSoaConnection();
        // create the request object
        TcRequest req =objFactory.createTcRequest();
        // set the service
        req.setService("TcPartBOMService");
        // set the operation
        req.setMethod("askPrimaryRepresentation");
        	// set the part
             {
                 final ArgType	argtype=objFactory.createArgType();
                 argtype.setName( "part");
                 argtype.setVal((part!=null&&part.getUid()!=null)?part.getUid():"");

                 {
                         req.getArgs().add( argtype);
                 }

             }

        //Error handler setup:
        final ResponseExceptionHandler responseHandler =  (ResponseExceptionHandler) connection.getExceptionHandler();
        responseHandler.setup();
         // fire the web service request
        TcResponse   response =null;
        response=(TcResponse)connection.getSender().invoke("TcPartBOMService","askPrimaryRepresentation" , req, "com.ugsplm.tc.codegen.parser.newreqresp","com.ugsplm.tc.codegen.parser.newreqresp");

        // extract the return object

        final TcResponseHandler	responseHandler2=TcResponseHandler.instance(session);

        responseHandler2.handleThis(response);



        return new TcResponseHelper(response,session);

    }
}
