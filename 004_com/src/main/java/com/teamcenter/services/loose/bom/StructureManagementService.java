/*
 * Abstract client facade uniting two StructureManagement interfaces; getService picks the REST
 * stub for a REST connection and rejects every other binding with IllegalArgumentException. Three
 * operations work on parent lines, children and baselines using types from the imported interface,
 * and two run rule-based traversal and coverage checks using types from the second one.
 */
package com.teamcenter.services.loose.bom;

import com.teamcenter.services.loose.bom._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class StructureManagementService implements com.teamcenter.services.loose.bom._2008_06.StructureManagement, com.teamcenter.services.loose.bom._2010_09.StructureManagement
{
    /**
     * Only the REST binding is served.
     */
    public static StructureManagementService getService(Connection connection)
    {
        // Case-insensitive match, so "rest" also selects the stub.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new StructureManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract StructureManagement.AddOrUpdateChildrenToParentLineResponse addOrUpdateChildrenToParentLine(StructureManagement.AddOrUpdateChildrenToParentLineInfo[] addOrUpdateChildrenToParentLineInput);

    public abstract StructureManagement.BaselineResponse createBaseline(StructureManagement.BaselineInput[] baselineinfo);

    public abstract StructureManagement.RemoveChildrenFromParentLineResponse removeChildrenFromParentLine(ModelObject[] parentidandbvrs);

    /**
     * These types are written fully qualified because the imported StructureManagement name refers
     * to the other interface, which declares its own TraversedObjectsInput and
     * ObjectCoverageInput.
     */
    public abstract com.teamcenter.services.loose.bom._2010_09.StructureManagement.TraversedObjectsResponse getTraversedObjectsByRule(com.teamcenter.services.loose.bom._2010_09.StructureManagement.TraversedObjectsInput input);

    public abstract com.teamcenter.services.loose.bom._2010_09.StructureManagement.ObjectCoverageResponse verifyObjectCoverageByRule(com.teamcenter.services.loose.bom._2010_09.StructureManagement.ObjectCoverageInput input);
}
