/*
 * One object serves as both the table cell renderer and the combo box cell editor for columns
 * whose cell values are item indices. The renderer maps a Number value to the text of the combo
 * item at that index. The editor selects that index and reports the selected index back as the
 * edited value, so the model keeps integers. Rendering casts the table to ScheduleTreeTable to get
 * row colours, so it only works on that table type.
 */
package com.teamcenter.rac.schedule.common.tree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;

public class ComboBoxCellEditorRenderer extends DefaultCellEditor implements
        TableCellRenderer
{
  /**
   * This is the DefaultCellEditor's own editor component, and its model holds the items that cell
   * indices refer to.
   */
  private JComboBox comboBox;
  private JLabel label;

  public ComboBoxCellEditorRenderer(String[] items)
  {
    super(new JComboBox());
    comboBox = (JComboBox) editorComponent;
    comboBox.setModel(new DefaultComboBoxModel(items));
    // A single label is reused for every rendered cell. It is opaque so that the row background
    // set below is painted.
    label = new JLabel("");
    label.setOpaque(true);
    label.setHorizontalAlignment(JLabel.CENTER);
  }

  public ComboBoxCellEditorRenderer(Object[] items)
  {
    super(new JComboBox());
    comboBox = (JComboBox) editorComponent;
    comboBox.setModel(new DefaultComboBoxModel(items));
    label = new JLabel("");
    label.setOpaque(true);
    label.setHorizontalAlignment(JLabel.CENTER);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (value == null)
    {
      label.setText("");
      label.setBackground(((ScheduleTreeTable) table)
              .getBackgroundColorForRow(row, isSelected));
      label.setForeground(((ScheduleTreeTable) table)
              .getForegroundColorForRow(row, isSelected));
    }
    else
    {
      // A selected cell without focus takes the table's selection background. Any other non-null
      // value gets the row background and black text.
      if (isSelected && !hasFocus)
      {
        label.setBackground(table.getSelectionBackground());
        label.setForeground(((ScheduleTreeTable) table)
                .getForegroundColorForRow(row, isSelected));
      }
      else
      {
        label.setBackground(((ScheduleTreeTable) table)
                .getBackgroundColorForRow(row, isSelected));
        label.setForeground(Color.BLACK);
      }
      if (value instanceof Number)
      {
        // Rendering reads the item from the combo box model without moving the shared selection,
        // which the editor uses. -1 and other out-of-range indices show blank.
        Object item = comboBox.getItemAt(((Number) value).intValue());
        if (item != null)
        {
          label.setText(item.toString());
        }
        else
        {
          label.setText("");
        }
      }
      else if (value instanceof String)
      {
        label.setText("" + value);
      }
      else
      {
        label.setText(value.toString());
      }

    }
    return label;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
          boolean isSelected, int row, int column)
  {
    // A Number selects the item at that index, and -1 clears the selection. JComboBox throws
    // IllegalArgumentException for an index below -1 or at or beyond the item count.
    if (value instanceof Number)
    {
      comboBox.setSelectedIndex(((Number) value).intValue());
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row,
            column);
  }

  @Override
  public Component getTreeCellEditorComponent(JTree tree, Object value,
          boolean isSelected, boolean expanded, boolean leaf, int row)
  {
    if (value instanceof Number)
    {
      comboBox.setSelectedIndex(((Number) value).intValue());
    }
    return super.getTreeCellEditorComponent(tree, value, isSelected, expanded,
            leaf, row);
  }

  @Override
  public Object getCellEditorValue()
  {
    // This returns the index rather than the item, so the stored value round-trips through the
    // renderer's index lookup. getSelectedValue gives the item itself.
    return comboBox.getSelectedIndex();
  }

  public Object getSelectedValue()
  {
    return comboBox.getSelectedItem();
  }
}
