/*
 * Merges several selection providers into one that a view can register, forwarding each delegate's
 * selection and post-selection events to this provider's own listeners.
 * addSelectionProviderDelegate adds a delegate once and hooks the two shared forwarding listeners
 * to it. Those listeners check that the event's source is still in the delegate list before
 * firing. getSelection asks the delegates in order of addition and returns the selection of the
 * first whose viewer control has focus. setSelection pushes one selection to every delegate.
 */
package com.teamcenter.rac.imm.helper;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;

/**
 * Manages multiple selection providers. Selection events of all delegates are
 * forwarded to the listeners of this provider, so this provider can be used in
 * combination with a view that has multiple SelectionProviders.
 */
public class MDSMultiSelectionProvider implements IPostSelectionProvider {

    /**
     * Listeners of this provider; the events they receive name the originating delegate as source,
     * not this provider.
     */
    private final ListenerList selectionListeners = new ListenerList();
    private final ListenerList postSelectionListeners = new ListenerList();
    /**
     * Delegates in order of addition; that order decides which one getSelection checks first.
     */
    private Vector<ISelectionProvider> delegates =
        new Vector<ISelectionProvider>();

    /**
     * One instance is added to every delegate; the contains check drops events from providers not
     * in the list.
     */
    private ISelectionChangedListener selectionListener =
        new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                if (delegates.contains(event.getSelectionProvider()))
                    fireSelectionChanged(event.getSelection(),
                                         event.getSelectionProvider());
            }
        };
    /**
     * Same filtering as above, but for post-selection events, and registered only on delegates
     * that support them.
     */
    private ISelectionChangedListener postSelectionListener =
        new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                if (delegates.contains(event.getSelectionProvider()))
                    firePostSelectionChanged(event.getSelection(),
                                             event.getSelectionProvider());
            }
        };

    /**
     * Adds the given selection provider as delegate and registers the
     * forwarding listeners of this selection provider at it.
     * @param newDelegate
     */
    public void addSelectionProviderDelegate(ISelectionProvider newDelegate) {
        // Duplicates are ignored, so the forwarding listeners are never registered twice on one
        // delegate.
        if (this.delegates.contains(newDelegate))
            return;
        // A null delegate is still stored, which is why the loops in getSelection and setSelection
        // skip null entries.
        this.delegates.add(newDelegate);
        if (newDelegate != null) {
            // forward selection changes of the delegate
            newDelegate.addSelectionChangedListener(this.selectionListener);
            // update listener for post selection changed
            if (newDelegate instanceof IPostSelectionProvider)
                ((IPostSelectionProvider)newDelegate).addPostSelectionChangedListener(this.postSelectionListener);

        }
    }

    protected void fireSelectionChanged(ISelection selection,
                                        ISelectionProvider delegate) {
        fireSelectionChanged(this.selectionListeners, selection, delegate);
    }

    protected void firePostSelectionChanged(ISelection selection,
                                            ISelectionProvider delegate) {
        fireSelectionChanged(this.postSelectionListeners, selection, delegate);
    }


    private void fireSelectionChanged(ListenerList list, ISelection selection,
                                      ISelectionProvider delegate) {

        // Create an event.
        SelectionChangedEvent event = new SelectionChangedEvent(delegate, selection);
        // getListeners returns a snapshot, so listeners added or removed during the loop do not
        // change this round.
        Object[] listeners = list.getListeners();
        for (int i = 0; i < listeners.length; i++) {
            ISelectionChangedListener listener =
                (ISelectionChangedListener)listeners[i];
            listener.selectionChanged(event);
        }
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        this.selectionListeners.add(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        this.selectionListeners.remove(listener);
    }

    @Override
    public void addPostSelectionChangedListener(ISelectionChangedListener listener) {
        this.postSelectionListeners.add(listener);
    }

    @Override
    public void removePostSelectionChangedListener(ISelectionChangedListener listener) {
        this.postSelectionListeners.remove(listener);
    }

    @Override
    public ISelection getSelection() {
        // return current selection from the delegate provider that currently
        // has focus.
        for (Iterator<ISelectionProvider> iter = this.delegates.iterator();
             iter.hasNext();) {
            ISelectionProvider delegate = iter.next();
            // The cast assumes every non-null delegate is a Viewer; if no delegate's control has
            // focus, the result is null.
            if (delegate != null && ((Viewer)delegate).getControl().isFocusControl())
                return delegate.getSelection();
        }
        return null;
    }

    @Override
    public void setSelection(ISelection selection) {
        // Every non-null delegate gets the same selection object, whichever one has focus.
        for (ISelectionProvider delegate : this.delegates) {
            if (delegate != null) {
                delegate.setSelection(selection);
            }
        }
    }
}
