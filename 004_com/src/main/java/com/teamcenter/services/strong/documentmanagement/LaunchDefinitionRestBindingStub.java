/*
 * Forwards getLaunchDefinition calls to the 2010-04 LaunchDefinition port through the connection's
 * REST sender and returns the typed response. The call is wrapped in a request-id push and pop and
 * in monitor start and end marks. Afterwards it empties the client data model unless the
 * connection's OPT_CACHE_MODEL_OBJECTS option is "true".
 */
package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2010_04.LaunchDefinition;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LaunchDefinitionRestBindingStub extends LaunchDefinitionService {

    private Sender restSender;

    private Connection localConnection;

    static final String LAUNCHDEFINITION_201004_PORT_NAME = "DocumentManagement-2010-04-LaunchDefinition";

    public LaunchDefinitionRestBindingStub(Connection localConnection) {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();

        // Runs each time a stub is constructed, before any operation can be invoked on it.
        StrongObjectFactory.init();

    }

    @Override
	
    /*
     *
     * Service Name : DocumentManagement-2010-04-LaunchDefinition
     * Operation Name : getLaunchDefinition
     *
     */
	public LaunchDefinition.LaunchDefinitionResponse getLaunchDefinition(String setId, LaunchDefinition.LDSelectedInputInfo[] ldSelectedInputInfo, LaunchDefinition.ServerInfo serverInfo, LaunchDefinition.SessionInfo sessionInfo, LaunchDefinition.UserAgentDataInfo userAgentDataInfo) {

    	// Push a request id onto a stack for the duration of this call.
        // This will indicate that this is a top level operation in case we invoke other operations from within this operation.
        try {
        	restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.documentmanagement.LaunchDefinitionRestBindingStub.getLaunchDefinition");

            // One slot per parameter, filled in the same order as the method signature, from setId
            // at index 0 to userAgentDataInfo at index 4.
            Object[] args = new Object[5];

            args[0] = setId;
            args[1] = ldSelectedInputInfo;
            args[2] = serverInfo;
            args[3] = sessionInfo;
            args[4] = userAgentDataInfo;
            LaunchDefinition.LaunchDefinitionResponse ret = (LaunchDefinition.LaunchDefinitionResponse) restSender.invoke3(LAUNCHDEFINITION_201004_PORT_NAME, "getLaunchDefinition", args, LaunchDefinition.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // Reached only when invoke3 and the cache clear return normally. If either throws,
            // this end mark is skipped, while finally still pops the request id.
            Monitor.markEnd("com.teamcenter.services.strong.documentmanagement.LaunchDefinitionRestBindingStub.getLaunchDefinition");

            return ret;
        }
        finally {
        	restSender.popRequestId();
        }

    }

}
