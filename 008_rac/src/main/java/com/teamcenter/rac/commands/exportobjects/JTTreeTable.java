/*
 * Shows an indented table of BOM lines that lets the user tick which lines' JT files are exported
 * as editable. The constructor walks the structure of each top line depth first and fills two
 * lists, the nodes and their levels, which are matched by index. These lists are never changed
 * again, so the row count is fixed for the table's lifetime. The check box column reads and writes
 * m_editMap, keyed by node. Callers read the ticks through getEditMap.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The structure below the exported BOM lines, one row per line indented by its level, with a
 * check box per line: the lines whose JT files the export should hand out as editable.
 */
public class JTTreeTable extends JTable
{
    /**
     * Model column indices; the model always reports exactly these two columns.
     */
    private static final int LINE_COLUMN = 0;
    private static final int EDITABLE_COLUMN = 1;

    /**
     * Row i shows m_nodes[i] indented by m_levels[i]; both lists are filled only by addLine, and
     * always in step.
     */
    private final List<BOMLineNode> m_nodes = new ArrayList<BOMLineNode>();
    private final List<Integer> m_levels = new ArrayList<Integer>();
    /**
     * Only lines whose box was clicked have an entry; a line without one reads as unticked.
     */
    private final HashMap<BOMLineNode, Boolean> m_editMap = new HashMap<BOMLineNode, Boolean>();

    public JTTreeTable(TCSession session, TCComponentBOMLine[] topLines)
    {
        final Registry registry = Registry.getRegistry(this);
        for (TCComponentBOMLine topLine : topLines)
        {
            // Each top line starts at level 0, and its rows come before those of the next top
            // line.
            addLine(topLine, 0);
        }
        setModel(new AbstractTableModel()
        {
            @Override
            public int getRowCount()
            {
                return m_nodes.size();
            }

            @Override
            public int getColumnCount()
            {
                return 2;
            }

            @Override
            public String getColumnName(int column)
            {
                // The second registry argument is the text used when the key is not found.
                return column == LINE_COLUMN ? registry.getString("jtLine.LABEL", "BOM Line") : registry.getString("jtEditable.LABEL", "Editable JT");
            }

            @Override
            public Class<?> getColumnClass(int column)
            {
                // A Boolean column class makes JTable draw and edit that cell as a check box.
                return column == EDITABLE_COLUMN ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                return column == EDITABLE_COLUMN;
            }

            @Override
            public Object getValueAt(int row, int column)
            {
                BOMLineNode node = m_nodes.get(row);
                if (column == EDITABLE_COLUMN)
                {
                    // A line with no entry in the map (null) reads as false.
                    return Boolean.TRUE.equals(m_editMap.get(node));
                }
                StringBuilder text = new StringBuilder();
                // Four spaces per level: a line at level 2 gets eight spaces before its text.
                for (int i = 0; i < m_levels.get(row); i++)
                {
                    text.append("    ");
                }
                return text.append(node.getBOMLine().toString()).toString();
            }

            @Override
            public void setValueAt(Object value, int row, int column)
            {
                if (column == EDITABLE_COLUMN)
                {
                    // A value that is not Boolean.TRUE, null included, is stored as FALSE;
                    // unticking keeps the entry with FALSE rather than removing it.
                    m_editMap.put(m_nodes.get(row), Boolean.TRUE.equals(value));
                    fireTableCellUpdated(row, column);
                }
            }
        });
        getColumnModel().getColumn(LINE_COLUMN).setPreferredWidth(300);
    }

    /**
     * Adds the line and, below it, the lines of its structure.
     */
    private void addLine(TCComponentBOMLine line, int level)
    {
        // The line is added before it is recursed into, so each line's row sits directly above the
        // rows of its children.
        m_nodes.add(new BOMLineNode(line));
        m_levels.add(level);
        try
        {
            for (AIFComponentContext child : line.getChildren())
            {
                if (child.getComponent() instanceof TCComponentBOMLine)
                {
                    // Only BOM-line children are walked, each one level deeper than its parent.
                    addLine((TCComponentBOMLine) child.getComponent(), level + 1);
                }
            }
        }
        catch (TCException e)
        {
            // If the children cannot be read, an error is shown; the rows added so far stay, and
            // the parent's loop goes on with the next sibling.
            MessageBox.post(e);
        }
    }

    /**
     * The lines the user marked, each with TRUE, or FALSE when the mark was taken away again.
     */
    public HashMap getEditMap()
    {
        // The map returned is the same live map that the table edits, not a snapshot.
        return m_editMap;
    }

    /**
     * Takes all marks away.
     */
    public void clearEditMap()
    {
        // Firing a data change redraws every box, which now reads as unticked.
        m_editMap.clear();
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }
}
