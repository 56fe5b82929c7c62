/*
 * Sends the digitalSigningSave request over the connection's REST sender to the 2010-04
 * DigitalSignature port and returns the typed response. Each call wraps the send in a request-id
 * push and pop and in monitor start and end marks. It then empties the client data model unless
 * the connection is set to cache model objects.
 */
package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2010_04.DigitalSignature;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DigitalSignatureRestBindingStub extends DigitalSignatureService {

    private Sender restSender;

    private Connection localConnection;

    static final String DIGITALSIGNATURE_201004_PORT_NAME = "DocumentManagement-2010-04-DigitalSignature";

    public DigitalSignatureRestBindingStub(Connection localConnection) {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();

        StrongObjectFactory.init();

    }

    @Override
	@Deprecated

	public DigitalSignature.DigtalSigningSaveResponse digitalSigningSave(DigitalSignature.DigitalSignSaveInput inputs) {

    	// Push a request id onto a stack for the duration of this call.
        // This will indicate that this is a top level operation in case we invoke other operations from within this operation.
        try {
        	restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.documentmanagement.DigitalSignatureRestBindingStub.digitalSigningSave");

            Object[] args = new Object[1];

            args[0] = inputs;
            DigitalSignature.DigtalSigningSaveResponse ret = (DigitalSignature.DigtalSigningSaveResponse) restSender.invoke3(DIGITALSIGNATURE_201004_PORT_NAME, "digitalSigningSave", args, DigitalSignature.class);

            // Any option value other than the exact, case-sensitive string "true" empties the
            // client data model after the call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.documentmanagement.DigitalSignatureRestBindingStub.digitalSigningSave");

            return ret;
        }
        finally {
        	// The pop is in finally so the request-id stack stays balanced even when invoke3 or
        	// the cache clear throws.
        	restSender.popRequestId();
        }

    }

}
