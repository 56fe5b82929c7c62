package com.teamcenter.services.rac.structuremanagement._2012_09;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import java.util.HashMap;

/**
 * Stand-in for Structure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Structure
{
    public class AddInformation
    {
        public Object bomView;
        public Object element;
        public HashMap<String, String> initialValues;
        public Object item;
        public Object itemRev;
        public TCComponentBOMLine line;
    }

    public class AddParam
    {
        public int flags;
        public TCComponentBOMLine parent;
        public Structure.AddInformation[] toBeAdded = new Structure.AddInformation[0];
    }
}
