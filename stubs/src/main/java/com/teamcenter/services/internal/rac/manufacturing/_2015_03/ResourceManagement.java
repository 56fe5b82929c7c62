package com.teamcenter.services.internal.rac.manufacturing._2015_03;

/**
 * Stand-in for ResourceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ResourceManagement
{
    public class ImportStepP21Files3Response
    {
        public Object[] importStepP21ProductResults = new Object[0];
        public Object logFileTicket;
        public Object serviceData;
    }

    public class MapClassificationObjectResponse
    {
        public String targetIcoUid = "";
        public String targetWsoUid = "";
    }
}
