/*
 * Declares remote export and import of objects as PLMXML files. Export takes objects, a transfer
 * mode, revision rule, languages, file name and session options, and returns file tickets for the
 * XML file, its log and its named-reference files. Import takes the XML ticket and named-reference
 * tickets and returns a log ticket. Both calls may throw ServiceException.
 */
package com.teamcenter.services.loose.globalmultisite._2010_04;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/GlobalMultiSite/2010-04/ImportExport")
public interface ImportExport {

/**
 * Pairs a ticket with a file name; both default to empty text.
 */
public static class FileTicket {
	
	public String ticket = "";
    public String fileName = "";
			
}

/**
 * Ticket fields start as empty FileTicket objects and the named-reference list as an empty array,
 * so readers need no null checks on them; serviceData starts null.
 */
public static class ExportObjectsToPLMXMLResponse 
{
    public FileTicket xmlFileTicket = new FileTicket();

    public FileTicket logFileTicket = new FileTicket();
   
	public FileTicket[] namedRefFileTickets = new FileTicket[0];

    public ServiceData serviceData;
} 

@InputParam(names={"exportObjects", "transfermode", "revRule", "languages", "xmlFileName", "sessionOptions"})
public ExportObjectsToPLMXMLResponse exportObjectsToPLMXML(ModelObject[] exportObjects, ModelObject transfermode, ModelObject revRule, String[] languages,
		String xmlFileName, NamesAndValues[] sessionOptions) throws ServiceException;


public static class ImportObjectsFromPLMXMLResponse
{
	    
    public FileTicket logFileTicket = new FileTicket();

    public ServiceData serviceData;
}

/**
 * Export returns named-reference files as FileTicket objects, but import takes them back as bare
 * ticket strings.
 */
@InputParam(names={"xmlFileTicket", "namedRefFileTickets", "transfermode", "icRev", "sessionOptions" })
public ImportObjectsFromPLMXMLResponse importObjectsFromPLMXML(String xmlFileTicket, String[] namedRefFileTickets, 
		ModelObject transfermode, ModelObject icRev, NamesAndValues[] sessionOptions) throws ServiceException;


}
