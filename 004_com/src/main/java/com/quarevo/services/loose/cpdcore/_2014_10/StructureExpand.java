/*
 * Declares a structure expansion in two operations. startExpandStructure2 takes the starting
 * objects plus 2011_06 controls, and nextExpandStructure2 takes one cursor object. Both return
 * ExpandStructureResponse2, whose expandCursor has the same type as the cursor parameter and whose
 * finished flag defaults to false. A caller can therefore feed a returned cursor back into
 * nextExpandStructure2.
 */
package com.quarevo.services.loose.cpdcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2014-10/StructureExpand")
public abstract interface StructureExpand
{
    /**
     * The two names apply to startingScope and controls in declaration order.
     */
    @InputParam(names={"startingScope", "controls"})
    public abstract ExpandStructureResponse2 startExpandStructure2(ModelObject[] startingScope, com.quarevo.services.loose.cpdcore._2011_06.StructureExpand.ExpandStructureControls controls);

    @InputParam(names={"expandCursor"})
    public abstract ExpandStructureResponse2 nextExpandStructure2(ModelObject expandCursor);

    public static class ExpandStructureContent2
    {
        public ModelObject startingObject = null;

        public ModelObject[] bomLineContent = new ModelObject[0];

        public ModelObject[] elementContent = new ModelObject[0];

        public ModelObject[] presentedParentContent = new ModelObject[0];
        /**
         * Uses the 2011_06 CopyStableIDData type, and like the other arrays here it starts empty.
         */
        public com.quarevo.services.loose.cpdcore._2011_06.StructureExpand.CopyStableIDData[] copyStableIDData = new com.quarevo.services.loose.cpdcore._2011_06.StructureExpand.CopyStableIDData[0];

        /**
         * Both maps pair ModelObjects with ModelObjects and start as empty HashMaps.
         */
        public Map<ModelObject, ModelObject> sourceTargetMap = new HashMap();

        public Map<ModelObject, ModelObject> contentObjInfoInContextMap = new HashMap();
    }

    public static class ExpandStructureResponse2
    {
        public ServiceData serviceData;

        public StructureExpand.ExpandStructureContent2[] content = new ExpandStructureContent2[0];

        public ModelObject expandCursor = null;

        public boolean finished;
    }
}
