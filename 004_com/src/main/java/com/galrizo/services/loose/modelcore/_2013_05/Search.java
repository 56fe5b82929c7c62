package com.galrizo.services.loose.modelcore._2013_05;

public interface Search
{
    public class SearchExpressionInput
    {
    }
}
