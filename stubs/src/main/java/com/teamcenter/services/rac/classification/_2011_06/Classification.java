package com.teamcenter.services.rac.classification._2011_06;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for Classification of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Classification
{
    public class ClassDefinition
    {
        public String id = "";
        public String name = "";
        public String parent = "";
        public int childCount;
        public int instanceCount;
        public Classification.ClassOptions options = new Classification.ClassOptions();
    }

    public class ClassInfo
    {
        public TCComponent classBO;
        public Classification.ClassDefinition classDefn;
    }

    public class ClassOptions
    {
        public boolean isAbstract;
        public boolean isGroup;
    }

    public class GetLibraryHierarchyResponse
    {
        public Classification.ClassInfo[] clsInfo = new Classification.ClassInfo[0];
    }
}
