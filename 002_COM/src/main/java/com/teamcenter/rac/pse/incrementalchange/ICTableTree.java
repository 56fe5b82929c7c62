package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.treetable.tabletree.JamSwingTableTree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * The tree of the incremental change panel: one category per kind of change (BOM, attachment,
 * occurrence attribute, predecessor changes), each showing its table. It reads the incremental
 * change elements selected in those tables and repaints a table when one of the components it
 * shows changes.
 */
public class ICTableTree extends JamSwingTableTree implements InterfaceAIFComponentEventListener
{
    private static final long serialVersionUID = 1L;

    /** The BOM change table (bit of {@link #getSelectedIces(int)}). */
    public static final int BOM_CHANGES = 1;

    /** The attachment change table. */
    public static final int ATTACHMENT_CHANGES = 2;

    /** The occurrence attribute change table. */
    public static final int OCC_ATTR_CHANGES = 4;

    /** The predecessor change table. */
    public static final int PREDECESSOR_CHANGES = 8;

    /** All change tables. */
    public static final int ALL_CHANGES = BOM_CHANGES | ATTACHMENT_CHANGES | OCC_ATTR_CHANGES | PREDECESSOR_CHANGES;

    public ICTableTree(ICTopTableTreeModel model)
    {
        super(model);
    }

    private ICTopTableTreeModel getICModel()
    {
        return (ICTopTableTreeModel) getTableTreeModel();
    }

    /**
     * The incremental change elements selected in all change tables.
     */
    public TCComponentIncrementalChangeElement[] getSelectedIces()
    {
        return getSelectedIces(ALL_CHANGES);
    }

    /**
     * The incremental change elements selected in the change tables of the given bits
     * ({@link #BOM_CHANGES} 1, {@link #ATTACHMENT_CHANGES} 2, {@link #OCC_ATTR_CHANGES} 4,
     * {@link #PREDECESSOR_CHANGES} 8, or'ed).
     */
    public TCComponentIncrementalChangeElement[] getSelectedIces(int types)
    {
        List<TCComponentIncrementalChangeElement> ices = new ArrayList<TCComponentIncrementalChangeElement>();
        for (JTable table : getChangeTables(types))
        {
            TableModel model = table.getModel();
            if (!(model instanceof SortableObjectDataTableModel))
            {
                continue;
            }
            for (int row : table.getSelectedRows())
            {
                Object object = ((SortableObjectDataTableModel) model).getObjectAt(table.convertRowIndexToModel(row));
                if (object instanceof TCComponentIncrementalChangeElement)
                {
                    ices.add((TCComponentIncrementalChangeElement) object);
                }
            }
        }
        return ices.toArray(new TCComponentIncrementalChangeElement[ices.size()]);
    }

    /**
     * The change tables built so far for the given bits.
     */
    protected List<JTable> getChangeTables(int types)
    {
        ICTopTableTreeModel model = getICModel();
        List<JTable> tables = new ArrayList<JTable>();
        addTable(tables, types, BOM_CHANGES, model.getBOMChangeTable());
        addTable(tables, types, ATTACHMENT_CHANGES, model.getAttachChangeTable());
        addTable(tables, types, OCC_ATTR_CHANGES, model.getOccAttrChangeTable());
        addTable(tables, types, PREDECESSOR_CHANGES, model.getPredChangeTable());
        return tables;
    }

    private static void addTable(List<JTable> tables, int types, int bit, JTable table)
    {
        if ((types & bit) != 0 && table != null)
        {
            tables.add(table);
        }
    }

    /**
     * Repaints the change tables that show a component of the events (its properties, as shown,
     * may have changed).
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        if (events == null)
        {
            return;
        }
        final List<JTable> toRepaint = new ArrayList<JTable>();
        for (JTable table : getChangeTables(ALL_CHANGES))
        {
            if (!(table.getModel() instanceof SortableObjectDataTableModel))
            {
                continue;
            }
            SortableObjectDataTableModel model = (SortableObjectDataTableModel) table.getModel();
            for (AIFComponentEvent event : events)
            {
                InterfaceAIFComponent component = event.getComponent();
                if (component != null && model.indexOfObject(component) >= 0)
                {
                    toRepaint.add(table);
                    break;
                }
            }
        }
        if (toRepaint.isEmpty())
        {
            return;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                for (JTable table : toRepaint)
                {
                    table.repaint();
                }
            }
        });
    }
}
