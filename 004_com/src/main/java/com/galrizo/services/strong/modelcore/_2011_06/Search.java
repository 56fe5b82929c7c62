package com.galrizo.services.strong.modelcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ClosureRule;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.ImanQuery;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Mdl0SearchCursor;
import com.teamcenter.soa.client.model.strong.Mdl0SearchDef;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.VariantRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 The SOA Search service provides a set of methods and structures that can be used to search for one or more model
 elements in a model. The find queries are expressed as Mdl0SearchDef objects. These can either be created using the
 createSearchExpressions method or be obtained from stored search recipes.
 <br><br>
 Creating and Executing a Search<br>
 The general process for performing a search is as follows:<br>
 - The getRecipes and setRecipes operations allow you to restore or store search recipes on a container object.<br>
 - The createSearchExpressions operation allows you to create Mdl0SearchDef expressions.<br>
 - The executeSearch operation runs a search recipe against a model. The search scope is stored in the recipe.<br>
 - The fetchNextSearchResults operation fetches further results through a Mdl0SearchCursor, and the stopSearch
 operation stops an ongoing search.
 */
@SuppressWarnings("unused")
@XMLNamespace(value="http://galrizo.com/Schemas/ModelCore/2011-06/Search")
public interface Search
{
    /**
     This service operation creates or updates configuration contexts. If a configuration context is specified in the
     ConfigurationData, it is updated; otherwise a new one is created.
     <br><br>
     @param configData
     This is the configuration context.
     <br><br>
     @return ConfigResponse
     The configuration contexts together with their client ids.
     */
    @InputParam(names = "configData")
    ConfigResponse createOrUpdateConfigurations(ConfigurationData[] configData);

    /**
     This service operation returns one or more Mdl0SearchDef objects built from the given search expressions.
     <br><br>
     @param searchExpInput
     The search criteria.
     <br><br>
     @return SearchExpressionResponse
     The search definitions together with their client ids.
     */
    @InputParam(names = "searchExpInput")
    SearchExpressionResponse createSearchExpressions(SearchExpressionInput searchExpInput);

    /**
     This service operation supports the searching of Mdl0ModelElement objects in the application model specified in
     the recipe. The search criteria is specified by the search expression of the recipe.
     <br><br>
     @param recipe
     The recipe for the search input.
     <br><br>
     @param options
     The search options.
     <br><br>
     @return SearchResponse
     The search results.
     */
    @InputParam(names = {"recipe", "options"})
    SearchResponse executeSearch(SearchRecipe recipe, SearchOptions options);

    /**
     This service operation fetches the next set of results of an ongoing search.
     <br><br>
     @param searchCursor
     The Mdl0SearchCursor of the ongoing search and the number of elements to load.
     <br><br>
     @return SearchResponse
     The search results.
     */
    @InputParam(names = "searchCursor")
    SearchResponse fetchNextSearchResults(SearchCursor searchCursor);

    /**
     This service operation gets the search recipe based on the container model object specified.
     <br><br>
     @param recipeContainers
     The objects to get the recipes of.
     <br><br>
     @return RecipeResponse
     The serviceData and the saved recipes.
     */
    @InputParam(names = "recipeContainers")
    RecipeResponse getRecipes(ModelObject[] recipeContainers);

    /**
     This service operation sets the search recipe based on the container model object specified.
     <br><br>
     @param recipeInputs
     The recipes to set.
     <br><br>
     @return ServiceData
     The service data contains handles of the created objects, updated objects, deleted object, related objects and
     partial errors associated with the input.
     */
    @InputParam(names = "recipeInputs")
    ServiceData setRecipes(RecipeData[] recipeInputs);

    /**
     This operation stops the previously executed search.
     <br><br>
     @param searchcursor
     The search Mdl0SearchCursor.
     <br><br>
     @return StopSearchResponse
     A boolean value to indicate if the search is finished.
     */
    @InputParam(names = "searchCursor")
    StopSearchResponse stopSearch(Mdl0SearchCursor searchcursor);

    /**
     This structure is part of the SearchRecipe. It stores a configuration context used for the search.
     <br><br>
     Members:
     <br>
     configurationFor – This indicates for which application model this configuration has to be set.
     <br>
     configContext – This stores the revision and variant configuration.
     */
    class ConfigurationDetail
    {
        /**
         * configurationFor is a free-form string naming the application model this context applies
         * to; configContext stays null until set.
         */
        public String configurationFor = "";
        public ConfigurationContext configContext = null;
    }

    /**
     This structure is returned by the createOrUpdateConfigurations method. This holds the configuration context and
     the client-specified identifier.
     <br><br>
     configContext – This holds the revision and variant configuration.
     <br><br>
     clientid – This stores an arbitrary string to identify the returned data.
     */
    class ConfigOutput
    {
        /**
         * clientid carries the caller's identifier back so each output can be matched to the
         * ConfigurationData it came from.
         */
        public ConfigurationContext configContext = null;
        public String clientid = "";
    }

    /**
     This response structure is returned by the createOrUpdateConfigurations method.
     <br><br>
     serviceData – The service data contains handles of input objects passed in, plain objects created, updated, or
     deleted and partial errors associated with the input objects.
     <br>
     configContext –  The array of objects containing the client ID and the configuration context.
     */
    class ConfigResponse
    {
        public ServiceData serviceData;
        /**
         * Although it is named configContext, this array holds ConfigOutput records, each pairing
         * a context with its clientid; it starts zero-length, and serviceData starts null.
         */
        public ConfigOutput[] configContext = new ConfigOutput[0];
    }

    /**
     This structure is the input of the createOrUpdateConfigurations method. It defines the configuration context
     and identifying record.
     <br><br>
     configContext – A configuration context holding the revision and variant configuration.
     <br>
     revisionRule – The revision rule to set.
     <br>
     variantRule – The variant rule to set.
     <br>
     clientid – An arbitrary string to uniquely identify this record to the calling client.
     */
    public static class ConfigurationData
    {
        /**
         * Per the method comment, a non-null configContext is updated, while a null one makes the
         * service create a new context; revisionRule and variantRule are the values applied to it.
         */
        public ConfigurationContext configContext = null;
        public RevisionRule revisionRule = null;
        public VariantRule variantRule = null;
        public String clientid = "";
    }

    /**
     * All four members are doubles that default to 0.0, so an instance left unset has all-zero x,
     * y and z values and a zero displacement.
     */
    public static class PlaneZone
    {
        public double xvalue;
        public double yvalue;
        public double zvalue;
        public double displacement;
    }

    /**
     * planeZone is created eagerly; planeZoneOperator is a free-form string with no allowed values
     * defined here.
     */
    public static class PlaneZoneExpression
    {
        public PlaneZone planeZone = new PlaneZone();
        public String planeZoneOperator = "";
    }

    /**
     * Pairs one plane zone expression with a caller-chosen clientid for createSearchExpressions.
     */
    public static class PlaneZoneExpressionInput
    {
        public PlaneZoneExpression planeZoneExpression = new PlaneZoneExpression();
        public String clientid = "";
    }

    /**
     This structure acts as a container for the Model Elements and the application model space from which the search
     is going to be made.
     <br><br>
     Members:
     <br>
     model – This stores the application model on which we will perform the search on.
     <br>
     searchType – This stores the application model space that needs to be looked into.
     <br>
     recipeContainer – This stores the object that holds the recipe.
     */
    public static class SearchScope
    {
        /**
         * model stays null until set; a zero-length searchType lists no application model space,
         * and recipeContainer starts as null.
         */
        public Mdl0ApplicationModel model = null;
        public String[] searchType = new String[0];
        public ModelObject recipeContainer = null;
    }

    /**
     This structure is returned by the executeSearch and fetchNextSearchResults calls.
     <br><br>
     Members:
     <br>
     modelElements – This stores the model element objects found.
     <br>
     finished – This is a flag that is set if the search is finished.
     <br>
     elementsDone – This stores the number of elements that are searched.
     <br>
     estimatedElementsLeft – This stores the estimated number of elements that are left.
     <br>
     searchCursor – This stores a reference to the ongoing search and can be used to fetch more results or to stop
     the search.
     <br>
     serviceData – The service data of the operation.
     */
    public static class SearchResponse
    {
        /**
         * modelElements starts zero-length and searchCursor starts null; the class comment ties
         * the cursor to fetching more results or stopping the search.
         */
        public Mdl0ModelElement[] modelElements = new Mdl0ModelElement[0];
        public boolean finished;
        public int elementsDone;
        /**
         * estimatedElementsLeft is an estimate, so it should not be used as an exact count of
         * remaining elements; both counters default to 0.
         */
        public int estimatedElementsLeft;
        public Mdl0SearchCursor searchCursor = null;
        public ServiceData serviceData;
    }

    /**
     This structure defines a search: the scope, the configuration details and the search expression.
     <br><br>
     Members:
     <br>
     scope – This stores the scope of the search.
     <br>
     configDetails – This stores the configuration contexts used for the search.
     <br>
     searchExpression – This stores the search expression set.
     */
    public static class SearchRecipe
    {
        /**
         * scope and searchExpression are created eagerly, so a new recipe already has an empty
         * scope and an empty expression set, while configDetails starts with no entries.
         */
        public SearchScope scope = new SearchScope();
        public ConfigurationDetail[] configDetails = new ConfigurationDetail[0];
        public SearchExpressionSet searchExpression = new SearchExpressionSet();
    }

    /**
     This structure holds a search recipe together with the object that contains it.
     <br><br>
     Members:
     <br>
     recipeContainer – This stores the object that contains the recipe.
     <br>
     recipe – This stores the search recipe.
     */
    public static class RecipeData
    {
        public ModelObject recipeContainer = null;
        /**
         * recipe is created eagerly; recipeContainer stays null until set.
         */
        public SearchRecipe recipe = new SearchRecipe();
    }

    /**
     This structure is returned by the createSearchExpressions call. It returns the expression back to the calling
     client and the client-specified identifier.
     <br><br>
     Members:
     <br><br>
     searchDef – This stores the search definition of the search input to be parsed.
     <br><br>
     clientid – This is an arbitrary ID in the client to uniquely identify
     */
    public static class ExpressionResponse
    {
        /**
         * searchDef stays null until the response is filled; clientid matches it to the input that
         * carried the same identifier.
         */
        public Mdl0SearchDef searchDef = null;
        public String clientid = "";
    }

    public static class SavedQueryExpression
    {
        /**
         * savedQuery stays null until set; entries and values both start as zero-length arrays.
         */
        public ImanQuery savedQuery = null;
        public String[] entries = new String[0];
        public String[] values = new String[0];
    }

    public static class SavedQueryExpressionInput
    {
        public SavedQueryExpression savedQueryExpression = new SavedQueryExpression();
        public String clientid = "";
    }

    /**
     A bounding box represents the range of values defined by xmin, xmax, ymin, ymax, zmin, zmax, with an optional
     transform.
     */
    public static class SearchBox
    {
        /**
         * All six bounds default to 0.0, so an unset box has equal minimum and maximum on every
         * axis, a box of zero volume at the origin; nothing here orders each minimum against its
         * maximum.
         */
        public double xmin;
        public double ymin;
        public double zmin;
        public double xmax;
        public double ymax;
        public double zmax;
        /**
         * Per the class comment the transform is optional; a zero-length array is the unset state,
         * and no length is fixed here.
         */
        public double[] transform = new double[0];
    }

    /**
     This structure defines a box zone search expression.
     <br><br>
     Members:
     <br><br>
     searchBoxes: An array of the search boxes.
     <br><br>
     boxOperator: The operator that combines the search boxes.
     */
    public static class BoxZoneExpression
    {
        /**
         * boxOperator is a free-form string with an empty default; no allowed values are defined
         * here.
         */
        public SearchBox[] searchBoxes = new SearchBox[0];
        public String boxOperator = "";
    }

    /**
     This structure is part of the input of the createSearchExpressions call.
     <br><br>
     Members:
     <br><br>
     boxZoneExpression: The box zone expression.
     <br><br>
     clientid – This is an arbitrary ID in the client to uniquely identify
     */
    public static class BoxZoneExpressionInput
    {
        public BoxZoneExpression boxZoneExpression = new BoxZoneExpression();
        public String clientid = "";
    }

    /**
     * Holds both a list of elements and a search definition as targets; targetElements starts
     * empty, targetElement starts null, and distance defaults to 0.0.
     */
    public static class ProximityExpression
    {
        public Mdl0ModelElement[] targetElements = new Mdl0ModelElement[0];
        public double distance;
        public Mdl0SearchDef targetElement = null;
    }

    public static class ProximitySearchExpressionInput
    {
        public ProximityExpression proximityExpression = new ProximityExpression();
        public String clientid = "";
    }

    /**
     This structure holds search definitions.
     <br><br>
     Members:
     <br><br>
     searchExpressions - An array of search definitions.
     <br><br>
     doTrushapeRefinement - This is a flag that is set if the results should be refined by true shape.
     */
    public static class SearchExpression
    {
        /**
         * doTrushapeRefinement defaults to false, so true-shape refinement is off unless the
         * caller sets it.
         */
        public Mdl0SearchDef[] searchExpressions = new Mdl0SearchDef[0];
        public boolean doTrushapeRefinement;
    }

    /**
     This structure is a (recursively defined) set of search expressions.
     <br><br>
     Members:
     <br><br>
     searchOperator - This organizes the searchExpression and searchExpressionSets under a Boolean operation.
     <br><br>
     searchExpression - The search expression.
     <br><br>
     searchExpressionSets - The sub-components of the query in a multi-level search recipe.
     */
    public static class SearchExpressionSet
    {
        /**
         * SearchExpressionSet nests itself through searchExpressionSets; each level combines its
         * own searchExpression and its child sets under searchOperator, and a zero-length child
         * array ends the nesting.
         */
        public String searchOperator = "";
        public SearchExpression searchExpression = new SearchExpression();
        public SearchExpressionSet[] searchExpressionSets = new SearchExpressionSet[0];
    }

    /**
     This structure is part of the input of the createSearchExpressions call.
     <br><br>
     Members:
     <br><br>
     modelElements - This stores the array of model elements to include in or exclude from the search.
     <br><br>
     clientid - This stores an arbitrary string to identify the returned data.
     */
    public static class ModelElementInput
    {
        /**
         * includeElements and excludeElements in SearchExpressionInput both use this type, so
         * whether elements are included or excluded depends only on which array holds the entry.
         */
        public Mdl0ModelElement[] modelElements = new Mdl0ModelElement[0];
        public String clientid = "";
    }

    public static class ClosureQueryExpression
    {
        /**
         * closureRule and searchCriteria both stay null until set.
         */
        public ClosureRule closureRule = null;
        public Mdl0SearchDef searchCriteria = null;
    }

    public static class ClosureQueryExpressionInput
    {
        public ClosureQueryExpression closureExpression = new ClosureQueryExpression();
        public String clientid = "";
    }

    /**
     * Each kind of expression has its own array, all zero-length by default, so a caller fills
     * only the kinds it needs; each entry carries its own clientid to match the returned
     * ExpressionResponse.
     */
    public static class SearchExpressionInput
    {
        public ProximitySearchExpressionInput[] proximitySearchExpressions = new ProximitySearchExpressionInput[0];
        public BoxZoneExpressionInput[] boxZoneExpressions = new BoxZoneExpressionInput[0];
        public PlaneZoneExpressionInput[] planeZoneExpressions = new PlaneZoneExpressionInput[0];
        public SavedQueryExpressionInput[] savedQueryExpressions = new SavedQueryExpressionInput[0];
        /**
         * Unlike its siblings this member has a singular name, though it holds an array.
         */
        public ClosureQueryExpressionInput[] closureQueryExpression = new ClosureQueryExpressionInput[0];
        public ModelElementInput[] includeElements = new ModelElementInput[0];
        public ModelElementInput[] excludeElements = new ModelElementInput[0];
    }

    /**
     This structure is returned by the createSearchExpressions call. It returns the expression back to the calling
     client and the client-specified identifier.
     <br><br>
     Members:
     <br><br>
     serviceData - The service data contains handles of the created objects, updated objects, deleted object, related
     objects and partial errors associated with the operation.
     <br><br>
     expressions - This is an array of ExpressionResponses, each of which contains an expression parsed and converted
     to Mdl0SearchDef object.
     */
    public static class SearchExpressionResponse
    {
        public ServiceData serviceData;
        /**
         * expressions starts zero-length and serviceData starts null until the response is filled.
         */
        public ExpressionResponse[] expressions = new ExpressionResponse[0];
    }

    /**
     This structure is an input of the executeSearch call.
     <br><br>
     Members:
     <br><br>
     sortAttributes - This stores a set of sort attributes.
     <br><br>
     defaultLoadCount - This stores the initial loadCount to fetch the results.
     <br><br>
     sortOrder - This stores the order of the sort attribute.
     */
    public static class SearchOptions
    {
        public String[] sortAttributes = new String[0];
        /**
         * defaultLoadCount defaults to 0 when not set; this structure gives no meaning to 0 or to
         * negative values.
         */
        public int defaultLoadCount;
        /**
         * sortOrder is a free-form string with an empty default, applied to the attributes listed
         * in sortAttributes.
         */
        public String sortOrder = "";
    }

    /**
     This structure is returned by the stopSearch call.
     <br><br>
     Members:
     <br><br>
     finished - This stores a flag that is set if the search is finished.
     <br><br>
     serviceData - The service data contains handles of the created objects, updated objects, deleted object, related
     objects and partial errors associated with the operation.
     */
    public static class StopSearchResponse
    {
        /**
         * finished defaults to false and serviceData to null until the response is filled.
         */
        public boolean finished;
        public ServiceData serviceData;
    }

    public class RecipeResponse
    {
    }

    public class SearchCursor
    {
    }
}
