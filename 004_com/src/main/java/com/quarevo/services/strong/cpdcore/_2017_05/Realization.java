/*
 * Declares one batch operation that maps an array of SubsetContentInfo to a
 * SubsetContentsResponse; both nested classes have no fields.
 */
package com.quarevo.services.strong.cpdcore._2017_05;

public interface Realization
{
    public Realization.SubsetContentsResponse updateSubsetsContent(Realization.SubsetContentInfo[] subsetContentInfos);

    public class SubsetContentInfo
    {
    }

    public class SubsetContentsResponse
    {
    }
}
