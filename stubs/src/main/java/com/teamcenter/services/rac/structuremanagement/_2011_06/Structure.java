/*
 * Declares unloadBelow, which takes BOM lines and a string, and four plain field holders whose
 * strings and arrays all start empty.
 */
package com.teamcenter.services.rac.structuremanagement._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

/**
 * Stand-in for Structure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Structure
{
    public ServiceData unloadBelow(TCComponentBOMLine[] tCComponentBOMLines, String string) throws ServiceException;

    public class ClosureRuleVariableInfo
    {
        public String name = "";
        public String value = "";
    }

    public class ExpandOrUpdateDuplicateItemsOutput2
    {
        public TCComponentItemRevision object;
        public Structure.RelatedItemsInfo2[] relatedObjInfo = new Structure.RelatedItemsInfo2[0];
    }

    public class ExpandOrUpdateDuplicateItemsResponse2
    {
        public Structure.ExpandOrUpdateDuplicateItemsOutput2[] outputs = new Structure.ExpandOrUpdateDuplicateItemsOutput2[0];
        public ServiceData serviceData;
    }

    public class RelatedItemsInfo2
    {
        public String depType = "";
        public boolean mandatory;
        public TCComponentItemRevision relObj;
        public String relationshipName = "";
    }
}
