/*
 * Declares a remote operation that takes, per model object key, a set of input objects and a
 * configuration mode string, and returns per key the configured objects and a change context
 * object.
 */
package com.ralmeno.services.strong.editcontext._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0ChangeContext;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://ralmeno.com/Schemas/EditContext/2016-10/DataManagement")
public interface DataManagement {

	@InputParam(names = "inputs")
	SetChangeContextResponse2 setChangeContext2(
			Map<ModelObject, ChangeContextStructIn> inputs);

	/**
	 * Both fields default to empty values (empty array, empty string) rather than null.
	 */
	public class ChangeContextStructIn {
		public POM_object[] inputObjects = new POM_object[0];
		public String changeConfigurationMode = "";

	}

	public class ChangeContextStructOut {
		public POM_object[] configuredObjs = new POM_object[0];
		/**
		 * Unlike the other fields, stays null until the response fills it.
		 */
		public Fnd0ChangeContext changeContext = null;

	}

	public class SetChangeContextResponse2 {
		public Map<ModelObject, ChangeContextStructOut> configuredObjectsMap = new HashMap<ModelObject, ChangeContextStructOut>();
		public ServiceData serviceData;

	}

}
