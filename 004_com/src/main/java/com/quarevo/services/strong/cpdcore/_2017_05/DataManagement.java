/*
 * Declares one batch operation that maps an array of SubsetItemInfo to a SubsetItemsResponse; both
 * nested classes have no fields.
 */
package com.quarevo.services.strong.cpdcore._2017_05;

public interface DataManagement
{
    public DataManagement.SubsetItemsResponse createOrUpdateSubsetItems(DataManagement.SubsetItemInfo[] subsetItemInfos);

    public class SubsetItemInfo
    {
    }

    public class SubsetItemsResponse
    {
    }
}
