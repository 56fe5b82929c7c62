package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.treetable.table.JamSwingTable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A change table of the incremental change panel (BOM, attachment, occurrence attribute or
 * predecessor changes). It sorts on header clicks (the model sorts itself) and keeps the selected
 * changes selected across a sort; it reads the incremental change elements of its selected rows
 * and shows each cell's full text as its tool tip.
 */
public class ICSwingTable extends JamSwingTable
{
    private static final long serialVersionUID = 1L;

    private final ICTopTableTreeModel m_treeModel;

    /**
     * @param model the rows (a {@link SortableObjectDataTableModel} of the tree model)
     * @param treeModel the model of the panel's tree the table belongs to
     */
    public ICSwingTable(TableModel model, ICTopTableTreeModel treeModel)
    {
        super(model);
        m_treeModel = treeModel;
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setFillsViewportHeight(true);
    }

    public ICTopTableTreeModel getTableTreeModel()
    {
        return m_treeModel;
    }

    /**
     * The incremental change elements of the selected rows.
     */
    public TCComponentIncrementalChangeElement[] getSelectedIces()
    {
        List<TCComponentIncrementalChangeElement> ices = new ArrayList<TCComponentIncrementalChangeElement>();
        for (Object object : getSelectedObjects())
        {
            if (object instanceof TCComponentIncrementalChangeElement)
            {
                ices.add((TCComponentIncrementalChangeElement) object);
            }
        }
        return ices.toArray(new TCComponentIncrementalChangeElement[ices.size()]);
    }

    /**
     * The row objects of the selected rows (empty when the model keeps none).
     */
    public List<Object> getSelectedObjects()
    {
        List<Object> objects = new ArrayList<Object>();
        if (!(getModel() instanceof SortableObjectDataTableModel))
        {
            return objects;
        }
        SortableObjectDataTableModel model = (SortableObjectDataTableModel) getModel();
        for (int row : getSelectedRows())
        {
            Object object = model.getObjectAt(convertRowIndexToModel(row));
            if (object != null)
            {
                objects.add(object);
            }
        }
        return objects;
    }

    @Override
    public void sort(int column, int direction)
    {
        List<Object> selected = getSelectedObjects();
        super.sort(column, direction);
        if (getModel() instanceof SortableObjectDataTableModel && !selected.isEmpty())
        {
            SortableObjectDataTableModel model = (SortableObjectDataTableModel) getModel();
            clearSelection();
            for (Object object : selected)
            {
                int row = model.indexOfObject(object);
                if (row >= 0)
                {
                    int viewRow = convertRowIndexToView(row);
                    addRowSelectionInterval(viewRow, viewRow);
                }
            }
        }
    }

    @Override
    public String getToolTipText(MouseEvent event)
    {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if (row < 0 || column < 0)
        {
            return null;
        }
        Object value = getValueAt(row, column);
        return value == null || value.toString().length() == 0 ? null : value.toString();
    }
}
