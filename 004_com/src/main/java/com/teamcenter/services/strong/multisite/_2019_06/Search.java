package com.teamcenter.services.strong.multisite._2019_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

@XMLNamespace("http://teamcenter.com/Schemas/Multisite/2019-06/Search")
@SuppressWarnings("nls")

public interface Search
{

	/**
	 * Each failure names one object and one site as single values, while its codes and strings are
	 * arrays that default to empty.
	 */
	public static class SearchFailure
	{
		public ModelObject failureObject = null;

		public String failedSite = "";

		public int[] failureCodes = new int[0];

		public String[] failureStrings = new String[0];
	}

	/**
	 * Shared by publish and unpublish; serviceData has no default and stays null until assigned.
	 */
	public static class SearchResponse
	{
		public SearchFailure[] failureInfo = new SearchFailure[0];

		public ServiceData serviceData;
	}

	/**
	   * This operation is used to unpublish the specified objects from the specified target sites
	   */
	@InputParam(names = { "objects", "targetSites", "options" })
	public SearchResponse unpublish(ModelObject[] objects, String[] targetSites, Map<String, String[]> options);

	/**
	   * This operation is used to publish the specified objects to the specified target sites
	   */
	@InputParam(names = { "objects", "targetSites", "options" })
	public SearchResponse publish(ModelObject[] objects, String[] targetSites, Map<String, String[]> options);

}
