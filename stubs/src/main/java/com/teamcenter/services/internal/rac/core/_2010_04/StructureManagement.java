package com.teamcenter.services.internal.rac.core._2010_04;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class InvalidAssociation
    {
        public Object associationType;
        public TCComponentBOMLine primary;
        public String reason = "";
        public String relation = "";
        public TCComponentBOMLine secondary;
    }
}
