package com.teamcenter.services.rac.cad._2007_01;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class RevisionRuleInfo
    {
        public TCComponentRevisionRule revRule;
    }
}
