package com.teamcenter.services.internal.rac.manufacturing._2015_10;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for StructureSearch of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface StructureSearch
{
    public class FindCPCResponse
    {
        public TCComponent[] foundCPCs = new TCComponent[0];
    }
}
