package com.teamcenter.rac.effectivity;

import javax.swing.table.AbstractTableModel;

/**
 * Effectivities as table rows, for an effectivity summary panel; subclasses give the columns and
 * the cell values.
 */
public abstract class EffectivityTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    protected final Effectivity[] m_effs;

    protected EffectivityTableModel(Effectivity[] effs)
    {
        m_effs = effs == null ? new Effectivity[0] : effs;
    }

    protected abstract String[] getColumnNames();

    public int getRowCount()
    {
        return m_effs.length;
    }

    public int getColumnCount()
    {
        return getColumnNames().length;
    }

    @Override
    public String getColumnName(int column)
    {
        return getColumnNames()[column];
    }

    /** The effectivity shown in the row. */
    Effectivity getEffectivity(int row)
    {
        return m_effs[row];
    }
}
