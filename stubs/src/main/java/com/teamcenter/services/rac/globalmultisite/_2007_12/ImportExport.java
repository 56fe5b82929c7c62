package com.teamcenter.services.rac.globalmultisite._2007_12;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for ImportExport of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ImportExport
{
    public class CallToRemoteSiteResponse
    {
        public String[] msgIDs = new String[0];
        public ServiceData serviceData;
    }

    public class NamesAndValues
    {
        public String name = "";
        public String value = "";
    }

    public class OwningSiteAndObjs
    {
        public TCComponent[] objs = new TCComponent[0];
        public int owningSiteId;
    }
}
