package com.teamcenter.services.internal.rac.structuremanagement._2013_12;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import java.util.Map;

/**
 * Stand-in for StructureExpansionLite of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface StructureExpansionLite
{
    public class DatasetInfo2
    {
        public com.teamcenter.rac.kernel.TCComponentDataset dataset;
        public StructureExpansionLite.NamedRefInfo2[] namedRefInfo = new StructureExpansionLite.NamedRefInfo2[0];
        public String relationName = "";
    }

    public class ExpansionResponse2
    {
        public StructureExpansionLite.DatasetInfo2[] datasetInfo = new StructureExpansionLite.DatasetInfo2[0];
        public Map<TCComponent, com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo[]> parentChildInfo;
        public Map<String, String[]> parentUndeliveredChildrenUids;
        public ServiceData serviceData;
    }

    public class NamedRefInfo2
    {
        public String fileTicket = "";
        public String name = "";
        public TCComponent object;
        public String originalFileName = "";
        public String type = "";
    }
}
