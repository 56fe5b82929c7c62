package com.teamcenter.services.rac.structuremanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for Structure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Structure
{
    public class DuplicateResponse
    {
        public TCComponentItemRevision clonedItemRev;
        public ServiceData serviceData;
    }

    public class ExpandOrUpdateDuplicateItemsInfo
    {
        public TCComponentBOMLine bomline;
        public String[] depTypes = new String[0];
        public TCComponentItemRevision[] itemRevs = new TCComponentItemRevision[0];
    }
}
