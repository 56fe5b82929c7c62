package com.teamcenter.services.internal.rac.core._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class CreateRelationsOutput
    {
        public TCComponentTcRelation relation;
    }

    public class CreateRelationsResponse
    {
        public DataManagement.CreateRelationsOutput[] output = new DataManagement.CreateRelationsOutput[0];
        public ServiceData serviceData;
    }

    public class Relationship
    {
        public String clientId = "";
        public TCComponent primaryObject;
        public String relationType = "";
        public TCComponent secondaryObject;
    }
}
