package com.teamcenter.services.rac.core._2012_02;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import java.math.BigInteger;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class WhereUsedConfigParameters
    {
        public Map<String, Boolean> boolMap = new java.util.HashMap<String, Boolean>();
        public Map<String, BigInteger> intMap = new java.util.HashMap<String, BigInteger>();
        public Map<String, TCComponent> tagMap = new java.util.HashMap<String, TCComponent>();
    }

    public class WhereUsedInputData
    {
        public TCComponent inputObject;
    }

    public class WhereUsedOutputData
    {
        public DataManagement.WhereUsedParentInfo[] info = new DataManagement.WhereUsedParentInfo[0];
    }

    public class WhereUsedParentInfo
    {
        public int level;
        public TCComponent parentObject;
    }

    public class WhereUsedResponse
    {
        public DataManagement.WhereUsedOutputData[] output = new DataManagement.WhereUsedOutputData[0];
        public ServiceData serviceData;
    }
}
