package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * The panel that holds a referencers graph: the graph hands it the clicks on its nodes, the
 * search type chosen from a node's menu (where referenced by users, by persistent objects, where
 * used), a new root, and the revision rule to search with.
 */
public interface IReferencersUIControl
{
    void singleClick(ReferencerUINode node);

    void doubleClick(ReferencerUINode node);

    void setupWhereReferencedUser();

    void setupWhereReferencedPOM();

    void setupWhereUsed();

    void setRootUI(TCComponent component);

    void setCurrentRevisionRule(TCComponent revisionRule, short ruleFlag);
}
