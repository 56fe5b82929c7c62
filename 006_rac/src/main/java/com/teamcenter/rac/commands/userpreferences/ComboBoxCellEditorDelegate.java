/*
 * Binds a table cell editor to an iComboBox: the cell value is set from and read back as the
 * combo's selected item, mouse drags do not select a cell, and stopping an edit registers a
 * ComboBoxActionListener once so later combo actions end editing.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;

class ComboBoxCellEditorDelegate extends DefaultCellEditor.EditorDelegate
{
    final BatchMeshPanel.iComboBoxDefaultCellEditor editor;
    private final iComboBox             comboBox;
    /**
     * Guards stopCellEditing so the listener is added at most once per delegate.
     */
    private boolean                     actionListenerAdded;

    ComboBoxCellEditorDelegate(final BatchMeshPanel.iComboBoxDefaultCellEditor cellEditor,
            final DefaultCellEditor defaultCellEditor, final iComboBox comboBox)
    {
        // EditorDelegate is an inner class of DefaultCellEditor, so the superclass constructor
        // must be bound to that editor instance.
        defaultCellEditor.super();
        this.editor = cellEditor;
        this.comboBox = comboBox;
    }

    @Override
    public void setValue(final Object value)
    {
        this.comboBox.setSelectedItem(value);
    }

    @Override
    public Object getCellEditorValue()
    {
        return this.comboBox.getSelectedItem();
    }

    @Override
    public boolean shouldSelectCell(final EventObject _eventobject)
    {
        // 506 is MouseEvent.MOUSE_DRAGGED
        if (_eventobject instanceof MouseEvent)
            return ((MouseEvent) _eventobject).getID() != 506;
        return true;
    }

    @Override
    public boolean stopCellEditing()
    {
        // The first call on an enabled combo registers the listener; later calls do not add another.
        // Later action events call fireEditingStopped through that single listener.
        if (this.comboBox.isEnabled() && !this.actionListenerAdded)
        {
            this.comboBox.addActionListener(new ComboBoxActionListener(this));
            this.actionListenerAdded = true;
        }
        return super.stopCellEditing();
    }
}
