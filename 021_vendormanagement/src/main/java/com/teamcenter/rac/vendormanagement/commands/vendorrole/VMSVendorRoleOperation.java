/*
 * Runs on the session's operation queue to add one vendor role to a vendor revision or to remove
 * several. Both actions send VendorRoleData entries to the vendor management service's
 * addRemoveVendorRoles, differing only in the remove flag, and the first partial error is raised
 * as a TCException. After an add, the revision is refreshed, the new role is found by name and its
 * info form is filled with the supplied property values, saved and unlocked. Any failure is shown
 * to the user and rethrown, and the ready status is set only when the whole run succeeds.
 */
package com.teamcenter.rac.vendormanagement.commands.vendorrole;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.services.rac.vendormanagement.VendorManagementService;
import com.teamcenter.services.rac.vendormanagement._2012_09.VendorManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Map;

public class VMSVendorRoleOperation extends AbstractAIFOperation
{
    private TCSession session;
    private TCComponent vendorRev;
    /**
     * vendorRoleType, vendorDisplayRoleType and vendorFormPropValuesMap are set only by the add
     * constructor. vendorRoleTypes is set only by the remove constructor.
     */
    private String      vendorRoleType;
    private String      vendorDisplayRoleType;
    private String[]    vendorRoleTypes;
    private String      actionCode;
    private Map         vendorFormPropValuesMap;

    /**
     * Constructor for adding one role. vendorFormPropValues is passed unchanged as the attribute
     * map of the role's info form.
     */
    public VMSVendorRoleOperation(TCComponent vendorRev, String vendorRoleType, String vendorDisplayRoleType,
            Map vendorFormPropValues, String actionCode)
    {
        this.vendorRev = vendorRev;
        this.vendorRoleType = vendorRoleType;
        this.vendorDisplayRoleType = vendorDisplayRoleType;
        this.vendorFormPropValuesMap = vendorFormPropValues;
        this.actionCode = actionCode;
        this.session = vendorRev.getSession();
    }

    /**
     * Constructor for removing roles. The add-only fields stay null.
     */
    public VMSVendorRoleOperation(TCComponent vendorRev, String vendorRoleTypes[], String actionCode)
    {
        this.vendorRev = vendorRev;
        this.vendorRoleTypes = vendorRoleTypes;
        this.actionCode = actionCode;
        this.session = vendorRev.getSession();
    }

    @Override
    public void executeOperation() throws Exception
    {
        try
        {
            VendorManagementService  svc = VendorManagementService.getService(session);

            // Any action code other than "AddVendorRole" takes the removal branch.
            if (actionCode.equals("AddVendorRole"))
            {
                ServiceData sd = null;
                // Failures of the add call, including its first partial error turned into an
                // exception, are printed and rethrown. The form update below then does not run.
                try
                {
                    // A single request entry with client id "1", the revision's object_desc as
                    // description and remove set to false.
                    VendorManagement.VendorRoleData[] roleData = new VendorManagement.VendorRoleData[1];
                    roleData[0] = new VendorManagement.VendorRoleData();
                    roleData[0].clientId = (new Integer(1)).toString();
                    roleData[0].description = vendorRev.getProperty("object_desc");
                    roleData[0].roleType = vendorRoleType;
                    roleData[0].remove = false;
                    sd = svc.addRemoveVendorRoles(roleData, vendorRev);
                    if (sd.sizeOfPartialErrors() != 0)
                        throw new TCException(sd.getPartialError(0).getLevels(), sd.getPartialError(0).getCodes(),
                                sd.getPartialError(0).getMessages());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    throw e;
                }

                // The refresh lets the following read see the role that was just added.
                vendorRev.refresh();
                TCComponent[] vendorRoles = vendorRev.getTCProperty("vendor_role_list").getReferenceValueArray();
                for (int i = 0; i < vendorRoles.length; i++)
                {
                    // Roles are matched by comparing vendor_role_name with vendorDisplayRoleType.
                    // Every matching role with an info form gets the same property values. A role
                    // without a form is skipped.
                    if (vendorRoles[i].getProperty("vendor_role_name").equals(vendorDisplayRoleType))
                    {
                        TCComponent vendorRoleForm = vendorRoles[i].getTCProperty("vendor_role_info")
                                .getReferenceValue();
                        if (vendorRoleForm != null)
                        {

                            DataManagementService svc1 = DataManagementService.getService(session);
                            DataManagement.FormInfo[] infos1 = new DataManagement.FormInfo[1];
                            infos1[0] = new DataManagement.FormInfo();
                            infos1[0].clientId = (new Integer(1)).toString();
                            infos1[0].description = "";
                            infos1[0].name = "";
                            // saveDB is true, so the form values are written by the service call
                            // itself. The save below runs in addition.
                            infos1[0].saveDB = true;
                            infos1[0].attributesMap = vendorFormPropValuesMap;
                            infos1[0].formObject = vendorRoleForm;

                            try
                            {
                                svc1.createOrUpdateForms(infos1);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                vendorRoleForm.unlock();
                                throw e;
                            }

                            // Save and unlock run only when createOrUpdateForms succeeded. On
                            // failure the form is unlocked and the exception rethrown.
                            vendorRoleForm.save();
                            vendorRoleForm.unlock();
                        }

                    }
                }
            }
            else
            {

                // One entry per role type, all sharing client id "1" and the revision's
                // object_desc, with remove set to true. An empty vendorRoleTypes array sends an
                // empty request.
                VendorManagement.VendorRoleData[] roleData = new VendorManagement.VendorRoleData[vendorRoleTypes.length];
                for (int i = 0; i < vendorRoleTypes.length; i++)
                {
                    roleData[i] = new VendorManagement.VendorRoleData();
                    roleData[i].clientId = (new Integer(1)).toString();
                    roleData[i].description = vendorRev.getProperty("object_desc");
                    roleData[i].roleType = vendorRoleTypes[i];
                    roleData[i].remove = true;
                }
                ServiceData sd = svc.addRemoveVendorRoles(roleData, vendorRev);
                // Only the first partial error is reported. In that case the refresh below does
                // not run.
                if (sd.sizeOfPartialErrors() != 0)
                    throw new TCException(sd.getPartialError(0).getLevels(), sd.getPartialError(0).getCodes(),
                            sd.getPartialError(0).getMessages());
                vendorRev.refresh();
            }
        }
        catch (Exception exception)
        {
            // The error is shown here and then rethrown, so the caller also sees the failure and
            // the ready status below is skipped.
            MessageBox.post(exception);
            throw exception;
        }
        // Reached only when every step above succeeded.
        session.setReadyStatus();
    }
}
