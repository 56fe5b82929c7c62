/*
 * Selection provider whose selection starts empty. The constructor flag decides whether listener
 * registration and setSelection take effect. With false, add, remove and setSelection do nothing,
 * so getSelection keeps returning the empty selection.
 */
package com.teamcenter.rac.util.jface;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class EmptySelectionProvider implements ISelectionProvider
{
	private ISelection m_selection = StructuredSelection.EMPTY;
	/**
	 * Set once by the constructor and checked by all three mutators.
	 */
	private boolean m_isSelectionListener;
	private ListenerList selectionChangedListeners = new ListenerList();

	public EmptySelectionProvider(boolean fireSelectionEvents)
	{
		this.m_isSelectionListener = fireSelectionEvents;
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) 
	{
		if(this.m_isSelectionListener)
		{
			this.selectionChangedListeners.add(listener);
		}
	}

	@Override
    public ISelection getSelection() {
        return this.m_selection;
    }

	@Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) 
	{
        if(this.m_isSelectionListener)
		{
            this.selectionChangedListeners.remove(listener);
        }

    }

	@Override
    public void setSelection(ISelection selection) {
        if(this.m_isSelectionListener)
		{
            this.m_selection = selection;
        }

    }
}
