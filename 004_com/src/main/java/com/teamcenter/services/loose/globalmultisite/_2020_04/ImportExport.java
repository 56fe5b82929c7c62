/*
 * Declares importObjectsFromPLMXMLWithDSM taking two strings, two model objects and name and value
 * pairs typed from another ImportExport interface; its response type declares no fields.
 */
package com.teamcenter.services.loose.globalmultisite._2020_04;

import com.teamcenter.soa.client.model.ModelObject;

public interface ImportExport
{
    public ImportExport.ImportObjectsFromPLMXMLWithDSMResp importObjectsFromPLMXMLWithDSM(String string, String string1, ModelObject modelObject, ModelObject modelObject3, com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess);

    public class ImportObjectsFromPLMXMLWithDSMResp
    {
    }
}
