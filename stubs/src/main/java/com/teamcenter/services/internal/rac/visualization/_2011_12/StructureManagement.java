package com.teamcenter.services.internal.rac.visualization._2011_12;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class ExpandPSData1
    {
        public Object bomLine;
    }

    public class ExpandPSFromOccurrenceListInfo
    {
    }

    public class ExpandPSFromOccurrenceListOutput
    {
        public StructureManagement.OccurrenceListResults[] occurrenceList = new StructureManagement.OccurrenceListResults[0];
    }

    public class ExpandPSFromOccurrenceListPref
    {
    }

    public class ExpandPSFromOccurrenceListResponse
    {
        public boolean output;
        public Object serviceData;
    }

    public class OccurrenceChain
    {
    }

    public class OccurrenceChainList
    {
    }

    public class OccurrenceChainResult
    {
    }

    public class OccurrenceListResults
    {
        public String clientId = "";
        public boolean occurrenceList;
    }
}
