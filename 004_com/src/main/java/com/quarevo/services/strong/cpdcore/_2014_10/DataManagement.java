/*
 * Declares four create-or-update operations that take this interface's own input classes.
 * createOrUpdateDesignElements and createOrUpdateDesignFeatures return response types from the
 * _2011_06 DataManagement interface, and the other two return classes nested here. Of the four,
 * createOrUpdateDesignElements and createOrUpdateModelToModelInstantiation take a single input
 * object instead of an array. Every nested class declares no fields.
 */
package com.quarevo.services.strong.cpdcore._2014_10;

public interface DataManagement
{
    public com.quarevo.services.strong.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements(DataManagement.CreateOrUpdateDesignElementsInfo createOrUpdateDesignElementsInfo);

    public com.quarevo.services.strong.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(DataManagement.DesignFeatureInfo[] designFeatureInfos);

    public DataManagement.CreateOrUpdateDesignSubsetElementsResponse2 createOrUpdateDesignSubsetElements2(DataManagement.DesignSubsetElementInfo2[] designSubsetElementInfo2s);

    public DataManagement.ModelToModelInstantiationResponse createOrUpdateModelToModelInstantiation(DataManagement.ModelToModelInstantiationInfo modelToModelInstantiationInfo);

    public class CreateOrUpdateDesignElementsInfo
    {
    }

    public class CreateOrUpdateDesignSubsetElementsResponse2
    {
    }

    public class DesignFeatureInfo
    {
    }

    public class DesignSubsetElementInfo2
    {
    }

    public class ModelToModelInstantiationInfo
    {
    }

    public class ModelToModelInstantiationResponse
    {
    }
}
