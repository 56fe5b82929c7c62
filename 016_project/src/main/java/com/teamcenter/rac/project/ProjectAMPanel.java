package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.common.amrule.AMRuleTree;
import com.teamcenter.rac.common.amrule.InterfaceAMRuleTree;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.ProjectManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The access rule tab of a project: the access manager rule tree of the project (or the whole rule
 * tree), whose selected rules are the targets of the rule commands (move up, move down, save).
 * Read-only, it offers no targets, so the commands leave the rules alone.
 */
public class ProjectAMPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final IProjectAdminApplicationPanel adminPanel;
    private final AMRuleTree ruleTree;
    private boolean readOnly;

    public ProjectAMPanel(TCSession session, IProjectAdminApplicationPanel adminPanel, AbstractTCAdminApplication app)
    {
        super(new BorderLayout());
        this.adminPanel = adminPanel;
        ruleTree = new AMRuleTree(session, new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                ProjectManager.getInstance().setTargets(getTargetContexts());
            }
        }, app instanceof InterfaceAMRuleTree ? (InterfaceAMRuleTree) app : null);
        add(new JScrollPane(ruleTree), BorderLayout.CENTER);
    }

    public IProjectAdminApplicationPanel getAdminPanel()
    {
        return adminPanel;
    }

    public AMRuleTree getAMRuleTree()
    {
        return ruleTree;
    }

    public void setReadOnlyFlag(boolean readOnly)
    {
        this.readOnly = readOnly;
        ProjectManager.getInstance().setTargets(getTargetContexts());
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Shows the rule tree below the given rule.
     */
    public void loadTree(TCComponentAMTree root)
    {
        ruleTree.loadTree(root);
    }

    /**
     * Opens the first level of the rule tree.
     */
    public void initializeDisplay()
    {
        if (ruleTree.getRowCount() > 0)
            ruleTree.expandRow(0);
    }

    public void expandBelow()
    {
        ruleTree.expandBelow();
    }

    /**
     * Reads the shown rule tree from the server again.
     */
    public void refresh()
    {
        ruleTree.loadTree(ruleTree.getRootAMTreeComponent());
    }

    /**
     * The selected rules; none while the panel is read-only.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        if (readOnly)
            return new AIFComponentContext[0];
        AIFComponentContext[] contexts = ruleTree.getSelectedContexts();
        return contexts != null ? contexts : new AIFComponentContext[0];
    }
}
