/*
 * Defines the data contract for four deprecated solution-variant operations: creating multilevel
 * variants, creating variant items, loading variant items and searching for them. A search
 * returns, for each source BOM line, the items already loaded plus a map of unloaded object UIDs.
 * That map's type, Map<String, String[]>, is exactly what the load operation accepts, so a caller
 * can feed one into the other. Creation requests nest CreateMultilevelSVInput, CreateSVItemInput,
 * CreateSVItemInfo and CreateSVItemDescriptor, each pre-built by its parent. Collection fields
 * start empty, while every serviceData field starts null until the response is filled.
 */
package com.welvador.services.internal.loose.structuremanagement._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://welvador.com/Schemas/Internal/StructureManagement/2018-06/SolutionVariantManagement")
public interface SolutionVariantManagement
{
    public static class CreateMultilevelSVConfigParam
    {
        /**
         * Preference values are BigInteger, so they are not bounded by the int or long range.
         */
        public ModelObject configCriteria = null;
        public Map<String, BigInteger> configPreferences = new HashMap<String, BigInteger>();
    }

    public static class CreateMultilevelSVInput
    {
        public CreateSVItemInput createSVItemInput = new CreateSVItemInput();
        /**
         * Pairs the per-line create input with a UID string for the mapped line, which defaults to
         * an empty string rather than null.
         */
        public String mappedSVBOMLineUID = "";
    }

    public static class CreateMultilevelSVOutput
    {
        public ModelObject genericBOMLine = null;
        public ModelObject newSVBOMLine = null;
        public String statusInfo = "";
    }

    public static class CreateMultilevelSVResponse
    {
        public ServiceData serviceData;
        public CreateMultilevelSVOutput[] creatMultilevelSVOutputList = new CreateMultilevelSVOutput[0];
        /**
         * Keyed by ModelObject, so lookups depend on how those objects implement equals and
         * hashCode.
         */
        public Map<ModelObject, String> expandedBOMLineMap = new HashMap<ModelObject, String>();
    }

    /**
     * Holds property values by name, in one map per value type, with list types held as arrays.
     * compoundCreateSVItemDescriptor nests further descriptors, so one descriptor can describe a
     * tree; for example, one key can map to two child descriptors, each with its own maps.
     */
    public static class CreateSVItemDescriptor
    {
        public String boName = "";
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, String[]> stringListProps = new HashMap<String, String[]>();
        public Map<String, Double> doubleProps = new HashMap<String, Double>();
        public Map<String, double[]> doubleListProps = new HashMap<String, double[]>();
        public Map<String, Float> floatProps = new HashMap<String, Float>();
        public Map<String, float[]> floatListProps = new HashMap<String, float[]>();
        public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
        public Map<String, int[]> intListProps = new HashMap<String, int[]>();
        public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        public Map<String, boolean[]> boolListProps = new HashMap<String, boolean[]>();
        public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        public Map<String, Calendar[]> dateListProps = new HashMap<String, Calendar[]>();
        public Map<String, ModelObject> boProps = new HashMap<String, ModelObject>();
        public Map<String, ModelObject[]> boListProps = new HashMap<String, ModelObject[]>();
        public Map<String, CreateSVItemDescriptor[]> compoundCreateSVItemDescriptor = new HashMap<String, CreateSVItemDescriptor[]>();
    }

    public static class CreateSVItemInfo
    {
        public CreateSVItemDescriptor createSVItemDesc = new CreateSVItemDescriptor();
        /**
         * Has no initializer, so it is 0 unless set.
         */
        public int svCategoryType;
    }

    public static class CreateSVItemInput
    {
        public ModelObject genericBOMLine = null;
        public CreateSVItemInfo createSVItemInfo = new CreateSVItemInfo();
    }

    public static class CreateSVItemOutput
    {
        public ModelObject genericBomLine = null;
        public ModelObject newVariantItemRevision = null;
        /**
         * Primitive, so a new output holds false until it is assigned.
         */
        public boolean alreadyExists;
    }

    public static class CreateSVItemResponse
    {
        public ServiceData serviceData;
        public CreateSVItemOutput[] createSVItemOutput = new CreateSVItemOutput[0];
    }

    public static class LoadSVItemResponse
    {
        public ServiceData serviceData;
        public LoadSVItemsOutput[] loadSVItemsOutputList = new LoadSVItemsOutput[0];
    }

    public static class LoadSVItemsOutput
    {
        public ModelObject svItemRev = null;
        public Map<String, String> svItemPropsMap = new HashMap<String, String>();
    }

    public static class SearchParameter
    {
        /**
         * svCategories is an int that defaults to 0, while searchConfigCriteria starts null.
         */
        public int svCategories;
        public Map<String, BigInteger> searchPreferences = new HashMap<String, BigInteger>();
        public ModelObject searchConfigCriteria = null;
    }

    public static class SearchSVItemOutput
    {
        public ModelObject sourceBOMLine = null;
        public Map<String, String[]> unloadedSVItemObjectsUIDList = new HashMap<String, String[]>();
        /**
         * Uses the same LoadSVItemsOutput element type as the load response, so both lists can be
         * handled by one routine.
         */
        public LoadSVItemsOutput[] intialSVItemOutputList = new LoadSVItemsOutput[0];
    }

    public static class SearchSVItemsResponse
    {
        public ServiceData serviceData;
        public SearchSVItemOutput[] searchSVItemOutputList = new SearchSVItemOutput[0];
    }

    /**
     * Each names list follows its method's parameters in order, and the REST stub packs its Object
     * array in that same order.
     */
    @Deprecated
    @InputParam(names = { "createMultilevelSVInputList", "createMultilevelSVConfigParam" })
    CreateMultilevelSVResponse createMultilevelSolutionVariants(
            CreateMultilevelSVInput[] createMultilevelSVInputList,
            CreateMultilevelSVConfigParam createMultilevelSVConfigParam);

    @Deprecated
    @InputParam(names = { "createSVItemInputList", "configCriteria" })
    CreateSVItemResponse createSolutionVariantItems(CreateSVItemInput[] createSVItemInputList,
            ModelObject configCriteria);

    @Deprecated
    @InputParam(names = { "svItemObjectsToBeLoadedList" })
    LoadSVItemResponse loadSolutionVariantItems(Map<String, String[]> svItemObjectsToBeLoadedList);

    @Deprecated
    @InputParam(names = { "sourceBOMLines", "searchParameter" })
    SearchSVItemsResponse searchSolutionVariantItems(ModelObject[] sourceBOMLines, SearchParameter searchParameter);
}
