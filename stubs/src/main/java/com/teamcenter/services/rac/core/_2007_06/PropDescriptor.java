package com.teamcenter.services.rac.core._2007_06;

/**
 * Stand-in for PropDescriptor of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface PropDescriptor
{
    public class PropDescInfo
    {
        public String[] propNames = new String[0];
        public String typeName = "";
    }
}
