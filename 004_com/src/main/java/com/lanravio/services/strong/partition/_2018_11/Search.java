/*
 * Declares one search call that combines the options, partition scope and recipe types from the
 * _2012_09 Search interface with this package's empty ExportOption. It returns the _2012_09
 * SearchResponse and may throw the checked ServiceException.
 */
package com.lanravio.services.strong.partition._2018_11;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface Search
{
    public com.lanravio.services.strong.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.strong.partition._2012_09.Search.SearchOptions searchOptions, com.lanravio.services.strong.partition._2012_09.Search.PartitionScope partitionScope, com.lanravio.services.strong.partition._2012_09.Search.SearchRecipe searchRecipe, Search.ExportOption exportOption) throws ServiceException;

    public class ExportOption
    {
    }
}
