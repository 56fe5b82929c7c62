/*
 * Has the same start-and-next shape as the 2014_10 StructureExpand interface, but the start call
 * takes this interface's own ExpandStructureControls3 and both calls return
 * ExpandStructureResponse3.
 */
package com.quarevo.services.strong.cpdcore._2016_05;

import com.teamcenter.soa.client.model.ModelObject;

public interface StructureExpand
{
    public StructureExpand.ExpandStructureResponse3 nextExpandStructure3(ModelObject modelObject);

    public StructureExpand.ExpandStructureResponse3 startExpandStructure3(ModelObject[] modelObjects, StructureExpand.ExpandStructureControls3 expandStructureControls3);

    public class ExpandStructureControls3
    {
    }

    public class ExpandStructureResponse3
    {
    }
}
