package com.teamcenter.services.rac.core._2006_03;

import java.io.File;

/**
 * Stand-in for FileManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface FileManagement
{
    public class CommitDatasetFileInfo
    {
        public Object dataset;
        public Object datasetFileTicketInfos;
    }

    public class DatasetFileInfo
    {
        public boolean allowReplace;
        public String clientId = "";
        public File fileName;
        public boolean isText;
        public String namedReferenceName = "";
    }

    public class DatasetFileTicketInfo
    {
        public Object datasetFileInfo;
        public String ticket = "";
    }
}
