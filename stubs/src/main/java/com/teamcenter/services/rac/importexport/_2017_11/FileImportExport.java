package com.teamcenter.services.rac.importexport._2017_11;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for FileImportExport of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface FileImportExport
{
    public class ExportPackingInfo
    {
        public TCComponent primaryObj;
        public TCComponent[] secondaryObjs = new TCComponent[0];
    }

    public class ExportToApplicationInputData3
    {
        public String applicationFormat = "";
        public String[] columnAttributes = new String[0];
        public com.teamcenter.services.rac.importexport._2011_06.FileImportExport.ImportExportOptions[] exportOptions;
        public FileImportExport.ExportPackingInfo[] exportPackingInfos = new FileImportExport.ExportPackingInfo[0];
    }
}
