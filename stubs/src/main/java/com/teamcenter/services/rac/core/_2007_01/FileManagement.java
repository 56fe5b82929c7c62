package com.teamcenter.services.rac.core._2007_01;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for FileManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface FileManagement
{
    public class GetTransientFileTicketsResponse
    {
        public ServiceData serviceData;
        public FileManagement.TransientFileTicketInfo[] transientFileTicketInfos = new FileManagement.TransientFileTicketInfo[0];
    }

    public class TransientFileInfo
    {
        public boolean deleteFlag;
        public String fileName = "";
        public boolean isBinary;
    }

    public class TransientFileTicketInfo
    {
        public String ticket = "";
    }
}
