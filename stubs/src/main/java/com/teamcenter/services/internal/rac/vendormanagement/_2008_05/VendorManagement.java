package com.teamcenter.services.internal.rac.vendormanagement._2008_05;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for VendorManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VendorManagement
{
    public class ItemIDInput
    {
        public String contextID = "";
        public String externalObjectID = "";
    }

    public class ItemIDData
    {
        public TCComponent existingObject;
    }

    public class ItemIDResponse
    {
        public VendorManagement.ItemIDData[] itemData = new VendorManagement.ItemIDData[0];
    }
}
