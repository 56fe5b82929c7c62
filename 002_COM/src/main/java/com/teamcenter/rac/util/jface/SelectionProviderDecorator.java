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

/**
 * This is just a base class that encapsulates the basic functionality
 * required by a composite ISelectionProvider. Subclasses can add various
 * decoration by overriding the available entry points.
 */
public abstract class SelectionProviderDecorator implements IPostSelectionProvider, IAdaptable
{
	/**
	 * This holds all the post selection listeners for the component panels, and is fired
	 * by an intermediate listener.
	 */
	private final ListenerList m_postSelectionChangedListeners = new ListenerList();
	/**
	 * This holds all the regular selection listeners for the component panels, and is fired
	 * by an intermediate listener.
	 */
	private final ListenerList m_selectionChangedListeners = new ListenerList();
	/**
	 * These are used to join the post + regular selection notifications.
	 */
	private final ListenerList m_CombinedSelectionListeners=new ListenerList();
	
	private IC_UnderlyingProvidersListener m_postSelLsnrIntermediate;
	private IC_UnderlyingProvidersListener m_selLsnrIntermediate;
	private IC_UnderlyingProvidersListener m_CombinedSelLsnrIntermediate;
	private ISelectionProvider m_UnderlyingProvider;
	
	public void setSelectionProviderDelegate(ISelectionProvider newProvider)
	{
		Assert.isNotNull(newProvider);
		// Setting the same provider again does nothing, so intermediate listeners are never
		// attached twice.
		if (newProvider.equals(m_UnderlyingProvider)==false)					//See if the control provider actually changed.
		{
			// Detaching must mirror the attach branches below, since each kind of provider got
			// different intermediate listeners.
			if (m_UnderlyingProvider instanceof IPostSelectionProvider)						//If initially there was a post selection provider
			{
				((IPostSelectionProvider)m_UnderlyingProvider).removePostSelectionChangedListener(m_postSelLsnrIntermediate);	//Remove any post selection listeners
				m_UnderlyingProvider.removeSelectionChangedListener(m_selLsnrIntermediate);	//Remove any regular selection listeners
			}
			else if (m_UnderlyingProvider != null)
			{
				m_UnderlyingProvider.removeSelectionChangedListener(m_CombinedSelLsnrIntermediate);			//If there was a regular selection provider
			}
			
			m_UnderlyingProvider=newProvider;
			// A post-selection provider feeds regular and post listeners separately. A plain
			// provider sends only one notification, so it goes to the combined list holding both
			// kinds of listener.
			if (m_UnderlyingProvider instanceof IPostSelectionProvider)						//If the provider will send a post selection change
			{																//notification, use the appropriate listeners.
				m_postSelLsnrIntermediate=new IC_UnderlyingProvidersListener(m_postSelectionChangedListeners);	//in a callback here, pass it to all of our post selection listeners
				((IPostSelectionProvider)m_UnderlyingProvider).addPostSelectionChangedListener(m_postSelLsnrIntermediate);		//first, attach the callback.
				m_selLsnrIntermediate=new IC_UnderlyingProvidersListener(m_selectionChangedListeners);	//in a callback here, pass it to all of our regular selection listeners
				m_UnderlyingProvider.addSelectionChangedListener(m_selLsnrIntermediate);				//first, attach the callback.
			}
			else
			{
				m_CombinedSelLsnrIntermediate=new IC_UnderlyingProvidersListener(m_CombinedSelectionListeners);
				m_UnderlyingProvider.addSelectionChangedListener(m_CombinedSelLsnrIntermediate);			//first, attach the callback.
			}
		}
	}

	@Override
	public ISelection getSelection()
	{
		// setSelectionProviderDelegate must have been called first.
		Assert.isNotNull(m_UnderlyingProvider);
		return m_UnderlyingProvider.getSelection();
	}

	@Override
	public void setSelection(ISelection selection)
	{
		Assert.isNotNull(m_UnderlyingProvider);
		m_UnderlyingProvider.setSelection(selection);
	}

	
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		// Each listener also joins the combined list so it still hears changes when the delegate
		// has no post-selection notification. A listener added as both kinds is kept once there,
		// because ListenerList ignores an equal listener already present.
		m_selectionChangedListeners.add(listener);								//A composite control registers listeners here. Simply notify them WHEN SOURCE CONTROL NOTIFIES US
		m_CombinedSelectionListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		m_selectionChangedListeners.remove(listener);
		m_CombinedSelectionListeners.remove(listener);
	}

	@Override
	public void addPostSelectionChangedListener(ISelectionChangedListener listener)
	{
		m_postSelectionChangedListeners.add(listener);
		m_CombinedSelectionListeners.add(listener);
	}

	@Override
	public void removePostSelectionChangedListener(ISelectionChangedListener listener)
	{
		m_postSelectionChangedListeners.remove(listener);
		m_CombinedSelectionListeners.remove(listener);
	}

	/**
	 * Note that if subclassing, this method is the most clean place to remap the event
	 * if an inconsistency occurs between the contents of the SelectionChangedEvent
	 * and what the listeners expect.
	 */
	protected void fireSelectionChanged(SelectionChangedEvent event, ListenerList listeners)
	{
		// getListeners returns a copy, so a listener may add or remove listeners while being
		// notified.
		for (Object nextListener : listeners.getListeners())
		{
			((ISelectionChangedListener)nextListener).selectionChanged(event);
		}
	}

	/**
	 * Sends to regular listeners, then post listeners; the combined list is not used here.
	 */
	protected void fireSelectionChanged(SelectionChangedEvent event)
	{
		fireSelectionChanged(event, m_selectionChangedListeners);
		fireSelectionChanged(event, m_postSelectionChangedListeners);
	}
	
	/**
	 * As this class is itself a facade object, pass through any queries
	 * for IAdaptable classes. 
	 */
	public Object getAdapter(Class adapter)
	{
		return AdapterUtil.getAdapter(m_UnderlyingProvider, adapter);
	}
	
	/**
	 * Goes through the overridable fireSelectionChanged, so a subclass can remap every event
	 * coming from the delegate.
	 */
	private class IC_UnderlyingProvidersListener implements ISelectionChangedListener
	{
		private final ListenerList m_Listeners;
		private IC_UnderlyingProvidersListener(ListenerList listeners)
		{
			m_Listeners=listeners;
		}
		public void selectionChanged(SelectionChangedEvent event) {
			fireSelectionChanged(event, m_Listeners);
		}
	}
}
