package com.teamcenter.services.internal.rac.core._2008_06;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class CreateRelationsOutput
    {
        public Object relation;
    }

    public class CreateRelationsResponse
    {
        public DataManagement.CreateRelationsOutput[] output = new DataManagement.CreateRelationsOutput[0];
        public Object serviceData;
    }

    public class Relationship
    {
        public Integer clientId;
        public Object primaryObject;
        public String relationType = "";
        public Object secondaryObject;
    }
}
