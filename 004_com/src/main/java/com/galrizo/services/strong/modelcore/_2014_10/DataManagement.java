package com.galrizo.services.strong.modelcore._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Mdl0SubsetDefinition;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The namespace binds this interface to the 2014-10 DataManagement schema. It shares its simple
 * name with the 2014-06 DataManagement interface, so imports must name the right package.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2014-10/DataManagement")
public interface DataManagement 
{
    /**
     * Clones model content from (a) source model(s) to the respective target model.
     * The service clones the selected source elements to the target model
     * and relates auxiliary objects of the source elements to the newly
     * created model elements in the target model.
     * In case of errors we return the errors in the output struct.
     *
     * @param info - The target model info (one/many) and it's related source
     * model info's (one/many each).
     * 
     * @return If there are no errors, then a valid target object will be returned
     * for each target model. If an operation against an object failed, then
     * that failed object with its source will be returned.
     */
    @InputParam(names = {"info"})
    public CloneModelContentResponse 
    cloneModelContent( CloneModelContentInfo info ) throws ServiceException;
    
    
    /**
     * The failed objects and corresponding error with each target model.
     *
     */
    public static class CloneModelContentResponse
    {
        /**
         * A vector of output information.
         * ModelContentOutputInfo will be returned as each target model. If an
         * operation against an object failed, then that failed object will be
         * returned along with the source object.
         */
        public ModelContentOutputInfo[] output;

        /**
         * List of partial errors.
         */
        public ServiceData serviceData;


        /**
         * Constructs a CloneModelContentResponse.  You can set the fields directly.
         */
        public CloneModelContentResponse()
        {
            // Each entry reports on one target model. Pair it with its input through clientID,
            // which also appears on SourceTargetContentInfo.
            output = new ModelContentOutputInfo[0];
            // serviceData is null until a response is filled.
            serviceData = null;
        }
    }
    
    
    /**
     * The details of source and target elements in the target model.
     *
     */
    public static class ModelContentOutputInfo
    {
        /**
         * A Map<String, String> with Mdl0ModelElement IDs as the source element 
         * IDs (as keys) and their corresponding cloned element IDs 
         * from the target Mdl0ApplicationModel.
         */
        public Map<String, String> sourceToTargetMap;
        /**
         * A vector of FailedObjsErrorStruct consists of error details.
         */
        public FailedObjsErrorStruct[] failedObjects;
        /**
         * A string to identify each modeled output.
         */
        public String clientID;


        /**
         * Constructs a ModelContentOutputInfo.  You can set the fields directly.
         */
        public ModelContentOutputInfo()
        {
            // Source element ids map to cloned element ids. For example, an entry "A1" -> "B7"
            // means source element A1 was cloned as B7 in the target model. An empty map lists no
            // cloned elements.
            sourceToTargetMap = new HashMap<String, String>();
            // failedObjects stays empty when every source element was copied. Each entry pairs one
            // source element with its error.
            failedObjects = new FailedObjsErrorStruct[0];
            // clientID echoes the value given in the matching SourceTargetContentInfo.
            clientID = "";
        }
    }
    
    
    /**
     * The error values arising during source objects copy to target, this struct
     * is part of the ModelContentOutputInfo.
     *
     */
    public static class FailedObjsErrorStruct
    {
        /**
         * A copy source object from the source model which couldn't be copied
         * into target model. Legal types: Mdl0ModelElement.
         */
        public Mdl0ModelElement sourceObject;
        /**
         * A ErrorValuesStruct.  Refer struct ErrorValuesStruct.
         */
        public ErrorValuesStruct errorValue;


        /**
         * Constructs a FailedObjsErrorStruct.  You can set the fields directly.
         */
        public FailedObjsErrorStruct()
        {
            // errorValue is created non-null so code, message and level can be read or set without
            // a check. sourceObject stays null until assigned.
            sourceObject = null;
            errorValue = new ErrorValuesStruct();
        }
    }
    
    
    /**
     * The error values consisting of code, level and message.
     *
     */
    public static class ErrorValuesStruct
    {
        /**
         * The failed operation code.
         */
        public int code;
        /**
         * The failed operation message.
         */
        public String message;
        /**
         * The failed operation level.
         */
        public String level;


        /**
         * Constructs a ErrorValuesStruct.  You can set the fields directly.
         */
        public ErrorValuesStruct()
        {
            // A code of 0 and empty strings are only defaults. A real code of 0 looks the same as
            // an unset one, and level is a free string rather than a fixed set.
            code = 0;
            message = "";
            level = "";
        }
    }
    
    
    /**
     * Input struct for Cloned model content service. 
     *
     */
    public static class CloneModelContentInfo
    {
        /**
         * An array of SourceTargetContentInfo for every target model.
         */
        public SourceTargetContentInfo[] createInfo;


        /**
         * Constructs a CloneModelContentInfo.  You can set the fields directly.
         */
        public CloneModelContentInfo()
        {
            // Put one SourceTargetContentInfo per target model in this array. An untouched input
            // names no target models.
            createInfo = new SourceTargetContentInfo[0];
        }
    }
    
    
    /**
     * The source and target info structure for an Mdl0ApplicationModel.
     *
     */
    public static class SourceTargetContentInfo
    {
        /**
         * A String to identify each modeled output.
         */
        public String clientID;
        /**
         * A SourceModelInfo with respect to the source model object.
         */
        public SourceModelInfo sourceModelInfo;
        /**
         * The target application model.
         */
        public Mdl0ApplicationModel targetModel;


        /**
         * Constructs a SourceTargetContentInfo.  You can set the fields directly.
         */
        public SourceTargetContentInfo()
        {
            // clientID must be unique among the entries, because the response identifies each
            // output by it.
            clientID = "";
            // sourceModelInfo is created non-null so its fields can be set directly. targetModel
            // starts null and must be assigned.
            sourceModelInfo = new SourceModelInfo();
            targetModel = null;
        }
    }
    
    
    /**
     * A struct for source model object and related information.
     *
     */
    public static class SourceModelInfo
    {
        /**
         * Source model object.  Legal types: Mdl0ApplicationModel.
         */
        public Mdl0ApplicationModel sourceModelObject;
        /**
         * The configuration context object. Legal types: ConfigurationContext.
         */
        public ConfigurationContext configContext;
        /**
         * A subset definition object to be processed. 
         * Legal types: Mdl0SubsetDefinition.
         */
        public Mdl0SubsetDefinition subsetDef;
        /**
         * A vector of source model elements to be included in the resulting
         * model object.
         */
        public Mdl0ModelElement[] includeSourceElements;
        /**
         * Extra aux information related to the source model or its
         * children, as name and value pairs.
         */
        public Map<String, String> auxInfo;
        /**
         * An array of AuxObjectInfo structs. In addition to the main object to be
         * copied/ transferred (to the target model), this is to relate any extra 
         * information to the same source.
         */
        public AuxObjectInfo[] auxObjectInfo;


        /**
         * Constructs a SourceModelInfo.  You can set the fields directly.
         */
        public SourceModelInfo()
        {
            // The source model, configuration context and subset definition all start null. Assign
            // whichever ones the clone needs.
            sourceModelObject = null;
            configContext = null;
            subsetDef = null;
            // Both lists start empty rather than null, so an unused one is sent as an empty array.
            includeSourceElements = new Mdl0ModelElement[0];
            // auxInfo maps each name to one String. AuxObjectInfo.attrInfo, by contrast, maps each
            // name to a String array.
            auxInfo = new HashMap<String, String>();
            auxObjectInfo = new AuxObjectInfo[0];
        }
    }
    
    
    /**
     * Auxiliary information related to the source model or its children. In
     * addition to the main object to be copied/ transferred (to the target
     * model), some object needs extra information to related to the source.
     *
     */
    public static class AuxObjectInfo
    {
        /**
         * The source object for which this aux information relates to.
         * Legal types: Mdl0ModelElement.
         */
        public Mdl0ModelElement sourceObject;
        /**
         * A map of property name and the property values on which this object
         * related to the source(s) or its children.
         */
        public Map<String, String[]> attrInfo;


        /**
         * Constructs a AuxObjectInfo.  You can set the fields directly.
         */
        public AuxObjectInfo()
        {
            // Each property name maps to an array of values, for example "name" -> {"v1", "v2"}. A
            // single value is an array of length one. sourceObject must be set to the element the
            // values belong to.
            sourceObject = null;
            attrInfo = new HashMap<String, String[]>();
        }
    }
}
