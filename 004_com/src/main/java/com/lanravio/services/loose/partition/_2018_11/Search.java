package com.lanravio.services.loose.partition._2018_11;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Namespace for the 2018-11 Search operation.
 */
@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2018-11/Search")
public interface Search
{
    /**
     * Execute a search with contextual information and an option for exporting
     * the search results.
     */
    @InputParam(names={"searchOptions", "scope", "recipe", "exportOption"})
    public com.lanravio.services.loose.partition._2012_09.Search.SearchResponse executeSearch(
        com.lanravio.services.loose.partition._2012_09.Search.SearchOptions searchOptions,
        com.lanravio.services.loose.partition._2012_09.Search.PartitionScope scope,
        com.lanravio.services.loose.partition._2012_09.Search.SearchRecipe recipe,
        ExportOption exportOption )
        throws ServiceException;

    /**
     * ExportOption is also the exportOption parameter type of the 2019-06 executeSearch, so
     * changing its fields changes both operations.
     */
    public static class ExportOption
    {
        public String applicationFormat = "";

        public String[] columnAttributes = new String[0]; // Attributes to export as columns.
    }
}
