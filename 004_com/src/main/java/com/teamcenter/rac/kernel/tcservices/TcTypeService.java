/*
 * Sends named requests to the server-side type service and returns the wrapped reply. Each of the
 * two static methods builds a TcRequest with the service and method names, adds one array argument
 * holding the given strings in their original order, prepares the connection's exception handler,
 * and invokes the sender. The handler from TcResponseHandler then processes the response before it
 * is wrapped in a TcResponseHelper. The only shared state is the static factory that creates every
 * request, argument, array and entry object.
 */
package com.teamcenter.rac.kernel.tcservices;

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

public class TcTypeService {

	/**
	 * Shared by both methods and by the anonymous array builders they create.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();
	
	/**
	 * The array travels as the argument named "typeNames". A null array throws
	 * NullPointerException in the builder before anything is sent. An empty array still sends a
	 * request, with an empty entry list.
	 */
	public static TcResponseHelper initTypeByNames(TCSession connection, String[] typeNames) throws Exception {
		TcRequest tcRequest = objFactory.createTcRequest();
		
		tcRequest.setService("TcTypeService");
		tcRequest.setMethod("initTypeByNames");
		
		ArgType arrayArgs = objFactory.createArgType();
		arrayArgs.setName("typeNames");
		// An anonymous local class lets the array be built inline, as an expression passed to
		// setArray.
		arrayArgs.setArray(new Object() {
			ArrayType eval(String[] typeNameList) throws Exception {
				ArrayType typeNamesArrayType = objFactory.createArrayType();
				
				// Adds one EntryType per string in input order, so {"A","B"} becomes two entries
				// with values "A" then "B".
				for(int x = 0; x < typeNameList.length; x++)
				{
					EntryType entryType = objFactory.createEntryType();
					entryType.setVal(typeNameList[x]);
					
					typeNamesArrayType.getEntries().add(entryType);
				}
				
				return typeNamesArrayType;
			}
		}.eval(typeNames));
		tcRequest.getArgs().add(arrayArgs);
		
		// Casting to ResponseExceptionHandler throws ClassCastException if the connection has a
		// different kind of handler installed.
		final Connection conn = connection.getSoaConnection();
		((ResponseExceptionHandler)conn.getExceptionHandler()).setup();

	    // The same package name is given for both the request and response classes, so the reply
	    // can be cast to TcResponse.
	    TcResponse tcResponse = (TcResponse) conn.getSender().invoke("TcTypeService", "initTypeByNames", tcRequest, 
	    								"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		
	    // The handler processes the response before the caller gets the helper.
	    TcResponseHandler.instance(connection).handleThis(tcResponse);
	    
	    return new TcResponseHelper(tcResponse, connection);	    
	}
	/**
	 * Identical to initTypeByNames apart from the method name and the argument name "uids". The
	 * builder's parameter name is reused from that method.
	 */
	public static TcResponseHelper initTypeByUids(TCSession session, String[] uids) throws Exception {
		TcRequest tcRequest = objFactory.createTcRequest();
		
		tcRequest.setService("TcTypeService");
		tcRequest.setMethod("initTypeByUids");
		
		ArgType arrayArgs = objFactory.createArgType();
		arrayArgs.setName("uids");
		arrayArgs.setArray(new Object() {
			ArrayType eval(String[] typeNameList) throws Exception {
				ArrayType typeNamesArrayType = objFactory.createArrayType();
				
				for(int x = 0; x < typeNameList.length; x++)
				{
					EntryType entryType = objFactory.createEntryType();
					entryType.setVal(typeNameList[x]);
					
					typeNamesArrayType.getEntries().add(entryType);
				}
				
				return typeNamesArrayType;
			}
		}.eval(uids));
		tcRequest.getArgs().add(arrayArgs);
		
		final Connection conn = session.getSoaConnection();
		((ResponseExceptionHandler)conn.getExceptionHandler()).setup();

	    TcResponse tcResponse = (TcResponse) conn.getSender().invoke("TcTypeService", "initTypeByUids", tcRequest, 
	    								"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		
	    TcResponseHandler.instance(session).handleThis(tcResponse);
	    
	    return new TcResponseHelper(tcResponse, session);
	}
}
