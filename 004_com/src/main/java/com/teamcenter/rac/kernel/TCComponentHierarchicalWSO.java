/*
 * Column-preference getters all return null, and getRelatedObjects returns the components linked
 * to this object through the HWSOStructure relation, the name also held in HWSO_RELATION_NAME.
 */
package com.teamcenter.rac.kernel;

public class TCComponentHierarchicalWSO extends TCComponent
{
    public String getColumnPreference()
    {
        return null;
    }

    public String getDisplayTypeNameColumnPreference()
    {
        return null;
    }

    public String getColumnWidthPreference()
    {
        return null;
    }

    public TCComponent[] getRelatedObjects() throws TCException
    {
        TCComponent relatedObjects[] = null;
        relatedObjects = getRelatedComponents("HWSOStructure");
        return relatedObjects;
    }

    public final String HWSO_RELATION_NAME = "HWSOStructure";
}
