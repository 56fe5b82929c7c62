package com.teamcenter.services.internal.rac.manufacturing._2015_03;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for ResourceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ResourceManagement
{
    public class FileTicket
    {
        public String fileName = "";
        public String ticket = "";
    }

    public class ImportStepP21Files3Response
    {
        public ResourceManagement.ImportStepP21ProductResult[] importStepP21ProductResults = new ResourceManagement.ImportStepP21ProductResult[0];
        public ResourceManagement.FileTicket logFileTicket;
        public ServiceData serviceData;
    }

    public class ImportStepP21ProductResult
    {
        public String classId = "";
        public String icoId = "";
        public String icoUid = "";
        public String wsoUid = "";
    }

    public class MapClassificationObjectResponse
    {
        public String targetIcoUid = "";
        public String targetWsoUid = "";
    }
}
