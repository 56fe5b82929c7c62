package com.teamcenter.rac.common.amrule;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer of the access manager rule tree: a rule shows its condition, its argument in
 * parentheses and its access control list after an arrow, with the icon of its type.
 */
public class AMRuleTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    /** Icon of a root of the rule tree (the access manager tree type). */
    protected ImageIcon treeIcon = TCTypeRenderer.getTypeIcon("AM_tree", null);

    /** Icon of a rule (the access manager rule type). */
    protected ImageIcon ruleIcon = TCTypeRenderer.getTypeIcon("AM_rule", null);

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof AMRuleTreeNode && ((AMRuleTreeNode) value).getUserObject() instanceof TCComponentAMTree)
        {
            TCComponentAMTree rule = (TCComponentAMTree) ((AMRuleTreeNode) value).getUserObject();
            setIcon(TCTypeRenderer.getIcon(rule, expanded));
            try
            {
                RuleInfo ruleInfo = rule.getRuleInfo();
                if (ruleInfo != null)
                {
                    StringBuilder text = new StringBuilder(ruleInfo.getRuleName() != null ? ruleInfo.getRuleName() : "");
                    if (ruleInfo.getRuleArg() != null && !ruleInfo.getRuleArg().isEmpty())
                    {
                        text.append(" ( ").append(ruleInfo.getRuleArg()).append(" )");
                    }
                    if (ruleInfo.getACL() != null)
                    {
                        text.append(" -> ").append(ruleInfo.getACL().toString());
                    }
                    setText(text.toString());
                }
            }
            catch (TCException e)
            {
                Logger.getLogger(AMRuleTreeCellRenderer.class).error(e.getLocalizedMessage(), e);
            }
        }
        return this;
    }
}
