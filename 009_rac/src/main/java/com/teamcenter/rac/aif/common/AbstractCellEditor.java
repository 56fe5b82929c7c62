package com.teamcenter.rac.aif.common;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * A base cell editor: keeps the editor listeners and tells them when editing stops or is
 * cancelled. By default every cell is editable, the value is null and stopping always succeeds.
 */
public abstract class AbstractCellEditor implements CellEditor
{
    protected EventListenerList listenerList = new EventListenerList();

    @Override
    public Object getCellEditorValue()
    {
        return null;
    }

    @Override
    public boolean isCellEditable(EventObject e)
    {
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return false;
    }

    @Override
    public boolean stopCellEditing()
    {
        fireEditingStopped();
        return true;
    }

    @Override
    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
        listenerList.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
        listenerList.remove(CellEditorListener.class, l);
    }

    /**
     * Tells the listeners, last added first, that editing stopped.
     */
    protected void fireEditingStopped()
    {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent event = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == CellEditorListener.class)
            {
                if (event == null)
                    event = new ChangeEvent(this);
                ((CellEditorListener) listeners[i + 1]).editingStopped(event);
            }
        }
    }

    /**
     * Tells the listeners, last added first, that editing was cancelled.
     */
    protected void fireEditingCanceled()
    {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent event = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == CellEditorListener.class)
            {
                if (event == null)
                    event = new ChangeEvent(this);
                ((CellEditorListener) listeners[i + 1]).editingCanceled(event);
            }
        }
    }
}
