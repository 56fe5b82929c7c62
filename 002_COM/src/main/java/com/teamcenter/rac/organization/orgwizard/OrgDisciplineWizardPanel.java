/*
 * Drives a five-step wizard for attaching a discipline to a group, either an existing one or a new
 * one. loadPanels builds the step panels and the constructor passes the target group and
 * discipline to them. next and back then choose the step index from the current step, the home
 * panel's choice and the remembered add-new flag. The flag set when leaving the home step decides
 * which add panel back returns to from the final step.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Frame;

/**
 * This class represents a wizard for users to add a discipline to a group.
 */
public class OrgDisciplineWizardPanel extends AbstractWizardPanel
{

    /**
     * Refers to the parent frame.
     */
    private Frame parentFrame;

    /**
     * Refers to the add new discipline flag.
     */
    private boolean addNewDisciplineFlag = false;

    /**
     * Holds the TCComponentGroup objects.
     */
    private TCComponentGroup targetGroup;

    /**
     * Holds the TCComponentDiscipline objects.    
     */
    private TCComponentDiscipline targetDiscipline;

    /**
     * Hold the OrgDisciplineWizardDialog objects.
     */
    private OrgDisciplineWizardDialog disciplineWizardDlg;

    /**
     * Hold the OrgDisciplineWizardHomePanel objects.
     */
    private OrgDisciplineWizardHomePanel homePanel;

    /**
     * Hold the OrgDisciplineWizardAddExistDisciplinePanel objects.
     */
    private OrgDisciplineWizardAddExistDisciplinePanel addExistDisciplinePanel;

    /**
     * Hold the OrgDisciplineWizardAddNewDisciplinePanel objects.
     */
    private OrgDisciplineWizardAddNewDisciplinePanel addNewDisciplinePanel;

    /**
     * Hold the OrgDisciplineWizardFinalPanel objects.
     */
    private OrgDisciplineWizardFinalPanel finalPanel;

    /**
     * Hold the OrgDisciplineWizardBranchPanel objects.
     */
    private OrgDisciplineWizardBranchPanel branchPanel;

    /**
     * Hold the following constants to the indexing.
     */
    public static final short DISCIPLINE_WIZARD_HOME_PANEL = 0;

    /**
     * These values are positions in stepPanels, so they must match the order in which loadPanels
     * adds the panels (home, existing, new, final, branch).
     */
    public static final short DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL = 1;

    public static final short DISCIPLINE_WIZARD_ADDNEWDISCIPLINE_PANEL = 2;

    public static final short DISCIPLINE_WIZARD_FINAL_PANEL = 3;

    public static final short DISCIPLINE_WIZARD_BRANCH_PANEL = 4;

    /**
     * Constructor.
     * @param _parent
     * @param _targetGroup
     * @param _targetDiscipline
     * @param _disciplineWizardDlg
     */
    public OrgDisciplineWizardPanel(Frame _parent, TCComponentGroup _targetGroup, TCComponentDiscipline _targetDiscipline, OrgDisciplineWizardDialog _disciplineWizardDlg)
    {
        super(Boolean.TRUE);
        parentFrame = _parent;
        targetGroup = _targetGroup;
        targetDiscipline = _targetDiscipline;
        disciplineWizardDlg = _disciplineWizardDlg;
        // The panel fields are assigned only in loadPanels, so these calls need loadPanels to have
        // run before this point.
        homePanel.setTargetGroup(targetGroup);
        addExistDisciplinePanel.setTargetGroup(targetGroup);
        // The existing-discipline panel gets the group before it loads candidates, so loading can
        // use that group.
        addExistDisciplinePanel.loadPossibleDisciplines();
        addNewDisciplinePanel.setTargetGroup(targetGroup);
        finalPanel.setTargetGroup(targetGroup);
        // The branch panel gets both the group and the discipline; setTargetDiscipline repeats
        // this when the discipline changes.
        branchPanel.setTargetGroupDiscipline(targetGroup, targetDiscipline);
    }

    /**
     * Loads the Panels.
     */
    @Override
    public void loadPanels()
    {
        // Each panel is created with this wizard as its owner and added in index order.
        homePanel = new OrgDisciplineWizardHomePanel(this);
        stepPanels.add(homePanel);

        addExistDisciplinePanel = new OrgDisciplineWizardAddExistDisciplinePanel(this);
        stepPanels.add(addExistDisciplinePanel);

        addNewDisciplinePanel = new OrgDisciplineWizardAddNewDisciplinePanel(this);
        stepPanels.add(addNewDisciplinePanel);

        finalPanel = new OrgDisciplineWizardFinalPanel(this);
        stepPanels.add(finalPanel);

        branchPanel = new OrgDisciplineWizardBranchPanel(this);
        stepPanels.add(branchPanel);

    }

    @Override
    public void next()
    {
        int i;
        if(step == DISCIPLINE_WIZARD_HOME_PANEL)
        {
            // Leaving home records which add path was taken, because back from the final step
            // reads addNewDisciplineFlag to return to the same add panel.
            if(((OrgDisciplineWizardHomePanel) stepPanels.get(0)).isExistDisciplineSelected())
            {
                i = DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL;
                addNewDisciplineFlag = false;
            }
            else
            {
                i = DISCIPLINE_WIZARD_ADDNEWDISCIPLINE_PANEL;
                addNewDisciplineFlag = true;
            }
        }
        else if(step == DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL || step == DISCIPLINE_WIZARD_ADDNEWDISCIPLINE_PANEL)
            i = DISCIPLINE_WIZARD_FINAL_PANEL;
        else if(step == DISCIPLINE_WIZARD_BRANCH_PANEL)
        {
            // If adding another discipline is selected, the wizard loops back to home; otherwise
            // it stays on the branch step.
            if(((OrgDisciplineWizardBranchPanel) stepPanels.get(DISCIPLINE_WIZARD_BRANCH_PANEL)).isAddDisciplineSelected())
                i = DISCIPLINE_WIZARD_HOME_PANEL;
            else
                i = DISCIPLINE_WIZARD_BRANCH_PANEL;
        }
        else
        {
            // This is reached only from the final step: 3 + 1 = 4, which is below the five panels,
            // so the branch step follows; the wrap to 0 applies only if the index runs past the
            // list.
            i = step + 1;
            if(i >= stepPanels.size())
                i = 0;
        }

        setPanel(i);
    }

    @Override
    public void back()
    {
        // Stays -1 on the home step, which has no previous step, so back does nothing there.
        int i = -1;
        if(step == DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL || step == DISCIPLINE_WIZARD_ADDNEWDISCIPLINE_PANEL)
            i = DISCIPLINE_WIZARD_HOME_PANEL;
        else if(step == DISCIPLINE_WIZARD_BRANCH_PANEL)
            i = DISCIPLINE_WIZARD_FINAL_PANEL;
        else if(step == DISCIPLINE_WIZARD_FINAL_PANEL)
        {
            if(addNewDisciplineFlag)
                i = DISCIPLINE_WIZARD_ADDNEWDISCIPLINE_PANEL;
            else
                i = DISCIPLINE_WIZARD_ADDEXISTDISCIPLINE_PANEL;
        }

        if(i == -1)
            return;
        setPanel(i);
    }

    @Override
    public void finish()
    {
        // Finish jumps straight to the final step, wherever the wizard is.
        setPanel(DISCIPLINE_WIZARD_FINAL_PANEL);
    }

    @Override
    public void close()
    {
        // The dialog may be null, so close then does nothing.
        if(disciplineWizardDlg != null)
            disciplineWizardDlg.disposeDialog();
    }

    public Frame getParentFrame()
    {
        return parentFrame;
    }

    protected void setAddNewDisciplineFlag(boolean _addNewDisciplineFlag)
    {
        addNewDisciplineFlag = _addNewDisciplineFlag;
    }

    protected boolean getAddNewDisciplineFlag()
    {
        return addNewDisciplineFlag;
    }

    protected void setTargetDiscipline(TCComponentDiscipline _targetDiscipline)
    {
        targetDiscipline = _targetDiscipline;
        // The branch panel is updated as well, so it always shows the current group and discipline
        // pair.
        branchPanel.setTargetGroupDiscipline(targetGroup, targetDiscipline);
    }
}
