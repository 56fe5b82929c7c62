/*
 * Sends the "listIcesOfIcRev" call on the "TcIcService" service with one argument, icRev, given as
 * a UID string, or "" when icRev or its UID is null. The reply is passed to the session's
 * TcResponseHandler and returned wrapped in a TcResponseHelper.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

public class TcIcService {
	/**
	 * A single factory, built once when the class loads, creates every request and argument object
	 * here.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();

	public static TcResponseHelper listIcesOfIcRev(final TCSession cSession, 
				TCComponent icRev
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcIcService";
		final String			mth = "listIcesOfIcRev";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("icRev");
		// A null icRev still yields an icRev argument, with the value "".
		arg0.setVal(	(icRev != null) && (icRev.getUid() != null) ?
						icRev.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

}
