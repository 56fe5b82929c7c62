package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMTreeTable;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base of the variant panels of a structure (classic variants: BOMVariantPanel, modular variants:
 * MVPanel): a panel working on the selected line of a structure table, hosted by a
 * {@link VariantSuperPanel} that switches between the two kinds.
 */
public abstract class VariantPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The structure table whose selected line the panel shows. */
    protected BOMTreeTable treeTable;

    /** The panel hosting this one (it switches between classic and modular variants), or null. */
    protected VariantSuperPanel superPanel;

    /** Whether the panel shows its tool bar. */
    protected final boolean hasToolbar;

    /** Tells the panel when the selection of the structure table has settled. */
    private final ListSelectionListener selectionListener = new ListSelectionListener()
    {
        @Override
        public void valueChanged(ListSelectionEvent event)
        {
            if (!event.getValueIsAdjusting())
            {
                selectionHasChanged();
            }
        }
    };

    protected VariantPanel(BOMTreeTable treeTable, boolean hasToolbar)
    {
        this.treeTable = treeTable;
        this.hasToolbar = hasToolbar;
        listenTo(treeTable);
    }

    private void listenTo(BOMTreeTable table)
    {
        if (table != null)
        {
            table.getSelectionModel().addListSelectionListener(selectionListener);
        }
    }

    private void stopListeningTo(BOMTreeTable table)
    {
        if (table != null)
        {
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
    }

    /**
     * The selection of the structure table changed: the panel shows the (first) selected line.
     */
    protected abstract void selectionHasChanged();

    /**
     * The panel stops following the structure table's selection (when it is closed).
     */
    public void dispose()
    {
        stopListeningTo(treeTable);
    }

    /** Shows the variant data of the line; false when the line cannot be shown. */
    public abstract boolean setBomLine(TCComponentBOMLine line);

    /** Whether the panel has edits not yet saved. */
    public abstract boolean isModified();

    /** Saves the panel's edits. */
    public abstract void save();

    /** Drops the panel's edits. */
    public abstract void abandonEdits();

    /** The panel is hidden (it then stops following the selection) or shown again. */
    public abstract void setHidden(boolean hidden);

    /** Makes the panel work on another structure table. */
    public void changeTreeTable(BOMTreeTable table)
    {
        if (table != treeTable)
        {
            stopListeningTo(treeTable);
            treeTable = table;
            listenTo(table);
        }
    }

    public BOMTreeTable getTreeTable()
    {
        return treeTable;
    }

    /** The hosting panel, which the panel asks to switch to the other kind of variants. */
    public void setSuperPanel(VariantSuperPanel panel)
    {
        superPanel = panel;
    }

    public VariantSuperPanel getSuperPanel()
    {
        return superPanel;
    }
}
