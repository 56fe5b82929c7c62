package com.teamcenter.services.rac.classification._2011_06;

/**
 * Stand-in for Classification of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Classification
{
    public class ClassInfo
    {
        public Object classBO;
        public Object classDefn;
    }

    public class GetLibraryHierarchyResponse
    {
        public Classification.ClassInfo[] clsInfo = new Classification.ClassInfo[0];
    }
}
