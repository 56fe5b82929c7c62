/*
 * Restricts the access-manager rule panel for project administrators, when the site preference
 * allows it, to creating and changing rules beneath an "In Project" rule for a project they
 * administer. validateCondition decides whether this restriction applies at all. setComponent and
 * the condition combo's listener then set the read-only state and the createFlag and modFlag
 * switches from the project enclosing the chosen node or rule. enableButtons, enableCreate and
 * isModifiable apply these flags on top of the base panel's answers, and addRule and modifyRule
 * refuse an "In Project" rule with an empty value.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.accessmanager.AMRulePanel;
import com.teamcenter.rac.accessmanager.InterfaceAMApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class ProjectAMRulePanel extends AMRulePanel {
    /**
     * Allows the Add button; enableButtons turns Add on whenever this is true, even for a
     * read-only panel or an empty selection.
     */
    private boolean createFlag;
    /**
     * Allows the Modify button; enableButtons forces Modify off while this is false.
     */
    private boolean modFlag;

    public ProjectAMRulePanel(TCSession tcsession, InterfaceAMApplication interfaceamapplication, boolean readOnly) {
        super(tcsession, interfaceamapplication, readOnly);
    }

    @Override
    public void initialize() {
        super.initialize();
        validate();
        repaint();
        try {
            // System administrators get both flags up front, and nothing later lowers them,
            // because validateCondition is false for a system administrator.
            if (session.isUserSystemAdmin()) {
                createFlag = true;
                modFlag = true;
            }
            // Only a project administrator under the preference gets this listener, which
            // re-evaluates Modify each time the condition choice changes.
            if (validateCondition()) {
                conditionComboBox.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent actionevent) {
                        // Choosing "In Project" re-enables Modify when the selected rule has no
                        // enclosing "In Project" rule (empty argument) or lies under a project the
                        // user administers.
                        if (conditionComboBox.getSelectedItem().equals("In Project")) {
                            String owner = selectedRule == null ? "" : getRuleArgFromTree(selectedRule);
                            if (owner.length() == 0 || isCurrentUserProjectAdmin(owner)) {
                                modifyButton.setEnabled(true);
                                modFlag = true;
                            }
                        } else if (selectedRule != null) {
                            try {
                                if (!selectedRule.getRuleInfo().getRuleName().equals("In Project")) {
                                    String temp = getRuleArgFromTree(selectedRule);
                                    // For example, a rule under "In Project" with a project
                                    // missing from ProjectUtil.getPAProjectList() loses Modify
                                    // here, while an empty argument leaves Modify as it was.
                                    if (temp.length() > 0 && !isCurrentUserProjectAdmin(temp)) {
                                        modifyButton.setEnabled(false);
                                        modFlag = false;
                                    }
                                    return;
                                } else {
                                    modifyButton.setEnabled(false);
                                    modFlag = false;
                                    return;
                                }
                            } catch (TCException tcexception) {
                                Logger.getLogger(ProjectAMRulePanel.class).error(tcexception.getLocalizedMessage(), tcexception);
                            }
                        }
                    }

                });

            }
        } catch (TCException tcexception) {
            Logger.getLogger(ProjectAMRulePanel.class).error(tcexception.getLocalizedMessage(), tcexception);
        }

    }

    @Override
    public void setComponent(TCComponentAMTree tcComponentAMTree) {
        super.setComponent(tcComponentAMTree);
        try {
            // Applies only in project-administrator mode; a null node leaves the base panel's
            // state untouched.
            if (validateCondition() && tcComponentAMTree != null) {
                String projectName = getRuleArgFromTree(tcComponentAMTree);
                // With no enclosing project, existing rules are read-only but Add stays on, and
                // the condition is locked to "In Project", so only a project rule can be created
                // here.
                if (projectName.length() == 0) {
                    setReadOnlyFlag(true);
                    createFlag = true;
                    conditionComboBox.setSelectedItem("In Project");
                    conditionComboBox.setEnabled(false);
                } else {
                    conditionComboBox.setEnabled(true);
                    // If the user administers this project, rules become editable; for any other
                    // project the panel is read-only and Add is off, while modFlag keeps its
                    // previous value.
                    if (isCurrentUserProjectAdmin(projectName)) {
                        setReadOnlyFlag(false);
                        createFlag = true;
                        modFlag = true;
                    } else {
                        setReadOnlyFlag(true);
                        createFlag = false;
                    }

                }
                valueComboBox.setEnabled(true);
            }
        } catch (Exception e) {
            Logger.getLogger(ProjectAMRulePanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    // Walks up the tree to the nearest "In Project" rule and returns its argument
    private String getRuleArgFromTree(TCComponentAMTree tcComponentAMTree) {
        // Returns "" on a TCException or when no "In Project" rule encloses the node; callers treat
        // "" as "no project".
        RuleInfo ruleinfo = null;
        try {
            ruleinfo = tcComponentAMTree.getRuleInfo();
            if (!ruleinfo.getRuleName().equals("In Project")) {
                {
                    while (!ruleinfo.getRuleName().equals("In Project")) {
                        tcComponentAMTree = tcComponentAMTree.getParentNode();
                        if (tcComponentAMTree == null) {
                            return "";
                        }
                        ruleinfo = tcComponentAMTree.getRuleInfo();
                    }
                }
            }
            return ruleinfo.getRuleArg();
        } catch (TCException tcexception) {
            Logger.getLogger(ProjectAMRulePanel.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
        return "";
    }

    /**
     * Exact match against ProjectUtil.getPAProjectList(); a null list gives false.
     */
    private boolean isCurrentUserProjectAdmin(String projectName) {
        List<String> paProjects = ProjectUtil.getPAProjectList();
        if (paProjects != null) {
            for (String pAProjectName : paProjects) {
                if (projectName.equals(pAProjectName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when all four hold: the TC_allow_project_admins_modify_rules preference is on, the
     * user is not a system administrator, the current group's full name is "Project
     * Administration" and the role name is "Project Administrator". A TCException also yields
     * false.
     */
    private boolean validateCondition() {
        try {
            if (!session.getPreferenceService().getLogicalValue("TC_allow_project_admins_modify_rules")
                    || session.isUserSystemAdmin()
                    || !session.getCurrentGroup().getFullName().equals("Project Administration")
                    || !session.getCurrentRole().getProperty("role_name").equals("Project Administrator")) {
                return false;
            } else {
                return true;
            }

        } catch (TCException tcexception) {
            Logger.getLogger(ProjectAMRulePanel.class).error(tcexception.getLocalizedMessage(), tcexception);
        }

        return false;

    }

    /**
     * Named ACL editing depends only on system-administrator status, regardless of the flag; the
     * three rule buttons follow the flag.
     */
    @Override
    public void setReadOnlyFlag(boolean onlyReadFlag) {
        readOnlyFlag = onlyReadFlag;
        try {
            namedACLPanel.setReadWrite(session.isUserSystemAdmin());
        } catch (TCException tcexception) {
            Logger.getLogger(ProjectAMRulePanel.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
        if (onlyReadFlag) {
            addButton.setEnabled(false);
            modifyButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
            modifyButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
    }

    @Override
    protected boolean enableCreate() {
        // Returns super.enableCreate() && createFlag: creating needs both the base panel's
        // permission and the flag.
        if (super.enableCreate())
            return createFlag;
        else
            return super.enableCreate();
    }

    @Override
    protected void enableButtons() {
        // With nothing selected, or with a read-only panel, all three buttons start off; the two
        // flag checks below then override that.
        if (m_selectedNode == null || selectedRule == null || readOnlyFlag) {
            addButton.setEnabled(false);
            modifyButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            addButton.setEnabled(enableCreate());
            modifyButton.setEnabled(isModifiable());
            deleteButton.setEnabled(isDeletable());
        }
        // createFlag overrides both the read-only state and an empty selection, so a project-less
        // node made read-only by setComponent still keeps Add.
        if (createFlag) {
            addButton.setEnabled(true);
        }
        if (!modFlag) {
            modifyButton.setEnabled(false);
        }

    }

    @Override
    protected boolean isModifiable() {
        // Returns super.isModifiable() && modFlag.
        if (super.isModifiable())
            return modFlag;
        else
            return super.isModifiable();
    }

    @Override
    protected JComponent getComponent(String value) {
        JComponent jcomponent = super.getComponent(value);
        // For a project administrator, the "In Project" value list is replaced with the projects
        // they administer, so a project rule can only name one of those; a null list leaves the
        // combo empty.
        if ((jcomponent instanceof JComboBox) && (validateCondition()) && value.equals("In Project")) {
            JComboBox projectCombo = (JComboBox) jcomponent;
            projectCombo.removeAllItems();
            List<String> paProjects = ProjectUtil.getPAProjectList();
            if (paProjects != null) {
                for (String pAProjectName : paProjects) {
                    projectCombo.addItem(pAProjectName);
                }
            }
            projectCombo.setEnabled(true);
            return projectCombo;
        }
        return jcomponent;
    }

    @Override
    public void addRule() {
        // An "In Project" rule with an empty value would read as "no project" in
        // getRuleArgFromTree, so it is refused with an error dialog instead of being added.
        if (validateCondition() && (getCondition()).equals("In Project") && (getValue()).equals("")) {
            MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), r.getString("addRuleError"),
                    r.getString("addRule"), MessageBox.ERROR);
        } else {
            super.addRule();
        }
    }

    @Override
    public void modifyRule() {

        // Same check as addRule, but the error dialog carries the modify title.
        if (validateCondition() && (getCondition()).equals("In Project") && (getValue()).equals("")) {
            MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), r.getString("addRuleError"),
                    r.getString("modifyRule"), MessageBox.ERROR);
        } else {
            super.modifyRule();
        }
    }

}
