package com.teamcenter.rac.viewer.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Forwards every ISelectionProvider call to a replaceable provider. Listeners stay on the provider
 * that was current when they were added. Removals go to the provider the listener was added to.
 * A null provider makes every call throw NullPointerException.
 */
public class LocalSelectionProvider implements ISelectionProvider {

	private ISelectionProvider m_currentSelectionProvider;

	private final Map<ISelectionChangedListener, ISelectionProvider> m_listenerProviders = new HashMap<ISelectionChangedListener, ISelectionProvider>();


	public LocalSelectionProvider(ISelectionProvider selectionProvider){

		m_currentSelectionProvider = selectionProvider;

	}
	/**
	 * @param selectionProvider the selectionProvider to set
	 */
	public void setLocalSelectionProvider(ISelectionProvider selectionProvider) {
		m_currentSelectionProvider = selectionProvider;
	}


	/**
	 * @return the m_currentSelectionProvider
	 */
	public ISelectionProvider getLocalSelectionProvider() {
		return m_currentSelectionProvider;
	}
	


	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_currentSelectionProvider.addSelectionChangedListener(listener);
		m_listenerProviders.put(listener, m_currentSelectionProvider);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		return m_currentSelectionProvider.getSelection();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {

		ISelectionProvider provider = m_listenerProviders.remove(listener);
		(provider != null ? provider : m_currentSelectionProvider).removeSelectionChangedListener(listener);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {

		m_currentSelectionProvider.setSelection(selection);
	}






}
