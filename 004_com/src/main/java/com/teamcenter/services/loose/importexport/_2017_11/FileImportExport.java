/*
 * Describes the request shape for an export-to-application call: exportToApplication takes an
 * array of ExportToApplicationInputData3 and returns the response type of the 2007_06 service
 * version. Each input bundles packing infos (each a primary object with its secondary objects),
 * column attributes, a format string and 2011_06 options. All of these default to empty values
 * rather than null, except primaryObj.
 */
package com.teamcenter.services.loose.importexport._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace( "http://teamcenter.com/Schemas/ImportExport/2017-11/FileImportExport" )
public interface FileImportExport {
   @InputParam( names={"inputs"} )
   com.teamcenter.services.loose.importexport._2007_06.FileImportExport.ExportToApplicationResponse exportToApplication( ExportToApplicationInputData3[] inputs );

   public static class ExportToApplicationInputData3 {
      public FileImportExport.ExportPackingInfo[] exportPackingInfos = new FileImportExport.ExportPackingInfo[0];
      public String[] columnAttributes = new String[0];
      public String applicationFormat = "";
      public com.teamcenter.services.loose.importexport._2011_06.FileImportExport.ImportExportOptions[] exportOptions = new com.teamcenter.services.loose.importexport._2011_06.FileImportExport.ImportExportOptions[0];
   }

   public static class ExportPackingInfo {
      public ModelObject primaryObj = null;
      public ModelObject[] secondaryObjs = new ModelObject[0];
   }
}
