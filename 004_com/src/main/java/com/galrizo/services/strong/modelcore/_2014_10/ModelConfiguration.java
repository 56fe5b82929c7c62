package com.galrizo.services.strong.modelcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The namespace binds this interface to the 2014-10 ModelConfiguration schema.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2014-10/ModelConfiguration")
public interface ModelConfiguration 
{
    /**
     * For each Teamcenter object in sourceObjects, produces a corresponding
     * target object in the configuration of the target sample.
     * 
     * @param targetSample target object
     * 
     * @param sourceObjects source object array
     *    
     * @return Map of source to target objects is response.
     */
    
    @InputParam(names = {"targetSample", "sourceObjects"})
    public ChangeMinorConfigurationResponse 
    changeMinorConfiguration( ModelObject targetSample, ModelObject sourceObjects[] );
    
    /**
     * This is the response of changeMinorConfiguration. Each source object maps to its counterpart
     * in the target sample's configuration. Because it is a HashMap keyed by ModelObject, look up
     * with the same source objects that were sent.
     */
    public static class ChangeMinorConfigurationResponse
    {
        /**
         * Map of Teamcenter source object and corresponding target object
         */
           
        public Map<ModelObject, ModelObject>  targetObjectMap;
        
        /**
         * Partial error information
         */
        public ServiceData serviceData;
        
        /**
         * Default constructor
         */
        public ChangeMinorConfigurationResponse()
        {
            // serviceData is not assigned, so it starts null until the response is filled.
            targetObjectMap = new HashMap<ModelObject, ModelObject>();
        }

    }
}
