/*
 * Declares the 2019-06 multisite remote checkin and checkout calls. Both take the objects, an
 * option set name and two maps from option name to string values, one for session options and one
 * for override options. Each call returns its own response, which holds failure records of
 * objects, codes and strings plus a ServiceData.
 */
package com.teamcenter.services.strong.multisite._2019_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

@XMLNamespace("http://teamcenter.com/Schemas/Multisite/2019-06/ImportExportTCXML")
@SuppressWarnings("nls")

public interface ImportExportTCXML
{

	public static class RemoteCheckinFailure
	{
		public ModelObject[] failureObjects = new ModelObject[0];

		public int[] failureCodes = new int[0];

		public String[] failureStrings = new String[0];
	}

	public static class RemoteCheckinResponse
	{
		public RemoteCheckinFailure[] failureInfo = new RemoteCheckinFailure[0];

		/**
		 * This field has no initializer, so it stays null on a locally built response, while the
		 * failure array starts out empty.
		 */
		public ServiceData serviceData;
	}

	public static class RemoteCheckoutFailure
	{
		public ModelObject[] failureObjects = new ModelObject[0];

		public int[] failureCodes = new int[0];

		public String[] failureStrings = new String[0];
	}

	public static class RemoteCheckoutResponse
	{
		public ServiceData serviceData;

		/**
		 * The field is named failureInfos here but failureInfo in RemoteCheckinResponse, so code
		 * that reads both responses must use each name.
		 */
		public RemoteCheckoutFailure[] failureInfos = new RemoteCheckoutFailure[0];
	}

	/**
	 * Checks the given objects in at their remote sites.
	 */
	@InputParam(names = { "objects", "optionSetName", "sessionOptions", "overrideOptions" })
	public RemoteCheckinResponse remoteCheckin(ModelObject[] objects, String optionSetName, Map<String, String[]> sessionOptions, Map<String, String[]> overrideOptions);

	/**
	 * Checks the given objects out from their remote sites.
	 */
	@InputParam(names = { "objects", "optionSetName", "sessionOptions", "overrideOptions" })
	public RemoteCheckoutResponse remoteCheckout(ModelObject[] objects, String optionSetName, Map<String, String[]> sessionOptions, Map<String, String[]> overrideOptions);

}
