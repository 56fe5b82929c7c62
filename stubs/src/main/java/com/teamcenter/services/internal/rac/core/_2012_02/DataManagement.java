package com.teamcenter.services.internal.rac.core._2012_02;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class GetViewableDataResponse
    {
        public DataManagement.ViewerData[] output = new DataManagement.ViewerData[0];
        public ServiceData serviceData;
    }

    public class ViewerData
    {
        public TCComponent inputObj;
        public TCComponent[] traversal = new TCComponent[0];
        public String[] viewableNamedRefs = new String[0];
        public TCComponent viewableObj;
        public String viewerID = "";
    }
}
