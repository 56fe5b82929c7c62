/*
 * Lazily reads and caches the version GUID and item GUID string properties of its component.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdeasVersionGuid extends TCComponent
{
    private String versionGuid;
    private String itemGuid;

    public TCComponentIdeasVersionGuid()
    {
    }

    public String getVersionGuid() throws TCException
    {
        // A null property value is not cached, so it is read again on the next call.
        if(versionGuid == null)
            versionGuid = getStringProperty("version_guid");
        return versionGuid;
    }

    public String getItemGuid() throws TCException
    {
        if(itemGuid == null)
            itemGuid = getStringProperty("item_guid");
        return itemGuid;
    }
}
