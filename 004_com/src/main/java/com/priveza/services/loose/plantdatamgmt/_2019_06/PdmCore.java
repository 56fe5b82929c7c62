/*
 * Declares one operation that takes a ModelObject, a String array and a second ModelObject, in
 * that order, and returns a nested response class with no fields.
 */
package com.priveza.services.loose.plantdatamgmt._2019_06;

import com.teamcenter.soa.client.model.ModelObject;

public interface PdmCore
{
    public PdmCore.FindPlantContentsUsingExtIdsResponse findPlantContentsUsingExtIds(ModelObject modelObject, String[] strings, ModelObject modelObject2);

    public class FindPlantContentsUsingExtIdsResponse
    {
    }
}
