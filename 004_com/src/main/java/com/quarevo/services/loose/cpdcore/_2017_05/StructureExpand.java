/*
 * Extends the 2016_05 paged expansion contract with partition data. Controls gain
 * partitionScopeMap, and each content entry gains a tree of PartitionGroup records.
 * startExpandStructure4 opens an expansion from the starting scope. nextExpandStructure4 takes a
 * ModelObject of the same type as the expandCursor field on the response, which also carries a
 * finished flag. Copy-stable-ID data reuses CopyStableIDData3 from the 2016_05 package rather than
 * declaring it again.
 */
package com.quarevo.services.loose.cpdcore._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2017-05/StructureExpand")
public interface StructureExpand {
    @InputParam(names = {"startingScope", "controls"})
    public ExpandStructureResponse4 startExpandStructure4(
            ModelObject[] startingScope, ExpandStructureControls4 controls);

    @InputParam(names = "expandCursor")
    public ExpandStructureResponse4 nextExpandStructure4(
            ModelObject expandCursor);

    /**
     * Matches ExpandStructureContent3 field for field and adds partitionGroups, which starts as an
     * empty array.
     */
    class ExpandStructureContent4 {
        public ExpandStructureContent4() {
            this.startingObject = null;
            this.bomLineContent = new ModelObject[0];
            this.elementContent = new ModelObject[0];
            this.presentedParentContent = new ModelObject[0];
            this.copyStableIDData = new com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.CopyStableIDData3[0];
            this.sourceTargetMap = new HashMap();
            this.contentObjInfoInContextMap = new HashMap();
            this.partitionGroups = new PartitionGroup[0];
        }

        public ModelObject startingObject;
        public ModelObject[] bomLineContent;
        public ModelObject[] elementContent;
        public ModelObject[] presentedParentContent;
        public com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.CopyStableIDData3[] copyStableIDData;
        public Map<ModelObject, ModelObject> sourceTargetMap;
        public Map<ModelObject, ModelObject> contentObjInfoInContextMap;
        public PartitionGroup[] partitionGroups;
    }

    /**
     * Numeric and boolean options default to 0 and false. partitionScopeMap is keyed by
     * ModelObject and, like the two formula maps, starts empty.
     */
    class ExpandStructureControls4 {
        public ExpandStructureControls4() {
            this.configurationContext = null;
            this.effectivityFormulaOverlayMap = new HashMap();
            this.variantFormulaOverlayMap = new HashMap();
            this.partitionScopeMap = new HashMap();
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
        public Map<ModelObject, PartitionScope> partitionScopeMap;
    }

    /**
     * Has the same shape as ExpandStructureResponse3 but holds ExpandStructureContent4 entries.
     * content starts empty and expandCursor starts null.
     */
    class ExpandStructureResponse4 {
        public ExpandStructureResponse4() {
            this.content = new ExpandStructureContent4[0];
            this.expandCursor = null;
        }

        public ExpandStructureContent4[] content;
        public ModelObject expandCursor;
        public boolean finished;
        public ServiceData serviceData;
    }

    /**
     * childPartitionGroups holds further PartitionGroup records, so the groups form a tree. It
     * defaults to an empty array, which marks a leaf for any code that recurses over it.
     * isRootPartition is false unless set.
     */
    class PartitionGroup {
        public PartitionGroup() {
            this.members = new ModelObject[0];
            this.partition = null;
            this.childPartitionGroups = new PartitionGroup[0];
        }

        public boolean isRootPartition;
        public ModelObject[] members;
        public ModelObject partition;
        public PartitionGroup[] childPartitionGroups;
    }

    /**
     * The constructor assigns only scheme, to null, so isOnlyImmediateGroupRequired keeps its
     * default of false.
     */
    class PartitionScope {
        public PartitionScope() {
            this.scheme = null;
        }

        public ModelObject scheme;
        public boolean isOnlyImmediateGroupRequired;
    }
}
