/*
 * Declares the types and operations of a model search service, with calls that fit together by
 * type. createSearchExpressions turns box, plane, proximity, saved-query, closure and
 * include/exclude inputs into ExpressionResponse entries, whose searchDef is a ModelObject.
 * ModelObject is also the element type of SearchExpression.searchExpressions, which sits inside a
 * SearchRecipe. executeSearch takes a recipe and options and returns a SearchResponse whose
 * searchCursor is a ModelObject. That cursor has the type that SearchCursor.cursor and stopSearch
 * accept, and fetchNextSearchResults takes a SearchCursor. Recipes can also be saved and read back
 * through setRecipes and getRecipes.
 */
package com.galrizo.services.loose.modelcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2011-06/Search")
public interface Search {
	
	/**
	 * Carries a clientid string alongside the elements, as most input and output types here do;
	 * both start empty.
	 */
	public static class ModelElementInput {
		public ModelObject[] modelElements;
		public String clientid;
		
		public ModelElementInput() {
			this.modelElements = new ModelObject[0];
			this.clientid = "";
		}
	}

	/**
	 * Groups several SearchBox entries under one boxOperator string; both the array and the string
	 * start empty.
	 */
	public static class BoxZoneExpression {
		public SearchBox[] searchBoxes;
		public String boxOperator;
		
		public BoxZoneExpression() {
			this.searchBoxes = new SearchBox[0];
			this.boxOperator = "";
		}
	}
	
	public static class BoxZoneExpressionInput {
		public BoxZoneExpression boxZoneExpression;
		public String clientid;
		
		public BoxZoneExpressionInput() {
			this.boxZoneExpression = new BoxZoneExpression();
			this.clientid = "";
		}
	}

	/**
	 * Both references default to null, so a new instance names neither a rule nor criteria.
	 */
	public static class ClosureQueryExpression {
		public ModelObject closureRule;
		public ModelObject searchCriteria;
		
		public ClosureQueryExpression() {
			this.closureRule = null;
			this.searchCriteria = null;
		}
	}

	public static class ClosureQueryExpressionInput {
		public ClosureQueryExpression closureExpression;
		public String clientid;
		
		public ClosureQueryExpressionInput() {
			this.closureExpression = new ClosureQueryExpression();
			this.clientid = "";
		}
	}
	
	public static class ConfigOutput {
		public ModelObject configContext;
		public String clientid;
		
		public ConfigOutput() {
			this.configContext = null;
			this.clientid = "";
		}
	}

	public static class ConfigResponse {
		public ServiceData serviceData;
		public ConfigOutput[] configContext;
		
		public ConfigResponse() {
			this.configContext = new ConfigOutput[0];
		}
	}
	
	public static class ConfigurationData {
		public ModelObject configContext;
		public ModelObject revisionRule;
		public ModelObject variantRule;
		public String clientid;
		
		public ConfigurationData() {
			this.configContext = null;
			this.revisionRule = null;
			this.variantRule = null;
			this.clientid = "";
		}
	}

	public static class ConfigurationDetail {
		public String configurationFor;
		public ModelObject configContext;
		
		public ConfigurationDetail() {
			this.configurationFor = "";
			this.configContext = null;
		}
	}
	
	public static class ExpressionResponse {
		public ModelObject searchDef;
		public String clientid;
		
		public ExpressionResponse() {
			this.searchDef = null;
			this.clientid = "";
		}
	}

	/**
	 * Has no constructor, so all four doubles start at 0.0.
	 */
	public static class PlaneZone {
		public double xvalue;
		public double yvalue;
		public double zvalue;
		public double displacement;
	}
	
	public static class PlaneZoneExpression {
		public PlaneZone planeZone;
		public String planeZoneOperator;
		
		public PlaneZoneExpression() {
			this.planeZone = new PlaneZone();
			this.planeZoneOperator = "";
		}
	}
	
	public static class PlaneZoneExpressionInput {
		public PlaneZoneExpression planeZoneExpression;
		public String clientid;
		
		public PlaneZoneExpressionInput() {
			planeZoneExpression = new PlaneZoneExpression();
			clientid = "";
		}
	}

	/**
	 * Offers both a targetElements array and a single targetElement. distance has no explicit
	 * default and starts at 0.0.
	 */
	public static class ProximityExpression {
		public ModelObject[] targetElements;
		public double distance;
		public ModelObject targetElement;
		
		public ProximityExpression() {
			this.targetElements = new ModelObject[0];
			this.targetElement = null;
		}
	}

	public static class ProximitySearchExpressionInput {
		public ProximityExpression proximityExpression;
		public String clientid;
		
		public ProximitySearchExpressionInput() {
			this.proximityExpression = new ProximityExpression();
			this.clientid = "";
		}
	}

	public static class RecipeData {
		public ModelObject recipeContainer;
		public SearchRecipe recipe;
		
		public RecipeData() {
			this.recipeContainer = null;
			this.recipe = new SearchRecipe();
		}
	}

	public static class RecipeResponse {
		public ServiceData serviceData;
		public RecipeData[] searchRecipes;
		
		public RecipeResponse() {
			this.searchRecipes = new RecipeData[0];
		}
	}

	/**
	 * entries and values are separate String arrays, both zero length by default.
	 */
	public static class SavedQueryExpression {
		public ModelObject savedQuery;
		public String[] entries;
		public String[] values;
		
		public SavedQueryExpression() {
			this.savedQuery = null;
			this.entries = new String[0];
			this.values = new String[0];
		}
	}

	public static class SavedQueryExpressionInput {
		public SavedQueryExpression savedQueryExpression;
		public String clientid;
		
		public SavedQueryExpressionInput() {
			this.savedQueryExpression = new SavedQueryExpression();
			this.clientid = "";
		}
	}

	/**
	 * The six bounds start at 0.0 and transform starts as a zero-length array.
	 */
	public static class SearchBox {
		public double xmin;
		public double ymin;
		public double zmin;
		public double xmax;
		public double ymax;
		public double zmax;
		public double[] transform;
		
		public SearchBox() {
			this.transform = new double[0];
		}
	}

	/**
	 * loadCount starts at 0 and cursor at null until set.
	 */
	public static class SearchCursor {
		public ModelObject cursor;
		public int loadCount;
		
		public SearchCursor() {
			this.cursor = null;
		}
	}
	
	/**
	 * doTrushapeRefinement starts false.
	 */
	public static class SearchExpression {
		public ModelObject[] searchExpressions;
		public boolean doTrushapeRefinement;
		
		public SearchExpression() {
			this.searchExpressions = new ModelObject[0]; 
		}
	}

	/**
	 * All seven arrays start at zero length, so an input that fills one kind leaves the other six
	 * empty rather than null.
	 */
	public static class SearchExpressionInput {
		public ProximitySearchExpressionInput[] proximitySearchExpressions;
		public BoxZoneExpressionInput[] boxZoneExpressions;
		public PlaneZoneExpressionInput[] planeZoneExpressions;
		public SavedQueryExpressionInput[] savedQueryExpressions;
		public ClosureQueryExpressionInput[] closureQueryExpression;
		public ModelElementInput[] includeElements;
		public ModelElementInput[] excludeElements;
		
		public SearchExpressionInput() {
			this.proximitySearchExpressions = new ProximitySearchExpressionInput[0];
			this.boxZoneExpressions = new BoxZoneExpressionInput[0];
			this.planeZoneExpressions = new PlaneZoneExpressionInput[0];
			this.savedQueryExpressions = new SavedQueryExpressionInput[0];
			this.closureQueryExpression = new ClosureQueryExpressionInput[0];
			this.includeElements = new ModelElementInput[0];
			this.excludeElements = new ModelElementInput[0];
		}
	}

	public static class SearchExpressionResponse {
		public ServiceData serviceData;
		public ExpressionResponse[] expressions;
		
		public SearchExpressionResponse() {
			this.expressions = new ExpressionResponse[0];
		}
	}
	
	/**
	 * Nests through searchExpressionSets, so a set can hold sub-sets under its own searchOperator.
	 * The bottom level has a zero-length array.
	 */
	public static class SearchExpressionSet {
		public String searchOperator;
		public SearchExpression searchExpression;
		public SearchExpressionSet[] searchExpressionSets;
		
		public SearchExpressionSet() {
			this.searchOperator = "";
			this.searchExpression = new SearchExpression();
			this.searchExpressionSets = new SearchExpressionSet[0];
		}
	}

	/**
	 * defaultLoadCount starts at 0 and sortOrder at "".
	 */
	public static class SearchOptions {
		public String[] sortAttributes; 
		public int defaultLoadCount;
		public String sortOrder;
		
		public SearchOptions() {
			sortAttributes = new String[0];
			sortOrder = "";
		}
	}

	public static class SearchRecipe {
		public SearchScope scope;
		public ConfigurationDetail[] configDetails;
		public SearchExpressionSet searchExpression;
		
		/**
		 * scope and searchExpression are created here, so recipe.scope.model can be read without a
		 * null check on scope; model itself is still null.
		 */
		public SearchRecipe() {
			scope = new SearchScope();
			configDetails = new ConfigurationDetail[0];
			searchExpression = new SearchExpressionSet();
		}
	}

	/**
	 * A fresh response reads finished false with both counts 0, an empty element array and a null
	 * cursor.
	 */
	public static class SearchResponse {
		public ModelObject[] modelElements;
		public boolean finished;
		public int elementsDone;
		public int estimatedElementsLeft;
		public ModelObject searchCursor;
		public ServiceData serviceData;
		
		public SearchResponse() {
			this.modelElements = new ModelObject[0];
			this.searchCursor = null;
		}
	}
	
	public static class SearchScope {
		public ModelObject model;
		public String[] searchType;
		public ModelObject recipeContainer;
		
		public SearchScope() {
			this.model = null;
			this.searchType = new String[0];
			this.recipeContainer = null;
		}
	}

	/**
	 * Has no constructor: finished starts false and serviceData null.
	 */
	public static class StopSearchResponse {
		public boolean finished;
		public ServiceData serviceData;
	}

	@InputParam(names = {"configData"})
	public ConfigResponse createOrUpdateConfigurations(ConfigurationData[] configDatas);
	
	@InputParam(names = {"searchExpInput"})
	public SearchExpressionResponse createSearchExpressions(SearchExpressionInput inputData);

	/**
	 * The two listed names pair in order with the two parameters: recipe for the SearchRecipe and
	 * options for the SearchOptions.
	 */
	@InputParam(names = {"recipe", "options"})
	public SearchResponse executeSearch(SearchRecipe executeSearchInput, SearchOptions searchOptions);
	
	/**
	 * Takes the SearchCursor wrapper, which adds loadCount to the cursor object.
	 */
	@InputParam(names = {"searchCursor"})
	public SearchResponse fetchNextSearchResults(SearchCursor searchCursor);

	@InputParam(names = {"recipeContainers"})
	public RecipeResponse getRecipes(ModelObject[] recipeContainer);
	
	/**
	 * Returns a bare ServiceData rather than a response wrapper.
	 */
	@InputParam(names = {"recipeInputs"})
	public ServiceData setRecipes(RecipeData[] recipeInputs);
	
	/**
	 * Takes the cursor as a plain ModelObject, unlike fetchNextSearchResults.
	 */
	@InputParam(names = {"searchCursor"})
	public StopSearchResponse stopSearch(ModelObject searchCursor);
}
