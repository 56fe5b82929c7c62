/*
 * Declares the public 2013-05 four-D planning data management interface with one call,
 * createOrUpdateProcessToTaskRelation, bound to its schema namespace.
 */
package com.cyvidex.services.loose.fourdplanning._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://cyvidex.com/Schemas/FourDPlanning/2013-05/DataManagement")
public interface DataManagement
{
    /**
     * Each array element names one targetObject with objects to add and objects to delete; both
     * lists start empty and the target starts null.
     */
    public static class CreateOrUpdateProcessToTaskRelationInfo
    {
        public ModelObject[] objectsToAdd = new ModelObject[0];
        public ModelObject[] objectsToDelete = new ModelObject[0];
        public ModelObject targetObject = null;
    }

    @InputParam(names =
        { "inputs" })
    public ServiceData createOrUpdateProcessToTaskRelation(
        DataManagement.CreateOrUpdateProcessToTaskRelationInfo[] inputs);
}
