package com.teamcenter.services.loose.ai._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The AI service provides an operation to retrieve the objects associated 
 * with application references.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Ai/2018-06/Ai")
public interface Ai
{
    //==================================================
    /**
     * The structure for complex data type that are used for multi-valued 
     * input and output properties.
     */
    public class AdditionalInfo2
    {
        /**
        * The integer value map.
        */
        public Map<java.lang.String, int[]> intMap;
        /**
        * The double value map.
        */
        public Map<java.lang.String, double[]> dblMap;
        /**
        * The string map holding the string data type information.
        */
        public Map<java.lang.String, java.lang.String[]> strMap;
        /**
        * The model object map holding the object type information
        */
        public Map<java.lang.String, ModelObject[]> objMap;
        /**
        * The date map holding the date type information
        */
        public Map<java.lang.String, Calendar[]> dateMap;
        
        /**
         * Constructs a new instance of AdditionalInfo2.
         */
        public AdditionalInfo2()
        {
            // Every map is created empty and per instance, so no two AdditionalInfo2 objects share
            // a map. Each key maps to an array, which lets one key carry several values: a key
            // with three values holds an array of length three.
            intMap = new HashMap<java.lang.String, int[]>();
            dblMap = new HashMap<java.lang.String, double[]>();
            strMap = new HashMap<java.lang.String, java.lang.String[]>();
            objMap = new HashMap<java.lang.String, ModelObject[]>();
            // HashMap keeps no key order, so entries need not come back in insertion order.
            // Putting an existing key again replaces its whole array rather than appending to it.
            dateMap = new HashMap<java.lang.String, Calendar[]>();
        }
    }
    
    //==================================================
    /**
     * Defines the input for calling getObjectsByApplicationRefs operation.
     */
    public class ConfigurationInfo
    {
        /**
         * Configuration information used by the getObjectsByApplicationRefs 
         * operation.
         */
        public com.teamcenter.services.loose.ai._2008_06.Ai.Configuration configInfo;
        /**
         * Application reference list.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[] appRefs;
        /**
         * Additional input information.
         */
        public AdditionalInfo2 additionalInfo;
        
        /**
         * Constructs a new instance of ConfigurationInfo.
         */
        public ConfigurationInfo()
        {
            // Defaults to a fresh Configuration rather than null, so callers can fill its fields
            // in place.
            configInfo = new com.teamcenter.services.loose.ai._2008_06.Ai.Configuration();
            appRefs = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[0];
            // A non-null, empty AdditionalInfo2 stands for "no additional input" and needs no null
            // check.
            additionalInfo = new AdditionalInfo2();
        }
    }
    
    //==================================================
    /**
     * Contains one response element of the getObjectsByApplicationRefs 
     * operation.
     */
    public class GetObjectsByApplicationRefsRespElem
    {
        /**
         * Output objects based on the application reference that are being 
         * queried.
         */
        public ModelObject[] objects;
        /**
         * Output array of created window objects.
         */
        public ModelObject[] createdWindows;
        /**
         * Additional output information.
         */
        public AdditionalInfo2 additionalInfo;
        
        /**
         * Constructs a new instance of GetObjectsByApplicationRefsRespElem.
         */
        public GetObjectsByApplicationRefsRespElem()
        {
            // Both arrays start empty, so a reference that finds nothing yields zero objects
            // rather than null.
            objects = new ModelObject[0];
            createdWindows = new ModelObject[0];
            // Each element owns its own AdditionalInfo2, separate from the one on the enclosing
            // response.
            additionalInfo = new AdditionalInfo2();
        }
    }
    
    //==================================================
    /**
     * This structure contains the list of elements to be returned from 
     * the getObjectsByApplicationRefs operation.
     */
    public class GetObjectsByApplicationRefsResponse
    {
        /**
         * The list of elements returned from the getObjectsByApplicationRefs 
         * operation.
         */
        public GetObjectsByApplicationRefsRespElem[] responseElements;
        /**
         * Additional output information.
         */
        public AdditionalInfo2 additionalInfo;
        /**
         * Not initialised here, so it is null until the response is populated.
         */
        public ServiceData serviceData;
        
        /**
         * Constructs a new instance of GetObjectsByApplicationRefsResponse.
         */
        public GetObjectsByApplicationRefsResponse()
        {
            // Empty by default, so a response with no elements still iterates cleanly.
            responseElements = new GetObjectsByApplicationRefsRespElem[0];
            additionalInfo = new AdditionalInfo2();
        }
    }
    
    //==================================================
    /**
     * Retrieves the objects associated to the application references given 
     * in the input structures.
     * 
     * @param configInfo
     * The configuration and application references to look up.
     * 
     * @return
     * This structure contains the list of elements to be returned from 
     * the getObjectsByApplicationRefs operation.
     */
    @InputParam(names = "input")
    public GetObjectsByApplicationRefsResponse getObjectsByApplicationRefs(ConfigurationInfo[] configInfo);
}
