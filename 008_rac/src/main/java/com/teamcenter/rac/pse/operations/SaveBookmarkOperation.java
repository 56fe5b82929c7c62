/*
 * Collects the viewables for a bookmark file and hands them, with the file name, item name,
 * description and the window's revision rule, to a BookmarkGenerator that writes the file. The
 * content value chooses the source: ALL_SELECTED takes the selected viewable nodes of the active
 * structure table, and any other value takes the parts loaded in its viewer.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BookmarkGenerator;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.treetable.TreeTableNode;

/**
 * Writes a bookmark file of the structure shown: every part loaded in the viewer (content 1) or
 * the lines selected in the structure table (content 2), under the item name and description
 * given, with the window's revision rule.
 */
public class SaveBookmarkOperation extends AbstractAIFOperation
{
    /** All parts in the viewer. */
    public static final int ALL_IN_VIEWER = BookmarkGenerator.ALL_IN_VIEWER;

    /** The selected lines only. */
    public static final int ALL_SELECTED = BookmarkGenerator.ALL_SELECTED;

    private final InterfaceBOMLineViewerApplicationPanel panel;

    private final String fileName;

    private final String itemName;

    private final String description;

    private final int content;

    public SaveBookmarkOperation(InterfaceBOMLineViewerApplicationPanel panel, String fileName, String itemName, String description, int content)
    {
        this.panel = panel;
        this.fileName = fileName;
        this.itemName = itemName;
        this.description = description;
        this.content = content;
    }

    @Override
    public void executeOperation() throws Exception
    {
        BOMTreeTable table = panel.getActiveBOMTreeTable();
        // The viewer is passed on to the generator as well, and may be null.
        BOMLineViewer viewer = (BOMLineViewer) table.getViewer();
        Viewable[] viewables;
        if (content == ALL_SELECTED)
        {
            TreeTableNode[] selected = table.getSelectedNodes(AbstractViewableNode.class);
            // A null selection becomes an empty array, so the generator gets zero viewables rather
            // than null in this branch.
            viewables = new Viewable[selected == null ? 0 : selected.length];
            for (int i = 0; i < viewables.length; i++)
            {
                // The cast assumes every node returned for the AbstractViewableNode filter is also
                // a Viewable.
                viewables[i] = (Viewable) selected[i];
            }
        }
        else
        {
            // Any content value other than ALL_SELECTED lands here; without a viewer the generator
            // is given null for its viewables.
            viewables = viewer == null ? null : viewer.getLoadedParts();
        }
        // The rule comes from the BOM window's revision_rule reference. Its string form is passed
        // on, or an empty string when no rule is set.
        TCComponentRevisionRule rule = (TCComponentRevisionRule) table.getBOMWindow().getReferenceProperty("revision_rule");
        BookmarkGenerator generator = new BookmarkGenerator(viewables, fileName, itemName, description, BookmarkGenerator.BOTH_JT_PRT,
                rule == null ? "" : rule.toString(), viewer, table);
        generator.generateBookmarkFile();
    }
}
