package com.teamcenter.services.loose.core._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
* This service provides interface and structures to perform validation of <object type, ID value> pairs, bulk creation of objects
* and get details about the objects referring to an input object.
*/
@XMLNamespace("http://teamcenter.com/Schemas/Core/2012-02/DataManagement")
public interface DataManagement
{

    /**
     * This method validates input <object type, ID> pairs.
     * 
     * @param input The request data
     * @return The response data
     */
    @InputParam(names={"input"}) public ValidationResponse validateIdValue(com.teamcenter.services.loose.core._2008_06.DataManagement.CreateIn[] input);



    /**
     * This operation does bulk create for objects given the type and attribute values in the input data, creating as many objects as specified by quantity
     * under the given folder.
     * 
     * @param input The request data
     * @return The response data returned by the bulk create operation.
     */
    @InputParam(names={"input"}) @Deprecated public com.teamcenter.services.loose.core._2008_06.DataManagement.CreateResponse bulkCreateObjects(BulkCreIn[] input);



    /**
     * This operation searches the parents of the inputObject/s and returns information about the parent objects found, along with the parent level information.
     * 
     * @param input The request data
     * @param configParams The config parameters
     * @return The response data
     */
    @InputParam(names={"input","configParams"}) public WhereUsedResponse whereUsed(WhereUsedInputData[] input, WhereUsedConfigParameters configParams);


    /**
     * Input for one bulkCreateObjects entry. Every field except folder starts at a non-null
     * default, so an entry the caller never fills still sends an empty client ID, a quantity of 0
     * and an empty CreateInput rather than nulls.
     */
    public static class BulkCreIn {
       public String clientId = ""; 
       /**
        * Primitive int, so it reads 0 unless set. The interface comment says this many objects are
        * created under folder.
        */
       public int quantity; 
       /**
        * Null until set. It is the only field in this structure without a non-null default.
        */
       public ModelObject folder = null; 
       public com.teamcenter.services.loose.core._2008_06.DataManagement.CreateInput data = new com.teamcenter.services.loose.core._2008_06.DataManagement.CreateInput(); 
    }
    /**
     * validationResult is keyed by the client ID of each input pair. Two inputs sharing a client
     * ID map to one HashMap key, so only one Boolean can come back for them.
     */
    public static class ValidationResponse {
       /**
        * Map containing a Boolean value to indicate if the input pair is a valid <object type, ID> pair. The map is indexed by the client ID used for the input <object type, ID> pair.
        */
       public Map<String,Boolean> validationResult = new HashMap<String,Boolean>(); 
       /**
        * No initializer, so this stays null until the response is filled in.
        */
       public ServiceData serviceData;
    }
    /**
     * Holds one map per value type, and all start empty rather than null. intMap holds BigInteger,
     * so its values are not bounded by the Java int range despite the name. The same shape serves
     * both the call-wide configParams and each input's inputParams.
     */
    public static class WhereUsedConfigParameters {
       /**
        * This map contains the string parameter values that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,String> stringMap = new HashMap<String,String>(); 
       /**
        * This map contains the double parameter values that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,Double> doubleMap = new HashMap<String,Double>(); 
       /**
        * This map contains the int parameter values that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,BigInteger> intMap = new HashMap<String,BigInteger>(); 
       /**
        * This map contains the boolean parameter values that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,Boolean> boolMap = new HashMap<String,Boolean>(); 
       /**
        * This map contains the date parameter values that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,Calendar> dateMap = new HashMap<String,Calendar>(); 
       /**
        * This map contains the parameter values in the form of other objects that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,ModelObject> tagMap = new HashMap<String,ModelObject>(); 
       /**
        * This map contains the float parameter values that need to be used for calculating the output information based on a given search criteria for all the input objects.
        */
       public Map<String,Float> floatMap = new HashMap<String,Float>(); 
    }
    /**
     * useLocalParams is a primitive boolean that defaults to false, so configParams applies unless
     * a caller sets it. inputParams is never null by default, so it can be read even when unused.
     */
    public static class WhereUsedInputData {
       /**
        * Input object whose parents need to be searched.
        */
       public ModelObject inputObject = null; 
       /**
        * Indicates if the input params map are to be used for this particular object search or not.
        */
       public boolean useLocalParams; 
       /**
        * Input local configuration parameters that need to be used for calculating the output information based on a given search criteria. If the useLocalParams flag is set to true, then these parameters will be used, otherwise the parameters passed in configParams will be used.
        */
       public WhereUsedConfigParameters inputParams = new WhereUsedConfigParameters(); 
       /**
        * Client reference ID. Every WhereUsedInputData in input is associated with a unique client ID to map between request and corresponding response. 
        */
       public String clientId = ""; 
    }
    /**
     * Carries the input's clientId back so a result can be matched to its request. info defaults
     * to an empty array, so an object with no parents found yields zero entries rather than null.
     */
    public static class WhereUsedOutputData {
       /**
        * Input object.
        */
       public ModelObject inputObject = null; 
       /**
        * Info about parents found.
        */
       public WhereUsedParentInfo[] info = new WhereUsedParentInfo[0]; 
       /**
        * Client reference ID. This client reference ID is same as the corresponding client reference ID of the input.
        */
       public String clientId = ""; 
    }
    /**
     * level is a primitive int and reads 0 if never assigned.
     */
    public static class WhereUsedParentInfo {
       /**
        * Parent object found.
        */
       public ModelObject parentObject = null; 
       /**
        * Parent level, found for the parent object.
        */
       public int level; 
       
    }
    /**
     * output defaults to an empty array, not null.
     */
    public static class WhereUsedResponse {
       /**
        * List of parents found for each of the input objects. 
        */
       public WhereUsedOutputData[] output = new WhereUsedOutputData[0]; 
       /**
        * Null until filled in, unlike output.
        */
       public ServiceData serviceData;
    }
}
