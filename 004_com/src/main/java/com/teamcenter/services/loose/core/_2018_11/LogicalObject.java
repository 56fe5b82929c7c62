package com.teamcenter.services.loose.core._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teamcenter.com/Schemas/Core/2018-11/LogicalObject")
public interface LogicalObject
{

    /**
     * This operation returns the logical object instances for one or more root instances, along with the classification information.
     * 
     * @param loInputs The request information.
     * @return The response.
     */
    @InputParam(names={"loInputs"}) public GetLogicalObjectResponse3 getLogicalObjectsWithContext(GetLogicalObjectInput3[] loInputs);


    /**
     * rootInstances starts empty. loQueryNameValues is a HashMap per input, so each query name can
     * carry only one value within one input; a second put with the same name replaces the first.
     */
    public static class GetLogicalObjectInput3 {
       /**
        *  Array of root instances for which the logical objects are retrieved.
        */
       public com.teamcenter.services.loose.core._2018_06.LogicalObject.RootObject[] rootInstances = new com.teamcenter.services.loose.core._2018_06.LogicalObject.RootObject[0]; 
       /**
        * Name of the logical object type.
        */
       public String loTypeName = ""; 
       /**
        * A map of query name and value pairs.
        */
       public Map<String,String> loQueryNameValues = new HashMap<String,String>(); 
       
    }
    /**
     * Groups the outputs for one input. The array defaults to empty, not null.
     */
    public static class GetLogicalObjectOutput3 {
       /**
        * The logical object outputs.
        */
       public LogicalObjectOutput3[] logicalObjectsOutput = new LogicalObjectOutput3[0]; 
       
    }
    /**
     * classificationObjectInfo is a single String-keyed map for the whole response, not one per
     * output. Entries for different inputs therefore share one key space, and an equal key from
     * two inputs leaves one value.
     */
    public static class GetLogicalObjectResponse3 {
       /**
        * No initializer, so this is null until set.
        */
       public ServiceData serviceData;
       /**
        * An array of Get Logical object outputs.
        */
       public GetLogicalObjectOutput3[] loOutputs = new GetLogicalObjectOutput3[0]; 
       /**
        * Classification Object Output related to all the input Logical Object/s or the instances found.
        */
       public Map<String,com.teamcenter.services.loose.core._2018_06.LogicalObject.ClassificationObjectInfo> classificationObjectInfo = new HashMap<String,com.teamcenter.services.loose.core._2018_06.LogicalObject.ClassificationObjectInfo>(); 
    }
    /**
     * The type nests itself: includedLOInstances maps a name to further LogicalObjectInstance2
     * arrays, which can hold their own included instances to any depth. Code that walks it must
     * recurse. An empty map ends a branch, and memberClassificationObjects defaults to an empty
     * array.
     */
    public static class LogicalObjectInstance2 {
       /**
        * Instance of the Logical Object.
        */
       public ModelObject loInstance = null; 
       /**
        * Classification Objects that were found for the logical object instance.
        */
       public com.teamcenter.services.loose.core._2018_06.LogicalObject.MemberClassificationObject2[] memberClassificationObjects = new com.teamcenter.services.loose.core._2018_06.LogicalObject.MemberClassificationObject2[0]; 
       /**
        * Map of the included logical object instances, keyed by name.
        */
       public Map<String,LogicalObjectInstance2[]> includedLOInstances = new HashMap<String,LogicalObjectInstance2[]>(); 
       
    }
    /**
     * One entry per root object. logicalObjectInstances defaults to an empty array, so a root with
     * nothing found still appears with zero instances.
     */
    public static class LogicalObjectOutput3 {
       /**
        * Root object for which the instances are found.
        */
       public ModelObject root = null; 
       /**
        * List of instances found under the given root object.
        */
       public LogicalObjectInstance2[] logicalObjectInstances = new LogicalObjectInstance2[0]; 
       
    }
}
