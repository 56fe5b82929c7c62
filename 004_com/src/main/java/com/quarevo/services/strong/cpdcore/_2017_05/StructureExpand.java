/*
 * Has the same start-and-next shape as the 2016_05 StructureExpand interface, with
 * ExpandStructureControls4 and ExpandStructureResponse4 used where that interface uses its
 * 3-suffixed classes.
 */
package com.quarevo.services.strong.cpdcore._2017_05;

import com.teamcenter.soa.client.model.ModelObject;

public interface StructureExpand
{
    public StructureExpand.ExpandStructureResponse4 nextExpandStructure4(ModelObject modelObject);

    public StructureExpand.ExpandStructureResponse4 startExpandStructure4(ModelObject[] modelObjects, StructureExpand.ExpandStructureControls4 expandStructureControls4);

    public class ExpandStructureControls4
    {
    }

    public class ExpandStructureResponse4
    {
    }
}
