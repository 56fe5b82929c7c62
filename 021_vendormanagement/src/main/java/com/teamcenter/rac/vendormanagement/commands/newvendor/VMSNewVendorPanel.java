/*
 * Adds a vendor role info step to the new-item wizard: loadPanels puts it just before the last
 * step panel, and the step numbers are shifted so the role step sits where the open option step
 * was, with open options one step later.
 */
package com.teamcenter.rac.vendormanagement.commands.newvendor;

import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Frame;

public class VMSNewVendorPanel extends NewItemPanel
{

    private VMSVendorRoleInfoPanel roleInfoPanel;

    public VMSNewVendorPanel(Frame parentComp, TCSession session, VMSNewVendorDialog dialog)
    {
        super(parentComp, session, dialog);
    }

    public VMSNewVendorPanel(Frame parentComp, TCSession session, VMSNewVendorDialog dialog, Boolean cancelHelp)
    {
        super(parentComp, session, dialog, cancelHelp);
    }

    @Override
    public void loadPanels()
    {
        super.loadPanels();
        roleInfoPanel = new VMSVendorRoleInfoPanel(parentFrame, session, this);
        // Inserting at size() - 1 keeps the last panel last; e.g. with four step panels the role
        // panel goes to index 3 and the old last one moves to 4.
        stepPanels.add(stepPanels.size() - 1, roleInfoPanel);
    }

    @Override
    public boolean isPerformable()
    {
        boolean value = super.isPerformable();
        // The role step's control label is enabled whatever the base check returns, and the base
        // result is passed on unchanged.
        WizardControlLabel controlLabel = getControlLabel(getVendorRoleInfoStep());
        if(controlLabel != null)
            controlLabel.setEnabled(true);
        return value;
    }

    // The role info step takes the place the open option step had in the base wizard
    public int getVendorRoleInfoStep()
    {
        return super.getOpenOptionStep();
    }

    @Override
    public int getOpenOptionStep()
    {
        // Example: if the base open option step is 3, the role step is 3 and open options become
        // 4.
        int step = super.getOpenOptionStep();
        step++;
        return step;
    }

    public VMSVendorRoleInfoPanel getVendorRoleInfoPanel()
    {
        return roleInfoPanel;
    }
}
