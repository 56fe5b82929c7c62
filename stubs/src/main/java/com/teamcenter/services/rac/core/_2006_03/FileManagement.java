package com.teamcenter.services.rac.core._2006_03;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for FileManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface FileManagement
{
    public class CommitDatasetFileInfo
    {
        public TCComponent dataset;
        public FileManagement.DatasetFileTicketInfo[] datasetFileTicketInfos = new FileManagement.DatasetFileTicketInfo[0];
    }

    public class DatasetFileInfo
    {
        public boolean allowReplace;
        public String clientId = "";
        public String fileName = "";
        public boolean isText;
        public String namedReferenceName = "";
        public String namedReferencedName = "";
    }

    public class DatasetFileTicketInfo
    {
        public FileManagement.DatasetFileInfo datasetFileInfo;
        public String ticket = "";
    }
}
