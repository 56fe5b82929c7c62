package com.teamcenter.services.internal.rac.core._2013_05;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for PresentationManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface PresentationManagement
{
    public class DatasetInfo
    {
        public String[] fileTickets = new String[0];
        public Calendar lastModDate;
    }

    public class GetSharedCommonClientFilesResponse
    {
        public Map<String, PresentationManagement.DatasetInfo> datasetInfoMap = new HashMap<String, PresentationManagement.DatasetInfo>();
    }
}
