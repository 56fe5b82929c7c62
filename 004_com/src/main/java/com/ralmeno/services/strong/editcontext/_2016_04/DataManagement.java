/*
 * Declares one deprecated remote operation whose input and reply both map workspace objects to
 * arrays of POM objects; the reply also carries service data.
 */
package com.ralmeno.services.strong.editcontext._2016_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://ralmeno.com/Schemas/EditContext/2016-04/DataManagement")
public interface DataManagement {

	@Deprecated
	@InputParam(names = "inputs")
	SetChangeContextResponse setChangeContext(
			Map<WorkspaceObject, POM_object[]> inputs);

	public class SetChangeContextResponse {
		/**
		 * Starts as an empty HashMap, so a new response never has a null map.
		 */
		public Map<WorkspaceObject, POM_object[]> configuredObjects = new HashMap<WorkspaceObject, POM_object[]>();
		public ServiceData serviceData;

	}

}
