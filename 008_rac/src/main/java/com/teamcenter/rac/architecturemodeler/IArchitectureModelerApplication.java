package com.teamcenter.rac.architecturemodeler;

public interface IArchitectureModelerApplication
{
    Object getGoiVariantData();

    /** The generic component ids created in this session, per BOM window (a Vector each). */
    java.util.Hashtable getGcIdHashtable();
}
