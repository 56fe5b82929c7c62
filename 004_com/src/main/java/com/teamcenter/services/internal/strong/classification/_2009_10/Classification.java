/*
 * Holds the response types for classification hierarchy and property reads.
 */
package com.teamcenter.services.internal.strong.classification._2009_10;

public interface Classification
{
    public class GetClassificationHierarchiesResponse
    {
    }

    public class GetClassificationPropertiesResponse
    {
    }
}
