package com.teamcenter.services.rac.visualization._2011_02;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class CreateVisSCsFromBOMsOutput
    {
        public String clientId = "";
        public TCComponentVisStructureContext structureRecipe;
    }

    public class CreateVisSCsFromBOMsResponse
    {
        public CreateVisSCsFromBOMsOutput[] output = new CreateVisSCsFromBOMsOutput[0];
        public ServiceData serviceData;
    }
}
