package com.teamcenter.rac.schedule.filteredTree;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * A FilteredTree that opens every level again when the clear-filter toolbar is hidden.
 */
public class SMFilteredTree extends FilteredTree {
    /**
     * Create a new instance of the receiver.
     * 
     * @param parent
     *            parent <code>Composite</code>
     * @param treeStyle
     *            <code>SWT</code> style bits to be used to create the tree.
     * @param filter
     *            the filter to be used
     * @param useNewLook
     *            passed on to <code>FilteredTree</code>
     */
    public SMFilteredTree(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook) {
        super(parent, treeStyle, filter, useNewLook);

    }

    /**
     * Create a new instance of the receiver.
     * 
     * @param parent
     *            parent <code>Composite</code>
     * @param showFilterControls
     *            passed on to <code>FilteredTree</code>
     */
    public SMFilteredTree(Composite parent, boolean showFilterControls) {
        super(parent, showFilterControls);

    }

    @Override
    protected void updateToolbar(boolean visible) {
        // The superclass updates the toolbar first; the expansion then works on the unfiltered
        // tree.
        super.updateToolbar(visible);
        // expand the whole tree once the filter text has been cleared
        if (!visible) {
            // -1 is AbstractTreeViewer.ALL_LEVELS.
            getViewer().expandToLevel(-1);
        }

    }
}
