/*
 * Two data classes, each pairing a 2011_06 ConfigExpression with model objects.
 * EffectivityConditionInfo holds an array of targets, empty by default, and
 * EffectivityConditionSource holds one source object, null by default.
 */
package com.ralmeno.services.loose.configfiltercriteria._2017_05;

import com.teamcenter.soa.client.model.ModelObject;

public interface EffectivityManagement
{
    public class EffectivityConditionInfo
    {
        public com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.ConfigExpression expression;
        public ModelObject[] targetObjects = new ModelObject[0];
    }

    public class EffectivityConditionSource
    {
        public com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.ConfigExpression sourceExpression;
        public ModelObject sourceObject;
    }
}
