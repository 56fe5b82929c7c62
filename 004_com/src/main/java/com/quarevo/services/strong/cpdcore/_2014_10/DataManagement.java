package com.quarevo.services.strong.cpdcore._2014_10;

public interface DataManagement
{
    public class CreateOrUpdateDesignElementsInfo
    {
    }

    public class CreateOrUpdateDesignSubsetElementsResponse2
    {
    }

    public class DesignFeatureInfo
    {
    }

    public class ModelToModelInstantiationResponse
    {
    }
}
