package com.teamcenter.services.internal.rac.visualization._2011_12;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.util.Map;

/**
 * Stand-in for StructureManagement (2011_12) of the server's client library, outside code: the
 * structures of this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    /** A chain of ids, each the value of the attribute of the same index, from the parent line down. */
    public class OccurrenceChain
    {
        public String[] attributeNames = new String[0];
        public String[] occurrenceChainStr = new String[0];
    }

    public class OccurrenceChainList
    {
        public String listClientId = "";
        public TCComponentBOMLine parentBomLine;
        public StructureManagement.OccurrenceChain[] occurrenceList = new StructureManagement.OccurrenceChain[0];
    }

    public class ExpandPSFromOccurrenceListInfo
    {
        public String occurListClientId = "";
        public StructureManagement.OccurrenceChainList[] occurrenceChainsByParent = new StructureManagement.OccurrenceChainList[0];
    }

    public class ExpandPSFromOccurrenceListPref
    {
        public Map<String, String> prefKeyValue;
    }

    public class ExpandPSData1
    {
        public TCComponent bomLine;
    }

    public class OccurrenceChainResult
    {
        public StructureManagement.ExpandPSData1[] occurrenceChain = new StructureManagement.ExpandPSData1[0];
    }

    public class OccurrenceListResults
    {
        public String clientId = "";
        public StructureManagement.OccurrenceChainResult[] occurrenceList = new StructureManagement.OccurrenceChainResult[0];
    }

    public class ExpandPSFromOccurrenceListOutput
    {
        public String occurListClientId = "";
        public StructureManagement.OccurrenceListResults[] occurrenceList = new StructureManagement.OccurrenceListResults[0];
    }

    public class ExpandPSFromOccurrenceListResponse
    {
        public StructureManagement.ExpandPSFromOccurrenceListOutput[] output = new StructureManagement.ExpandPSFromOccurrenceListOutput[0];
        public ServiceData serviceData;
    }
}
