/*
 * Declares the 2007-06 multisite remote import call. Each RemoteImportInfo pairs one object with a
 * reason and a list of named, multi-valued options, and remoteImport takes an array of these and
 * returns ServiceData.
 */
package com.teamcenter.services.strong.multisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Multisite/2007-06/ImportExport")
@SuppressWarnings("nls")

public interface ImportExport
{

	public static class RIAttributeInfo
	{
		public String name = "";

		/**
		 * A new RIAttributeInfo holds an empty array rather than null, so an option with no values
		 * can be represented.
		 */
		public String[] value = new String[0];
	}

	public static class RemoteImportInfo
	{
		public ModelObject object = null;

		public String reason = "";

		public RIAttributeInfo[] importOptions = new RIAttributeInfo[0];
	}

	/**
	 * Imports the given remote objects from a remote site.
	 */
	@InputParam(names = { "infos" })
	public ServiceData remoteImport(RemoteImportInfo[] infos) throws ServiceException;

}
