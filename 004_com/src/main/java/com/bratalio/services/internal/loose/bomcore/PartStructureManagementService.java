/*
 * Declares the part structure operations of the 2016_10 and 2017_11 interfaces in one abstract
 * client; getService returns a new REST stub when the connection binding is REST in any case and
 * throws IllegalArgumentException for any other binding.
 */
package com.bratalio.services.internal.loose.bomcore;

import com.bratalio.services.internal.loose.bomcore._2016_10.PartStructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class PartStructureManagementService implements com.bratalio.services.internal.loose.bomcore._2016_10.PartStructureManagement, com.bratalio.services.internal.loose.bomcore._2017_11.PartStructureManagement
{
    /**
     * Only the REST binding is served.
     */
    public static PartStructureManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new PartStructureManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract GetPartStructureResponse getPartStructure(ModelObject bvrObject, ModelObject view, boolean includeOverrideStructure);

    /**
     * Takes an array of objects and returns one ServiceData for the whole batch.
     */
    public abstract ServiceData deletePartStructures(ModelObject[] partBomViewRevisions);
}
