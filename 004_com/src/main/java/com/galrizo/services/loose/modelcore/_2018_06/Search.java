package com.galrizo.services.loose.modelcore._2018_06;

public interface Search
{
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
