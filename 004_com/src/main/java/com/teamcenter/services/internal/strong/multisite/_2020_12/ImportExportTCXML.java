package com.teamcenter.services.internal.strong.multisite._2020_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@ XMLNamespace("http://teamcenter.com/Schemas/Internal/Multisite/2020-12/ImportExportTCXML")
public interface ImportExportTCXML
{
	// Describes one requested report. filters maps a filter name to its values and starts empty,
	// so a recipe with no filters sends an empty map.
	public class ReportRecipe
	{
		public String recipeId = "";
		public String reportType = "";
		public Map<String, String[]> filters = new HashMap<>();
	}


	// dashboardData starts empty and serviceData null until the response is filled.
	public class MultisiteDashboardResponse
	{
		public Map<String, String> dashboardData = new HashMap<>();
		public ServiceData serviceData;
	}


	/**
	 * 
	 * This operation can be used to get the Multisite dashboard report data for the multiple reports.
	 * 
	 * @param sessionOptions The session options.
	 * @param reportRecipe The details of the multiple reports requested.
	 * @return The dashboard data for the given recipes.
	 */
	@ InputParam(names = {"sessionOptions", "reportRecipe"})
	public MultisiteDashboardResponse getMultisiteDashBoardData(Map<String, String[]> sessionOptions, ReportRecipe[] reportRecipe);

}
