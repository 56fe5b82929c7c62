package com.teamcenter.services.internal.rac.core._2016_10;

import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class SaveAsIn
    {
        public Object deepCopyDatas;
        public Map<String, String[]> inputPropValues;
        public Object targetObject;
    }
}
