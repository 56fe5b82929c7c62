package com.teamcenter.services.rac.core._2012_09;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class RelateInfoIn
    {
        public Object propertyName;
        public Object relate;
        public Object target;
    }
}
