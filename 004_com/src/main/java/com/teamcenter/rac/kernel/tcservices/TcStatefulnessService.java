/*
 * Sends the server's TcStatefulnessService registerState and unregister operations as generic
 * TcRequest messages over a session's SOA connection. Each request carries a single named string
 * argument. Both methods build the request, prepare the connection's exception handler, invoke the
 * sender, let the session's TcResponseHandler process the response, then return it wrapped in a
 * TcResponseHelper.
 */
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
 * Methods:
 *      registerState - Sessions call this to register themselves in the desired state.
 *      unregister - Sessions call this to unregister themselves from further state tracking.
 * Use the TcStatefulnessUtil class for easier implementation.
 */
public class TcStatefulnessService
{
    private static ObjectFactory objFactory = new ObjectFactory();

    /**
     * levelStr is sent unchanged as the only argument. Exceptions from the call propagate to the
     * caller.
     */
    public static TcResponseHelper registerState(TCSession tcsession, String levelStr)
        throws Exception
    {
        TcRequest tcRequest = objFactory.createTcRequest();
        tcRequest.setService("TcStatefulnessService");
        tcRequest.setMethod("registerState");
        ArgType argType_levelStr = objFactory.createArgType();
        argType_levelStr.setName("levelStr");
        argType_levelStr.setVal(levelStr);
        tcRequest.getArgs().add(argType_levelStr);

        Connection conn = tcsession.getSoaConnection();
        ((ResponseExceptionHandler)conn.getExceptionHandler()).setup();
        TcResponse tcResponse = (TcResponse)conn.getSender().invoke("TcStatefulnessService", "registerState", tcRequest, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(tcsession).handleThis(tcResponse);
        return new TcResponseHelper(tcResponse, tcsession);
    }

    /**
     * regId is sent as its decimal text; for example, -1 becomes "-1". Negative values are not
     * filtered out.
     */
    public static TcResponseHelper unregister(TCSession tcsession, int regId)
        throws Exception
    {
        TcRequest tcRequest = objFactory.createTcRequest();
        tcRequest.setService("TcStatefulnessService");
        tcRequest.setMethod("unregister");
        ArgType argType_regId = objFactory.createArgType();
        argType_regId.setName("regId");
        argType_regId.setVal(String.valueOf(regId));
        tcRequest.getArgs().add(argType_regId);

        // The handler setup and the response handling run the same way as in registerState.
        Connection conn = tcsession.getSoaConnection();
        ((ResponseExceptionHandler)conn.getExceptionHandler()).setup();
        TcResponse tcResponse = (TcResponse)conn.getSender().invoke("TcStatefulnessService", "unregister", tcRequest, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
        TcResponseHandler.instance(tcsession).handleThis(tcResponse);
        return new TcResponseHelper(tcResponse, tcsession);
    }
}
