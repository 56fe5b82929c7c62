package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Frame;

/**
 * Wizard adding subgroups to a group: the home step chooses between existing groups and a new
 * one, the final step adds them after confirmation, and the branch step offers another subgroup
 * or goes on to the role wizard of the group.
 */
public class OrgGroupWizardPanel extends AbstractWizardPanel
{
    public static final short GROUP_WIZARD_HOME_PANEL = 0;
    public static final short GROUP_WIZARD_ADDEXISTGROUP_PANEL = 1;
    public static final short GROUP_WIZARD_ADDNEWGROUP_PANEL = 2;
    public static final short GROUP_WIZARD_FINAL_PANEL = 3;
    public static final short GROUP_WIZARD_BRANCH_PANEL = 4;

    // The panel fields are set by loadPanels() inside super(...), so they have no initializers.
    private Frame parentFrame;
    private boolean addNewGroupFlag;
    private TCComponentGroup targetGroup;
    private OrgGroupWizardDialog groupWizardDlg;
    private OrgGroupWizardHomePanel homePanel;
    private OrgGroupWizardAddExistGroupPanel addExistGroupPanel;
    private OrgGroupWizardAddNewGroupPanel addNewGroupPanel;
    private OrgGroupWizardFinalPanel finalPanel;
    private OrgGroupWizardBranchPanel branchPanel;

    public OrgGroupWizardPanel(Frame parent, TCComponentGroup group, OrgGroupWizardDialog dlg)
    {
        super(Boolean.TRUE);
        parentFrame = parent;
        targetGroup = group;
        groupWizardDlg = dlg;
        homePanel.setTargetGroup(targetGroup);
        addExistGroupPanel.setTargetGroup(targetGroup);
        addNewGroupPanel.setTargetGroup(targetGroup);
        finalPanel.setTargetGroup(targetGroup);
        branchPanel.setTargetGroup(targetGroup);
    }

    @Override
    public void loadPanels()
    {
        // Added in the order of the GROUP_WIZARD_* constants: each is its panel's index.
        homePanel = new OrgGroupWizardHomePanel(this);
        stepPanels.add(homePanel);
        addExistGroupPanel = new OrgGroupWizardAddExistGroupPanel(this);
        stepPanels.add(addExistGroupPanel);
        addNewGroupPanel = new OrgGroupWizardAddNewGroupPanel(this, null);
        stepPanels.add(addNewGroupPanel);
        finalPanel = new OrgGroupWizardFinalPanel(this);
        stepPanels.add(finalPanel);
        branchPanel = new OrgGroupWizardBranchPanel(this);
        stepPanels.add(branchPanel);
    }

    @Override
    public void next()
    {
        int newStep;
        if (step == GROUP_WIZARD_HOME_PANEL)
        {
            addNewGroupFlag = !homePanel.isExistGroupSelected();
            newStep = addNewGroupFlag ? GROUP_WIZARD_ADDNEWGROUP_PANEL : GROUP_WIZARD_ADDEXISTGROUP_PANEL;
        }
        else if (step == GROUP_WIZARD_ADDEXISTGROUP_PANEL || step == GROUP_WIZARD_ADDNEWGROUP_PANEL)
        {
            newStep = GROUP_WIZARD_FINAL_PANEL;
        }
        else if (step == GROUP_WIZARD_BRANCH_PANEL)
        {
            if (!branchPanel.isAddGroupSelected())
            {
                // Adding a role goes on in the role wizard of the same group.
                close();
                new OrgRoleWizardDialog(parentFrame, targetGroup).showDialog();
                return;
            }
            newStep = GROUP_WIZARD_HOME_PANEL;
        }
        else
        {
            // From the final step, after the groups were added.
            newStep = step + 1;
            if (newStep >= stepPanels.size())
                newStep = GROUP_WIZARD_HOME_PANEL;
        }
        setPanel(newStep);
    }

    @Override
    public void back()
    {
        if (step == GROUP_WIZARD_ADDEXISTGROUP_PANEL || step == GROUP_WIZARD_ADDNEWGROUP_PANEL)
            setPanel(GROUP_WIZARD_HOME_PANEL);
        else if (step == GROUP_WIZARD_FINAL_PANEL)
            setPanel(addNewGroupFlag ? GROUP_WIZARD_ADDNEWGROUP_PANEL : GROUP_WIZARD_ADDEXISTGROUP_PANEL);
    }

    /** Finish leads to the confirmation of the final step. */
    @Override
    public void finish()
    {
        setPanel(GROUP_WIZARD_FINAL_PANEL);
    }

    @Override
    public void close()
    {
        if (groupWizardDlg != null)
            groupWizardDlg.disposeDialog();
    }

    public Frame getParentFrame()
    {
        return parentFrame;
    }

    protected boolean getAddNewGroupFlag()
    {
        return addNewGroupFlag;
    }
}
