/*
 * Declares a parameterless operation that returns an array of revision-rule objects for a model,
 * along with ServiceData.
 */
package com.galrizo.services.loose.modelcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2011-06/ModelConfiguration")
public interface ModelConfiguration {
	public static class FindRevisionRulesForModelResponse {
		public ModelObject[] revisonRules;
		public ServiceData serviceData;
		
		public FindRevisionRulesForModelResponse() {
			this.revisonRules = new ModelObject[0];
		}
	}
	
	/**
	 * The empty name list matches the method having no parameters.
	 */
	@InputParam(names = {})
	public FindRevisionRulesForModelResponse findRevisionRulesForModel();
}
