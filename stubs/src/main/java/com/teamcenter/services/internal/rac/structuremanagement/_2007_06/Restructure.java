package com.teamcenter.services.internal.rac.structuremanagement._2007_06;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for Restructure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Restructure
{
    public class InsertLevelParameter
    {
        public TCComponentBOMLine[] bomLines = new TCComponentBOMLine[0];
        public TCComponentItemRevision itemRevision;
        public Object viewType;
    }

    public class MoveNodeParameter
    {
        public TCComponentBOMLine[] bomLines = new TCComponentBOMLine[0];
        public TCComponentBOMLine newParent;
    }
}
