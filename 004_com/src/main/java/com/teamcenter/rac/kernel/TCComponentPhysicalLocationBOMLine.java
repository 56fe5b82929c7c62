/*
 * BOM line for physical locations whose item is read from the bl_item reference property and cast
 * to TCComponentItem.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPhysicalLocationBOMLine extends TCComponentBOMLine
{
    public TCComponentItem getItem()
            throws TCException
    {
        return (TCComponentItem)getReferenceProperty("bl_item");
    }
}
