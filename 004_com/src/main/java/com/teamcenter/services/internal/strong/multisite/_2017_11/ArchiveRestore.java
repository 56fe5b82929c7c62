package com.teamcenter.services.internal.strong.multisite._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.PublishedObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The interface's operations are bound to this schema namespace URI.
 */
@ XMLNamespace("http://teamcenter.com/Schemas/Internal/Multisite/2017-11/ArchiveRestore")
public interface ArchiveRestore
{
	// One session option as a name/value pair. Both fields start as empty strings, so an unset
	// pair sends empty strings rather than null.
	public class NamesAndValues
	{
		public String nameStr = "";
		public String valueStr = "";
	}


	// ticket starts empty, and serviceData stays null until the response is filled.
	public class GetReportTicketResponse
	{
		public String ticket = "";
		public ServiceData serviceData;
	}


	// archiveObjects and restoreObjects both return this type. Its string fields default to empty
	// and serviceData to null, so an unfilled field reads as "" rather than null.
	public class ArchiveRestoreResponse
	{
		public String reportFileName = "";
		public String reportFileTicket = "";
		public String progRecUid = "";
		public ServiceData serviceData;
	}


	/**
	 * 
	 * This operation archives the given business objects.
	 * 
	 * @param objects The business objects that need to be archived.
	 * @param excludeObjects The business objects that should not be archived.
	 * @param sessionOptionsAndValues Session options given as name/value pairs.
	 * @return Archive response object, which contains information on progRecUid,
	 *     reportFileTicket and reportFileName
	 */
	@ InputParam(names = {"objects", "excludeObjects", "sessionOptionsAndValues"})
	public ArchiveRestoreResponse archiveObjects(ModelObject[] objects, ModelObject[] excludeObjects, NamesAndValues[] sessionOptionsAndValues);


	/**
	 * 
	 * This operation can be used to get the ticket for accessing the file.
	 * 
	 * @param reportFileName The name of the report file to get the ticket for.
	 * @return Response containing the ticket of the report file.
	 */
	@ InputParam(names = "reportFileName")
	public GetReportTicketResponse getReportFileTicket(String reportFileName);


	/**
	 * 
	 * This operation restores the given business objects.
	 * 
	 * @param objects The published objects to be restored.
	 * @param sessionOptionsAndValues Session options given as name/value pairs.
	 * @return Restore response object, which contains information on progRecUid, reportFileTicket
	 *     and reportFileName
	 */
	@ InputParam(names = {"objects", "sessionOptionsAndValues"})
	public ArchiveRestoreResponse restoreObjects(PublishedObject[] objects, NamesAndValues[] sessionOptionsAndValues);

}
