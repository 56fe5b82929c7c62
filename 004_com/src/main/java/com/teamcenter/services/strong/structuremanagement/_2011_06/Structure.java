package com.teamcenter.services.strong.structuremanagement._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Service group: Structure.
 * This service will provide functionality to:<ul><li>Create a duplicate structure from selected bom lines</li><li>Validate/Set the item ids for the complete sub-structure under top line. Items ids will be set/validated
 * for item revisions only.</li><li>Get all the related objects for the expanded/updated items</li><li>Set closure rule variable-values on a BOMWindow</li><li>Unload bomlines under line</li></ul>
 * 
 */
@XMLNamespace("http://teamcenter.com/Schemas/StructureManagement/2011-06/Structure")
public interface Structure
{
    /**
     * @deprecated 
     * Duplicate Info Model has been extended to accept expanded
     * structure.
     * duplicate3
     * param[in] inputs
     * return duplicateResponse
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "inputs"
    }
    )
    public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DuplicateResponse duplicate3(DuplicateInputInfo3[] inputs);

    /**
     * @deprecated 
     * Returns Related Object in case of any deleted Object(BO/Rev)
     * expandOrUpdateDuplicateItems3
     * param[in] opInput
     * param[in] selectionOption
     * return expandOrUpdateDuplicateItemsResponse2
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "opInput",
        "selectionOption"
    }
    )
    public ExpandOrUpdateDuplicateItemsResponse2 expandOrUpdateDuplicateItems3(
            com.teamcenter.services.strong.structuremanagement._2008_06.Structure.ExpandOrUpdateDuplicateItemsInfo[] opInput,
            int selectionOption);

    /**
     * validateStructureItemIds3
     * Duplicate Info Model has been extended to accept expanded structure.
     * 
     * @param inputs List of ValidateStructureItemIdsInfo3
     * @return ValidateStructureItemIdsResponse3
     */
    @InputParam(
    names = 
    {
        "inputs"
    }
    )
    public ValidateStructureItemIdsResponse3 validateStructureItemIds3(ValidateStructureItemIdsInfo3[] inputs);

    /**
     * This service will set closure rule name and associated closure rule variable-values on a BOMWindow.
     * 
     * @param window BOMWindow on which closure rule need to be set
     * @param closureRuleName Name of closure rule to be set
     * @param closureRuleVariableInfos Variable names and values
     * @return Service data object containing results of operation
     */
    @InputParam(
    names = 
    {
        "window",
        "closureRuleName",
        "closureRuleVariableInfos"
    }
    )
    public ServiceData setClosureRuleVariablesAndValues(BOMWindow window, String closureRuleName,
            ClosureRuleVariableInfo[] closureRuleVariableInfos);

    /**
     * Unloads the underneath structure of <I>'bomlines'</I>, except topbomline itself.
     * If unloadType='all',  all bomlines underneath the topbomline will be detached from
     * StructureContext, and BOMView will be unloaded from StructureContext.
     * If unloadType='excludeStrongObjects', only those bomlines whose corresponding items are not strongly
     * held
     * in the clientDataModel, will be detached from StructureContext.
     * BOMView will be unloaded, only if no more bomlines are there underneath the topbomline.
     * If unloadType='excludeBOPs", only those bomlines whose corresponding items are not BOPs,
     * will be detached from StructureContext.
     * If BOM View is getting removed, and further if empty md parent implementation
     * is cached underneath the ItemRevision of structure, that will also be unloaded
     * from StructureContext.
     * 
     * @param bomlines List of top BOMLines
     * @param unloadType Either "all" or "excludeStrongObjects" or "excludeBOPs"
     * @return Service data object containing results of operation
     */
    @InputParam(
    names = 
    {
        "bomlines",
        "unloadType"
    }
    )
    public ServiceData unloadBelow(BOMLine[] bomlines, String unloadType)
            throws ServiceException;


    /**
     * One closure rule variable name and value pair. Both default to empty strings, and the array
     * of these pairs is sent in the order the caller builds it.
     */
    public static class ClosureRuleVariableInfo
    {
        /** 
         * Closure rule variable name
         */
        public String name = "";
        /** 
         * Closure rule variable value
         */
        public String value = "";
    }


    /**
     * Replaces the string-keyed maps of earlier versions with an entry keyed by an Item object.
     * Because these entries travel in arrays, two entries can name the same oldItemComponent,
     * which a map key would prevent. It embeds the 2008_06 NewItemInfo, not the 2010_09
     * NewItemInfo2. oldItemComponent defaults to null.
     */
    public static class DuplicateIdStructure
    {
        /** 
         * Old item component
         */
        public Item oldItemComponent = null;
        /** 
         * This will have the new item component
         */
        public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.NewItemInfo newItemInfo = new com.teamcenter.services.strong.structuremanagement._2008_06.Structure.NewItemInfo();
    }


    /**
     * Compared with the 2010_09 input, the id mapping is an array of DuplicateIdStructure instead
     * of a map. defaultName is still the 2008_06 type and projects the 2010_09 ProjectInfo.
     * duplicate3 still returns the 2008_06 DuplicateResponse. duplicateOption is 0 unless set.
     */
    public static class DuplicateInputInfo3
    {
        /** 
         * Top node of the structure to be copied.
         * The duplicate operation will perform clone on the immediate underlying structure and
         * any sub-objects associated at any sub-structure level within topLine.
         * topLine cannot be bomline pointing to null itemRev existing under existing structure.
         */
        public BOMLine topLine = null;
        /** 
          * This structure will have old and new component info
         */
        public DuplicateIdStructure[] clonedIdStructure = new DuplicateIdStructure[0];
        /** 
         * If there is no user supplied new item id for a passed old id then the default
         * naming will be performed using the defaultNaming input data
         */
        public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming defaultName = new com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming();
        /** 
         * This indicates if to rename item file name also or not
         */
        public boolean renameCadFile;
        /** 
         * Option string. Used when consuming integrations need to pass more info for duplicate citeria
         */
        public String[] options = new String[0];
        /** 
         *  Projects to be assigned to top line item or component or items when expanded.
         */
        public com.teamcenter.services.strong.structuremanagement._2010_09.Structure.ProjectInfo projects = new com.teamcenter.services.strong.structuremanagement._2010_09.Structure.ProjectInfo();
        /** 
         * Indicates whether BOM structure will be duplicated or time hierarchy info will be cloned
         */
        public int duplicateOption;
    }


    /**
     * Same as the 2008_06 output except that relatedObjInfo uses RelatedItemsInfo2, which carries
     * the mandatory flag. relatedObjInfo defaults to an empty array.
     */
    public static class ExpandOrUpdateDuplicateItemsOutput2
    {
        /** 
         * ItemRevision for which the related objects will be retrieved. If an object is deleted,
         * then its properties will be loaded.
         */
        public ItemRevision object = null;
        /** 
         * Structure to hold related Business Object related to passed object.
         */
        public RelatedItemsInfo2[] relatedObjInfo = new RelatedItemsInfo2[0];
    }


    /**
     * outputs defaults to an empty array. serviceData is null until filled, and it is where the
     * failed objects are reported.
     */
    public static class ExpandOrUpdateDuplicateItemsResponse2
    {
        /** 
         * Array of ExpandOrUpdateDuplicateItemsOutput2, one for each ExpandOrUpdateDuplicateItemsInfo.
         */
        public ExpandOrUpdateDuplicateItemsOutput2[] outputs = new ExpandOrUpdateDuplicateItemsOutput2[0];
        /** 
         * ServiceData object containing results of operation and failed objects(with partial errors)
         */
        public ServiceData serviceData;
    }


    /**
     * Adds the mandatory flag to the 2008_06 RelatedItemsInfo shape. The flag defaults to false
     * and the strings to empty.
     */
    public static class RelatedItemsInfo2
    {
        /** 
         * Related BusinessObject to be identified
         */
        public ItemRevision relObj = null;
        /** 
         * Relation type to get the relation definition object from the input type
         */
        public String relationshipName = "";
        /** 
         * Dependency or UsageType.
         * The 'relationshipName' and 'depType' will be used to find the
         * relation name for the relError data structure to identify the related object
         */
        public String depType = "";
        /** 
         * Flag to indicate if relation instance is mandatory
         */
        public boolean mandatory;
    }


    /**
     * Same fields as DuplicateInputInfo3 without renameCadFile and duplicateOption.
     * clonedIdStructure has the same array type, so the validated result can feed duplicate3.
     */
    public static class ValidateStructureItemIdsInfo3
    {
        /** 
         * Top node of the structure for which will the bom be created.
         * 
         */
        public BOMLine topLine = null;
        /** 
         * This structure will have old and new component info
         */
        public DuplicateIdStructure[] clonedIdStructure = new DuplicateIdStructure[0];
        /** 
         * If there is no user supplied new item id for a passed old id then the default
         * naming will be performed using the defaultNaming input data
         */
        public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming defaultName = new com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming();
        /** 
         * Option string. Used when consuming integrations need to pass more info for duplicate citeria
         */
        public String[] options = new String[0];
        /** 
         *  Projects to be assigned to top line item or component or items when expanded.
         */
        public com.teamcenter.services.strong.structuremanagement._2010_09.Structure.ProjectInfo projects = new com.teamcenter.services.strong.structuremanagement._2010_09.Structure.ProjectInfo();
    }


    /**
     * clonedIdStructure has the same type as DuplicateInputInfo3.clonedIdStructure. It starts as
     * an empty array, and serviceData is null until filled.
     */
    public static class ValidateStructureItemIdsResponse3
    {
        /** 
         * A structure containing the mapping information between the oldId and new Id.
         * 
         */
        public DuplicateIdStructure[] clonedIdStructure = new DuplicateIdStructure[0];
        /** 
         * ServiceData object containing results of operation
         */
        public ServiceData serviceData;
    }

}
