/*
 * Declares three structure operations: adding or updating children under parent lines, creating
 * baselines, and removing children given model objects, each returning its own response type. The
 * nested classes declare no fields, and ObjectCoverageInput and TraversedObjectsInput share names
 * with types of the other StructureManagement interface, so code using both must qualify them.
 */
package com.teamcenter.services.loose.bom._2008_06;

import com.teamcenter.soa.client.model.ModelObject;

public interface StructureManagement
{
    public StructureManagement.AddOrUpdateChildrenToParentLineResponse addOrUpdateChildrenToParentLine(StructureManagement.AddOrUpdateChildrenToParentLineInfo[] addOrUpdateChildrenToParentLineInfos);

    public StructureManagement.BaselineResponse createBaseline(StructureManagement.BaselineInput[] baselineInputs);

    public StructureManagement.RemoveChildrenFromParentLineResponse removeChildrenFromParentLine(ModelObject[] modelObjects);

    public class AddOrUpdateChildrenToParentLineInfo
    {
    }

    public class AddOrUpdateChildrenToParentLineResponse
    {
    }

    public class BaselineInput
    {
    }

    public class BaselineResponse
    {
    }

    public class ObjectCoverageInput
    {
    }

    public class RemoveChildrenFromParentLineResponse
    {
    }

    public class TraversedObjectsInput
    {
    }
}
