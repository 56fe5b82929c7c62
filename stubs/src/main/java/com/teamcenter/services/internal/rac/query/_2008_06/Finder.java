package com.teamcenter.services.internal.rac.query._2008_06;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for Finder of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface Finder
{
    public class FindObjectsAttrAndValues
    {
        public String attrName = "";
        public String[] values = new String[0];
    }

    public class FindObjectsInput
    {
        public Finder.FindObjectsAttrAndValues[] attrAndValues = new Finder.FindObjectsAttrAndValues[0];
        public String className = "";
    }

    public class FindObjectsOutput
    {
        public TCComponent[] result = new TCComponent[0];
    }
}
