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
 * This is a specialized (nested) wrapper class for ISelectionProviders
 * that send notification in Last-In-First-Out format.<br>
 * <br>
 * As most underlying SWT controls notify their selection providers in
 * First-In-First-Out format, this class moves the newly selected component 
 * of a selection to the front (provided it can be determined).<br>
 * <br>
 * E.g. A list notifies its listeners that element3 is selected (from etc1,
 * etc2, element3)<br>
 * The new selection will notify selection providers that element3 is 
 * first, etc1, etc2<br>
 * <br>
 * Ordering can be disabled by setting the system property
 * TC_SELECTION_ORDERING to 0.
 */
public final class OrderedSelectionProvider extends SelectionProviderDecorator
{
	private IStructuredSelection m_lastKnownSelection=StructuredSelection.EMPTY;
	private static Boolean selectionOrderingEnabled=null;
	
	private static final String SELECTION_ORDERING_CONSTANT="TC_SELECTION_ORDERING";

	/**
	 * This will return an ISelectionProvider that reorders the selection of
	 * the given provider, or the given provider itself if ordering is disabled.<br>
	 * <br>
	 * @param defaultProvider the provider that will be wrapped.
	 * @return The provider that is appropriate for usage.
	 */
	public static ISelectionProvider buildOrderedProvider (ISelectionProvider defaultProvider)
	{
		OrderedSelectionProvider impl=new OrderedSelectionProvider();
		// Seeds the previous selection so the first event is compared against what was already
		// selected. The delegate's selection must be an IStructuredSelection for this cast.
		impl.m_lastKnownSelection=(IStructuredSelection)defaultProvider.getSelection();
		impl.setSelectionProviderDelegate(defaultProvider);
		return shouldOrderSelection()? (ISelectionProvider)impl : (ISelectionProvider)defaultProvider;
	}

	private static boolean shouldOrderSelection()
	{
		// The property is read once and cached, so later changes to TC_SELECTION_ORDERING have no
		// effect. Only "0" (surrounding spaces ignored) turns ordering off; any other value, or no
		// value, leaves it on.
		if (selectionOrderingEnabled==null)
		{
			selectionOrderingEnabled=Boolean.TRUE;
			String specification=System.getProperty(SELECTION_ORDERING_CONSTANT);
			if (specification!=null && specification.trim().equals("0"))
			{
				selectionOrderingEnabled=Boolean.FALSE;
			}
		}
		return selectionOrderingEnabled;
	}
	
	private OrderedSelectionProvider()
	{	
	}
	
	@Override
	public ISelection getSelection()
	{
		// Returns the last selection passed through fireSelectionChanged, so callers see the
		// reordered form rather than the delegate's own order.
		return m_lastKnownSelection;
	}

	/**
	 * This is only overridden to do the following: <br>
	 * <br>
	 * 1. Intercept the previously fired selection object.<br>
	 * 2. If possible, reorder the selection as indicated above.<br>
	 * 2A. If it can't be deduced properly, no need to reorder and a regular selection event is sent.<br>
	 * 3. If no reordering was required, just fire the event as always.<br>
	 * 4. Notify the listeners of the event.
	 * <br>
	 */
	@Override
	public void fireSelectionChanged(SelectionChangedEvent event, ListenerList listeners)
	{
		SelectionChangedEvent fire=event;
		ISelection newSelected=event.getSelection();
		IStructuredSelection currentSelect=StructuredSelection.EMPTY;
		if (newSelected.equals(m_lastKnownSelection))
		{
			currentSelect=m_lastKnownSelection;
			fire=new SelectionChangedEvent(event.getSelectionProvider(), currentSelect);
		}
		else if (newSelected instanceof IStructuredSelection)
		{
			currentSelect=(IStructuredSelection)newSelected;
			List<Object> currentList=((IStructuredSelection)newSelected).toList();
			// A selection of one element has nothing to reorder.
			if (currentList.size()>1 && newSelected.equals(m_lastKnownSelection)==false)
			{
				List<Object> newList=new ArrayList<Object>(currentList);
				// Elements that were already selected are dropped. E.g. previous (etc1, etc2) and
				// new (etc1, etc2, element3) leave (element3), which then becomes first. Several
				// additions, or only removals, leave zero or more than one element and the order
				// is kept.
				newList.removeAll(m_lastKnownSelection.toList());
				
				//Only reorder if exactly one element was newly added.
				if (newList.size()==1)
				{
					currentSelect=new LIFOStructuredSelection((IStructuredSelection)newSelected, newList.get(0));
					fire=new SelectionChangedEvent(event.getSelectionProvider(), currentSelect);
				}
			}
		}
		// A non-structured selection resets the cache to EMPTY, so on the next event every element
		// counts as new.
		m_lastKnownSelection=currentSelect;
		super.fireSelectionChanged(fire, listeners);
	}

	/**
	 * Only getFirstElement changes; toList, iterator and size keep the delegate's order. Adapter
	 * queries go to the original selection.
	 */
	private static class LIFOStructuredSelection extends StructuredSelection implements IAdaptable
	{
		private final IStructuredSelection m_OriginalSelection;
		private final Object m_FirstElement;
		
		public LIFOStructuredSelection(IStructuredSelection selection, Object first)
		{
			super(selection.toList());
			m_OriginalSelection=selection;
			m_FirstElement=first;
		}
		
		public Object getFirstElement()
		{
			return m_FirstElement;
		}
		
		public Object getAdapter(Class adapter)
		{
			return AdapterUtil.getAdapter(m_OriginalSelection, adapter);
		}
	}
}
