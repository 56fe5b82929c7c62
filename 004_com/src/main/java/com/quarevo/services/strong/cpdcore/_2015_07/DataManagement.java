package com.quarevo.services.strong.cpdcore._2015_07;

public interface DataManagement
{
    public class CreateOrUpdateDesignSubsetResponse
    {
    }

    public class DesignFeatureInfo
    {
    }

    public class VariantCriteriaResponse
    {
    }
}
