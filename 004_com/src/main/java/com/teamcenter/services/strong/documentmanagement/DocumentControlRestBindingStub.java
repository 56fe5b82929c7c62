package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2008_06.DocumentControl;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * All three operations follow the same order: push request id, start mark, invoke3, optional cache
 * clear, end mark, and a pop in finally.
 */
public class DocumentControlRestBindingStub extends DocumentControlService {

    private Sender restSender;

    private Connection localConnection;

    /**
     * One service name shared by every operation of this stub; the operation is chosen by the
     * string given to invoke3.
     */
    static final String DOCUMENTCONTROL_200806_PORT_NAME = "DocumentManagement-2008-06-DocumentControl";

    public DocumentControlRestBindingStub(Connection localConnection) {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();

        // Runs before any invoke3 on this stub, so the strong model types exist when responses are
        // read.
        StrongObjectFactory.init();

    }

    @Override
	
	public DocumentControl.GetAdditionalFilesForCheckinOutputsResponse getAdditionalFilesForCheckin(DocumentControl.GetAdditionalFilesForCheckinInputs[] inputs) {

    	// Push a request id onto a stack for the duration of this call.
        // This will indicate that this is a top level operation in case we invoke other operations from within this operation.
        try {
        	restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.documentmanagement.DocumentControlRestBindingStub.getAdditionalFilesForCheckin");

            Object[] args = new Object[1];

            args[0] = inputs;
            // The array goes as a single argument; its element count is left to the service.
            DocumentControl.GetAdditionalFilesForCheckinOutputsResponse ret = (DocumentControl.GetAdditionalFilesForCheckinOutputsResponse) restSender.invoke3(DOCUMENTCONTROL_200806_PORT_NAME, "getAdditionalFilesForCheckin", args, DocumentControl.class);

            // Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", the cached objects are dropped
            // after this call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.documentmanagement.DocumentControlRestBindingStub.getAdditionalFilesForCheckin");

            return ret;
        }
        finally {
        	// Pops even on failure, keeping the request id stack in step with the push.
        	restSender.popRequestId();
        }

    }

    @Override
	
	public DocumentControl.PostCreateResponse postCreate(DocumentControl.PostCreateInputs[] inputs) {

    	// Push a request id onto a stack for the duration of this call.
        // This will indicate that this is a top level operation in case we invoke other operations from within this operation.
        try {
        	restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.documentmanagement.DocumentControlRestBindingStub.postCreate");

            Object[] args = new Object[1];

            args[0] = inputs;
            // The cast must match the response type the service returns for "postCreate".
            DocumentControl.PostCreateResponse ret = (DocumentControl.PostCreateResponse) restSender.invoke3(DOCUMENTCONTROL_200806_PORT_NAME, "postCreate", args, DocumentControl.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // Clears the cache for the whole connection, not only the objects this call
                // returned.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.documentmanagement.DocumentControlRestBindingStub.postCreate");

            return ret;
        }
        finally {
        	restSender.popRequestId();
        }

    }

    @Override
	
	public DocumentControl.GetCheckinModeAndFilesOutputsResponse getCheckinModeAndFiles(ItemRevision[] inputObjects) {

    	// Push a request id onto a stack for the duration of this call.
        // This will indicate that this is a top level operation in case we invoke other operations from within this operation.
        try {
        	restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.documentmanagement.DocumentControlRestBindingStub.getCheckinModeAndFiles");

            Object[] args = new Object[1];

            args[0] = inputObjects;
            // inputObjects is sent as one argument, typed as ItemRevision elements.
            DocumentControl.GetCheckinModeAndFilesOutputsResponse ret = (DocumentControl.GetCheckinModeAndFilesOutputsResponse) restSender.invoke3(DOCUMENTCONTROL_200806_PORT_NAME, "getCheckinModeAndFiles", args, DocumentControl.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // Same rule as the other operations: any option value other than "true" clears the
                // cache.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.documentmanagement.DocumentControlRestBindingStub.getCheckinModeAndFiles");

            return ret;
        }
        finally {
        	restSender.popRequestId();
        }

    }

}
