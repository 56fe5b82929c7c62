/*
 * Declares the 2020-12 PdmCore service contract in loosely typed form. It has three operations
 * whose model parameters and results use the generic ModelObject type, plus the plain data holders
 * they return. The XMLNamespace annotation and the InputParam name lists bind each Java parameter,
 * by position, to a named element of the service schema. Array, map and string members start as
 * empty values rather than null, while each serviceData field has no initializer.
 */
package com.priveza.services.internal.loose.plantdatamgmt._2020_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://priveza.com/Schemas/Internal/PlantDataMgmt/2020-12/PdmCore")
public interface PdmCore {
	/**
	 * The names are listed in the same order as the method's parameters, so the two lists must
	 * change together.
	 */
	@InputParam(
	names = { "pdm0IModel", "pdm0ParentChangeSetId", "changesetName", "changesetFileName", "pdm0Id" }
	)
	PdmCore.ChangesetResponse createChangesetAndUpdateIModelData(ModelObject pdm0IModel, 
																	String pdm0ParentChangeSetId,
																	String changesetName,
																	String changesetFileName,
																	String pdm0Id);

	@InputParam(
		names = { "iModelID", "contextID" }
	)
	IModelData getIModelData(String iModelID, String contextID);


	class ChangesetResponse {
		public ServiceData serviceData;
		/**
		 * Ticket arrays start with zero length, so iterating a response that never had them filled
		 * runs no iterations.
		 */
		public FileInformation[] briefcaseWriteTickets = new FileInformation[0];
		public FileInformation[] changesetWriteTickets = new FileInformation[0];
		public String fmsURL = "";
	}

	class FileInformation {
		public String fileName = "";
		public String fileTicket = "";
	}

	class IModelData {
		public ServiceData serviceData;
		/**
		 * The two model references stay null when the reply carries none, unlike the arrays and
		 * fmsURL, which default to empty values.
		 */
		public ModelObject iModel = null;
		public ModelObject latestChangeset = null;
		public FileInformation[] briefcaseReadTickets = new FileInformation[0];
		public FileInformation[] changesetReadTickets = new FileInformation[0];
		public String fmsURL = "";
	}

	@InputParam(
			names = { "rootObject", "externalIds" }
			)
	public IncrementalUpdateResponse getIncrementalUpdates(ModelObject rootObject, String[] externalIds);

	class IncrementalUpdateResponse {
		public ServiceData serviceData;
		public String[] objectsToCreate = new String[0];
		/**
		 * Both maps start as empty HashMaps with String keys and values.
		 */
		public Map<String, String> objectsToUpdateMap = new HashMap<>();
		public Map<String, String> objectsToDeleteMap = new HashMap<>();
	}
}
