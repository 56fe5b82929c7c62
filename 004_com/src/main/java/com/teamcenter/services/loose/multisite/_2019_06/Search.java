package com.teamcenter.services.loose.multisite._2019_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

/**
 * Multisite operations to publish and unpublish objects at target sites.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Multisite/2019-06/Search")
public interface Search
{
    /**
     * Publishes the given objects to the given target sites.
     */
    @InputParam(names = { "objects", "targetSites", "options" })
    public SearchResponse publish(ModelObject[] objects, String[] targetSites, Map<String, String[]> options);


    /**
     * Unpublishes the given objects from the given target sites.
     */
    @InputParam(names = { "objects", "targetSites", "options" })
    public SearchResponse unpublish(ModelObject[] objects, String[] targetSites, Map<String, String[]> options);


    /**
     * One failure for a single object at a single site. failureCodes and failureStrings are
     * matched by index.
     */
    public static class SearchFailure
    {
        /**
         * This field holds the object that produced the failure.
         */
        public ModelObject failureObject = null;
        /**
         * This field holds the site where the failure occurred.
         */
        public String failedSite = "";
        /**
         * The failure code for each failure string.
         */
        public int[] failureCodes = new int[0];
        /**
         * Failure strings corresponding to the failure codes.
         */
        public String[] failureStrings = new String[0];

    }


    /**
     * Response shared by publish and unpublish, so both report failures in the same shape.
     */
    public static class SearchResponse
    {
        /**
         * Information about the failures of the operation.
         */
        public SearchFailure[] failureInfo = new SearchFailure[0];

        /**
         * Has no initializer, so it stays null until it is set.
         */
        public ServiceData serviceData;
    }


}
