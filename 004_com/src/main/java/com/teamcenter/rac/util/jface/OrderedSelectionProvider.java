package com.teamcenter.rac.util.jface;

import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A selection provider that examines selection modifications and, when exactly one element is added to
 * a multiple selection, reports that newly added element as the first element to all listeners.
 * Ordering can be disabled with the system property TC_SELECTION_ORDERING=0.
 */
public final class OrderedSelectionProvider extends SelectionProviderDecorator {

    private IStructuredSelection m_lastKnownSelection = StructuredSelection.EMPTY;
    private static Boolean selectionOrderingEnabled = null;
    private static final String SELECTION_ORDERING_CONSTANT = "TC_SELECTION_ORDERING";

    /**
     * The last known selection is seeded from the delegate, which must return an
     * IStructuredSelection. When ordering is disabled the delegate itself is returned and no
     * wrapper is created.
     */
    public static ISelectionProvider buildOrderedProvider( ISelectionProvider delegate )
    {
        if( !shouldOrderSelection() )
        {
            return delegate;
        }
        OrderedSelectionProvider returnValue = new OrderedSelectionProvider();
        returnValue.m_lastKnownSelection = ( IStructuredSelection ) delegate.getSelection();

        returnValue.setSelectionProviderDelegate( delegate );
        return returnValue;
    }

    /**
     * The property is read once per JVM and cached. Only the exact value "0", after trimming,
     * disables ordering; anything else leaves it on.
     */
    private static boolean shouldOrderSelection()
    {
        if( selectionOrderingEnabled == null )
        {
            selectionOrderingEnabled = Boolean.TRUE;
            String orderingProperty = System.getProperty( SELECTION_ORDERING_CONSTANT );
            if( orderingProperty != null && orderingProperty.trim().equals( "0" ) )
            {
                selectionOrderingEnabled = Boolean.FALSE;
            }
        }
        return selectionOrderingEnabled;
    }

    private OrderedSelectionProvider()
    {

    }

    /**
     * This is the selection last passed to listeners, not the delegate's live selection.
     */
    @Override
    public ISelection getSelection() {
        return this.m_lastKnownSelection;
    }

    @Override
    public void fireSelectionChanged( SelectionChangedEvent event, ListenerList listeners )
    {
        SelectionChangedEvent updatedEvent = event;
        // At this point our Event is not ordered
        ISelection currentSelection = event.getSelection();
        IStructuredSelection orderedSelection = StructuredSelection.EMPTY;
        // If it hasn't changed
        if( currentSelection.equals( this.m_lastKnownSelection ) )
        {
            orderedSelection = this.m_lastKnownSelection;
            updatedEvent = new SelectionChangedEvent( event.getSelectionProvider(), orderedSelection );
        }
        else if( currentSelection instanceof IStructuredSelection )
        {
            orderedSelection = ( IStructuredSelection ) currentSelection;

            // Example: last [A, B], now [A, B, C]. The delta is [C], so listeners see C as the
            // first element. Adding two items, or removing items, leaves the order as the delegate
            // gave it.
            List<Object> currentList = ( ( IStructuredSelection ) currentSelection ).toList();
            // This only applies to multiple item selections
            if( currentList.size() > 1 && !currentSelection.equals( this.m_lastKnownSelection ) )
            {
                List<Object> deltaList = new ArrayList<Object>( currentList );
                List<Object> lastList = this.m_lastKnownSelection.toList();
                deltaList.removeAll( lastList );
                // Only interested in the addition of 1 item case for now
                if( deltaList.size() == 1 )
                {
                    orderedSelection = new LIFOStructuredSelection( ( IStructuredSelection ) currentSelection, deltaList.get( 0 ) );
                    updatedEvent = new SelectionChangedEvent( event.getSelectionProvider(), orderedSelection );
                }

            }
        }
        // A non-structured selection is recorded as EMPTY, so getSelection returns EMPTY after it.
        this.m_lastKnownSelection = orderedSelection;
        super.fireSelectionChanged( updatedEvent, listeners );
    }

    /**
     * Keeps the original element list and iteration order. Only getFirstElement is overridden, to
     * return the newly added element.
     */
    private static class LIFOStructuredSelection extends StructuredSelection implements IAdaptable
    {
        private final IStructuredSelection m_OriginalSelection;
        private final Object m_FirstElement;

        /**
         * Instantiate a new LIFOStructuredSelection, this keeps the original
         * element list but returns the given first element from getFirstElement()
         * @param origStructuredSelection
         * @param firstElement
         */
        public LIFOStructuredSelection( IStructuredSelection origStructuredSelection , Object firstElement)
        {
            super( origStructuredSelection.toList() );
            this.m_OriginalSelection = origStructuredSelection;
            this.m_FirstElement = firstElement;
        }

        @Override
        public Object getFirstElement()
        {
            return this.m_FirstElement;
        }

        @Override
        public Object getAdapter( Class adapter )
        {
            // Relay to the wrapped selection
            return AdapterUtil.getAdapter( this.m_OriginalSelection, adapter );
        }
    };
}
