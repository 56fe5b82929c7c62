/*
 * Declares recipe calls over ModelObject arrays alongside search-expression creation.
 * aggregateRecipes and getRecipes2 both return RecipeResponse2, so one handler can read either
 * result. setRecipes2 takes RecipeData2 holders and returns ServiceData, and every nested holder
 * is empty.
 */
package com.galrizo.services.loose.modelcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface Search
{
    public Search.RecipeResponse2 aggregateRecipes(ModelObject[] modelObjects);

    public com.galrizo.services.loose.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(Search.SearchExpressionInput searchExpressionInput);

    public Search.RecipeResponse2 getRecipes2(ModelObject[] modelObjects);

    public ServiceData setRecipes2(Search.RecipeData2[] recipeData2s);

    public class RecipeData2
    {
    }

    public class RecipeResponse2
    {
    }

    public class SearchExpressionInput
    {
    }
}
