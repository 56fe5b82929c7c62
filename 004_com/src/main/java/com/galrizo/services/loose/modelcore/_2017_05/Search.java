package com.galrizo.services.loose.modelcore._2017_05;

public interface Search
{
    public class SearchExpressionInput
    {
    }
}
