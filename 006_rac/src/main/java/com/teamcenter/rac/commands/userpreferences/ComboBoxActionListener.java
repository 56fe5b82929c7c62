/*
 * Ends table cell editing: each action event from the combo box calls fireEditingStopped on the
 * editor held by the given delegate.
 */
package com.teamcenter.rac.commands.userpreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboBoxActionListener implements ActionListener
{
    final ComboBoxCellEditorDelegate delegate;

    ComboBoxActionListener(final ComboBoxCellEditorDelegate comboBoxCellEditorDelegate)
    {
        this.delegate = comboBoxCellEditorDelegate;
    }

    @Override
    public void actionPerformed(final ActionEvent _actionevent)
    {
        this.delegate.editor.fireEditingStopped();
    }
}
