package com.teamcenter.services.rac.core._2012_09;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class RelateInfoIn
    {
        public String propertyName = "";
        public boolean relate;
        public TCComponent target;
    }
}
