/*
 * Declares one operation that builds search expressions from an empty input holder and returns the
 * _2011_06 Search response type.
 */
package com.galrizo.services.loose.modelcore._2013_05;

public interface Search
{
    public com.galrizo.services.loose.modelcore._2011_06.Search.SearchExpressionResponse createSearchExpressions(Search.SearchExpressionInput searchExpressionInput);

    public class SearchExpressionInput
    {
    }
}
