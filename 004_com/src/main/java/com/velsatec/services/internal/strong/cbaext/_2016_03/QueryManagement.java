/*
 * Declares a spatial search call that takes an array of SpatialSearchInput and returns the
 * SpatialSearchResponse from the 2014_12 QueryManagement. Each input pairs a clientID with target
 * details, spatial criteria from that older version and extra field query criteria. The target
 * details mix types from both versions: row-column targets, a map from string to string arrays,
 * table-specific queries, BOM solve inputs, common criteria and two flags. Every field of the
 * types declared here starts non-null, as an empty string, an empty array or map, or a new
 * instance.
 */
package com.velsatec.services.internal.strong.cbaext._2016_03;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2016-03/QueryManagement")
public interface QueryManagement
{
    /**
     * The wire name "input" pairs with the array parameter, and no ServiceException is declared.
     */
    @InputParam(names={"input"})
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse executeSpatialSearch(SpatialSearchInput[] input);

    public static class AdditionalFieldQueryCriteria
    {
        public FieldQueryCriteria[] fieldQueryCriteriaList = new FieldQueryCriteria[0];
    }

    public static class BOMSolveInputInfo
    {
        public String type = "";
        public String productType = "";
        public String vehicleLine = "";
        public String modelExpression = "";
        public String modelOption = "";
        public String revisionRule = "";
    }

    public static class FieldQueryCriteria
    {
        public String fieldName = "";
        public String tableName = "";
        /**
         * Holds extra criteria as string pairs beside one field name and one table name; the map
         * starts empty.
         */
        public Map<String,String> additionalCriteriaField = new HashMap<String,String>();
    }

    public static class SpatialSearchInput
    {
        public String clientID = "";
        public SpatialSearchTargetInfo targetDetails = new SpatialSearchTargetInfo();
        public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchCriterias spatialSearchCriterias = new com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchCriterias();
        public AdditionalFieldQueryCriteria additionalFieldQueryCriteria = new AdditionalFieldQueryCriteria();
    }

    public static class SpatialSearchTargetInfo
    {
        public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn targetLOUs = new com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn();
        public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn targetSolutions = new com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn();
        public Map<String,String[]> targetLOUSolutionsMap = new HashMap<String,String[]>();
        public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.QueryInfo[] tableSpecificQuery = new com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.QueryInfo[0];
        public BOMSolveInputInfo bomSolveInput = new BOMSolveInputInfo();
        public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.CommonCriteria commonCriteria = new com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.CommonCriteria();
        /**
         * reconcile and isVisRequested default to false, and rootContext defaults to an empty
         * string.
         */
        public boolean reconcile;
        public boolean isVisRequested;
        public String rootContext = "";
    }
}
