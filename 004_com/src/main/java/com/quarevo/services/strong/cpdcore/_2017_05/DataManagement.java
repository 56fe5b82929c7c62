package com.quarevo.services.strong.cpdcore._2017_05;

public interface DataManagement
{
    public class SubsetItemsResponse
    {
    }
}
