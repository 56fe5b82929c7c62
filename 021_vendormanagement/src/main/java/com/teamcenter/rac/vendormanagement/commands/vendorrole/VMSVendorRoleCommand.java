/*
 * Checks the selected components and opens the add-role or remove-role dialog for a vendor
 * revision, depending on the action code. Every selected component must be of type
 * "VendorRevision". The first one that is not stops the check with a message, and no dialog is
 * created. For removal, getAllVendorRoles reads the revision's current role names first, and an
 * empty role list produces a message instead of the dialog. getAllVendorRoles is public and
 * static, so it can be called without a command instance.
 */
package com.teamcenter.rac.vendormanagement.commands.vendorrole;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;

import java.awt.Frame;
import java.text.MessageFormat;

public class VMSVendorRoleCommand extends AbstractAIFCommand
{

    /**
     * Holds the last component examined by the check loop: either the last selected one or the
     * first one that failed the type check.
     */
    private TCComponent vendorRevision;
    private String      actionCode;
    private Frame       parent;
    private Registry    registry;

    public VMSVendorRoleCommand(Frame frame, AIFComponentContext[] aifComponentContext, String s)
    {
        actionCode = s;
        parent = frame;
        Boolean processCommand = true;
        registry = Registry.getRegistry(this);
        if (aifComponentContext != null && aifComponentContext.length > 0)
        {
            // Stops at the first component that is not a vendor revision. A TCException from the
            // type check is swallowed and counts as "not a vendor revision".
            for (int i = 0; i < aifComponentContext.length && processCommand; i++)
            {
                vendorRevision = (TCComponent) aifComponentContext[i].getComponent();
                boolean isVendorRev = false;

                try
                {
                    isVendorRev = vendorRevision.isTypeOf("VendorRevision");
                }
                catch (TCException tcexception)
                {
                }
                if (!isVendorRev)
                {
                    MessageBox.post(
                            VMSUtils.getStringWithType(registry, "notAVendorRevisionObject.MSG",
                                    "VendorRevision"), registry.getString("notAVendorRevisionObject.TITLE"),
                            1);
                    processCommand = false;
                }
            }

        }
        try
        {
            // When several vendor revisions are selected, only the last one reaches the dialog. An
            // empty or null context leaves vendorRevision null, so nothing opens.
            if (processCommand && vendorRevision != null)
            {
                if (actionCode.equals("AddVendorRole"))
                    setRunnable(new VMSAddVendorRoleDialog(parent, vendorRevision));
                else if (actionCode.equals("RemoveVendorRole"))
                {
                    String[] associatedRoles = getAllVendorRoles(vendorRevision);
                    // A null result, which means reading the roles failed, still opens the remove
                    // dialog. Only an empty array shows the "no roles" message.
                    if (associatedRoles == null || associatedRoles.length > 0)
                        setRunnable(new VMSRemoveVendorRoleDialog(parent, vendorRevision));
                    else
                    {
                        // The message pattern receives the displayed type names of VendorRole and
                        // VendorRevision as its two arguments.
                        Object parametrs[] = new Object[2];
                        parametrs[0] = VMSUtils.getDisplayedTypeName("VendorRole");
                        parametrs[1] = VMSUtils.getDisplayedTypeName("VendorRevision");
                        MessageBox.post(MessageFormat.format(registry.getString("noVendorRolesAssociated.MSG"), parametrs),
                                VMSUtils.getStringWithType(registry, "noVendorRolesAssociated.TITLE", "VendorRole"),
                                1);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from building a dialog or reading roles is shown to the user, and no
            // runnable is set.
            MessageBox.post(e);
        }
    }

    /**
     * Returns the vendor_role_name of each entry in vendor_role_list, in list order. It returns
     * null if the failure happens before the array is allocated. A failure partway through the
     * loop returns the array with null for the unread entries.
     */
    public static String[] getAllVendorRoles(TCComponent vendorRevision)
    {
        String roleNameList[] = null;
        try
        {
            // Refresh so the role list is current
            vendorRevision.refresh();
            TCComponent currentVendorRole[] = vendorRevision.getTCProperty("vendor_role_list")
                    .getReferenceValueArray();
            roleNameList = new String[currentVendorRole.length];
            for (int i = 0; i < currentVendorRole.length; i++)
            {
                roleNameList[i] = currentVendorRole[i].getProperty("vendor_role_name");
            }

        }
        catch (TCException tce)
        {
            MessageBox.post(tce);
        }
        return roleNameList;
    }
}
