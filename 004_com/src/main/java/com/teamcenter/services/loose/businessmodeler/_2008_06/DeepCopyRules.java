package com.teamcenter.services.loose.businessmodeler._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This interface defines methods used to support deep copy subactions for items.
 *
 * Methods
 * getDeepCopyInfo Generates values for given deep copy condition keys.
 */
@XMLNamespace( "http://teamcenter.com/Schemas/BusinessModeler/2008-06/DeepCopyRules" )
public interface DeepCopyRules
{
    /**
     * This client structure defines the operation and its owning item revision.
     */
    public static class DeepCopyInfoKey
    {
         /**
         * itemRevisionTag identifies the item revision for which the deep copy information
         * is requested.
         */
        public ModelObject itemRevisionTag = null;

        /**
         * operation identifies the operation for which the deep copy information is
         * derived.
         */
        public String operation = "";

    }

    /**
     * This client structure defines the deep copy information.
     */
    public static class DeepCopyData
    {
        /** 
         * otherSideObjectTag identifies the other side object for a given relation.
         */
        public ModelObject otherSideObjectTag = null;

        /**
          * relationTypeName passes back the relation type.
          */
        public  String  relationTypeName = "";

        /** 
         * newName contains a value to use for the new name.
         */
        public String newName = "";

        /**
         * action tells the system which copy action to perform.
         */
        public int action = 0;

        /**
         * isTargetPrimary indicates whether the target object is the primary object in 
         * the relation or not. <br><br>A value of true indicates that the target object 
         * is the primary object. A value of false indicates the target object is the 
         * secondary object.
         */
        public boolean isTargetPrimary = false;

        /**
         * isRequired indicates if the returned deep copy information is required or not.
         */
        public boolean isRequired = false;

        /**
         * copyRelations indicates if the content of the incoming object should be 
         * part of the deep copy operation. In other words, the relations belonging to this 
         * object should be copied when creating the new object.
         */
        public boolean copyRelations = false;

    }

    /** 
     * This client structure binds deep copy information to their key.
     */
    public static class DeepCopyInfoKeyValue
    {
        /**
         * key is the tagged version of the key to which the deep copy information
         * should be bound.
         */
        public DeepCopyInfoKey key = new DeepCopyInfoKey();
        /**
         * deepCopyInfos belongs to the key above and starts as an empty array, not null.
         */
        public DeepCopyData[] deepCopyInfos = new DeepCopyData[0];

    }

     /** This operation retrieves deep copy information for the related objects.
     *
     * @param keys - keys are the inputs to be evaluated. These inputs include item revision and operation information.
     *
     * @return DeepCopyInfoResponse - It contains the deep copy information for each key and the Service Data.
     */
    @InputParam(names="keys")
    DeepCopyInfoResponse getDeepCopyInfo (DeepCopyInfoKey[] keys);

    /**
     * This structure contains a list of deep copy rule data and the original Service Data.
     **/
    public static class DeepCopyInfoResponse
    {
        /**
         * Each entry carries its own key, so the data can be matched to the requested item
         * revision and operation by key. This type is declared after getDeepCopyInfo, which is
         * legal because the order of nested types does not matter in Java.
         */
        public DeepCopyInfoKeyValue[] values = new DeepCopyInfoKeyValue[0]; 
        /**
         * serviceData has no initializer, so it is null until the response sets it.
         */
        public ServiceData serviceData;

    }

}
