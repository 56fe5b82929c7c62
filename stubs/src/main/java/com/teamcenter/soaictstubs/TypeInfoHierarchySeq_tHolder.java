package com.teamcenter.soaictstubs;

/**
 * Stand-in for TypeInfoHierarchySeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class TypeInfoHierarchySeq_tHolder
{
    public TypeInfoHierarchy_s[] value;

    public TypeInfoHierarchySeq_tHolder()
    {
    }

    public TypeInfoHierarchySeq_tHolder(TypeInfoHierarchy_s[] initial)
    {
        value = initial;
    }
}
