package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2007_01.DocumentTemplate;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Sends the DocumentManagement 2007-01 DocumentTemplate operation through the connection's sender.
 */
public class DocumentTemplateRestBindingStub extends DocumentTemplateService {

    private Sender restSender;

    private Connection localConnection;

    static final String DOCUMENTTEMPLATE_200701_PORT_NAME = "DocumentManagement-2007-01-DocumentTemplate";

    public DocumentTemplateRestBindingStub(Connection localConnection) {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();

        // Runs before any invoke3 on this stub, so the strong model types exist when the response
        // is read.
        StrongObjectFactory.init();

    }

    @Override
	
    /*
     * Gets available document templates
     *
     * Service Name : DocumentManagement-2007-01-DocumentTemplate
     * Operation Name : getTemplates
     *
     */
	public DocumentTemplate.GetTemplatesResponse getTemplates(DocumentTemplate.GetTemplateInput templateInput) {

    	// Push a request id onto a stack for the duration of this call.
        // This will indicate that this is a top level operation in case we invoke other operations from within this operation.
        try {
        	restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.documentmanagement.DocumentTemplateRestBindingStub.getTemplates");

            Object[] args = new Object[1];

            args[0] = templateInput;
            // "getTemplates" must match the service operation name. The cast fixes the response
            // type.
            DocumentTemplate.GetTemplatesResponse ret = (DocumentTemplate.GetTemplatesResponse) restSender.invoke3(DOCUMENTTEMPLATE_200701_PORT_NAME, "getTemplates", args, DocumentTemplate.class);

            // The match with "true" is case sensitive; any other value empties the client data
            // model after the call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // Skipped if invoke3 throws, since only the pop sits in finally.
            Monitor.markEnd("com.teamcenter.services.strong.documentmanagement.DocumentTemplateRestBindingStub.getTemplates");

            return ret;
        }
        finally {
        	// Always runs, so the push and pop stay balanced.
        	restSender.popRequestId();
        }

    }

}
