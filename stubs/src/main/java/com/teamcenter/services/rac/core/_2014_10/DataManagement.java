package com.teamcenter.services.rac.core._2014_10;

import com.teamcenter.rac.kernel.TCComponent;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class DeepCopyData
    {
        public TCComponent attachedObject;
        public DataManagement.DeepCopyData[] childDeepCopyData = new DataManagement.DeepCopyData[0];
        public String operationInputTypeName = "";
        public Object operationInputs;
        public Map<String, String[]> propertyValuesMap;
    }

    public class SaveAsIn
    {
        public com.teamcenter.services.rac.core._2013_05.DataManagement.DeepCopyData[] deepCopyDatas = new com.teamcenter.services.rac.core._2013_05.DataManagement.DeepCopyData[0];
        public Map inputPropValues;
        public Object targetObject;
    }
}
