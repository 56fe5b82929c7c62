package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Frame;

/**
 * Wizard adding roles to a group: the home step chooses between existing roles and a new one,
 * Finish adds them (AddOrgRoleOperation), and the branch step offers another role or goes on to
 * the user wizard of the role just added.
 */
public class OrgRoleWizardPanel extends AbstractWizardPanel
{
    public static final short ROLE_WIZARD_HOME_PANEL = 0;
    public static final short ROLE_WIZARD_ADDEXISTROLE_PANEL = 1;
    public static final short ROLE_WIZARD_ADDNEWROLE_PANEL = 2;
    public static final short ROLE_WIZARD_BRANCH_PANEL = 3;

    // The panel fields are set by loadPanels() inside super(...), so they have no initializers.
    private Frame parentFrame;
    private boolean addNewRoleFlag;
    private TCComponentGroup targetGroup;
    private TCComponentRole targetRole;
    private OrgRoleWizardDialog roleWizardDlg;
    private OrgRoleWizardHomePanel homePanel;
    private OrgRoleWizardAddExistRolePanel addExistRolePanel;
    private OrgRoleWizardAddNewRolePanel addNewRolePanel;
    private OrgRoleWizardBranchPanel branchPanel;

    public OrgRoleWizardPanel(Frame parent, TCComponentGroup group, OrgRoleWizardDialog dlg)
    {
        super(Boolean.TRUE);
        parentFrame = parent;
        targetGroup = group;
        roleWizardDlg = dlg;
        homePanel.setTargetGroup(targetGroup);
        addExistRolePanel.setTargetGroup(targetGroup);
        addExistRolePanel.loadPossibleRoles();
        branchPanel.setTargetGroupRole(targetGroup, null);
    }

    @Override
    public void loadPanels()
    {
        // Added in the order of the ROLE_WIZARD_* constants: each is its panel's index.
        homePanel = new OrgRoleWizardHomePanel(this);
        stepPanels.add(homePanel);
        addExistRolePanel = new OrgRoleWizardAddExistRolePanel(this);
        stepPanels.add(addExistRolePanel);
        addNewRolePanel = new OrgRoleWizardAddNewRolePanel(this);
        stepPanels.add(addNewRolePanel);
        branchPanel = new OrgRoleWizardBranchPanel(this);
        stepPanels.add(branchPanel);
    }

    @Override
    public void next()
    {
        int newStep;
        if (step == ROLE_WIZARD_HOME_PANEL)
        {
            addNewRoleFlag = !homePanel.isExistRoleSelected();
            newStep = addNewRoleFlag ? ROLE_WIZARD_ADDNEWROLE_PANEL : ROLE_WIZARD_ADDEXISTROLE_PANEL;
            if (addNewRoleFlag)
                addNewRolePanel.resetAll();
        }
        else if (step == ROLE_WIZARD_BRANCH_PANEL)
        {
            if (!branchPanel.isAddRoleSelected() && targetRole != null)
            {
                // Adding users goes on in the user wizard of the group and the role just added.
                close();
                new OrgUserWizardDialog(parentFrame, targetGroup, targetRole).showDialog();
                return;
            }
            addExistRolePanel.loadPossibleRoles();
            newStep = ROLE_WIZARD_HOME_PANEL;
        }
        else
        {
            // From the add steps, once AddOrgRoleOperation has added the roles.
            newStep = ROLE_WIZARD_BRANCH_PANEL;
        }
        setPanel(newStep);
    }

    @Override
    public void back()
    {
        if (step == ROLE_WIZARD_ADDEXISTROLE_PANEL || step == ROLE_WIZARD_ADDNEWROLE_PANEL)
            setPanel(ROLE_WIZARD_HOME_PANEL);
    }

    /** Adds the chosen or the new role to the group in the background. */
    @Override
    public void finish()
    {
        if (targetGroup == null)
            return;
        targetGroup.getSession().queueOperation(new AddOrgRoleOperation(this, targetGroup));
    }

    @Override
    public void close()
    {
        if (roleWizardDlg != null)
            roleWizardDlg.disposeDialog();
    }

    public Frame getParentFrame()
    {
        return parentFrame;
    }

    protected boolean getAddNewRoleFlag()
    {
        return addNewRoleFlag;
    }

    protected void setTargetRole(TCComponentRole role)
    {
        targetRole = role;
        branchPanel.setTargetGroupRole(targetGroup, targetRole);
    }
}
