/*
 * Declares three operations: two batch create-or-update calls over arrays of this interface's
 * input classes, and getProductConfigurations, which takes two Strings.
 * createOrUpdateDesignFeatures reuses the _2011_06 response type, and every class nested here has
 * no fields.
 */
package com.quarevo.services.strong.cpdcore._2015_07;

public interface DataManagement
{
    public com.quarevo.services.strong.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(DataManagement.DesignFeatureInfo[] designFeatureInfos);

    public DataManagement.CreateOrUpdateDesignSubsetResponse createOrUpdateDesignSubsets(DataManagement.DesignSubsetsInfo[] designSubsetsInfos);

    public DataManagement.VariantCriteriaResponse getProductConfigurations(String string, String string1);

    public class CreateOrUpdateDesignSubsetResponse
    {
    }

    public class DesignFeatureInfo
    {
    }

    public class DesignSubsetsInfo
    {
    }

    public class VariantCriteriaResponse
    {
    }
}
