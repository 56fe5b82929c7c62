package com.teamcenter.rac.cm;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;

import javax.swing.JPanel;

/**
 * The affected items view of a change as its referencers graph sees it: choosing a graph node
 * shows that object as the root of the view's tree. Nothing in the program builds this view yet;
 * the change management panel that does supplies the tree.
 */
public abstract class CMAffectedItems extends JPanel
{
    /**
     * Shows the tree rooted at the context's object, or at the component when no context is given.
     */
    public abstract void setTree(AIFComponentContext homeRootTarget, TCComponent homeRootComponent);
}
