/*
 * Defines the strongly typed request for creating target elements. It has the same fields as the
 * loose form, but each reference is declared with its specific model class, so a wrong object type
 * fails at compile time. References default to null and the create-or-update list to an empty
 * array.
 */
package com.tornenia.services.strong.targetmanagement._2016_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Att0TargetRevision;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Tgm0AbsTargetElement;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://tornenia.com/Schemas/TargetManagement/2016-05/TargetManagement")
public interface TargetManagement {
	
	public static class CreateOrUpdateInput {
		public String boType = "";
		public Map<String, String[]> propertyValueMap = new HashMap<String, String[]>();
	}
	
	/**
	 * contextObject and selectedObject accept any WorkspaceObject, while the definition revision,
	 * application model and parent element each require their own class.
	 */
	public static class TargetElementCreateInput {
		public String clientId = "";
		public WorkspaceObject contextObject = null;
		public WorkspaceObject selectedObject = null;
		public Att0TargetRevision targetDefinitionRevision = null;
		public Mdl0ApplicationModel applicationModel = null;
		public Tgm0AbsTargetElement parentTargetElement = null;
		public TargetManagement.CreateOrUpdateInput[] createOrUpdateInputs = new TargetManagement.CreateOrUpdateInput[0];
	}
	
	@InputParam(names = { "createInputs" })
	public abstract ServiceData createTargetElements(TargetManagement.TargetElementCreateInput[] paramArrayOfTargetElementCreateInput);
}
