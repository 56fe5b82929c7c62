package com.galbedex.services.internal.loose.configurator._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2017-11/ConfiguratorManagement")
public interface ConfiguratorManagement {

    /**
     * Values are split into one map per type. Each key maps to an array, so a single key can hold
     * several values. All maps start empty, not null, and a HashMap keeps no key order. Nothing
     * here stops the same key from appearing in more than one map.
     */
    public static class ConfigurationProfile {
        public ConfigurationProfile() {
            // Public Member Variables
            boolMap = new HashMap<String, boolean[]>();
            dateMap = new HashMap<String, Calendar[]>();
            doubleMap = new HashMap<String, double[]>();
            intMap = new HashMap<String, int[]>();
            objectMap = new HashMap<String, ModelObject[]>();
            stringMap = new HashMap<String, String[]>();

        } // ConfigurationProfile()

        public Map<String, boolean[]> boolMap;
        public Map<String, Calendar[]> dateMap;
        public Map<String, double[]> doubleMap;
        public Map<String, int[]> intMap;
        public Map<String, ModelObject[]> objectMap;
        public Map<String, String[]> stringMap;

    } // class ConfigurationProfile

    /**
     * configObjectExpressions defaults to an empty array, and serviceData stays null until the
     * response is filled.
     */
    public static class GetContextBasedVariantExprsResponse {
        public GetContextBasedVariantExprsResponse() {
            //
            // Public Member Variables
            //
            configObjectExpressions = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[0];
            serviceData = null;

        } // GetContextBasedVariantExprsResponse()

        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[] configObjectExpressions;
        public ServiceData serviceData;

    } // class GetContextBasedVariantExprsResponse

    /**
     * configProfile starts as an empty profile, so callers can put entries into its maps without a
     * null check. perspective starts null and targetObjects starts empty.
     */
    public static class ConfigurationSessionInfoInput {
        public ConfigurationSessionInfoInput() {
            //
            // Public Member Variables
            //
            configProfile = new com.galbedex.services.internal.loose.configurator._2017_11.ConfiguratorManagement.ConfigurationProfile();
            perspective = null;
            targetObjects = new ModelObject[0];

        } // ConfigurationSessionInfoInput()

        public com.galbedex.services.internal.loose.configurator._2017_11.ConfiguratorManagement.ConfigurationProfile configProfile;
        public ModelObject perspective;
        public ModelObject[] targetObjects;
    } // class ConfigurationSessionInfoInput
    /**
     * Returns the configuration expressions of the target objects in the context of a perspective.
     * 
     * @param targetObjects The objects whose expressions are requested.
     * @param perspective The perspective providing the context.
     *            
     * @return The configuration expressions together with the Service Data.
     */

    @InputParam(names =
    {"targetObjects", "perspective"})
    GetContextBasedVariantExprsResponse getContextBasedVariantExpressions(ModelObject[] targetObjects, ModelObject perspective);

    /**
     * Stores configuration session information for each input.
     * 
     * @param inputs A list of perspectives, configuration profiles and target objects.
     * @return The Service Data of the operation.
     */

    @InputParam(names = "inputs")
    ServiceData setConfigurationSessionInfo(ConfigurationSessionInfoInput[] inputs);

} // interface ConfiguratorManagement
