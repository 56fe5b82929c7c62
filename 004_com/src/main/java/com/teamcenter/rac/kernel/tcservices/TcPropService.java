/*
 * Builds a generic TcRequest for the server's TcPropService getProperties operation from a
 * component array and a property-name array, and sends it over the session's SOA connection. The
 * response is passed to the session's TcResponseHandler and returned wrapped in a
 * TcResponseHelper. All request parts come from one shared ObjectFactory.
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

public class TcPropService
{
    private static ObjectFactory objFactory = new ObjectFactory();

    /**
     * Both arrays must be non-null, since each loop reads their length. Exceptions from building
     * or sending the request propagate to the caller.
     */
    public static TcResponseHelper getProperties(TCSession tcsession, TCComponent objs[], String propnames[])
        throws Exception
    {
        TcRequest tcRequest = objFactory.createTcRequest();
        tcRequest.setService("TcPropService");
        tcRequest.setMethod("getProperties");
        ArgType argType_objs = objFactory.createArgType();
        argType_objs.setName("objs");
        // An anonymous class's eval method builds the ArrayType inline, so its result can go
        // straight into setArray.
        argType_objs.setArray((new Object() {
        	ArrayType eval(TCComponent objs[]) throws Exception {
            	ArrayType retArrayType = objFactory.createArrayType();
            	for (int i = 0; i < objs.length; i++) {
            		EntryType tmpEntry = objFactory.createEntryType();
            		// A null component, or one with a null UID, still gets an entry, so entry
            		// positions match objs. For example, three components with the second null
            		// give three entries.
            		tmpEntry.setVal((objs[i] == null || objs[i].getUid() == null) ? "" : objs[i].getUid());
                    retArrayType.getEntries().add(tmpEntry);
            	}
                return retArrayType;
        	}
        }.eval(objs)));
        tcRequest.getArgs().add(argType_objs);

        // Property names are copied one entry per element, in order, with no check.
        ArgType argType_propnames = objFactory.createArgType();
        argType_propnames.setName("propnames");
        argType_propnames.setArray((new Object() {
        	ArrayType eval(String propnames[]) throws Exception {
        		ArrayType retArrayType = objFactory.createArrayType();
            	for (int i = 0; i < propnames.length; i++) {
            		EntryType tmpEntry = objFactory.createEntryType();
                    tmpEntry.setVal(propnames[i]);
                    retArrayType.getEntries().add(tmpEntry);
            	}
                return retArrayType;
        	}
        }.eval(propnames)));
        tcRequest.getArgs().add(argType_propnames);

        // The connection's exception handler is prepared before each invoke, not once per
        // connection.
        Connection conn = tcsession.getSoaConnection();
        ((ResponseExceptionHandler)conn.getExceptionHandler()).setup();
        TcResponse tcResponse = (TcResponse)conn.getSender().invoke("TcPropService", "getProperties", tcRequest, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(tcsession).handleThis(tcResponse);
        return new TcResponseHelper(tcResponse, tcsession);
    }
}
