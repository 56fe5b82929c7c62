/*
 * Holds a two-column model of start and end cells, each a Date, a marker date from
 * UnitDateRangePanel or null, and renders markers as their text. Every change to the rows ends in
 * trimRows, so the trailing empty row survives any sequence of calls. getAllDates reads the ranges
 * back as Dates, validateRange checks their order, and the Set and Clear buttons write the
 * chooser's date into the selected cell through setDateAt.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.effectivity.UnitDateRangePanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Date ranges as a table of start and end dates, with a date chooser: "Set" puts the chosen date
 * into the selected cell, "Clear" empties it. A range may end open ("up" or "stock out"), shown by
 * its marker text. There is always one empty row at the end for the next range.
 */
public class DateRangeTableAndCalendar extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Markers are told apart from ordinary dates by identity, not by their time value.
     */
    private final DefaultTableModel model;
    private final JTable table;
    private final JSpinner chooser = new JSpinner(new SpinnerDateModel());
    private final JButton setButton;
    private final JButton clearButton;

    public DateRangeTableAndCalendar(JDialog parent)
    {
        super(new BorderLayout(5, 5));
        Registry registry = Registry.getRegistry(this);
        // The single initial row is the empty trailing row that trimRows keeps.
        model = new DefaultTableModel(new Object[] { registry.getString("startDate", "Start"), registry.getString("endDate", "End") }, 1)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // In-place editing is off; only the buttons and the setters change cells.
                return false;
            }
        };
        table = new JTable(model);
        // Single-cell selection gives Set and Clear exactly one target.
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected void setValue(Object value)
            {
                super.setValue(display(value));
            }
        });
        chooser.setEditor(new JSpinner.DateEditor(chooser));
        setButton = new JButton(registry.getString("setDate", "Set"));
        clearButton = new JButton(registry.getString("clearDate", "Clear"));
        setButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // With no selection both indexes are -1 and the button does nothing.
                if (getSelectedRow() >= 0 && getSelectedCol() >= 0)
                    setDateAt((Date) chooser.getValue(), getSelectedRow(), getSelectedCol());
            }
        });
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getSelectedRow() >= 0 && getSelectedCol() >= 0)
                    setDateAt(null, getSelectedRow(), getSelectedCol());
            }
        });
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controls.add(chooser);
        controls.add(setButton);
        controls.add(clearButton);
        // The viewport is sized to about five rows.
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(300, 5 * table.getRowHeight()));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(controls, BorderLayout.SOUTH);
    }

    private static Object display(Object value)
    {
        // A Date equal in time to a marker but not the same object is shown as a formatted date.
        if (value == UnitDateRangePanel.UP_DATE)
            return UnitDateRangePanel.getUpString();
        if (value == UnitDateRangePanel.STOCK_OUT_DATE)
            return UnitDateRangePanel.getStockOutString();
        if (value instanceof Date)
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format((Date) value);
        return value;
    }

    /** Keeps exactly one empty row at the end. */
    private void trimRows()
    {
        // Needs at least one row. Only trailing empties are trimmed, for example
        // [A,B],[empty],[empty] becomes [A,B],[empty], and [A,B] alone gains an empty row; empty
        // rows in the middle stay.
        while (model.getRowCount() > 1 && rowEmpty(model.getRowCount() - 1) && rowEmpty(model.getRowCount() - 2))
            model.removeRow(model.getRowCount() - 1);
        if (!rowEmpty(model.getRowCount() - 1))
            model.addRow(new Object[2]);
    }

    private boolean rowEmpty(int row)
    {
        return model.getValueAt(row, 0) == null && model.getValueAt(row, 1) == null;
    }

    /** Shows the dates as ranges: start and end by turns. */
    public void setDates(Date[] dates)
    {
        model.setRowCount(0);
        // Dates pair up by index: d0,d1,d2 gives [d0,d1],[d2,null].
        for (int i = 0; dates != null && i < dates.length; i += 2)
            model.addRow(new Object[] { dates[i], i + 1 < dates.length ? dates[i + 1] : null });
        // The added row guarantees trimRows a row to look at even when dates is null.
        model.addRow(new Object[2]);
        trimRows();
    }

    /** As setDates, the last range ending open with the marker date. */
    public void setDates(Date[] dates, Date openEndMarker)
    {
        setDates(dates);
        int last = model.getRowCount() - 1;
        // The search stops at row 0, so with no dates the marker goes into row 0.
        while (last > 0 && rowEmpty(last))
            last--;
        // A closed last range gets the marker in a new row with a null start: [d0,d1] becomes
        // [d0,d1],[null,marker]; [d0,null] becomes [d0,marker].
        if (model.getValueAt(last, 1) != null)
            last++;
        if (last >= model.getRowCount())
            model.addRow(new Object[2]);
        model.setValueAt(openEndMarker, last, 1);
        trimRows();
    }

    public void setDateAt(Date date, int row, int col)
    {
        // Padding lets any row index be set; rows skipped over stay as empty rows in the middle.
        while (row >= model.getRowCount())
            model.addRow(new Object[2]);
        model.setValueAt(date, row, col);
        trimRows();
    }

    /** The cell as shown: a date, or the marker text of an open end. */
    public Object getValueAt(int row, int col)
    {
        // Dates come back as formatted text here, not as Date objects; use getAllDates for the
        // values.
        return display(model.getValueAt(row, col));
    }

    /**
     * The dates of all filled rows and the empty row at the end (whose null closes the ranges); an
     * empty end is null, an open end is its marker date.
     */
    public Date[][] getAllDates()
    {
        int rows = model.getRowCount();
        // Same trailing trim as trimRows, but on a count, leaving the model untouched; one empty
        // row stays in the result.
        while (rows > 1 && rowEmpty(rows - 1) && rowEmpty(rows - 2))
            rows--;
        Date[][] dates = new Date[rows][2];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < 2; c++)
                dates[r][c] = (Date) model.getValueAt(r, c);
        return dates;
    }

    /** Every range must start before it ends, and each range after the one before. */
    public void validateRange() throws TCException
    {
        // Cells are read as start, end, start, end; nulls and markers are skipped, and every other
        // date must be strictly later than the one before, so [d1,d1] fails.
        Date previous = null;
        Registry registry = Registry.getRegistry(this);
        for (Date[] row : getAllDates())
        {
            for (Date date : row)
            {
                if (date == null || date == UnitDateRangePanel.UP_DATE || date == UnitDateRangePanel.STOCK_OUT_DATE)
                    continue;
                if (previous != null && !date.after(previous))
                    throw new TCException(registry.getString("dateOrder.ERROR", "The dates of the ranges must be in ascending order."));
                previous = date;
            }
        }
    }

    public boolean isEmpty()
    {
        // Empty means only the trailing empty row remains.
        return getAllDates().length == 1 && rowEmpty(0);
    }

    public int getSelectedRow()
    {
        return table.getSelectedRow();
    }

    public int getSelectedCol()
    {
        return table.getSelectedColumn();
    }

    public void setSelectionRowAndColumn(int row, int col)
    {
        // Replaces any selection with this one cell.
        table.changeSelection(row, col, false, false);
    }

    public JButton getSetDateButton()
    {
        return setButton;
    }

    public JButton getClearDateButton()
    {
        return clearButton;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // A panel does not pass enabling to its children, so each control is set here.
        super.setEnabled(enabled);
        table.setEnabled(enabled);
        chooser.setEnabled(enabled);
        setButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
    }
}
