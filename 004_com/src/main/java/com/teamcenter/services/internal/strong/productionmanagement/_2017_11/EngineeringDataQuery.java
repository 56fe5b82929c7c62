package com.teamcenter.services.internal.strong.productionmanagement._2017_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@ XMLNamespace("http://teamcenter.com/Schemas/Internal/ProductionManagement/2017-11/EngineeringDataQuery")
public interface EngineeringDataQuery
{
	// One request pairs two routine revisions under a client ID. clientId defaults to empty, and
	// both routines default to null until set.
	public class PortRoutineSetInfo
	{
		public String clientId = "";
		public ItemRevision routine1 = null;				//Item Revision
		public ItemRevision routine2 = null;				//Item Revision
	}


	// A mapped pair of feature IDs with their port attribute codes. The IDs default to empty
	// strings and the code array to length zero.
	public class MappedPortFeature
	{
		public String featureID1 = "";
		public String featureID2 = "";
		public String[] featurePortAttrCode = new String[0];
	}


	// Map keys are strings, and each value lists the mapped features for that key; the map starts
	// empty.
	public class MappedPortFeatureResponse
	{
		public Map<String, MappedPortFeature[]> mappedPortFeatureData = new HashMap<>();
		public ServiceData serviceData;
	}


	/**
	 * 
	 * The operation returns portable features which are mapped between two routine revisions.
	 * 
	 * @param request The requests, each with a client ID and the two routine revisions. 
	 * @return MappedPortFeatureResponse The response contains a map of the mapped port features.
	 */
	@ InputParam(names = "request")
	public MappedPortFeatureResponse getMappedPortFeatureData(PortRoutineSetInfo[] request);

}
