/*
 * Declares a start call, which takes an array of root objects plus _2011_06 expand controls, and a
 * next call, which takes one ModelObject; both return the field-less ExpandStructureResponse2.
 */
package com.quarevo.services.strong.cpdcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;

public interface StructureExpand
{
    public StructureExpand.ExpandStructureResponse2 nextExpandStructure2(ModelObject modelObject);

    public StructureExpand.ExpandStructureResponse2 startExpandStructure2(ModelObject[] modelObjects, com.quarevo.services.strong.cpdcore._2011_06.StructureExpand.ExpandStructureControls expandStructureControls);

    public class ExpandStructureResponse2
    {
    }
}
