package com.teamcenter.rac.cm;

import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.treetable.JTreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

/**
 * Draws the tree column of one side of the supersedure view. Lines that take part in a
 * supersedure, and the lines the server names as affected by one, are drawn in italics and
 * colour, so the user sees what the change supersedes.
 */
public class CMTreeTableRenderer extends JTreeTable.TreeTableTreeCellRenderer
{
    private static final Color SUPERSEDED_COLOR = new Color(0, 0, 160);

    private final BOMPanel bomPanel;
    private final int side;
    private final Map<TCComponentBOMEdit, TCComponentBOMLine> lineOfEdit = new HashMap<>();
    private final Set<TCComponentBOMLine> supersededLines = new HashSet<>();
    private final Set<Object> affectedComponents = new HashSet<>();

    /**
     * side tells which panel of the view this renderer draws.
     */
    public CMTreeTableRenderer(BOMPanel bomPanel, int side)
    {
        super(bomPanel.getTreeTable());
        this.bomPanel = bomPanel;
        this.side = side;
    }

    public int getSide()
    {
        return side;
    }

    /**
     * Records (add true) or forgets (add false) the lines of a supersedure with the BOM edits
     * they belong to, the n-th line with the n-th edit.
     */
    public void updateSupersededList(TCComponentBOMLine[] lines, TCComponentBOMEdit[] edits, boolean add)
    {
        if (lines != null)
        {
            for (int i = 0; i < lines.length; i++)
            {
                if (add)
                    supersededLines.add(lines[i]);
                else
                    supersededLines.remove(lines[i]);
                if (edits != null && i < edits.length)
                {
                    if (add)
                        lineOfEdit.put(edits[i], lines[i]);
                    else
                        lineOfEdit.remove(edits[i]);
                }
            }
        }
        bomPanel.getTreeTable().repaint();
    }

    /**
     * Takes the components the server names as affected (remove false) or drops them (remove
     * true).
     */
    public void updateCache(List cache, boolean remove)
    {
        if (cache != null)
        {
            if (remove)
                affectedComponents.removeAll(cache);
            else
                affectedComponents.addAll(cache);
        }
        bomPanel.getTreeTable().repaint();
    }

    /**
     * The lines recorded for the edits, in their order; edits without a line are skipped.
     */
    public List getLinesOfBOMEdits(TCComponentBOMEdit[] edits)
    {
        List<TCComponentBOMLine> lines = new ArrayList<>();
        if (edits != null)
        {
            for (TCComponentBOMEdit edit : edits)
            {
                TCComponentBOMLine line = lineOfEdit.get(edit);
                if (line != null)
                    lines.add(line);
            }
        }
        return lines;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof BOMLineNode)
        {
            TCComponentBOMLine line = ((BOMLineNode) value).getBOMLine();
            if (line != null && (supersededLines.contains(line) || affectedComponents.contains(line)))
            {
                component.setFont(component.getFont().deriveFont(Font.ITALIC));
                if (!selected)
                    component.setForeground(SUPERSEDED_COLOR);
            }
        }
        return component;
    }
}
