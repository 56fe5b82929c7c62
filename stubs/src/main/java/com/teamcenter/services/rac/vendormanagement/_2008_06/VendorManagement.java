/*
 * Plain field holders for the vendor-change and vendor-parts-with-rule structures, whose arrays
 * and strings all start empty and whose object references start null.
 */
package com.teamcenter.services.rac.vendormanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for VendorManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VendorManagement
{
    public class ChangeVendorInputInfo
    {
        public Object newVendor;
        public TCComponentItem[] vendorParts = new TCComponentItem[0];
    }

    public class ChangedStatus
    {
        public String oldPartStr = "";
        public String newPartStr = "";
        public String notes = "";
    }

    public class ChangeVendorResponse
    {
        public ServiceData serviceData;
        public VendorManagement.ChangeVendorResult[] statuses = new VendorManagement.ChangeVendorResult[0];
    }

    public class ChangeVendorResult
    {
        public VendorManagement.ChangedStatus[] changedStatus = new VendorManagement.ChangedStatus[0];
    }

    public class GetVendorPartsWithSelRuleInputInfo
    {
        public TCComponentItemRevision comPartRev;
        public String conditionName = "";
    }

    public class GetVendorPartsWithSelRuleResponse
    {
        public VendorManagement.VendorPartsWithSelRule[] partData = new VendorManagement.VendorPartsWithSelRule[0];
        public ServiceData serviceData;
    }

    public class VendorPartAndRel
    {
        public TCComponent vendorPart;
        public TCComponent vmRepresentRel;
    }

    public class VendorPartsWithSelRule
    {
        public VendorManagement.VendorPartAndRel[] partAndRel = new VendorManagement.VendorPartAndRel[0];
    }
}
