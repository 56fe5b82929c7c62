package com.lanravio.services.loose.partition._2019_06;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Namespace for the 2019-06 Search operation; its executeSearch, unlike the 2018-11 one, declares
 * no ServiceException.
 */
@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2019-06/Search")
public interface Search
{
    /**
     * Execute a search with contextual information, sort options and an option
     * for exporting the search results.
     */
    @InputParam(names={"options", "scope", "recipe", "exportOption"})
    public com.lanravio.services.loose.partition._2012_09.Search.SearchResponse executeSearch(
        SearchOptions options,
        com.lanravio.services.loose.partition._2012_09.Search.PartitionScope scope,
        com.lanravio.services.loose.partition._2012_09.Search.SearchRecipe recipe,
        com.lanravio.services.loose.partition._2018_11.Search.ExportOption exportOption );

    public static class AttributeSearchOptions
    {
        public String sortAttribute = "";
        public String sortOrder = "";
    }

    /**
     * This type takes the place of the 2012-09 SearchOptions, while scope, recipe and exportOption
     * keep their earlier types.
     */
    public static class SearchOptions
    {
        // Sort attribute and order for the results.
        public AttributeSearchOptions[] sortOptions = new AttributeSearchOptions[0];
        public int defaultLoadCount = 0;
    }
}
