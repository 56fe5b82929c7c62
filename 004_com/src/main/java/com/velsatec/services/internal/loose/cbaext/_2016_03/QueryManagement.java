/*
 * Declares the request types and the single operation for a spatial search. Each
 * SpatialSearchInput bundles a client ID, a target description, criteria types taken from the
 * 2014-12 interface, and extra per-field criteria. executeSpatialSearch takes an array of these
 * inputs and returns the 2014-12 SpatialSearchResponse. The XMLNamespace annotation ties the types
 * to a schema namespace, and InputParam gives the parameter its wire name "input". Every reference
 * field starts as an empty string, an empty array, an empty map or a new object, so a freshly
 * built input has no null fields.
 */
package com.velsatec.services.internal.loose.cbaext._2016_03;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2016-03/QueryManagement")
public interface QueryManagement {

	public static class AdditionalFieldQueryCriteria {
		/**
		 * Starts as a zero-length array, so an input with no extra criteria sends an empty list
		 * rather than null.
		 */
		public FieldQueryCriteria []	fieldQueryCriteriaList	=	new FieldQueryCriteria[0];
	}
    public static class BOMSolveInputInfo {
    		public java.lang.String type	=	"";
    		public java.lang.String productType	=	"";
    		public java.lang.String vehicleLine	=	"";
    		public java.lang.String modelExpression	=	"";
    		public java.lang.String modelOption	=	"";
    		public java.lang.String revisionRule	=	"";
    }
	
	/**
	 * One criterion is named by a field and a table; further key/value pairs go in the string map,
	 * which starts empty.
	 */
	public static class FieldQueryCriteria {
		public String	fieldName	=	"";
		public String	tableName	=	"";
		public java.util.Map<java.lang.String,java.lang.String> 	additionalCriteriaField	=	new HashMap<java.lang.String,java.lang.String>();
	}
	
	/**
	 * clientID is a plain string carried alongside each input; the other three fields are nested
	 * structures created eagerly.
	 */
	public static class SpatialSearchInput {
		public java.lang.String	clientID	=	"";
		public SpatialSearchTargetInfo	targetDetails	=	new SpatialSearchTargetInfo();
		public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchCriterias	spatialSearchCriterias	=	new com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchCriterias();
		public AdditionalFieldQueryCriteria	additionalFieldQueryCriteria	=	new AdditionalFieldQueryCriteria();
	}
	
	public static class SpatialSearchTargetInfo {
		public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn	targetLOUs	=	new com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn();
		public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn	targetSolutions	=	new com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn();
		/**
		 * Maps a string key to an array of strings; it starts empty and is separate from the two
		 * RowColumn targets above.
		 */
		public Map<String, String[]>     targetLOUSolutionsMap =   new HashMap<>();
		public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.QueryInfo []	tableSpecificQuery	=	new com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.QueryInfo[0];
		/**
		 * A new BOMSolveInputInfo has all six strings set to empty, not null.
		 */
		public BOMSolveInputInfo    bomSolveInput =   new BOMSolveInputInfo();
		public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.CommonCriteria commonCriteria	=	new com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.CommonCriteria();
		/**
		 * reconcile and isVisRequested are primitives, so both are false unless the caller sets
		 * them.
		 */
		public boolean reconcile	;
		public boolean	isVisRequested	;
		public java.lang.String	rootContext	=	"";
	}
	/// Service: Internal-CbaExt-2016-03-QueryManagement.executeSpatialSearch
	/// An operation to perform a spatial search for the given targets and criteria.
	@InputParam( names = "input" )
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse executeSpatialSearch( QueryManagement.SpatialSearchInput[] input );
}
