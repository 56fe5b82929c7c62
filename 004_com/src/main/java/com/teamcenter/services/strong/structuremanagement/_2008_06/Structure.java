package com.teamcenter.services.strong.structuremanagement._2008_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Service group: Structure.
 * Provides functionality to:<ul><li>Create a duplicate structure from selected bom lines</li><li>Validate/Set the item ids for the complete sub-structure under top line. Items ids will be set/validated
 * for item revision only.</li><li>Get all the related objects for the expanded/updated items</li></ul>
 * 
 */
@XMLNamespace("http://teamcenter.com/Schemas/StructureManagement/2008-06/Structure")
public interface Structure
{
    /**
     * @deprecated 
     * Create a duplicate structure using passed in parameters. All the itemids provided will be used. In case a user needs different itemid, first take the input, validate them and then pass modified
     * input to this operation to create a duplicate structure.
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "inputs"
    }
    )
    public DuplicateResponse duplicate(DuplicateInputInfo[] inputs);

    /**
     * @deprecated 
     * expandOrUpdateDuplicateItems
     * param[in] infos
     * return expandOrUpdateDuplicateItemsResponse
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "infos"
    }
    )
    public ExpandOrUpdateDuplicateItemsResponse expandOrUpdateDuplicateItems(
            ExpandOrUpdateDuplicateItemsInfo[] infos);

    /**
     * @deprecated 
     * Input a set of passed item IDs from client and validate them against those already generated structure item IDs. If any duplicate item ID
     * gets detected inside the map itself, then BMFrame service framework(with exception tables enabled)
     * will throw an 'ErrorStack' Exception to the client application.
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "inputs"
    }
    )
    public ValidateStructureItemIdsResponse validateStructureItemIds(ValidateStructureItemIdsInfo[] inputs);

    /**
     * Shared by the 2010_09 and 2011_06 inputs, which refer to this class by its full name, so
     * changing its fields changes their requests too. The strings start empty, not null, so an
     * untouched instance still carries every member.
     */
    public static class DefaultNaming
    {
        /** 
         * If true, generate new id using ItemIdGenerator. ItemIdGenerator should be
         * configured to take correct prefix and suffix.  This will ignore the values of prefix and
         * suffix
         */
        public boolean autogen;
        /** 
         * The default prefix to be used in the default naming
         */
        public String prefix = "";
        /** 
         * The default suffix to be used in the default naming
         */
        public String suffix = "";
        /** 
         * String to be replaced
         */
        public String from = "";
        /** 
         * String that should replace the 'from' string in all the bom line of the structure.
         */
        public String to = "";
    }


    /**
     * Input for one structure to duplicate. clonedIdMap is keyed by old item id, so each old id
     * maps to at most one NewItemInfo, and putting the same key again replaces the earlier entry.
     * Old ids with no entry fall back to defaultName.
     */
    public static class DuplicateInputInfo
    {
        /** 
         * Top node of the structure to be copied. The operation uses BOMView of the passed BOMWindow to perform the duplicate operation.
         */
        public BOMLine topLine = null;
        /** 
         * A map containing the mapping information between the oldId and new Id. Here the key
         * represents the oldId and the corresponding NewItemInfo represents the new id to be used for
         * duplicating the structure.
         */
        public Map<String, NewItemInfo> clonedIdMap = new HashMap<String, NewItemInfo>();
        /** 
         * If there is no user supplied new item id for a passed old id then the default
         * naming will be performed using the defaultNaming input data
         */
        public DefaultNaming defaultName = new DefaultNaming();
        /** 
         * If true, the operation will try to set new filename with new item id
         */
        public boolean renameCadFile;
        /**
         * Free-form option strings. The default is an empty array, not null.
         */
        public String[] options = new String[0];
    }


    /**
     * Both fields start as null. serviceData stays null until the response is filled.
     */
    public static class DuplicateResponse
    {
        /** 
         * Duplicated top line net item revision
         */
        public ItemRevision clonedItemRev = null;
        /** 
         * ServiceData object containing information on partial errors
         */
        public ServiceData serviceData;
    }


    /**
     * Also taken as input by expandOrUpdateDuplicateItems2 and expandOrUpdateDuplicateItems3 in
     * the later service versions. The arrays default to empty, and per the itemRevs note an empty
     * itemRevs list means all items and revisions.
     */
    public static class ExpandOrUpdateDuplicateItemsInfo
    {
        /** 
         * BOMLine on which expand operation is to be performed.
         */
        public BOMLine bomline = null;
        /** 
         * Item Revision objects for which the related Business Objects will be retrieved. If this list is empty
         * or null then all the items and revisions are used to get the related objects.
         */
        public ItemRevision[] itemRevs = new ItemRevision[0];
        /** 
         * Dependency types that will be used to map the relation type for relation filter
         */
        public String[] depTypes = new String[0];
    }


    /**
     * Pairs one ItemRevision with the objects found related to it. relatedObjInfo starts as an
     * empty array, not null.
     */
    public static class ExpandOrUpdateDuplicateItemsOutput
    {
        /** 
         * ItemRevision for which the related objects will be retrieved
         */
        public ItemRevision object = null;
        /** 
         * Structure to hold related Business Object related to passed object.
         */
        public RelatedItemsInfo[] relatedObjInfo = new RelatedItemsInfo[0];
    }


    /**
     * Also the return type of expandOrUpdateDuplicateItems2. outputs defaults to an empty array.
     * serviceData is null until filled.
     */
    public static class ExpandOrUpdateDuplicateItemsResponse
    {
        /** 
         * Array of ExpandOrUpdateDuplicateItemsOutputs, one for each ExpandOrUpdateDuplicateItemsInput.
         */
        public ExpandOrUpdateDuplicateItemsOutput[] outputs = new ExpandOrUpdateDuplicateItemsOutput[0];
        /** 
         * ServiceData object containing results of operation
         */
        public ServiceData serviceData;
    }


    /**
     * Also embedded in the 2011_06 DuplicateIdStructure. Both fields default to empty strings. In
     * the validate input, an empty newItemId is what triggers default naming for that old id.
     */
    public static class NewItemInfo
    {
        /** 
         * User supplied new Item id to be set for objects under the topline during duplicate operation.
         */
        public String newItemId = "";
        /** 
         * Optional user supplied new Item name. If not supplied same name as
         * oldItem will be set
         */
        public String newItemName = "";
    }


    /**
     * One related revision together with the relationship and depType strings used to identify it.
     * The strings default to empty.
     */
    public static class RelatedItemsInfo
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
         * Dependency or UsageType. The 'relationshipName' and 'depType' will be used to find the
         * relation name for the relError data structure to identify the related object
         */
        public String depType = "";
    }


    /**
     * Same shape as DuplicateInputInfo without renameCadFile. inputMap has the same Map<String,
     * NewItemInfo> type as clonedIdMap, so validated ids can be passed straight on to duplicate.
     */
    public static class ValidateStructureItemIdsInfo
    {
        /** 
         * Top node of the structure to be copied.The operation uses BOMView of the passed BOMWindow to
         * perform the duplicate operation.
         */
        public BOMLine topLine = null;
        /** 
         * A map containing the mapping information between the oldId and new Id. If any of the
         * passed NewItemInfo object contains empty/null newItemId then the newItemId for that
         * corresponding oldID will be auto generated using the default naming string. Auto generation
         * will be done using the defaultName data structure.
         */
        public Map<String, NewItemInfo> inputMap = new HashMap<String, NewItemInfo>();
        /** 
         * If there is no user supplied new item id for a passed old id then the default naming will be
         * performed using the defaultNaming input data
         */
        public DefaultNaming defaultName = new DefaultNaming();
        /**
         * Free-form option strings. The default is an empty array.
         */
        public String[] options = new String[0];
    }


    /**
     * clonedIdMap has the same type as DuplicateInputInfo.clonedIdMap, so it can be reused as the
     * duplicate input. It may hold fewer keys than inputMap. serviceData is null until filled.
     */
    public static class ValidateStructureItemIdsResponse
    {
        /** 
         * A map containing the mapping information between the oldId and new Id. If any of the
         * passed NewItemInfo object contains empty/null newItemId then the newItemId for that
         * corresponding oldID will be auto generated using the default naming string. In
         * case of any failure either for validation or auto generation, then provided new id won't be added for
         * that oldId. BMFrame service framework(with exception tables enabled) will throw an 'ErrorStack'
         * Exception to the client application appended with individual error stack of all those above
         * mentioned failed ids and related info.
         */
        public Map<String, NewItemInfo> clonedIdMap = new HashMap<String, NewItemInfo>();
        /** 
         * ServiceData object containing results of operation
         */
        public ServiceData serviceData;
    }

}
