/*
 * Declares two configurator calls: one returns variant expressions for target objects under a
 * perspective, the other sends session settings as an array of ConfigurationSessionInfoInput.
 * ConfigurationProfile is the settings payload, and the 2018-06 interface also imports it for its
 * session output.
 */
package com.galbedex.services.internal.strong.configurator._2017_11;

import com.galbedex.services.internal.strong.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2017-11/ConfiguratorManagement")
public interface ConfiguratorManagement {

	/**
	 * Holds typed settings as six name-to-array maps, one per value type, so a single key can
	 * carry several values of that type.
	 */
	public static class ConfigurationProfile {
		public Map<String, int[]> intMap;
		public Map<String, boolean[]> boolMap;
		public Map<String, String[]> stringMap;
		public Map<String, double[]> doubleMap;
		public Map<String, ModelObject[]> objectMap;
		public Map<String, Calendar[]> dateMap;

		/**
		 * Creates every map empty, so callers can put entries directly without null checks.
		 */
		public ConfigurationProfile() {
			intMap = new HashMap<>();
			boolMap = new HashMap<>();
			stringMap = new HashMap<>();
			doubleMap = new HashMap<>();
			objectMap = new HashMap<>();
			dateMap = new HashMap<>();
		}
	}

	public static class ConfigurationSessionInfoInput {
		public Cfg0ConfiguratorPerspective perspective = null;
		/**
		 * Starts with a fresh empty profile, while targetObjects starts empty and perspective
		 * starts null.
		 */
		public ConfigurationProfile configProfile = new ConfigurationProfile();
		public ModelObject[] targetObjects = new ModelObject[0];
	}

	public static class GetContextBasedVariantExprsResponse {
		public BusinessObjectConfigExpression[] configObjectExpressions = new BusinessObjectConfigExpression[0];
		public ServiceData serviceData;
	}

	@InputParam(names={"targetObjects", "perspective"})
	public GetContextBasedVariantExprsResponse getContextBasedVariantExpressions(ModelObject[] targetObjects, Cfg0ConfiguratorPerspective perspective);

	@InputParam(names="inputs")
	public ServiceData setConfigurationSessionInfo(ConfigurationSessionInfoInput[] inputs);

}
