package com.teamcenter.services.rac.core._2015_07;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class DeepCopyDataInput
    {
        public com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData[] deepCopyDatas = new com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData[0];
        public String operation = "";
        public com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData parentDeepCopyData;
        public TCComponent selectedBO;
        public TCComponent targetObject;
    }

    public class GetDeepCopyDataResponse
    {
        public com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData[] deepCopyDatas = new com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData[0];
        public ServiceData serviceData;
    }
}
