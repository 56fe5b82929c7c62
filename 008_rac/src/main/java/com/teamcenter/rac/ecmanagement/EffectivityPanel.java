/*
 * Keeps the tree and release statuses given at construction, plus a component set later. Both
 * setComponent overloads store into the same field, and the compiler picks the item revision one
 * when the argument's static type is an item revision.
 */
package com.teamcenter.rac.ecmanagement;

import javax.swing.JPanel;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;

public class EffectivityPanel extends JPanel
{
    private TCTree tCTree;
    private TCComponentReleaseStatus[] releaseStatuss;
    private TCComponent component;

    public EffectivityPanel(TCTree tCTree, TCComponentReleaseStatus[] releaseStatuss)
    {
        this.tCTree = tCTree;
        this.releaseStatuss = releaseStatuss;
    }

    public void setComponent(TCComponent tCComponent)
    {
        this.component = tCComponent;
    }

    public void setComponent(TCComponentItemRevision itemRevision)
    {
        this.component = itemRevision;
    }
}
