package com.teamcenter.rac.common.amrule;

import com.teamcenter.rac.kernel.TCComponentAMTree;

/**
 * The panel that shows an access manager rule tree: the rule tree to show, the name of the root when there is none, which rules to show, and whether the expansion of the tree is kept.
 */
public interface InterfaceAMRuleTree
{
    String defaultAMRuleTreeRootNodeName();

    TCComponentAMTree getAMRuleTreeRootObject();

    boolean saveAMRuleTreeExpansionInfo();

    boolean showAMRuleTreeNode(TCComponentAMTree amRule, TCComponentAMTree parentRule);
}
