/*
 * Declares one operation that takes a single ModelObject plus an array of them and returns an
 * empty response holder.
 */
package com.galrizo.services.loose.modelcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;

public interface ModelConfiguration
{
    public ModelConfiguration.ChangeMinorConfigurationResponse changeMinorConfiguration(ModelObject modelObject, ModelObject[] modelObjects);

    public class ChangeMinorConfigurationResponse
    {
    }
}
