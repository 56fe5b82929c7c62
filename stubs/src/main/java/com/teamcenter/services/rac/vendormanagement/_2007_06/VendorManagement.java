package com.teamcenter.services.rac.vendormanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for VendorManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VendorManagement
{
    public class CreateVendorPartsOutput
    {
        public String clientId = "";
        public TCComponentItem vendorPart;
        public TCComponentItemRevision vendorPartRev;
    }

    public class CreateVendorPartsResponse
    {
        public VendorManagement.CreateVendorPartsOutput[] output = new VendorManagement.CreateVendorPartsOutput[0];
        public ServiceData serviceData;
    }

    public class VendorPartProperties
    {
        public Object clientId;
        public Object description;
        public Object name;
        public String partId = "";
        public Object revId;
        public Object type;
        public Object uom;
        public String vendorid = "";
    }
}
