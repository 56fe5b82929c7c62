package com.teamcenter.rac.kernel;

import java.util.Map;

/**
 * Processes feature data given as a map of string keys and string values.
 */
public interface IFeatureProcessor
{

    /**
     * @param featureTagsBundlesMap
     *                the {@link Map} of String keys and String values that contains the feature data.
     */
    void process(Map<String, String> featureTagsBundlesMap);

}
