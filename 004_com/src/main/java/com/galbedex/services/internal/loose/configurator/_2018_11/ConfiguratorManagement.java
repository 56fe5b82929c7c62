/*
 * Declares a one-operation contract, getConfigurationRosterCoverage, whose request and reply carry
 * their payload as JSON text. ConfigurationRosterInput pairs a jsonRequest string with a
 * perspective object, and ConfigurationRosterCoverage returns a jsonResponse string plus service
 * data. Strings start empty and object references start null.
 */
package com.galbedex.services.internal.loose.configurator._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2018-11/ConfiguratorManagement")
public interface ConfiguratorManagement {

    public static class ConfigurationRosterCoverage {
        public ConfigurationRosterCoverage() {
            //
            // Public Member Variables
            //
            jsonResponse = "";
            serviceData = null;

        } // ConfigurationRosterCoverage()

        public String jsonResponse;
        public ServiceData serviceData;

    } // class ConfigurationRosterCoverage

    public static class ConfigurationRosterInput {
        public ConfigurationRosterInput() {
            //
            // Public Member Variables
            //
            jsonRequest = "";
            perspective = null;

        } // ConfigurationRosterInput()

        public String jsonRequest;
        public ModelObject perspective;

    } // class ConfigurationRosterInput

    /**
     * The single parameter is declared under the name "configurationRoster", which differs from
     * the Java parameter name input.
     */
    @InputParam(names = "configurationRoster")
    ConfigurationRosterCoverage getConfigurationRosterCoverage(ConfigurationRosterInput input);

} // interface ConfiguratorManagement
