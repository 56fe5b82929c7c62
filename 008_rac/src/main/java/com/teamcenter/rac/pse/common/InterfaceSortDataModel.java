package com.teamcenter.rac.pse.common;

import javax.swing.table.TableModel;

/**
 * A table model sorted by a {@link SortModel}: its view rows map to its stored rows through the
 * sort model (getValueAt(viewRow) reads getModelRow(viewRow)), and it gives the sort model the
 * value to compare of a stored row.
 */
public interface InterfaceSortDataModel extends TableModel
{
    /** The sort model that maps the view rows of the table to the stored rows. */
    void setSortModel(SortModel sortModel);

    /**
     * The value compared when sorting by the column, of the stored (not view) row.
     */
    Object getCompareValueAt(int modelRow, int column);
}
