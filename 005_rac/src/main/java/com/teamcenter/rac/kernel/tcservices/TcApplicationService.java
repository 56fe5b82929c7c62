/*
 * Builds requests for the server's TcApplicationService and sends them over the session's SOA
 * connection. Each of the four static methods takes the same path: create a TcRequest from the
 * shared ObjectFactory, set the service and method names, add one argument, call setup on the
 * connection's exception handler, invoke the sender, pass the TcResponse to the session's
 * TcResponseHandler, and wrap it in a TcResponseHelper. Nothing is caught here, so any exception
 * from these steps reaches the caller.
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

public class TcApplicationService
{
	/**
	 * One factory is shared by all calls and builds every request, argument and array entry.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();

	public static TcResponseHelper initApplication(TCSession s,int whichApp) throws Exception
	{
		TcRequest tcRequest = objFactory.createTcRequest();
		// These service and method names are repeated in the invoke call below; keep both in step
		// when copying this pattern.
		tcRequest.setService("TcApplicationService");
		tcRequest.setMethod("initApplication");
		
		ArgType args0 =  objFactory.createArgType();
		args0.setName("whichApp");
		// The integer is sent as its decimal text, so whichApp 3 goes out as the value "3" under
		// the argument name whichApp.
		args0.setVal(String.valueOf(whichApp));
		tcRequest.getArgs().add(args0);
		
		Connection conn = s.getSoaConnection();
   		ResponseExceptionHandler rh = (ResponseExceptionHandler)conn.getExceptionHandler();
    	// Runs before every send; the cast assumes the connection's handler is a
    	// ResponseExceptionHandler and throws ClassCastException if it is not.
    	rh.setup();
		TcResponse tcResponse = (TcResponse) conn.getSender().invoke("TcApplicationService", "initApplication", tcRequest,
							"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		
		// The response goes through the session's handler before the helper is built, so callers
		// get a response that has already been handled.
		TcResponseHandler.instance(s).handleThis(tcResponse);
    	
		return new TcResponseHelper(tcResponse, s);
		
	}
	
	public static TcResponseHelper initNavigator(TCSession s,int whichNavigator) throws Exception
	{
		TcRequest tcRequest = objFactory.createTcRequest();
		tcRequest.setService("TcApplicationService");
		tcRequest.setMethod("initNavigator");
		
		ArgType args0 =  objFactory.createArgType();
		// Unlike initApplication, this argument is named "i".
		args0.setName("i");
		args0.setVal(String.valueOf(whichNavigator));
		tcRequest.getArgs().add(args0);
		
		Connection conn = s.getSoaConnection();
   		ResponseExceptionHandler rh = (ResponseExceptionHandler)conn.getExceptionHandler();
    	rh.setup();
		TcResponse tcResponse = (TcResponse) conn.getSender().invoke("TcApplicationService", "initNavigator", tcRequest,
							"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		
		TcResponseHandler.instance(s).handleThis(tcResponse);
    	
		return new TcResponseHelper(tcResponse, s);
		
	}
	public static TcResponseHelper initPSE(TCSession s,int whichPSE) throws Exception
	{
		TcRequest tcRequest = objFactory.createTcRequest();
		tcRequest.setService("TcApplicationService");
		tcRequest.setMethod("initPSE");
		
		ArgType args0 =  objFactory.createArgType();
		args0.setName("i");
		args0.setVal(String.valueOf(whichPSE));
		tcRequest.getArgs().add(args0);
		
		Connection conn = s.getSoaConnection();
   		ResponseExceptionHandler rh = (ResponseExceptionHandler)conn.getExceptionHandler();
    	rh.setup();
		TcResponse tcResponse = (TcResponse) conn.getSender().invoke("TcApplicationService", "initPSE", tcRequest,
							"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		
		TcResponseHandler.instance(s).handleThis(tcResponse);
    	
		return new TcResponseHelper(tcResponse, s);
		
	}
	public static TcResponseHelper cacheTextValues(TCSession s,String[] ids) throws Exception
	{
		TcRequest tcRequest = objFactory.createTcRequest();
		tcRequest.setService("TcApplicationService");
		tcRequest.setMethod("cacheTextValues");
		
		ArgType args0 =  objFactory.createArgType();
		args0.setName("ids");
		ArrayType values = objFactory.createArrayType();
		
		// Adds one entry per id, in array order; an empty array sends an empty list, and a null
		// array throws NullPointerException here.
		for(int i=0;i<ids.length;i++)
		{
			EntryType item = objFactory.createEntryType();
			item.setVal(ids[i]);
			values.getEntries().add(item);
		}
		args0.setArray(values);
		tcRequest.getArgs().add(args0);
		
		Connection conn = s.getSoaConnection();
   		ResponseExceptionHandler rh = (ResponseExceptionHandler)conn.getExceptionHandler();
    	rh.setup();
		TcResponse tcResponse = (TcResponse) conn.getSender().invoke("TcApplicationService", "cacheTextValues", tcRequest,
							"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		
		TcResponseHandler.instance(s).handleThis(tcResponse);
    	
		return new TcResponseHelper(tcResponse, s);
		
	}
	
}
