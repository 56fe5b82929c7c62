package com.quarevo.services.strong.cpdcore._2012_06;

public interface DataManagement
{
    public class CreateOrUpdateDesignControlElementsResponse2
    {
    }

    public class SubstituteAsReuseDesignElementResponse
    {
    }
}
