package com.teamcenter.services.strong.structuremanagement._2010_09;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.TC_Project;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Service group: Structure.
 * The Service contains functionality to:<ul><li>Create a duplicate structure from one of the selected BOMlines.</li><li>Validate the Item IDs for the entire structure
 * starting from the input BOMLine.</li><li>Get other objects like Documents, Specifications etc.related to the entered Item IDs.</li><li>
 * Pack or UnPack the BOMLine sub-structure.</li></ul>
 * 
 */
@XMLNamespace("http://teamcenter.com/Schemas/StructureManagement/2010-09/Structure")
public interface Structure
{
    /**
     * @deprecated 
     * Note: project informatin will be set only with dataset attachment scope
     * duplicate2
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
    public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DuplicateResponse duplicate2(DuplicateInputInfo2[] inputs);

    /**
     * @deprecated 
     * expandOrUpdateDuplicateItems2
     * param[in] opInput
     * param[in] selectionOption
     * return expandOrUpdateDuplicateItemsResponse
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "opInput",
        "selectionOption"
    }
    )
    public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.ExpandOrUpdateDuplicateItemsResponse expandOrUpdateDuplicateItems2(
            com.teamcenter.services.strong.structuremanagement._2008_06.Structure.ExpandOrUpdateDuplicateItemsInfo[] opInput,
            int selectionOption);

    /**
     * @deprecated 
     * Note: Project information will be set only with dataset attachment scope
     * validateStructureItemIds2
     * param[in] inputs
     * return validateStructureItemIdsResponse2
     */
    @Deprecated
    @InputParam(
    names = 
    {
        "inputs"
    }
    )
    public ValidateStructureItemIdsResponse2 validateStructureItemIds2(ValidateStructureItemIdsInfo2[] inputs);

    /**
     *  Pack or UnPack all the objects in sub- structure under <I>'lines'</I>.
     *  The flag provides the pack or unpack information. If flag is 0
     *  then it will do UnPack all the objects under lines.If flag is 3 then it will do pack all
     *  the objects under lines. If flag is 4 then only selected line will be packed
     *  under the lines.
     * 
     *  @param lines BOMLines under whose sub-structure objects are to be packed or unpacked
     *  @param flag pack option
     *  @return ServiceData object containing results of operation
     */
    @InputParam(
    names = 
    {
        "lines",
        "flag"
    }
    )
    public ServiceData packOrUnpack(BOMLine[] lines, int flag);


    /**
     * Adds projects and duplicateOption to the 2008_06 input. It reuses the 2008_06 DefaultNaming
     * but keys its own NewItemInfo2. Java generics are invariant, so a 2008_06 Map<String,
     * NewItemInfo> cannot be assigned to duplicateIdMap. duplicateOption is an int, so it is 0
     * unless set, and 0 is neither of the listed values.
     */
    public static class DuplicateInputInfo2
    {
        /** 
         * Top node of the structure to be copied.
         * <br/>
         * The operation uses BOMView of the passed BOMWindow to perform the duplicate operation.
         */
        public BOMLine topLine = null;
        /** 
         * A map containing the mapping information between the oldId and new Id.
         * <br/>
         * Here the key represents the oldId and the corresponding NewItemInfo2 represents the new id to be
         * used for duplicating the structure.
         */
        public Map<String, NewItemInfo2> duplicateIdMap = new HashMap<String, NewItemInfo2>();
        /** 
         * If no NewItemInfo2 is provided or the new id is blank then default naming is used.
         * <br/>
         * Either auto generated id is used(if autogen) or the string substitution is applied.
         */
        public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming defaultName = new com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming();
        /** 
         * Project information.
         */
        public ProjectInfo projects = new ProjectInfo();
        /** 
         * If set to true, the items file names will be set as - <newItemrevision>.prt
         */
        public boolean renameCadFile;
        /**
         * Free-form option strings. The default is an empty array, not null.
         */
        public String[] options = new String[0];
        /** 
         * OptionInteger to control the copy options. Valid values:
         * <br/>
         * 1:- Deep copy
         * <br/>
         * 2:- Deep copy with exception.
         * <br/>
         * Exception is the list of objects for which the 'reference' copy rule defined in item classification
         * approve
         */
        public int duplicateOption;
    }


    /**
     * Has the same fields as the 2008_06 NewItemInfo but is a separate type. Moving values between
     * the two means copying them field by field.
     */
    public static class NewItemInfo2
    {
        /** 
         * Suggested id for the new copied object
         */
        public String newItemId = "";
        /** 
         * Suggested name for the new copied object
         */
        public String newItemName = "";
    }


    /**
     * Also reused by the 2011_06 inputs. Both flags default to false.
     */
    public static class ProjectInfo
    {
        /** 
         * If true, projects will be assigned to all new objects contained by top node.
         */
        public boolean assign;
        /** 
         * If true, then only Default project of current user will be used.
         */
        public boolean validate;
        /**
         * Starts as an empty array. It is only null if a caller assigns null.
         */
        public TC_Project[] projects = new TC_Project[0];
    }


    /**
     * Mirrors DuplicateInputInfo2 without renameCadFile and duplicateOption. inputMap has the same
     * type as duplicateIdMap, so the validated map can feed duplicate2.
     */
    public static class ValidateStructureItemIdsInfo2
    {
        /** 
         * Structure information. All new ids will be validated in the context of this structure.
         */
        public BOMLine topLine = null;
        /** 
         * Please see NewItemInfo.
         */
        public Map<String, NewItemInfo2> inputMap = new HashMap<String, NewItemInfo2>();
        /** 
         *  Default naming info.
         */
        public com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming defaultName = new com.teamcenter.services.strong.structuremanagement._2008_06.Structure.DefaultNaming();
        /** 
         * Project information
         */
        public ProjectInfo projects = new ProjectInfo();
        /**
         * Free-form option strings. The default is an empty array.
         */
        public String[] options = new String[0];
    }


    /**
     * clonedIdMap is typed Map<String, NewItemInfo2> to match DuplicateInputInfo2.duplicateIdMap.
     * serviceData is null until filled.
     */
    public static class ValidateStructureItemIdsResponse2
    {
        /** 
         * Return value
         */
        public Map<String, NewItemInfo2> clonedIdMap = new HashMap<String, NewItemInfo2>();
        /** 
         * ServiceData object containing results of operation
         */
        public ServiceData serviceData;
    }

}
