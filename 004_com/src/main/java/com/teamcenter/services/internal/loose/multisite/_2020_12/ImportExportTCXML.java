package com.teamcenter.services.internal.loose.multisite._2020_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service used to get multisite dashboard data
 */
@XMLNamespace( value = "http://teamcenter.com/Schemas/Internal/Multisite/2020-12/ImportExportTCXML" )
public interface ImportExportTCXML
{
    /**
     * This operation returns the multisite dashboard data for the given report recipes.
     * @param sessionOptions parameters.
     * @param reportRecipe Holds the Recipe Id.
     * 
     * @return MultisiteDashboardResponse returns map of data for multisite dashboard
     */
    @InputParam( names = {"sessionOptions", "reportRecipe"} )
    public MultisiteDashboardResponse getMultisiteDashBoardData( java.util.Map<String, String[]> sessionOptions, 
        ReportRecipe[] reportRecipe );

    /**
     * A Report recipe information including filters to be applied.
     */
    public class ReportRecipe
    {
        /**
         * Fields default to empty strings and an empty map, never null, so a recipe built without
         * setting them still holds values.
         */
        public String reportType = "";
        public String recipeId = "";
        /**
         * Each filter name maps to an array of values.
         */
        public java.util.Map<String, String[]> filters = new java.util.HashMap<String, String[]>();
    }

    /**
     * A view only Multisite Dashboard response. Consists of key value pair of map of Recipe Id to its data. 
     */
    public class MultisiteDashboardResponse
    {
        /**
         * The class comment gives this as recipe Id to its data, and each recipe's data arrives as
         * a single string.
         */
        public Map<String,String> dashboardData = new HashMap<>();
        /**
         * This stays null until the response fills it.
         */
        public ServiceData serviceData;
    }
}
