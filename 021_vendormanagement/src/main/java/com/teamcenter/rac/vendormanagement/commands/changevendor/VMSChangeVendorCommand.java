/*
 * Checks the selection before it opens the vendor change dialog. A single selected item may be a
 * Vendor or a ManufacturerPart, while several selected items must all be ManufacturerParts. The
 * loop stops at the first entry that fails, posts one message naming both types, and sets no
 * runnable. A null or empty selection returns with nothing shown.
 */
package com.teamcenter.rac.vendormanagement.commands.changevendor;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;

import java.awt.Frame;
import java.text.MessageFormat;

public class VMSChangeVendorCommand extends AbstractAIFCommand {
    public VMSChangeVendorCommand(Frame parent, AIFComponentContext[] selected) {
        Boolean isValidObjectType = true;
        Registry r = Registry.getRegistry(this);
        if (selected == null || selected.length <= 0)
            return; 
        // Entries after the first failing one are never filled, but the array is passed on only
        // when every entry passed.
        TCComponentItem[] selectedParts = new TCComponentItem[selected.length];
        for (int i = 0; i < selected.length && isValidObjectType; i++) {
            if (selected[i].getComponent() instanceof TCComponentItem) {
                selectedParts[i] = (TCComponentItem)selected[i].getComponent();
                // Only a single selection may be a Vendor; with two or more entries, for example a
                // Vendor and a part, the Vendor fails the ManufacturerPart check below.
                if (selected.length == 1) {
                    try {
                        if (!selectedParts[i].isTypeOf("Vendor") && !selectedParts[i].isTypeOf("ManufacturerPart")) {
                            isValidObjectType = false;
                            continue;
                        } 
                    } catch (TCException e) {
                        // When the type check throws, the entry still counts as valid and the loop
                        // moves on.
                        e.printStackTrace();
                    } 
                    continue;
                } 
                try {
                    if (!selectedParts[i].isTypeOf("ManufacturerPart"))
                        isValidObjectType = false; 
                } catch (TCException e) {
                    e.printStackTrace();
                } 
                continue;
            } 
            // Reached only when the entry is not an item at all.
            isValidObjectType = false;
        } 
        if (!isValidObjectType) {
            Object[] args = { VMSUtils.getDisplayedTypeName("Vendor"), VMSUtils.getDisplayedTypeName("ManufacturerPart") };
            MessageBox.post(MessageFormat.format(r.getString("selectVendororVendorPartObject.MSG"), args), 
                    r.getString("notAValidType.MSG"), 1);
        } 
        try {
            if (isValidObjectType)
                setRunnable(new VMSChangeVendorDialog(parent, selectedParts));
        } catch (Exception e) {
            MessageBox.post(e);
        } 
    }
}
