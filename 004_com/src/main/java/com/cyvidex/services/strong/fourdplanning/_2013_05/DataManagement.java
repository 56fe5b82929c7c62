package com.cyvidex.services.strong.fourdplanning._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * DataManagement service interface.
 *
 * @generated
 */
@XMLNamespace("http://cyvidex.com/Schemas/FourDPlanning/2013-05/DataManagement")
public interface DataManagement
{
    /**
     * Creates or updates the relation between a process and its referenced objects.
     * @generated
     */
    @InputParam(names = "inputs")
    ServiceData createOrUpdateProcessToTaskRelation(CreateOrUpdateProcessToTaskRelationInfo[] inputs);
    /**
     * This structure defines data required to associate a Process-Object to a TcTask-Object
     * @generated
     */
    public static class CreateOrUpdateProcessToTaskRelationInfo
    {
        /**
         * The target object whose references are updated.
         * @generated
         */
        public ModelObject targetObject = null;

        /**
         * Represents A List Of Objects To Add As Referenced-Objects.
         * @generated
         */
        public ModelObject[] objectsToAdd = new ModelObject[0];

        /**
         * Represents A List Of Objects To Delete From the Existing Referenced-Objects.
         * @generated
         */
        public ModelObject[] objectsToDelete = new ModelObject[0];

    }

}
