/*
 * Declares a service interface, bound to an XML namespace, whose one operation takes an array of
 * 2007-01 classification objects and returns a response of saved-object records plus service data.
 */
package com.teamcenter.services.internal.loose.classification._2018_11;

import com.teamcenter.soa.internal.client.parse.InputParam;

/**
 * The namespace is split into two literals; their concatenation is still a compile-time constant,
 * as annotation values require.
 */
@com.teamcenter.soa.internal.client.parse.XMLNamespace("http://teamcenter" +
        ".com/Schemas/Internal/Classification/2018-11/Classification")
public interface Classification
{
    /**
     * This operation is used to save properties on existing classification objects.
     *
     * @param classificationObjects properties to be saved.
     *
     * @return Return value represent persisted properties of classification objects.
     */
    @InputParam(names = {"classificationObjects"})
    SaveClassificationObjectsResponse saveClassificationObjects(
            final com.teamcenter.services.loose.classification._2007_01.Classification.ClassificationObject[]
                    classificationObjects);


    /**
     * Record for one saved classification object; string fields default to empty strings and wsoId
     * to null.
     */
    public static class ClassificationObjectInfo
    {
        public String clsObjUid = "";
        public String instanceId = "";
        public String classId = "";
        public String unitBase = "";
        public com.teamcenter.soa.client.model.ModelObject wsoId = null;
        /**
         * Unlike the other fields, properties has no initializer and stays null until assigned.
         */
        public com.teamcenter.services.loose.classification._2007_01.Classification.ClassificationProperty[]
                properties;
        public String relationUid = "";
        public String lastModDate = "";
    }

    /**
     * clsObjs starts as an empty array rather than null, so a response with no records can still
     * be iterated; data starts null.
     */
    public static class SaveClassificationObjectsResponse
    {
        //@formatter:off
        /**
         * Information of the saved classification objects.
         */
        public com.teamcenter.services.internal.loose.classification._2018_11.Classification
                .ClassificationObjectInfo[] clsObjs = new com.teamcenter.services.internal.loose
                .classification._2018_11.Classification.ClassificationObjectInfo[0];
        //@formatter:on
        public com.teamcenter.soa.client.model.ServiceData data;
    }
}
