/*
 * Declares createVisSCsFromBOMs, which StructureManagementService implements, beside the plain
 * request and response structures of this release.
 */
package com.teamcenter.services.internal.rac.visualization._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;

/**
 * Stand-in for StructureManagement (2008_06) of the server's client library, outside code: the
 * structures of this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMs(StructureManagement.CreateVisSCsFromBOMsInfo[] infos);

    public class CreateVisSCsFromBOMsInfo
    {
        public String clientId = "";
        public TCComponentBOMLine[] occurrencesList = new TCComponentBOMLine[0];
        public TCComponent staticStructureFile;
    }

    public class CreateVisSCsFromBOMsOutput
    {
        public String clientId = "";
        public TCComponentVisStructureContext structureRecipe;
    }

    public class CreateVisSCsFromBOMsResponse
    {
        public StructureManagement.CreateVisSCsFromBOMsOutput[] output = new StructureManagement.CreateVisSCsFromBOMsOutput[0];
        public ServiceData serviceData;
    }

    /** A chain of occurrence ids, from the parent line down to the wanted line. */
    public class OccurrenceChain
    {
        public String[] occurrenceChainStr = new String[0];
    }

    public class OccurrenceChainList
    {
        public String clientId = "";
        public TCComponentBOMLine parentBomLine;
        public StructureManagement.OccurrenceChain[] occurrenceList = new StructureManagement.OccurrenceChain[0];
    }

    /** The attributes the chains' ids are values of, and the chains by parent line. */
    public class OccurrenceListInfo
    {
        public String[] attributeNames = new String[0];
        public StructureManagement.OccurrenceChainList[] occurrenceChainsByParent = new StructureManagement.OccurrenceChainList[0];
    }

    public class ExpandPSFromOccurrenceListInfo
    {
        public String clientId = "";
        public StructureManagement.OccurrenceListInfo[] occurrences = new StructureManagement.OccurrenceListInfo[0];
    }

    public class ExpandPSFromOccurrenceListPref
    {
        public boolean wantDatasets;
    }

    public class ExpandPSData
    {
        public TCComponentBOMLine bomLine;
    }

    public class OccurrenceChainResult
    {
        public StructureManagement.ExpandPSData[] occurrenceChain = new StructureManagement.ExpandPSData[0];
    }

    public class OccurrenceListResults
    {
        public String clientId = "";
        public StructureManagement.OccurrenceChainResult[] occurrenceList = new StructureManagement.OccurrenceChainResult[0];
    }

    public class ExpandPSFromOccurrenceListOutput
    {
        public String clientId = "";
        public StructureManagement.OccurrenceListResults[] occurrenceList = new StructureManagement.OccurrenceListResults[0];
    }

    public class ExpandPSFromOccurrenceListResponse
    {
        public StructureManagement.ExpandPSFromOccurrenceListOutput[] output = new StructureManagement.ExpandPSFromOccurrenceListOutput[0];
        public ServiceData serviceData;
    }
}
