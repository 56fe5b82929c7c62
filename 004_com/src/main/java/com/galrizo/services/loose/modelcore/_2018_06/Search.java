/*
 * Declares recipe calls and search-expression creation. getRecipes3 takes ModelObject arrays and
 * returns RecipeResponse3, and setRecipes3 takes RecipeData3 holders and returns ServiceData.
 * createSearchExpressions reuses the _2011_06 response type, and all three nested holders are
 * empty.
 */
package com.galrizo.services.loose.modelcore._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface Search
{
    public com.galrizo.services.loose.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(Search.SearchExpressionInput searchExpressionInput);

    public Search.RecipeResponse3 getRecipes3(ModelObject[] modelObjects);

    public ServiceData setRecipes3(Search.RecipeData3[] recipeData3s);

    public class RecipeData3
    {
    }

    public class RecipeResponse3
    {
    }

    public class SearchExpressionInput
    {
    }
}
