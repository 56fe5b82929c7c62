package com.teamcenter.services.internal.loose.businessmodeler._2013_05;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Operation to execute dynamic LOV queries.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/BusinessModeler/2013-05/DynamicLOVQuery")
public interface DynamicLOVQuery
{
    /**
     * Used both as input, as QueryData.lovInputData, and as output, as LOVSearchResults.lovValues.
     * Field changes therefore affect both directions.
     */
    public class LOVData
    {
        /**
         * Property used as value of the LOV.
         */
        public String valueProperty = "";
        /**
         * Property used as description of the LOV.
         */
        public String descriptionProperty = "";
        /**
         * Properties used for filtering.
         */
        public String[] filterProperties = new String[0];
    }

    /**
     * Result of executeDynamicLOVQuery. Both arrays start empty rather than null, and
     * unprocessedUIDs mirrors the field of the same name in QueryData.
     */
    public class LOVSearchResults
    {
        /**
         * Resulting LOVs
         */
        public LOVData[] lovValues = new LOVData[0];
        /**
         * UIDs that could not be processed.
         */
        public String[] unprocessedUIDs = new String[0];
        /**
         * Has no default and stays null until set.
         */
        public ServiceData serviceData;
    }

    /**
     * The int fields are 0 when not set, and the strings start empty. So a fresh instance sends
     * maxResult 0, numberToLoad 0 and sortOrder 0.
     */
    public class LovFilterData
    {
        /**
         * String to filter the LOV results with.
         */
        public String filterString = "";
        /**
         * Maximum number of results to be fetched.
         */
        public int maxResult;
        /**
         * Number of results to load.
         */
        public int numberToLoad;
        /**
         * The name of the property to sort by.
         */
        public String sortPropertyName = "";
        /**
         * The sort option.
         */
        public int sortOrder;
    }

    /**
     * Input of executeDynamicLOVQuery. The nested LOVData and LovFilterData are created eagerly,
     * so a fresh instance never has null for either.
     */
    public class QueryData
    {
        /**
         * Qualified class name of the LOV.
         */
        public String queryClass = "";
        /**
         * Saved query.
         */
        public String queryString = "";
        /**
         * LOV value and description properties of the query results.
         */
        public DynamicLOVQuery.LOVData lovInputData = new DynamicLOVQuery.LOVData();
        /**
         * Filter data to apply the user specified filters and sort order to
         * the query results.
         */
        public DynamicLOVQuery.LovFilterData filterData = new DynamicLOVQuery.LovFilterData();
        /**
         * List of UIDs of the LOVs that need to be processed.
         */
        public String[] unprocessedUIDs = new String[0];
    }

    /**
     * Returns the LOV values for the given dynamic LOV query.
     *
     * @param queryData
     * The query data to execute.
     *
     * @return
     *      The LOV values and the list of unprocessed UIDs.
     */
    @InputParam(names = "queryData")
    public DynamicLOVQuery.LOVSearchResults executeDynamicLOVQuery(DynamicLOVQuery.QueryData queryData) throws ServiceException;

}
