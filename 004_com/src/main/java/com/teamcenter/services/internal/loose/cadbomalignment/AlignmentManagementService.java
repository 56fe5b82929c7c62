/*
 * Binds the alignment operation to a connection. getService returns the REST stub when the binding
 * is REST in any letter case, and otherwise throws IllegalArgumentException. The single abstract
 * operation takes an array of line inputs and returns the alignment response.
 */
package com.teamcenter.services.internal.loose.cadbomalignment;

import com.teamcenter.services.internal.loose.cadbomalignment._2009_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class AlignmentManagementService implements com.teamcenter.services.internal.loose.cadbomalignment._2009_10.AlignmentManagement
{
    /**
     * Only the REST binding is served.
     */
    public static AlignmentManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new AlignmentManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract AlignmentManagement.FindAlignedCadResponse findAlignedCadForACT(AlignmentManagement.ActLineInput[] actLines);
}
