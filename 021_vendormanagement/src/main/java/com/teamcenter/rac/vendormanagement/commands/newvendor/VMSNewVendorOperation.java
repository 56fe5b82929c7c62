/*
 * Extends new-item creation so that, once the base operation has made the item, the vendor role
 * picked in the role info panel is added to the item's latest revision through the vendor
 * management service. After a refresh, the revision's vendor_role_list is scanned for roles whose
 * name equals the displayed role, and each such role's info form is filled from the panel's form
 * through the data management service, then saved and unlocked. Any failure is shown in a message
 * box and then rethrown to the caller.
 */
package com.teamcenter.rac.vendormanagement.commands.newvendor;

import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.services.rac.vendormanagement.VendorManagementService;
import com.teamcenter.services.rac.vendormanagement._2012_09.VendorManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VMSNewVendorOperation extends NewItemOperation
{
	private static final Logger logger = Logger.getLogger(VMSNewVendorOperation.class);
    /**
     * Debug logging for this class is switched on when the NewVendor debug flag is on and the
     * logger is not already at debug level.
     */
    static 
    {
  	if (!logger.isDebugEnabled() && Debug.isOn("NewVendor"))
  	{
  		logger.setLevel(Level.DEBUG); 
  	}
    }
    
    public VMSNewVendorOperation(VMSNewVendorDialog dialog)
    {
        super(dialog);
    }

    public VMSNewVendorOperation(VMSNewVendorCommand cmd)
    {
        super(cmd);
    }

    /**
     * No dialog is given here, and executeOperationInternal does its role work only when dialog is
     * non-null.
     */
    public VMSNewVendorOperation()
    {
    }

    @Override
    public void executeOperationInternal() throws Exception
    {
        super.executeOperationInternal();
        // Nothing more is done when the base operation made no component or there is no dialog to
        // read the role from.
        if(newComp == null || dialog == null)
            return;
        VMSVendorRoleInfoPanel panel = ((VMSNewVendorPanel)dialog.getDialogPanel()).getVendorRoleInfoPanel();
        String vendorRole = panel.getVendorRoleType();
        String displayedVendorRole = panel.getVendorRoleDisplayType();
        // The role getters return null while the placeholder entry is selected, so no role is
        // added then.
        if(vendorRole == null)
            return;
        try {
            TCComponentItemRevision itemRevision = ((TCComponentItem)newComp).getLatestItemRevision();
            VendorManagementService vendorService = VendorManagementService.getService(getSession());
            VendorManagement.VendorRoleData vendorRoleData[] = null;
            itemRevision.getProperty("item_id");
            // One request is sent, with client id "1", asking to add the chosen internal role type
            // (remove is false), described by the revision's object_desc.
            vendorRoleData = new VendorManagement.VendorRoleData[1];
            vendorRoleData[0] = new VendorManagement.VendorRoleData();
            vendorRoleData[0].clientId = (new Integer(1)).toString();
            vendorRoleData[0].description = itemRevision.getProperty("object_desc");
            vendorRoleData[0].roleType = vendorRole;
            vendorRoleData[0].remove = false;
            ServiceData vendorRoleRes = vendorService.addRemoveVendorRoles(vendorRoleData, itemRevision);
            // Only the first partial error is turned into the thrown exception; any others are not
            // reported.
            if(vendorRoleRes.sizeOfPartialErrors() != 0)
                throw new TCException(vendorRoleRes.getPartialError(0).getLevels(), vendorRoleRes.getPartialError(0).getCodes(), vendorRoleRes.getPartialError(0).getMessages());
            // The revision is refreshed so that vendor_role_list includes the role just added.
            itemRevision.refresh();
            TCComponent roles[] = itemRevision.getTCProperty("vendor_role_list").getReferenceValueArray();
            for(int i = 0; i < roles.length; i++)
            {
                String roleName = roles[i].getProperty("vendor_role_name");
                // Roles are matched by their displayed name against the combo box text, not by the
                // internal role type sent above.
                if(!roleName.equals(displayedVendorRole))
                    continue;
                TCComponent infoForm = roles[i].getTCProperty("vendor_role_info").getReferenceValue();
                // A role with no info form has nothing to fill, so it is skipped.
                if(infoForm == null)
                    continue;
                // The panel's form is saved first, so the values copied next are the ones entered
                // in the panel.
                panel.saveForm();
                Map propertyMap = VMSUtils.copyFormPropertiesToMap(panel.getVendorRoleInfoForm());
                DataManagementService dms = DataManagementService.getService(getSession());
                DataManagement.FormInfo formInfo[] = null;
                formInfo = new DataManagement.FormInfo[1];
                formInfo[0] = new DataManagement.FormInfo();
                formInfo[0].clientId = (new Integer(1)).toString();
                formInfo[0].description = "";
                formInfo[0].name = "";
                // With saveDB true and formObject set, the copied attributes are written into the
                // role's existing info form; name and description are left empty.
                formInfo[0].saveDB = true;
                formInfo[0].attributesMap = propertyMap;
                formInfo[0].formObject = infoForm;
                // A failure here unlocks the form and is passed on to the outer catch.
                try
                {
                    DataManagement.CreateOrUpdateFormsResponse formRes = dms.createOrUpdateForms(formInfo);
                    if(formRes.serviceData.sizeOfPartialErrors() != 0)
                        throw new TCException(formRes.serviceData.getPartialError(0).getLevels(), formRes.serviceData.getPartialError(0).getCodes(), formRes.serviceData.getPartialError(0).getMessages());
                }
                catch(Exception e)
                {
                    infoForm.unlock();
                    throw e;
                }
                // On success the form is saved and unlocked, and the loop goes on, so every role
                // whose name matches is updated.
                infoForm.save();
                infoForm.unlock();
            }

        }
        catch(Exception e)
        {
            // The error is shown to the user and still rethrown, so the operation reports failure.
            MessageBox.post(e);
            throw e;
        }
    }





}
