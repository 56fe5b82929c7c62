/*
 * This renders combo box list entries as an opaque label showing the value's text.
 * StatusComboBoxModel.ListData entries that are not selectable are drawn disabled on the plain
 * list background.
 */
package com.teamcenter.rac.schedule.common.tree;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class acts as a renderer for cell combo boxes.
 */
public class ComboBoxRenderer extends JLabel implements ListCellRenderer
{
  public ComboBoxRenderer()
  {
    setOpaque(true);
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus)
  {
    // A null value renders as blank text, as this label is reused.
    setText(value != null ? value.toString() : "");

    if (isSelected)
    {
      // A non-selectable entry keeps the list background even when highlighted. Values of other
      // types leave the colours and enabled state from the previous call.
      if (value instanceof StatusComboBoxModel.ListData)
      {
        if (!((StatusComboBoxModel.ListData) value).isSelectable())
        {
          setBackground(list.getBackground());
          setEnabled(false);
        }
        else
        {
          setEnabled(true);
          setForeground(list.getSelectionForeground());
          setBackground(list.getSelectionBackground());
        }
      }
    }
    else
    {
      if (value instanceof StatusComboBoxModel.ListData)
      {
        if (!((StatusComboBoxModel.ListData) value).isSelectable())
        {
          setBackground(list.getBackground());
          setEnabled(false);
        }
        else
        {
          setEnabled(true);
          setBackground(list.getBackground());
          setForeground(list.getForeground());
        }
      }
    }

    return this;
  }
}
