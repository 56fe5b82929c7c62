package com.teamcenter.services.rac.globalmultisite._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;

/**
 * Stand-in for ImportExport of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ImportExport
{
    public class GetAllTransferOptionSetsResponse
    {
        public TCComponentTransferOptionSet[] optionSetObjects = new TCComponentTransferOptionSet[0];
    }

    public class GetAvailableTransferOptionSetsInputData
    {
        public TCComponent group;
        public boolean isExport;
        public boolean isPush;
        public TCComponent role;
        public TCComponentSite[] site = new TCComponentSite[0];
        public TCComponent user;
    }

    public class GetAvailableTransferOptionSetsResponse
    {
        public TCComponentTransferOptionSet[] optionSetObjects = new TCComponentTransferOptionSet[0];
    }

    public class NamesAndValue
    {
        public String name = "";
        public String value = "";
    }

    public class RequestImportFromOfflinePackageResponse
    {
        public String msgId = "";
        public ServiceData serviceData;
    }
}
