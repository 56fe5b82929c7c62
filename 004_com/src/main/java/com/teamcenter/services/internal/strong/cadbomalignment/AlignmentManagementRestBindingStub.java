/*
 * Client stub that sends the 2009-10 AlignmentManagement operation through the connection's
 * sender. Each call pushes a request id, marks a Monitor start and invokes the named port and
 * operation with the arguments wrapped in an Object array. Unless the connection option
 * OPT_CACHE_MODEL_OBJECTS is "true", it then empties the client data model before marking the end
 * and returning. The request id is popped in finally, so it is released even when the invoke
 * throws, though markEnd is then skipped.
 */
package com.teamcenter.services.internal.strong.cadbomalignment;

import com.teamcenter.services.internal.strong.cadbomalignment._2009_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * The local stub class for dispatching methods to the appropriate server.
 */
public class AlignmentManagementRestBindingStub extends AlignmentManagementService {

    private Sender restSender;
    private Connection localConnection;
    /**
     * Port name passed to invoke3 together with the operation name, which selects the server port
     * that receives the 2009-10 call.
     */
    static final String ALIGNMENTMANAGEMENT_200910_PORT_NAME = "Internal-CadBomAlignment-2009-10-AlignmentManagement";

    public AlignmentManagementRestBindingStub(final Connection connection) {
        localConnection = connection;
        restSender = localConnection.getSender();
        StrongObjectFactory.init();
    }

    @Override
    public AlignmentManagement.FindAlignedCadResponse findAlignedCadForACT(final AlignmentManagement.ActLineInput[] actLine) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cadbomalignment.AlignmentManagementRestBindingStub.findAlignedCadForACT");

            final Object[] params = { actLine };
            final AlignmentManagement.FindAlignedCadResponse response = (AlignmentManagement.FindAlignedCadResponse) restSender.invoke3(ALIGNMENTMANAGEMENT_200910_PORT_NAME, "findAlignedCadForACT",
                    params, AlignmentManagement.class);

            boolean optCache = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if( optCache == false ) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.strong.cadbomalignment.AlignmentManagementRestBindingStub.findAlignedCadForACT");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

}
