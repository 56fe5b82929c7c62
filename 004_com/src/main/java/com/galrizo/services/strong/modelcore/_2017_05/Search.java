/*
 * Declares one operation that builds search expressions from a single SearchExpressionInput and
 * returns the response type defined in the 2011_06 Search interface. SearchExpressionInput groups
 * expressions by kind into arrays. The proximity, box-zone, plane-zone and saved-query kinds each
 * wrap an expression type from 2011_06 together with a root type, traversal key and clientid. A
 * composite input holds further SearchExpressionInput objects, so expressions nest.
 */
package com.galrizo.services.strong.modelcore._2017_05;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2017-05/Search")
public interface Search
{
	
	/**
	 * Creates search expressions.
	 */
	@InputParam(names={"searchExpressionInput"})
	public com.galrizo.services.strong.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(SearchExpressionInput SearchExpressionInput);

	/**
	 * Same wrapper shape as the plane-zone, proximity and saved-query inputs below: rootType,
	 * traversalKey and clientid around one embedded expression, created empty by default.
	 */
	public static class BoxZoneExpressionInput {
		public String rootType = "";
		public String traversalKey = "";
		public com.galrizo.services.strong.modelcore._2011_06.Search.BoxZoneExpression boxZoneExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.BoxZoneExpression();
		public String clientid = "";

	}

	public static class CompositeSearchExpressionInput {
		public String compositeSearchType = "";
		/**
		 * Each element is a full SearchExpressionInput that may contain composites of its own, so
		 * nesting can go to any depth; compositeSearchType is a plain string.
		 */
		public SearchExpressionInput[] searchExpressions = new SearchExpressionInput[]{};
		public String clientid = "";
	}

	public static class PlaneZoneExpressionInput {
		public String rootType = "";
		public String traversalKey = "";
		public com.galrizo.services.strong.modelcore._2011_06.Search.PlaneZoneExpression planeZoneExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.PlaneZoneExpression();
		public String clientid = "";

	}

	public static class ProximitySearchExpressionInput {
		public String rootType = "";
		public String traversalKey = "";
		public com.galrizo.services.strong.modelcore._2011_06.Search.ProximityExpression proximityExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.ProximityExpression();
		public String clientid = "";

	}

	public static class SavedQueryExpressionInput {
		public String rootType  = "";
		public String traversalKey = "";
		public com.galrizo.services.strong.modelcore._2011_06.Search.SavedQueryExpression savedQueryExpression  = new com.galrizo.services.strong.modelcore._2011_06.Search.SavedQueryExpression();
		public String clientid = "";
	}

	/**
	 * Every array starts empty, so an unused kind is sent as an empty list rather than null; the
	 * last five fields reuse types from the 2011_06, 2013_05 and 2014_10 interfaces unchanged.
	 */
	public static class SearchExpressionInput {
		public String returnType = "";
		public ProximitySearchExpressionInput[] proximitySearchExpressions = new ProximitySearchExpressionInput[]{};
		public BoxZoneExpressionInput[] boxZoneExpressions = new BoxZoneExpressionInput[]{};
		public PlaneZoneExpressionInput[] planeZoneExpressions = new PlaneZoneExpressionInput[]{};
		public SavedQueryExpressionInput[] savedQueryExpressions = new SavedQueryExpressionInput[]{};
		public CompositeSearchExpressionInput[] compositeExpressions = new CompositeSearchExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[] closureQueryExpression  = new com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2013_05.Search.OptionSetExpressionInput[] optionSetExpressions  = new com.galrizo.services.strong.modelcore._2013_05.Search.OptionSetExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2014_10.Search.GeomConstraintExpressionInput[] geomConstraintExpressions = new com.galrizo.services.strong.modelcore._2014_10.Search.GeomConstraintExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] includeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[]{};
		public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] excludeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[]{};
	}
}
