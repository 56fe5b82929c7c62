/*
 * Sends ACT line alignment lookups to the server through the connection's sender and returns the
 * typed reply. The one operation wraps the remote invoke in a request id and a monitoring span. It
 * then drops the client data model's cached objects unless the connection opts into caching.
 */
package com.teamcenter.services.internal.loose.cadbomalignment;

import com.teamcenter.services.internal.loose.cadbomalignment._2009_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public class AlignmentManagementRestBindingStub extends AlignmentManagementService
{
    /**
     * Taken from the connection at construction and reused for every call.
     */
    private Sender restSender;
    private Connection localConnection;
    static final String ALIGNMENTMANAGEMENT_200910_PORT_NAME = "Internal-CadBomAlignment-2009-10-AlignmentManagement";

    public AlignmentManagementRestBindingStub(Connection localConnection)
    {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();
    }

    @Override
    public AlignmentManagement.FindAlignedCadResponse findAlignedCadForACT(AlignmentManagement.ActLineInput[] actLines)
    {
        try
        {
            this.restSender.pushRequestId();
            com.teamcenter.soa.internal.common.Monitor.markStart("com.teamcenter.services.internal.loose.cadbomalignment.AlignmentManagementRestBindingStub.findAlignedCadForACT");
            Object[] invokeInput = new Object[] { actLines };
            // The port name and the 2009-10 interface class are passed together, and the reply is
            // cast to FindAlignedCadResponse.
            AlignmentManagement.FindAlignedCadResponse result = (AlignmentManagement.FindAlignedCadResponse)this.restSender.invoke3("Internal-CadBomAlignment-2009-10-AlignmentManagement", "findAlignedCadForACT", invokeInput,
                    AlignmentManagement.class);
            // Only the exact lowercase value "true" keeps cached model objects; "TRUE" or any
            // other value clears them.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            com.teamcenter.soa.internal.common.Monitor.markEnd("com.teamcenter.services.internal.loose.cadbomalignment.AlignmentManagementRestBindingStub.findAlignedCadForACT");

            return result;
        } finally {
            // Runs even when invoke3 throws, so the push and pop stay paired, though markEnd is
            // skipped then.
            this.restSender.popRequestId();
        }
    }
}
