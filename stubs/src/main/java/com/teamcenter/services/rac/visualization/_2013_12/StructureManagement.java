package com.teamcenter.services.rac.visualization._2013_12;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public com.teamcenter.services.rac.visualization._2011_02.StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMsWithOptions(StructureManagement.CreateVisSCsFromBOMsInfo[] createVisSCsFromBOMsInfos, Map<String, String> soaContext);

    public class CreateVisSCsFromBOMsInfo
    {
        public String clientId = "";
        public TCComponentBOMLine[] occurrencesList = new TCComponentBOMLine[0];
        public TCComponent staticStructureFile;
        public Map<String, String[]> createVisSCOptions = new HashMap<String, String[]>();
    }
}
