/*
 * Declares a call that sends a JSON request string under a perspective and gets back coverage as a
 * JSON response string with its ServiceData.
 */
package com.galbedex.services.internal.strong.configurator._2018_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2018-11/ConfiguratorManagement")
public interface ConfiguratorManagement {

	public static class ConfigurationRosterCoverage {
		public String jsonResponse;
		public ServiceData serviceData;

		/**
		 * Starts jsonResponse as an empty string, so a new reply never holds null there.
		 */
		public ConfigurationRosterCoverage() {
			jsonResponse = "";
		}
	}

	public static class ConfigurationRosterInput {
		public Cfg0ConfiguratorPerspective perspective = null;
		public String jsonRequest;

		/**
		 * jsonRequest likewise starts empty, while perspective starts null.
		 */
		public ConfigurationRosterInput() {
			jsonRequest = "";
		}
	}

	@InputParam(names={"configurationRoster"})
	public ConfigurationRosterCoverage getConfigurationRosterCoverage(ConfigurationRosterInput configurationRoster);

}
