package com.teamcenter.services.internal.loose.ai._2016_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The service interface is a collection of operations that represents a
 * service contract for this service.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/Ai/2016-03/Ai")
public interface Ai
{
	/**
	 * Gets the application interface types.
	 *
	 * @param specificObjectNames
	 *       the names of the specific types to get
	 *
	 * @return  The types found.
	 */
	@InputParam(names =
	{ "specificTypeNames" })
	GetAITypesResponse getApplicationInterfaceTypes(
			String[] specificObjectNames);
	
	/**
	 * This structure stores the types queried.
	 */
	public static class AdditionalInfo
	{
		/**
		 * Integer array values by key
		 */
		public Map<String, int[]> intMap = new HashMap<String, int[]>();
		
		/**
		 * Double array values by key
		 */
		public Map<String, double[]> dblMap = new HashMap<String, double[]>();
		
		/**
		 * String array values by key
		 */
		public Map<String, String[]> strMap = new HashMap<String, String[]>();
		
		/**
		 * Model object array values by key
		 */
		public Map<String, ModelObject[]> objMap = new HashMap<String, ModelObject[]>();
		
		/**
		 * Calendar array values by key
		 */
		public Map<String, Calendar[]> dateMap = new HashMap<String, Calendar[]>();
	}

	/**
	 * Response structure for getApplicationInterfaceTypes operation on Ai.
	 *
	 */
	public static class GetAITypesResponse
	{
		/**
		 * Additional information holding the types found.
		 */
		public AdditionalInfo additionalInfo = new AdditionalInfo();
		/**
		 * Standard Service Data for the Ai service operation.
		 */
		public ServiceData serviceData;
	}
}
