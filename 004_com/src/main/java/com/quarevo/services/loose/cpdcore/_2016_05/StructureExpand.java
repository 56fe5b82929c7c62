/*
 * Declares a paged structure-expansion contract. startExpandStructure3 takes a starting scope and
 * controls. nextExpandStructure3 takes a single ModelObject of the same type and name as the
 * expandCursor field that every response carries, and it returns the same response type. Each
 * response also holds content entries and a finished flag. Constructors supply empty arrays and
 * maps and leave references null.
 */
package com.quarevo.services.loose.cpdcore._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2016-05/StructureExpand")
public interface StructureExpand {
    /**
     * startingScope is an array, so one call can name several roots. The wire names follow the
     * parameter order.
     */
    @InputParam(names = {"startingScope", "controls"})
    public ExpandStructureResponse3 startExpandStructure3(
            ModelObject[] startingScope, ExpandStructureControls3 controls);

    @InputParam(names = "expandCursor")
    public ExpandStructureResponse3 nextExpandStructure3(
            ModelObject expandCursor);

    /**
     * Pairs a subset with a map from ModelObject to a string id. Keys compare through the equals
     * and hashCode of ModelObject.
     */
    class CopyStableIDData3 {
        public CopyStableIDData3() {
            this.subset = null;
            this.copyStableIDMap = new HashMap();
        }

        public ModelObject subset;
        public Map<ModelObject, String> copyStableIDMap;
    }

    class ExpandStructureContent3 {
        public ExpandStructureContent3() {
            this.startingObject = null;
            this.bomLineContent = new ModelObject[0];
            this.elementContent = new ModelObject[0];
            this.presentedParentContent = new ModelObject[0];
            this.copyStableIDData = new CopyStableIDData3[0];
            this.sourceTargetMap = new HashMap();
            this.contentObjInfoInContextMap = new HashMap();
        }

        public ModelObject startingObject;
        public ModelObject[] bomLineContent;
        public ModelObject[] elementContent;
        public ModelObject[] presentedParentContent;
        public CopyStableIDData3[] copyStableIDData;
        public Map<ModelObject, ModelObject> sourceTargetMap;
        public Map<ModelObject, ModelObject> contentObjInfoInContextMap;
    }

    /**
     * The constructor sets only the three reference fields. levelsToExpand and suggestedPageSize
     * default to 0 and every boolean option to false, so a caller must assign any non-zero depth
     * or page size explicitly.
     */
    class ExpandStructureControls3 {
        public ExpandStructureControls3() {
            this.configurationContext = null;
            this.effectivityFormulaOverlayMap = new HashMap();
            this.variantFormulaOverlayMap = new HashMap();
        }

        public int levelsToExpand;
        public boolean includePresentedParents;
        public boolean includeCopyStableIDMaps;
        public boolean includeSourceObjectForSubsets;
        public int suggestedPageSize;
        public boolean expandSubsetAsSaved;
        public boolean preLoadVisualizationDatasets;
        public ModelObject configurationContext;
        public Map<ModelObject, String> effectivityFormulaOverlayMap;
        public Map<ModelObject, String> variantFormulaOverlayMap;
    }

    /**
     * content starts as an empty array, expandCursor as null and finished as false. A freshly
     * built response therefore reads as an unfinished page with nothing in it.
     */
    class ExpandStructureResponse3 {
        public ExpandStructureResponse3() {
            this.content = new ExpandStructureContent3[0];
            this.expandCursor = null;
        }

        public ExpandStructureContent3[] content;
        public ModelObject expandCursor;
        public boolean finished;
        public ServiceData serviceData;
    }
}
