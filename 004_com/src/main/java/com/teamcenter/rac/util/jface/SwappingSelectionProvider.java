/*
 * Selection provider that follows whichever seeded source last changed its selection.
 * seedOrigProvider attaches a listener to a source. When that source fires, the decorator makes it
 * the delegate and passes the event to its selection and post-selection listeners.
 */
package com.teamcenter.rac.util.jface;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class SwappingSelectionProvider extends SelectionProviderDecorator
{

    public void seedOrigProvider(ISelectionProvider orig)
    {
        orig.addSelectionChangedListener( new IC_SelectionChangedListener( orig) );
    }

    private class IC_SelectionChangedListener implements ISelectionChangedListener
    {
        private final ISelectionProvider m_SourceProvider;

        public IC_SelectionChangedListener( ISelectionProvider source )
        {
            this.m_SourceProvider = source;
        }

        @Override
        public void selectionChanged( SelectionChangedEvent event )
        {
            // Self Cleaning
            SwappingSelectionProvider.this.setSelectionProviderDelegate(this.m_SourceProvider);
            // Notifies selection listeners first, then post-selection listeners.
            SwappingSelectionProvider.this.fireSelectionChanged( event );
        }
    }
}
