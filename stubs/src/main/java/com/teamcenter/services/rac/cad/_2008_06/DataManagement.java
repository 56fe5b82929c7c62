package com.teamcenter.services.rac.cad._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentFolder;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class ExpandFolderForCADPref2
    {
        public String[] contentTypesFilter = new String[0];
        public boolean expItemRev;
    }

    public class ExpandFoldersForCAD2Output
    {
        public Object[] contents = new Object[0];
        public Object[] fstlvlFolders = new Object[0];
        public TCComponentFolder inputFolder;
    }

    public class ExpandFoldersForCADResponse2
    {
        public DataManagement.ExpandFoldersForCAD2Output[] output = new DataManagement.ExpandFoldersForCAD2Output[0];
        public ServiceData serviceData;
    }
}
