package com.teamcenter.services.internal.rac.core._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import java.util.Map;

/**
 * Stand-in for FileManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface FileManagement
{
    public class FileInfo
    {
        public String clientFileId = "";
        public String fileName = "";
        public boolean isText;
        public String refName = "";
    }

    public class FileInfoTicket
    {
        public String ticket = "";
    }

    public class FileTicketsResponse
    {
        public ServiceData serviceData;
        public Map tickets;
    }

    public class WriteTicketsInput
    {
        public String clientId = "";
        public String datasetTypeName = "";
        public FileManagement.FileInfo[] fileInfos = new FileManagement.FileInfo[0];
        public int version;
    }
}
