/*
 * Declares the saveClassificationObjects operation under the XML namespace on the interface. It
 * takes an array of 2007-01 ClassificationObject records and returns a response that holds partial
 * errors in data and a clsObjs array of ClassificationObjectInfo records.
 */
package com.teamcenter.services.internal.strong.classification._2018_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Classification wsdl Service Interface
 * 
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/Classification/2018-11/Classification")
public interface Classification
{
    @InputParam(names={"classificationObjects"})
    public SaveClassificationObjectsResponse saveClassificationObjects( com.teamcenter.services.strong.classification._2007_01.Classification.ClassificationObject[] classificationObjects );


    public static class ClassificationObjectInfo
    {
        public String clsObjUid="";
        public String instanceId="";
        public String classId="";
        public String unitBase="";
        public WorkspaceObject wsoId=null;
        /**
         * properties and wsoId default to null, while the string fields default to empty strings,
         * so both need a null check before use.
         */
        public com.teamcenter.services.strong.classification._2007_01.Classification.ClassificationProperty[] properties=null;
        public String relationUid="";
        public String lastModDate="";
    }

    /**
     * The error holder here is named data rather than serviceData, and it has no initializer, so
     * it is null until it is assigned.
     */
    public static class SaveClassificationObjectsResponse
    {
        /**
         *     This variable will hold all the partial errors which will occur for all objects passed to this
         *     service operation.
         * 
         */
        public ServiceData data;
        /**
         * clsObjs starts as an empty array, so a response with nothing set can still be iterated.
         */
        public Classification.ClassificationObjectInfo[] clsObjs=new Classification.ClassificationObjectInfo[0];
    }

}
