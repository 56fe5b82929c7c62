/*
 * Declares a single operation, getAlignedBOMData over an array of DesignElementInfoGroup inputs;
 * getService returns a new REST stub when the connection's binding is REST ignoring case, or
 * throws IllegalArgumentException naming the unsupported binding.
 */
package com.bratalio.services.loose.bomcore;

import com.bratalio.services.loose.bomcore._2016_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class AlignmentManagementService implements com.bratalio.services.loose.bomcore._2016_10.AlignmentManagement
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

    public abstract AlignmentManagement.GetAlignedBOMDataResponse getAlignedBOMData(AlignmentManagement.DesignElementInfoGroup[] inputs);
}
