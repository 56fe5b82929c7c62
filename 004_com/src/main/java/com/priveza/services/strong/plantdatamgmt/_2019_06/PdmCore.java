/*
 * Strongly typed form of the same operation: the first argument is an Mdl0ApplicationModel and the
 * third a ConfigurationContext, with the String array between them, and the result is a nested
 * class with no fields.
 */
package com.priveza.services.strong.plantdatamgmt._2019_06;

import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;

public interface PdmCore
{
    public PdmCore.FindPlantContentsUsingExtIdsResponse findPlantContentsUsingExtIds(Mdl0ApplicationModel mdl0ApplicationModel, String[] strings, ConfigurationContext configurationContext);

    public class FindPlantContentsUsingExtIdsResponse
    {
    }
}
