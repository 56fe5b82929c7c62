/*
 * Holds the classification properties response: four maps keyed by strings, none initialised, so
 * each is null until set.
 */
package com.teamcenter.services.internal.loose.classification._2009_10;

import java.util.Map;

public interface Classification
{
    public class GetClassificationPropertiesResponse
    {
        public Map<String, String[]> hierarchies;
        public Map<String, boolean[]> propDeprecatedflags;
        public Map<String, String[]> propnames;
        public Map<String, String[]> propvalues;
    }
}
