package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

/**
 * Wrapper for a general services call, built the same way as the SCM calls in this package.
 */
public class TcServicesService
{
	private static ObjectFactory objFactory = new ObjectFactory();
    /**
     * Tell the server whether to output XML condensed i.e. without indentation
     * and line breaks.
     * 
     * @param setting
     *            {@code true} if condensed XML is to be produced, {@code false}
     *            otherwise.
     * 
     * @return A helper wrapping the server response.
     */

	public static TcResponseHelper setUseCondensedXml(TCSession connection, boolean setting) throws Exception
    {
		TcRequest req = objFactory.createTcRequest();
		req.setService("TcServicesService");
		req.setMethod("setUseCondensedXml");
		
		ArgType arg;

		arg = objFactory.createArgType();
		arg.setName("useCondensedXml");
		// String.valueOf sends the flag as the text "true" or "false".
		arg.setVal(String.valueOf(setting));
		req.getArgs().add(arg);
		
        // Same exception handler setup and cast as the other calls; a handler of another type
        // fails with ClassCastException.
        Connection soaconn = connection.getSoaConnection();
        ((ResponseExceptionHandler)soaconn.getExceptionHandler()).setup();
        
        TcResponse gRes = (TcResponse) soaconn.getSender().invoke("TcServicesService", "setUseCondensedXml", req,
        		"com.ugsplm.tc.codegen.parser.newreqresp",
    	        "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(connection).handleThis(gRes);
        return new TcResponseHelper(gRes, connection);
    }
}
