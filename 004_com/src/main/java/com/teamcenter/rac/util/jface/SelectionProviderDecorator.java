/*
 * Forwards a wrapped ISelectionProvider's selection and events through its own listener lists.
 * setSelectionProviderDelegate installs relay listeners on the wrapped provider. Each relay calls
 * the overridable fireSelectionChanged(event, list) for one list, so subclasses can rewrite events
 * before clients see them. A post-selection provider feeds the separate selection and
 * post-selection lists. Any other provider feeds the combined list, which holds every client from
 * both add methods. The delegate must be set before getSelection or setSelection.
 */
package com.teamcenter.rac.util.jface;

import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public abstract class SelectionProviderDecorator implements IPostSelectionProvider, IAdaptable {

    private ISelectionProvider m_UnderlyingProvider;
    private final ListenerList m_postSelectionChangedListeners = new ListenerList();
    private final ListenerList m_selectionChangedListeners = new ListenerList();
    /**
     * Holds every client from either add method. It is fed only when the delegate is not a
     * post-selection provider, so clients still receive that provider's ordinary selection events.
     */
    private final ListenerList m_CombinedSelectionListeners = new ListenerList();
    /**
     * Relay listeners currently registered on the delegate, kept so the next delegate change can
     * remove them.
     */
    private IC_UnderlyingProvidersListener m_postSelLsnrIntermediate;
    private IC_UnderlyingProvidersListener m_selLsnrIntermediate;
    private IC_UnderlyingProvidersListener m_CombinedSelLsnrIntermediate;

    public void setSelectionProviderDelegate( ISelectionProvider toDecorate )
    {
        Assert.isNotNull( toDecorate );
        // No change
        if( toDecorate.equals( this.m_UnderlyingProvider ) )
        {
            // Setting the same delegate again changes nothing, which keeps relays from being
            // registered on it twice.
            return;
        }
        // Clean up previous
        if( this.m_UnderlyingProvider instanceof IPostSelectionProvider )
        {
            ( ( IPostSelectionProvider ) this.m_UnderlyingProvider ).removePostSelectionChangedListener( this.m_postSelLsnrIntermediate );
            ( this.m_UnderlyingProvider ).removeSelectionChangedListener( this.m_selLsnrIntermediate );
        }
        else if( this.m_UnderlyingProvider != null )
        {
            ( this.m_UnderlyingProvider ).removeSelectionChangedListener( this.m_CombinedSelLsnrIntermediate );
        }
        // Initialize the new one
        this.m_UnderlyingProvider = toDecorate;
        // Each new relay is bound to one list: the post relay feeds post-selection listeners, and
        // the selection relay feeds selection listeners.
        if( this.m_UnderlyingProvider instanceof IPostSelectionProvider )
        {
            this.m_postSelLsnrIntermediate = new IC_UnderlyingProvidersListener( this.m_postSelectionChangedListeners );
            ( ( IPostSelectionProvider ) this.m_UnderlyingProvider ).addPostSelectionChangedListener( this.m_postSelLsnrIntermediate );
            this.m_selLsnrIntermediate = new IC_UnderlyingProvidersListener( this.m_selectionChangedListeners );
            ( this.m_UnderlyingProvider ).addSelectionChangedListener( this.m_selLsnrIntermediate );
        }
        else
        {
            // The delegate has only ordinary selection events, so one relay feeds the combined
            // list.
            this.m_CombinedSelLsnrIntermediate = new IC_UnderlyingProvidersListener( this.m_CombinedSelectionListeners );
            ( this.m_UnderlyingProvider ).addSelectionChangedListener( this.m_CombinedSelLsnrIntermediate );
        }


    }

    @Override
    public ISelection getSelection()
    {
        // Requires that setSelectionProviderDelegate has already run.
        Assert.isNotNull( this.m_UnderlyingProvider );
        return this.m_UnderlyingProvider.getSelection();
    }

    @Override
    public void setSelection( ISelection selection )
    {
        Assert.isNotNull( this.m_UnderlyingProvider );
        this.m_UnderlyingProvider.setSelection( selection );
    }


    @Override
    public void addSelectionChangedListener( ISelectionChangedListener listener )
    {
        // Also added to the combined list, so the client receives events whichever kind of
        // delegate is set later.
        this.m_selectionChangedListeners.add( listener );
        this.m_CombinedSelectionListeners.add( listener );
    }

    @Override
    public void removeSelectionChangedListener( ISelectionChangedListener listener )
    {
        this.m_selectionChangedListeners.remove( listener );
        this.m_CombinedSelectionListeners.remove( listener );
    }

    @Override
    public void addPostSelectionChangedListener( ISelectionChangedListener listener )
    {
        this.m_postSelectionChangedListeners.add( listener );
        this.m_CombinedSelectionListeners.add( listener );
    }
    @Override
    public void removePostSelectionChangedListener( ISelectionChangedListener listener )
    {
        this.m_postSelectionChangedListeners.remove( listener );
        this.m_CombinedSelectionListeners.remove( listener );
    }


    /**
     * Notify all registered listeners in this list of the event
     * @param event The event
     * @param listeners The listeners
     */
    protected void fireSelectionChanged( SelectionChangedEvent event,  ListenerList listeners)
    {
        // Loops over the array from getListeners, so a listener that unregisters during its
        // callback does not disturb the loop.
        for( Object listener : listeners.getListeners() )
        {
            ( ( ISelectionChangedListener ) listener ).selectionChanged( event );
        }
    }

    /**
     * Notifies selection listeners, then post-selection listeners. The combined list is not used
     * here.
     */
    protected void fireSelectionChanged( SelectionChangedEvent event )
    {
        this.fireSelectionChanged(event, this.m_selectionChangedListeners);
        this.fireSelectionChanged(event, this.m_postSelectionChangedListeners);
    }


    @Override
    public Object getAdapter( Class adapter )
    {
        // Adapter requests go to the wrapped provider.
        return AdapterUtil.getAdapter( this.m_UnderlyingProvider, adapter );
    }

    /**
     * Relay registered on the delegate. Each instance is tied to one listener list.
     */
    private class IC_UnderlyingProvidersListener implements ISelectionChangedListener
    {
        private final ListenerList m_Listeners;

        private IC_UnderlyingProvidersListener( ListenerList toFire)
        {
            this.m_Listeners = toFire;
        }

        /*
         * (non-Javadoc)
         *
         * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
         */
        @Override
        public void selectionChanged( SelectionChangedEvent event )
        {
            // Goes through the outer fireSelectionChanged(event, list), so a subclass override
            // also applies to relayed events.
            SelectionProviderDecorator.this.fireSelectionChanged( event, this.m_Listeners );
        }
    }
}
