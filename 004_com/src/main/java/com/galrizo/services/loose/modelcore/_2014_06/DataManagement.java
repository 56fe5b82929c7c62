/*
 * Declares one query that takes an array of empty input holders and returns an empty response
 * holder.
 */
package com.galrizo.services.loose.modelcore._2014_06;

public interface DataManagement
{
    public DataManagement.RelatedObjectsResponse queryRelatedObjects(DataManagement.RelatedObjectInput[] relatedObjectInputs);

    public class RelatedObjectInput
    {
    }

    public class RelatedObjectsResponse
    {
    }
}
