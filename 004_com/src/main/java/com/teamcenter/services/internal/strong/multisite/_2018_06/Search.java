package com.teamcenter.services.internal.strong.multisite._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The interface's operations are bound to this schema namespace URI.
 */
@ XMLNamespace("http://teamcenter.com/Schemas/Internal/Multisite/2018-06/Search")
public interface Search
{
	// All three arrays start at length zero and the map starts empty, so a part that was never
	// filled reads as no entries rather than null.
	public class FetchOdsResults
	{
		public String[] systemLogFiles = new String[0];
		public String[] fmsTickets = new String[0];
		public String[] failedObjects = new String[0];
		public Map<String, String[]> odsSessionOutput = new HashMap<>();
	}


	// results is created with the object and is non-null unless reassigned; serviceData stays null
	// until set.
	public class FetchOdsResponse
	{
		public ServiceData serviceData;
		public FetchOdsResults results = new FetchOdsResults();
	}


	/**
	 * 
	 * This operation fetches ODS records.
	 * 
	 * @param odsSiteName The ODS site name.
	 * @param searchMode The search mode.
	 * @param startDate The search filter on start date.
	 * @param endDate The search filter on end date.
	 * @param pubrList The list of publication records.
	 * @param odsSessionInfo ODS session options and values.
	 * @return Fetch ODS Response.
	 */
	@ InputParam(names = {"odsSiteName", "searchMode", "startDate", "endDate", "pubrList", "odsSessionInfo"})
	public FetchOdsResponse fetchOdsRecords(String odsSiteName, int searchMode, String startDate, String endDate, String[] pubrList, Map<String, String[]> odsSessionInfo);

}
