/*
 * Defines the loosely typed request for creating target elements. Each TargetElementCreateInput
 * holds five related objects as plain ModelObject references, all null by default, plus an array
 * of type-and-property entries.
 */
package com.tornenia.services.loose.targetmanagement._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://tornenia.com/Schemas/TargetManagement/2016-05/TargetManagement")
public interface TargetManagement {
	
	public static class CreateOrUpdateInput {
		public String boType = "";
		/**
		 * Each property name maps to an array of strings, so a single value is given as a
		 * one-element array.
		 */
		public Map<String, String[]> propertyValueMap = new HashMap<String, String[]>();
	}
	
	public static class TargetElementCreateInput {
		public String clientId = "";
		public ModelObject contextObject = null;
		public ModelObject selectedObject = null;
		public ModelObject targetDefinitionRevision = null;
		public ModelObject applicationModel = null;
		public ModelObject parentTargetElement = null;
		public TargetManagement.CreateOrUpdateInput[] createOrUpdateInputs = new TargetManagement.CreateOrUpdateInput[0];
	}
	
	@InputParam(names = { "createInputs" })
	public abstract ServiceData createTargetElements(TargetManagement.TargetElementCreateInput[] paramArrayOfTargetElementCreateInput);
}
