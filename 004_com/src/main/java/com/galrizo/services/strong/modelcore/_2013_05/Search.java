package com.galrizo.services.strong.modelcore._2013_05;

import com.teamcenter.soa.client.model.strong.Mdl0SearchDef;
import com.teamcenter.soa.client.model.strong.TransferOptionSet;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The namespace binds this interface and its nested structs to the 2013-05 Search schema. The
 * operation still returns the 2011-06 SearchExpressionResponse, and most input lists reuse 2011-06
 * structs, so both packages must be kept in step.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2013-05/Search")
public interface Search 
{ 
    /**
     * The <code>createSearchExpressions</code> operation creates a set of search expressions that can be used to build and execute a recipe. 
     * These search expression can be used to add to an existing recipe.
     * 
     * @param input - A SearchExpressionInput struct holding the expression inputs.
     * 
     * @return A SearchExpressionResponse that contains the search expressions. Also contains a vector of failed
     * expressions that could not be obtained from the search recipe in case of any errors.
     */
    @InputParam(names={"searchExpInput"})
    public com.galrizo.services.strong.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(SearchExpressionInput input);

    
    /**
     * An OptionSetExpressionInput struct that contains a ClientID to identify the search expressions
     * and consists of OptionSetExpression.
     * 
     *
     */
    public static class OptionSetExpressionInput
    {
        /**
         * The option set expression.
         */
        public OptionSetExpression optionSetExpression;
        /**
         * A client supplied unique identifier.
         */
        public String clientid;
        
        /**
         * Constructs a OptionSetExpressionInput.  You can set the fields directly.
         */
        public OptionSetExpressionInput()
        {
            // A fresh OptionSetExpression rather than null lets a caller fill it in place, for
            // example optionSetExpression.optionSetMap.put(name, value), without a null check.
            optionSetExpression = new OptionSetExpression();
            // An empty string means no id has been given yet. The caller must set an id that is
            // unique among the inputs.
            clientid = "";
        }

    }
    
    /**
     * An OptionSetExpression struct that consists of the following:
     * <ul>
     * <li>TransferOptionSet</li>
     * <li>Option name and value map</li>
     * <li>Mdl0SearchDef</li> 
     * </ul>
     * 
     *
     */
    public static class OptionSetExpression
    {
        /**
         * A TransferOptionSet object.
         */
        public TransferOptionSet optionSet;
        /**
         * Option name and value pairs.
         */
        public Map<String, String> optionSetMap;
        /**
         * A user-defined search definition. If this value is specified, the search expression from the search definition is used.
         */
        public Mdl0SearchDef searchDef;
        
        /**
         * Constructs a OptionSetExpression.  You can set the fields directly.
         */
        public OptionSetExpression()
        {
            // optionSet and searchDef start null, unlike the map. Check or assign them before
            // dereferencing.
            optionSet = null;
            // The map starts empty and mutable so name and value pairs can be added directly. Each
            // name holds a single String value.
            optionSetMap = new HashMap<String, String>();
            searchDef = null;
        }

    }
    
   
    /**
     * The SearchExpressionInput struct contains the following types of structs to create all possible search expressions:
     * <ul>
     * <li>Proximity search expressions</li>
     * <li>Box zone expressions</li>
     * <li>Plane zone expression</li> 
     * <li>Saved query expressions</li>
     * <li>Closure query expressions</li>
     * <li>TransferOptionSet expressions</li>
     * <li>Include model elements</li>
     * <li>Exclude model elements</li> 
     * </ul>
     * 
     *
     */
    public static class SearchExpressionInput
    {
        /**
         * Proximity search expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ProximitySearchExpressionInput[] proximitySearchExpressions;
        /**
         * Structs in which the box zone search criterion is specified.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.BoxZoneExpressionInput[] boxZoneExpressions;
        /**
         * Structs in which the plane zone search criterion is specified.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.PlaneZoneExpressionInput[] planeZoneExpressions;
        /**
         * Saved query expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.SavedQueryExpressionInput[] savedQueryExpressions;
        /**
         * Closure query expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[] closureQueryExpression;
        /**
         * Option set expression inputs.
         */
        public OptionSetExpressionInput[] optionSetExpressions; 
        /**
         * An array of ModelElementInput structs to include.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] includeElements;
        /**
         * An array of ModelElementInput structs to exclude.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] excludeElements;
        
        /**
         * Constructs a SearchExpressionInput.  You can set the fields directly.
         */
        public SearchExpressionInput()
        {
            // Every list starts as a zero-length array rather than null. An untouched input
            // therefore holds no expressions in any category, and code that loops over any field
            // needs no null check.
            proximitySearchExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.ProximitySearchExpressionInput[0];
            boxZoneExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.BoxZoneExpressionInput[0];
            planeZoneExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.PlaneZoneExpressionInput[0];
            savedQueryExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.SavedQueryExpressionInput[0];
            // The field name closureQueryExpression is singular but holds an array like the
            // others. The 2014-10 SearchExpressionInput uses the same name.
            closureQueryExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[0];
            // This is the only list typed by a struct declared here. The 2014-10
            // SearchExpressionInput reuses OptionSetExpressionInput from this interface, so
            // changing it affects both.
            optionSetExpressions = new OptionSetExpressionInput[0];
            // Include and exclude share the ModelElementInput type, so only the field an element
            // is placed in decides which way it counts.
            includeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[0];
            excludeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[0];
        }

    }
}
