package com.teamcenter.services.internal.rac.core._2013_05;

/**
 * Stand-in for PresentationManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface PresentationManagement
{
    public class DatasetInfo
    {
        public String[] fileTickets = new String[0];
        public Object lastModDate;
    }

    public class GetSharedCommonClientFilesResponse
    {
        public Object datasetInfoMap;
    }
}
