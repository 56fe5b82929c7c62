/*
 * Declares three operations: setRecipes3 stores search recipes on their holder objects and returns
 * only a ServiceData, getRecipes3 reads them back for a list of holders, and
 * createSearchExpressions builds expressions from this version's SearchExpressionInput.
 * RecipeData3 is both the input to setRecipes3 and the element type of the getRecipes3 response,
 * so a recipe read back has the shape needed to store it again. Each recipe pairs a scope,
 * configuration details and an expression set.
 */
package com.galrizo.services.strong.modelcore._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2018-06/Search")
public interface Search 
{
	/**
	 * Sets the search recipes associated with the corresponding search recipe holder.
     * 
	 * @param recipeInputs - recipeInputs
	 * @return ServiceData
	 */
	@InputParam(names={"recipeInputs"})
	public ServiceData setRecipes3(RecipeData3[] recipeInputs);	
	
	/**
	 * Creates search expressions.
	 */
	@InputParam(names={"searchExpressionInput"})
	public com.galrizo.services.strong.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(SearchExpressionInput SearchExpressionInput);
	
	/**
	 * Gets the search recipes associated with the corresponding search recipe holder.
     * 
	 * @param recipeContainers - recipeContainers
	 * @return RecipeResponse3 =  Searchrecipes 
	 */
	@InputParam(names={"recipeContainers"})
	public RecipeResponse3 getRecipes3(ModelObject[] recipeContainers);

	/**
	 * A class name plus integer attribute ids and string attribute values, held as two separate
	 * arrays.
	 */
	public static class ClassificationExpression {
		public String inClassClassName = "";
		public int[] attributeIds = new int[] {};
		public String[] attributeValues = new String[] {};

	}

	/**
	 * Follows the same rootType, traversalKey and clientid wrapper shape as the 2017_05 spatial
	 * inputs, around a ClassificationExpression.
	 */
	public static class ClassificationExpressionInput {
		public String rootType = "";
		public String traversalKey = "";
		public ClassificationExpression classificationExpression = new ClassificationExpression();
		public String clientid = "";

	}

	/**
	 * Carries nothing but a clientid; it has no expression body.
	 */
	public static class IncludeAllExpressionInput {
		public String clientid = "";
	}

	public static class RecipeData3 {
		public ModelObject recipeContainer = null;
		public SearchRecipe3 recipe = new SearchRecipe3();
	}
	
	public static class RecipeResponse3 {
		public ServiceData serviceData;
		public RecipeData3[] searchRecipes = new RecipeData3[] {};		
	}

	/**
	 * Matches the 2017_05 SearchExpressionInput field for field and adds classificationExpressions
	 * and includeAllExpressions. Its compositeExpressions use the 2017_05 composite type, whose
	 * nested inputs are the 2017_05 SearchExpressionInput, so expressions inside a composite
	 * cannot carry the two added kinds.
	 */
	public static class SearchExpressionInput {
		public String returnType = "";
		public com.galrizo.services.strong.modelcore._2017_05.Search.ProximitySearchExpressionInput[] proximitySearchExpressions = new com.galrizo.services.strong.modelcore._2017_05.Search.ProximitySearchExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2017_05.Search.BoxZoneExpressionInput[] boxZoneExpressions = new com.galrizo.services.strong.modelcore._2017_05.Search.BoxZoneExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2017_05.Search.PlaneZoneExpressionInput[] planeZoneExpressions = new com.galrizo.services.strong.modelcore._2017_05.Search.PlaneZoneExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2017_05.Search.SavedQueryExpressionInput[] savedQueryExpressions = new com.galrizo.services.strong.modelcore._2017_05.Search.SavedQueryExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2017_05.Search.CompositeSearchExpressionInput[] compositeExpressions = new com.galrizo.services.strong.modelcore._2017_05.Search.CompositeSearchExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[] closureQueryExpression = new com.galrizo.services.strong.modelcore._2011_06.Search.ClosureQueryExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2013_05.Search.OptionSetExpressionInput[] optionSetExpressions = new com.galrizo.services.strong.modelcore._2013_05.Search.OptionSetExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2014_10.Search.GeomConstraintExpressionInput[] geomConstraintExpressions = new com.galrizo.services.strong.modelcore._2014_10.Search.GeomConstraintExpressionInput[]{};
		public ClassificationExpressionInput[] classificationExpressions = new ClassificationExpressionInput[]{};
		public IncludeAllExpressionInput[] includeAllExpressions = new IncludeAllExpressionInput[]{};
		public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] includeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[]{};
		public com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[] excludeElements = new com.galrizo.services.strong.modelcore._2011_06.Search.ModelElementInput[]{};
	}
	
	/**
	 * The expression part is a 2014_10 SearchExpressionSet2, not this version's
	 * SearchExpressionInput, and configDetails reuses the 2011_06 ConfigurationDetail type.
	 */
	public static class SearchRecipe3 {
		public SearchScope2 scope = new SearchScope2();
		public com.galrizo.services.strong.modelcore._2011_06.Search.ConfigurationDetail[] configDetails = new com.galrizo.services.strong.modelcore._2011_06.Search.ConfigurationDetail[] {};
		public com.galrizo.services.strong.modelcore._2014_10.Search.SearchExpressionSet2 searchExpression = new com.galrizo.services.strong.modelcore._2014_10.Search.SearchExpressionSet2();
	}
	
	/**
	 * recipeContainer appears here and again in RecipeData3, so a recipe names its holder in two
	 * places; model starts null and searchType is a string array.
	 */
	public static class SearchScope2 {
		public Mdl0ApplicationModel model = null;
		public String[] searchType = new String[] {};
		public ModelObject recipeContainer = null;
		public String domainViewKeyName = "";
	}
	
}
