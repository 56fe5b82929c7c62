package com.teamcenter.rac.schedule.common.tree;

import javax.swing.AbstractListModel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * List model of a row header: one element per table row, the row index, kept in step with the
 * table's rows.
 */
public class TableRowHeaderModel extends AbstractListModel implements TableModelListener
{
  private final JTable table;

  public TableRowHeaderModel(JTable table)
  {
    this.table = table;
    table.getModel().addTableModelListener(this);
  }

  public int getSize()
  {
    return table.getRowCount();
  }

  public Object getElementAt(int index)
  {
    return Integer.valueOf(index);
  }

  public void tableChanged(TableModelEvent e)
  {
    fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
  }
}
