/*
 * Shows the public value requirements of a VariantItemRequirement as a Swing table, one row per
 * requirement, with the option name, the required-value text and, if asked, the value of the
 * loaded variant item. The inner model reads every row straight from the panel's current
 * requirement field, so a replaced requirement only appears after refresh fires a data change.
 * Only the required-value column is editable, through the row's own cell editor. A value the
 * requirement rejects is reported in a message box.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * The table of the requirements of a variant item: option, required value (editable), and
 * optionally the value of the variant item loaded for comparison, under a message.
 */
public class VariantItemRequirementTablePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Each lookup below passes an English default, used when the registry has no entry for the
     * key.
     */
    private final Registry reg = Registry.getRegistry(VariantItemRequirementTablePanel.class);

    private VariantItemRequirement requirement;

    /**
     * Set once, so the column count (3 with values, else 2) never changes for this panel.
     */
    private final boolean showVariantItemValues;

    private final RequirementTableModel model = new RequirementTableModel();

    private final JTable table;

    /**
     * @param message the text above the table
     * @param requirement the requirements shown
     * @param showVariantItemValues true to show the loaded variant item's values
     */
    public VariantItemRequirementTablePanel(String message, VariantItemRequirement requirement, boolean showVariantItemValues)
    {
        super(new BorderLayout(5, 5));
        this.requirement = requirement;
        this.showVariantItemValues = showVariantItemValues;
        if (message != null && message.length() > 0)
        {
            add(new JLabel(message), BorderLayout.NORTH);
        }
        table = new JTable(model)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                // View indices are converted to model indices so the editor belongs to the right
                // requirement even after columns are moved; the other columns fall back to the
                // table's default editors.
                if (convertColumnIndexToModel(column) == 1)
                {
                    return model.getRequirement(convertRowIndexToModel(row)).getValueRequirementTableCellEditor();
                }
                return super.getCellEditor(row, column);
            }
        };
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(450, 200));
        add(scroll, BorderLayout.CENTER);
    }

    public VariantItemRequirement getVariantItemRequirement()
    {
        return requirement;
    }

    /** Shows other requirements. */
    public void setVariantItemRequirement(VariantItemRequirement newRequirement)
    {
        requirement = newRequirement;
        refresh();
    }

    /** Shows the requirements (and the variant item values) again. */
    public void refresh()
    {
        // An open edit is cancelled, not stopped, so text typed for the old rows is dropped
        // instead of being written into a requirement that may just have been replaced.
        if (table.isEditing())
        {
            table.getCellEditor().cancelCellEditing();
        }
        // JTable asks the model again for row count and values; the column structure stays as it
        // was.
        model.fireTableDataChanged();
    }

    public JTable getTable()
    {
        return table;
    }

    private class RequirementTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Reads the array afresh on each call, so rows always follow the requirement's current
         * state.
         */
        ValueRequirement getRequirement(int row)
        {
            return requirement.getPublicValueRequirements()[row];
        }

        @Override
        public int getRowCount()
        {
            // A null requirement gives an empty table, so getRequirement is not called for it by
            // the table.
            return requirement == null ? 0 : requirement.getPublicValueRequirements().length;
        }

        @Override
        public int getColumnCount()
        {
            return showVariantItemValues ? 3 : 2;
        }

        @Override
        public String getColumnName(int column)
        {
            switch (column)
            {
            case 0:
                return reg.getString("virCol.Option", "Option");
            case 1:
                return reg.getString("virCol.Required", "Required Value");
            default:
                return reg.getString("virCol.VariantItem", "Variant Item Value");
            }
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            ValueRequirement valueRequirement = getRequirement(row);
            switch (column)
            {
            case 0:
                return valueRequirement.getName();
            case 1:
                return valueRequirement.getValueRequirementText();
            default:
                return valueRequirement.getViValueText();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Matches the getCellEditor override: the required-value column is the only one that
            // takes input.
            return column == 1;
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            if (column != 1)
            {
                return;
            }
            try
            {
                getRequirement(row).setRequirement(value);
            }
            catch (InvalidValueException e)
            {
                // The row is still redrawn after a rejected value, so the cell shows the stored
                // requirement text rather than the input.
                MessageBox.post(e);
            }
            fireTableRowsUpdated(row, row);
        }
    }
}
