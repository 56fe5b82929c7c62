/*
 * Declares the 2013-05 dynamic LOV query contract. A QueryData names the query class and query
 * string, sets the properties to read through LOVData, and sets paging and sorting through
 * LovFilterData. The result returns the matching LOVData rows plus the UIDs that were left
 * unprocessed.
 */
package com.teamcenter.services.internal.strong.businessmodeler._2013_05;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/BusinessModeler/2013-05/DynamicLOVQuery")
public interface DynamicLOVQuery {
    @InputParam(names = { "queryData" })
    public LOVSearchResults executeDynamicLOVQuery(final QueryData queryData) throws ServiceException;

    public static class LOVData {
        public String valueProperty = "";
        public String descriptionProperty = "";
        public String[] filterProperties = new String[] {};
    }

    public static class LOVSearchResults {
        public LOVData[] lovValues = new LOVData[] {};
        public String[] unprocessedUIDs = new String[] {};
        public ServiceData serviceData;
    }

    /**
     * The int fields default to 0 when the caller does not set them.
     */
    public static class LovFilterData {
        public int maxResult;
        public int numberToLoad;
        public int sortOrder;
        public String filterString = "";
        public String sortPropertyName = "";
    }

    /**
     * The nested lovInputData and filterData objects are allocated up front, so callers can set
     * their fields directly without a null check.
     */
    public static class QueryData {
        public String queryClass = "";
        public String queryString = "";
        public LOVData lovInputData = new LOVData();
        public LovFilterData filterData = new LovFilterData();
        public String[] unprocessedUIDs = new String[] {};
    }
}
