/*
 * Declares one search operation that reuses the scope, recipe, response and export types from the
 * 2012-09 and 2018-11 packages. It adds its own SearchOptions, which holds a load count and a list
 * of sort attribute and order pairs.
 */
package com.lanravio.services.strong.partition._2019_06;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2019-06/Search")
public interface Search
{
	@InputParam( names ={"options" , "scope", "recipe", "exportOption"} )
	com.lanravio.services.strong.partition._2012_09.Search.SearchResponse executeSearch( SearchOptions options,  com.lanravio.services.strong.partition._2012_09.Search.PartitionScope scope,  com.lanravio.services.strong.partition._2012_09.Search.SearchRecipe recipe,  com.lanravio.services.strong.partition._2018_11.Search.ExportOption exportOption);

	public static class SearchOptions 
	{
		public int defaultLoadCount = 0;
		/**
		 * Each entry carries its own attribute and order strings, so different attributes can be
		 * sorted in different directions.
		 */
		public AttributeSearchOptions[] sortOptions = new AttributeSearchOptions[0];
	}

	public static class AttributeSearchOptions 
	{
		public String sortAttribute = "";
		public String sortOrder = "";
	}

}
