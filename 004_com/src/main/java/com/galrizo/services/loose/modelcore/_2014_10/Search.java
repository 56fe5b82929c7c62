package com.galrizo.services.loose.modelcore._2014_10;

public interface Search
{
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
