/*
 * Declares the composition search contract and its data types. A SearchRecipe pairs a scope with
 * an expression set, and that set can hold further sets, so expressions form a tree. The response
 * maps each result object to an array of objects and carries a finished flag.
 */
package com.renberio.services.internal.loose.realization._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace( "http://renberio.com/Schemas/Internal/Realization/2016-05/Search")
public interface Search
{

	@InputParam( names = { "recipe", "options" } )
	SearchResponse executeSearchInComposition( SearchRecipe recipe, SearchOptions options );
	   
    public static class SearchResponse
	{
		/**
		 * Starts as an empty HashMap, so its keys are compared with the ModelObject equals and
		 * hashCode.
		 */
		public Map<ModelObject, ModelObject[]> searchResults = new HashMap<>();
		public ServiceData serviceData;
		public boolean finished = false;
	}

	public static class SearchRecipe
	{
		/**
		 * The scope and expression set are created eagerly rather than left null, so a new recipe
		 * can be filled in field by field.
		 */
		public SearchScope scope = new SearchScope();
		public SearchExpressionSet searchExpression = new SearchExpressionSet();
	}

	public static class SearchScope
	{
		public ModelObject composition = null;
		public String[] objectTypes = new String[0];
		public ModelObject recipeContainer = null;
	}

	public static class SearchExpressionSet
	{
		public String searchOperator = "";
		public SearchExpression searchExpression = new SearchExpression();
		/**
		 * The type puts no limit on nesting depth; an empty array means the set has no child sets.
		 */
		public SearchExpressionSet[] searchExpressionSets = new SearchExpressionSet[0];
	}

	public static class SearchExpression
	{
		public boolean doTrushapeRefinement = false;
		public ModelObject[] searchExpressions = new ModelObject[0];
	}
	public static class SearchOptions
	{
		public int defaultLoadCount = 0;
		/**
		 * One sortOrder string covers every entry in sortAttributes, unlike the per-attribute
		 * pairs in the 2019-06 options.
		 */
		public String[] sortAttributes = new String[0];

		public String sortOrder = "";
	}

}
