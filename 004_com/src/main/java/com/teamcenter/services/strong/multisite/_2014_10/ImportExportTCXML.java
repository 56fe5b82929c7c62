/*
 * Declares the 2014-10 multisite TCXML export and import calls with their request and response
 * types. An export info names objects, target sites, an option set, a reason and options. An
 * import info has no target sites, and the UID variant identifies objects by UID strings and
 * integer owning site ids instead of ModelObject references. Both import calls return
 * RemoteImportResponse. Each response groups its failures by operation, as a list of sites plus
 * per-site arrays of codes, objects and strings, next to a ServiceData.
 */
package com.teamcenter.services.strong.multisite._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Multisite/2014-10/ImportExportTCXML")
@SuppressWarnings("nls")

public interface ImportExportTCXML
{

	/**
	 * Holds one option name with any number of string values; export, import and import by UID all
	 * carry their options in this same type.
	 */
	public static class ImportExportOptionsInfo
	{
		public String optionName = "";

		public String[] optionValue = new String[0];
	}

	public static class RemoteExportFailurePerSite
	{
		public int[] failureCodes = new int[0];

		public ModelObject[] failureObjects = new ModelObject[0];

		public String[] failureStrings = new String[0];
	}

	public static class RemoteExportFailurePerOperation
	{
		public String[] sites = new String[0];

		public RemoteExportFailurePerSite[] failuresPerOperation = new RemoteExportFailurePerSite[0];
	}

	public static class RemoteExportInfo
	{
		public ModelObject[] objects = new ModelObject[0];

		public String[] targetSites = new String[0];

		public String optionSetName = "";

		public String reason = "";

		public ImportExportOptionsInfo[] exportOptions = new ImportExportOptionsInfo[0];
	}

	public static class RemoteExportResponse
	{
		public RemoteExportFailurePerOperation[] failureInfo = new RemoteExportFailurePerOperation[0];

		/**
		 * This field has no initializer, so it is null on a locally built response, while the
		 * failure array starts out empty.
		 */
		public ServiceData serviceData;
	}

	public static class RemoteImportFailurePerSite
	{
		public int[] failureCodes = new int[0];

		public ModelObject[] failureObjects = new ModelObject[0];

		public String[] failureStrings = new String[0];
	}

	public static class RemoteImportFailurePerOperation
	{
		public String[] sites = new String[0];

		public RemoteImportFailurePerSite[] failuresPerOperation = new RemoteImportFailurePerSite[0];
	}

	public static class RemoteImportInfo
	{
		public ModelObject[] objects = new ModelObject[0];

		public String optionSetName = "";

		public String reason = "";

		public ImportExportOptionsInfo[] importOptions = new ImportExportOptionsInfo[0];
	}

	public static class RemoteImportResponse
	{
		public RemoteImportFailurePerOperation[] failureInfo = new RemoteImportFailurePerOperation[0];

		public ServiceData serviceData;
	}

	public static class RemoteImportUIDInfo
	{
		public String[] objectUIDs = new String[0];

		/**
		 * Site ids are ints here, while export target sites are given as strings.
		 */
		public int[] owningSiteIds = new int[0];

		public String optionSetName = "";

		public String reason = "";

		public ImportExportOptionsInfo[] importOptions = new ImportExportOptionsInfo[0];
	}

	/**
	 * Exports the given objects to the given target sites.
	 */
	@InputParam(names = { "rinfos" })
	public RemoteExportResponse remoteExport(RemoteExportInfo[] infos);

	/**
	 * Imports the given objects from a remote site.
	 */
	@InputParam(names = { "rinfos" })
	public RemoteImportResponse remoteImport(RemoteImportInfo[] infos);

	/**
	 * Imports objects from a remote site, identified by their UIDs and owning site ids.
	 */
	@InputParam(names = { "rinfos" })
	public RemoteImportResponse remoteImportByUID(RemoteImportUIDInfo[] infos);

}
