/*
 * Wraps the server's TcSystemService cacheTextValues operation. The given ids are packed into one
 * array argument named ids and sent over the session's SOA connection. After the session's
 * TcResponseHandler has processed the response, it is returned in a TcResponseHelper.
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

public class TcSystemService
{
    private static ObjectFactory objFactory = new ObjectFactory();

    /**
     * ids must be non-null. Each element, null included, becomes one entry in the same order, so
     * two ids give two entries. Exceptions from sending propagate.
     */
    public static TcResponseHelper cacheTextValues(TCSession tcsession, String ids[])
        throws Exception
    {
        TcRequest tcRequest = objFactory.createTcRequest();
        tcRequest.setService("TcSystemService");
        tcRequest.setMethod("cacheTextValues");
        ArgType argType_ids = objFactory.createArgType();
        argType_ids.setName("ids");
        // The anonymous eval method builds the array inline so it can be passed directly to
        // setArray.
        argType_ids.setArray((new Object() {
        	ArrayType eval(String ids[]) throws Exception {
        		ArrayType retArrayType = objFactory.createArrayType();
            	for (int i = 0; i < ids.length; i++) {
            		EntryType tmpEntry = objFactory.createEntryType();
            		tmpEntry.setVal(ids[i]);
            		retArrayType.getEntries().add(tmpEntry);
            	}
                return retArrayType;
        	}
        }.eval(ids)));
        tcRequest.getArgs().add(argType_ids);

        // The connection's exception handler is set up before the request is sent.
        Connection conn = tcsession.getSoaConnection();
        ((ResponseExceptionHandler)conn.getExceptionHandler()).setup();
        TcResponse tcResponse = (TcResponse)conn.getSender().invoke("TcSystemService", "cacheTextValues", tcRequest, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(tcsession).handleThis( tcResponse);
        return new TcResponseHelper(tcResponse, tcsession);
    }
}
