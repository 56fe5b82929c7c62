package com.galrizo.services.strong.modelcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Mdl0SearchDef;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace binds this interface to the 2014-10 Search schema. createSearchExpressions still
 * returns the 2011-06 SearchExpressionResponse, and getRecipes2 and setRecipes2 are deprecated in
 * favour of aggregateRecipes, which returns the same RecipeResponse2.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2014-10/Search")
public interface Search 
{   
   
    /**
     * This Service  aggregates a set of search recipes (annotated expressions)
     * into an array of search recipes.  These search recipes can be used to load a
     * model or to perform a model search.
     * 
     * The user provides an array of objects that point to other objects that contain
     * the search recipe.
     *
     * @param recipeContainers An array of search recipe objects.
     * 
     * @return A RecipeResponse2 containing the aggregated search recipes.
     */
    @InputParam(names = {"recipeContainers"})
    public RecipeResponse2  aggregateRecipes( ModelObject[] recipeContainers );
    
    
    
    /**
     * This service creates an array of search expressions from the 
     * inputs that contain search criteria specifications.
     * 
     * The inputs may be of the following types:
     * 	<ul>
     *       <li>ProximitySearchExpressionInputs</li>
     *       <li>BoxZoneExpressionInputs</li>
     *       <li>PlaneZoneExpressionInputs</li>
     *       <li>SavedQueryExpressionInputs</li> 
     *       <li>ClosureQueryExpressionInputs</li>
     *       <li>OptionSetExpressionInputs</li>
     *       <li>GeomConstraintExpressionInputs</li>
     *       <li>ModelElementInputs (include/exclude)</li>
     *   </ul>
     *
     * @param searchExpInput A SearchExpressionInput struct holding the optional expression inputs.
     * 
     * @return A SearchExpressionResponse containing the search expressions.  Also 
     *         contains a vector of failed expressions that could not be obtained from the search 
     *         recipe in case of any errors.
     */    
    
    @InputParam(names = {"searchExpInput"})
    public com.galrizo.services.strong.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(SearchExpressionInput searchExpInput);
    
    /**
     * This Service aggregates a set of search recipes (annotated expressions)
     * into an array of search recipes.  These search recipes can be used to perform
     * a model search. 
     * 
     * The user provides an array of objects that point to objects that contain the
     * search recipe.
     * 
     * @param recipeContainers An array of search recipe objects.
     * @return A RecipeResponse2 containing the aggregated search recipes.
     */
    @Deprecated
    @InputParam(names = {"recipeContainers"})
    public RecipeResponse2  getRecipes2( ModelObject[] recipeContainers );
  
    
    /**
     * This Service writes search expressions (annotated expressions)
     * into search recipes and saves them.
     * 
     * The user provides an array of objects that point to objects that contain the
     * search recipe.
     * 
     * @param recipeInputs An array of RecipeData2 structs containing the model objects to update
     *        and the recipe information.
     * @return The ServiceData with the updated model objects and any errors.
     */
    @Deprecated
    @InputParam(names = {"recipeInputs"})
    public ServiceData 
    setRecipes2( RecipeData2[] recipeInputs );


    /**
     * An object that contains all pertinent information to be called an expression recipe.  
     *
     */
    public static class SearchRecipe2
    {
        /*
         * The scope of the search.
         */
        public  com.galrizo.services.strong.modelcore._2011_06.Search.SearchScope            scope;
        
        /*
         * Associated configuration details.
         */
        public  com.galrizo.services.strong.modelcore._2011_06.Search.ConfigurationDetail[] configDetails;
        
        /*
         * The search expression associated with this search recipe.
         */
        public  SearchExpressionSet2                  searchExpression;
        
        
        /**
         * Constructs a SearchRecipe2.  You can set the fields directly.
         */
        public SearchRecipe2()
        {
            // scope and searchExpression are created non-null and configDetails starts empty, so a
            // default recipe can be walked without null checks.
            scope = new com.galrizo.services.strong.modelcore._2011_06.Search.SearchScope();
            configDetails = new com.galrizo.services.strong.modelcore._2011_06.Search.ConfigurationDetail[0];
            searchExpression = new SearchExpressionSet2();
        }
    }
    
    
    /**
     * The SearchExpressionSet2 struct block to contain the searchExpression 
     * struct, expression operator and also an expression set.
     *
     */
    public static class SearchExpressionSet2
    {
        /*
         * Operator of the compound expression.
         */
        public  String                 searchOperator;
        
        /*
         * The search expression associated with the expression operator.
         */
        public  com.galrizo.services.strong.modelcore._2011_06.Search.SearchExpression            searchExpression;
        
        /*
         * The array of nested search expressions
         */
        public  SearchExpressionSet2[] searchExpressionSets;
        
        /*
         * Optional name of the expression for GUI formatting
         */
        public  String                 groupName;
        
        
        /**
         * Constructs a SearchExpressionSet2.  You can set the fields directly.
         */
        public SearchExpressionSet2()
        {
            // SearchExpressionSet2 is recursive through searchExpressionSets. The constructor
            // creates an empty child array rather than a child set, which is what stops
            // construction from recursing without end. Each nested set carries its own operator.
            searchOperator = "";
            // searchExpression is non-null even in a set that only groups nested sets.
            searchExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.SearchExpression();
            searchExpressionSets = new SearchExpressionSet2[0];
            // groupName is used only for GUI formatting and may stay empty.
            groupName = "";
        }
    }
    
    
    /**
     * Struct object that contains a search recipe object and its container.
     *
     */
    public static class RecipeData2 
    {
        /**
         * An Object from which search expression can be obtained
         */
        public ModelObject recipeContainer;

        /**
         * A recipe object that contains all expression information necessary to 
         * perform a search
         */
        public SearchRecipe2 recipe;
        
        
        /**
         * Constructs a RecipeData2.  You can set the fields directly.
         */
        public RecipeData2()
        {
            // recipeContainer starts null and must point to the object holding the recipe. recipe
            // is created non-null.
            recipeContainer = null;
            recipe = new SearchRecipe2();
        }
    }
    
    
    /**
     * Struct object contains a list of recipe data objects
     *
     */
    public static class RecipeResponse2
    {
        /**
         * An array of objects that contain the recipes and their containers
         */
        public RecipeData2[] searchRecipes;
        
        /**
         * The ServiceData carrying errors
         */
        public ServiceData serviceData;
        
        /**
         * default constructor
         */
        public RecipeResponse2()
        {
            // serviceData is not assigned, so it starts null until the response is filled.
            searchRecipes = new RecipeData2[0];
        }
    }

    
    /**
     * @return The SearchExpressionInput struct contains the following type of structs to create all possible search expressions:
     * <ul>
     * <li>Proximity search expressions</li>
     * <li>Box zone expressions</li>
     * <li>Plane zone expression</li> 
     * <li>Saved query expressions</li>
     * <li>Closure query expressions</li> 
     * <li>TransferOptionSet expressions</li>
     * <li>GeomConstraintExpression input </li>
     * <li>Include model elements</li>
     * <li>Exclude model elements</li> 
     * </ul>
     *
     */
    public static class SearchExpressionInput
    {
        /*
         * Proximity search expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ProximitySearchExpressionInput[] proximitySearchExpressions;
        
        /*
         *  struct in which the search criterion is specified.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.BoxZoneExpressionInput[] boxZoneExpressions;
        
        /*
         *  struct in which the search criterion is specified.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.PlaneZoneExpressionInput[] planeZoneExpressions;
        
        /*
         * Saved query expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.SavedQueryExpressionInput[] savedQueryExpressions;
        
        /*
         * Closure query expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[] closureQueryExpression;
        
        /*
         * Option set expression inputs.
         */
        public com.galrizo.services.strong.modelcore._2013_05.Search.OptionSetExpressionInput[] optionSetExpressions;
        
        /*
         * Geometric constraint expression inputs.
         */
        public GeomConstraintExpressionInput[] geomConstraintExpressions;
        
        /*
         * Allows being able to include a set of model elements in the resulting 
         * expression.
         */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] includeElements;
        
       /*
        * Allows being able to exclude a set of model elements in the resulting
        * expression.
        */
        public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] excludeElements;
        
        
        /**
         * Constructs a SearchExpressionInput.  You can set the fields directly.
         */
        public SearchExpressionInput()
        {
            // The lists are the same as in the 2013-05 SearchExpressionInput plus
            // geomConstraintExpressions. All start as empty arrays, so unused categories are sent
            // empty.
            proximitySearchExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.ProximitySearchExpressionInput[0];
            boxZoneExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.BoxZoneExpressionInput[0];
            planeZoneExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.PlaneZoneExpressionInput[0];
            savedQueryExpressions = new com.galrizo.services.strong.modelcore._2011_06.Search.SavedQueryExpressionInput[0];
            closureQueryExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[0];
            // This list reuses the 2013-05 OptionSetExpressionInput type, so changes to that
            // struct affect this input too.
            optionSetExpressions = new com.galrizo.services.strong.modelcore._2013_05.Search.OptionSetExpressionInput[0];
            // geomConstraintExpressions is the only category not present in the 2013-05 input.
            geomConstraintExpressions = new GeomConstraintExpressionInput[0]; 
            includeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[0];
            excludeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[0];
        }
    }

    
    /**
     * A geometric constraint search expression.
     */
    public static class GeomConstraintExpression
    {
        /*
         * The source model elements.
         */
        public  Mdl0ModelElement[]                 sourceElements;
        
        /*
         * Flag controlling the processing.
         */
        public  int                   	   processCtrlFlag;
        
        /*
         * Search definition used as the source criteria.
         */
        public  Mdl0SearchDef  sourceCriteria;
        
        
        /**
         * Constructs a GeomConstraintExpression.  You can set the fields directly.
         */
        public GeomConstraintExpression()
        {
            // Both fields describe the source: sourceElements directly, sourceCriteria through a
            // search definition. Neither is set by default, and processCtrlFlag starts at 0.
            sourceElements = new Mdl0ModelElement[0];
            processCtrlFlag = 0;
            sourceCriteria = null;
        }
    }
    
    
    /**
     * A geometric constraint expression with a client supplied identifier.
     */
    public static class GeomConstraintExpressionInput
    {
        /*
         * The geometric constraint expression.
         */
        public GeomConstraintExpression     			geomConstraintExpression;
        
        /*
         * A client supplied unique identifier.
         */
        public String										clientid;
        
        
        /**
         * Constructs a GeomConstraintExpressionInput.  You can set the fields directly.
         */
        public GeomConstraintExpressionInput()
        {
            // The expression is created non-null so it can be filled in place. clientid starts
            // empty and must be set to an id unique among the inputs.
            geomConstraintExpression = new GeomConstraintExpression();
            clientid = "";
        }
    }
    
} // End of public interface definition
