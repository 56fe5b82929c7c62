package com.teamcenter.services.internal.rac.core._2016_10;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class SaveAsIn
    {
        public com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData[] deepCopyDatas = new com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData[0];
        public Map<String, String[]> inputPropValues;
        public TCComponent targetObject;
    }
}
