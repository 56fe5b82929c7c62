package com.teamcenter.services.internal.rac.core._2010_04;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class InvalidAssociation
    {
        /** Kind of association, for example "DependentOn". */
        public String associationType = "";
        public TCComponentBOMLine primary;
        /** Registry key of the reason text. */
        public String reason = "";
        /** The relation object linking the two lines (null for a line-property association). */
        public TCComponent relation;
        public TCComponentBOMLine secondary;
    }
}
