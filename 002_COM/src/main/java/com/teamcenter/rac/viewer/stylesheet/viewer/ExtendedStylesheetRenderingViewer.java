/*
 * Wraps the stylesheet rendering viewer as an Eclipse sub-viewer and saveable part. It adapts
 * incoming input to a TCComponentViewerInput, renders that input's viewable object, reports busy
 * state through queued ViewerEvents, and saves through the inherited saveRendering call. The
 * constructor registers the viewer as a component event listener on the default session, and
 * closeSignal removes that registration again. Change events for the current input trigger a
 * refresh. Property changes coming from a StylesheetRenderingFormProvider are passed on to the
 * listeners registered on this viewer.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.tcviewer.TCComponentViewerInput;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.viewer.IPrintableViewer;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.ISaveablePart;

public class ExtendedStylesheetRenderingViewer extends StylesheetRenderingViewer implements ISubViewer, ISaveablePart, InterfaceAIFComponentEventListener, IPrintableViewer, IPropertyChangeListener {
	private static final Logger logger = Logger.getLogger(StylesheetRenderingViewer.class);
	/**
	 * True between setBusy(true) and setBusy(false); setBusy queues an event only when this value
	 * actually flips.
	 */
	boolean m_isBusy;
	/**
	 * Starts false and becomes true when a save's operation listener reports the end of the
	 * operation.
	 */
	boolean m_hasSaved;

	public ExtendedStylesheetRenderingViewer(final Composite parent) {
		super(parent);
		m_isBusy = false;
		m_hasSaved = false;

		// Hooks the inherited control, then listens for session component events; the registration
		// lasts until closeSignal removes it.
		hookControl(getControl());
		AIFUtility.getDefaultSession().addAIFComponentEventListener(this);
		// Horizontal scrolling is switched off only when the form has a horizontal bar; a form
		// without one returns null and is left as is.
		final ScrollBar horizontalBar = getForm().getHorizontalBar();
		if (horizontalBar != null) {
			horizontalBar.setEnabled(false);
		}
	}

	@Override
	public Object[] getTargetObjects() {
		// No target objects are exposed, and callers receive null rather than an empty array.
		return null;
	}

	@Override
	public void setInput(Object input) {
		// Input that cannot be adapted leaves the current input unchanged and only queues a
		// NoViewDataFound event; otherwise the wrapped viewable object, not the wrapper, becomes
		// the parent viewer's input.
		final TCComponentViewerInput viewerInput = AdapterUtil.getAdapter(input,
				TCComponentViewerInput.class);
		if (viewerInput != null) {
			super.setInput(viewerInput.getViewableObj());
		} else {
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// Makes the control handle pending paint requests right after the parent refresh, so the
		// updated form is drawn at once.
		getControl().update();
	}

	@Override
	public boolean isBusy() {
		return m_isBusy;
	}

	@Override
	public void setBusy(boolean busy) {
		// Repeated calls with the same value queue nothing; for example, calling setBusy(true)
		// twice queues a single BusyStart event.
		if (m_isBusy != busy) {
			m_isBusy = busy;
			queueViewerEvent(new ViewerEvent(this, m_isBusy ? "com/teamcenter/rac/util/viewer/BusyStart"
					: "com/teamcenter/rac/util/viewer/BusyEnd"));
		}
	}

	private void queueViewerEvent(final ViewerEvent osgiViewerEvent) {
		osgiViewerEvent.queueEvent();
	}

	@Override
	public boolean isDirty() {
		// A null input reports not dirty. An input that is not a TCComponent fails the cast, is
		// logged and also reports not dirty. Otherwise the result is the inverse of the inherited
		// isComponentSaved check.
		boolean changed = false;
		try {
			TCComponent confObject = (TCComponent) getInput();
			if (confObject != null) {
				if (!isComponentSaved(confObject)) {
					changed = true;
				}
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return changed;
	}

	@Override
	public void doSave(final IProgressMonitor iProgressMonitor) {
		try {
			// m_hasSaved is set only when the listener's endOperation runs; busy is cleared there or
			// when the save call fails.
			setBusy(true);
			saveRendering(new InterfaceAIFOperationListener() {
				@Override
				public void startOperation(String startName) { }

				@Override
				public void endOperation() {
					setBusy(false);
					m_hasSaved = true;
				}
			});
		} catch (final Exception ex) {
			// A save call that throws also has its exception shown in a message box on the active
			// desktop.
			setBusy(false);
			final MessageBox mb = new MessageBox(AIFDesktop.getActiveDesktop(), ex);
			mb.setVisible(true);
		}
	}

	@Override
	public boolean isSaveOnCloseNeeded() {
		// Always asks for a save on close, whatever isDirty returns.
		return true;
	}

	@Override
	public void doSaveAs() { }

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void processComponentEvents(AIFComponentEvent[] AIFCEvent) {
		// Without an input there is nothing to compare events against, so the whole batch is
		// ignored.
		if (getInput() == null) {
			return;
		}
		boolean doRefresh = false;

		// Sorts the caller's array in place by the events' natural ordering before scanning it.
		Arrays.sort(AIFCEvent);

		// Stops at the first change event whose component equals the current input, skipping other
		// components and non-change events, so a batch causes at most one refresh.
		for (final AIFComponentEvent event : AIFCEvent) {
			if (event.getComponent().equals(getInput())) {
				if (event instanceof AIFComponentChangeEvent) {
					doRefresh = true;
					break;
				}
			}
		}

		if (doRefresh) {
			refresh();
		}
	}

	@Override
	public void closeSignal() {
		// Undoes the session registration made in the constructor, so the session no longer calls
		// back into this closed viewer.
		AIFUtility.getDefaultSession().removeAIFComponentEventListener(this);
		//Clear property change listeners for GC
		m_listeners.clear();
	}

	@Override
	public boolean isPrintSupported() {
		return true;
	}

	@Override
	public void setFormProvider(final IFormProvider _formProvider) {
		// Detaches from the old provider before super replaces m_formProvider; doing it afterwards
		// would target the new provider and leave the old one still calling propertyChange.
		// Providers of other types are neither detached nor attached.
		if (m_formProvider instanceof StylesheetRenderingFormProvider) {
			((StylesheetRenderingFormProvider) m_formProvider).removePropertyChangeListener(this);
		}
		super.setFormProvider(_formProvider);
		if (m_formProvider instanceof StylesheetRenderingFormProvider) {
			((StylesheetRenderingFormProvider) m_formProvider).addPropertyChangeListener(this);
		}
	}

	/** Viewer property change listener stuff */
	private final Set<IPropertyChangeListener> m_listeners = new HashSet<IPropertyChangeListener>();

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Passes each provider event unchanged to every registered listener; the set holds each
		// listener once, and the call order is not defined.
		for (final IPropertyChangeListener listener : m_listeners) {
			listener.propertyChange(event);
		}
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		// Adding the same listener twice has no further effect, because m_listeners is a set.
		m_listeners.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		m_listeners.remove(listener);
	}

}
