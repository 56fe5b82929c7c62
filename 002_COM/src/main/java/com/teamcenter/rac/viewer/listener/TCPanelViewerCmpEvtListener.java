/*
 * Watches session component events for the component a TCPanelViewer shows and reloads or clears
 * the viewer in response. startListening registers with the session and remembers the context;
 * stopListening unregisters and forgets it, after which events are ignored. processComponentEvents
 * marks the viewer dirty on plain change events for that component. It clears the viewer's input
 * when the component is deleted and reloads the current input when a dataset's "ref_list" child
 * count changes.
 */
package com.teamcenter.rac.viewer.listener;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.viewer.view.TCPanelViewer;

import java.util.List;

public class TCPanelViewerCmpEvtListener implements InterfaceAIFComponentEventListener
{
	private final TCPanelViewer m_viewer;
	/**
	 * Context of the displayed component; set only while this listener is registered with the
	 * session.
	 */
	private AIFComponentContext m_ctxt;

	public TCPanelViewerCmpEvtListener(TCPanelViewer viewer)
	{
		m_viewer = viewer;
	}

	public void startListening(final AIFComponentContext ctxt)
	{
		// A call made while already listening is ignored and the first context is kept.
		if(m_ctxt == null && ctxt != null)
		{
			m_ctxt = ctxt;
			m_viewer.getSession().addAIFComponentEventListener(this);
		}
	}

	public void stopListening()
	{
		if(m_ctxt != null)
		{
			m_viewer.getSession().removeAIFComponentEventListener(this);
		}
		m_ctxt = null;
	}

	@Override
	public void processComponentEvents(final AIFComponentEvent [] events)
	{
		boolean reLoad = false;
		boolean delLoad = false;

		if(m_ctxt != null && events != null && events.length > 0)
		{
			for(final AIFComponentEvent event : events)
			{
				// Property and child-count events are left out here; only other change events on
				// the shown component mark the viewer dirty.
				if(event instanceof AIFComponentChangeEvent &&
						! (event instanceof AIFComponentPropertyChangeEvent) &&
						! (event instanceof AIFComponentChildCountChangeEvent))
				{
					if(m_ctxt.getComponent().equals(event.getComponent()))
					{
						m_viewer.setDirty(true);
					}
				}
				// delLoad latches once a delete of the shown component is seen, and a delete also
				// forces reLoad. Example: a "ref_list" child-count event followed by a delete
				// event sets both flags, so the input is cleared rather than reloaded.
				if(!delLoad)
				{
					delLoad = isComponentDeleted(event);
				}

				if(!reLoad && delLoad)
				{
					reLoad = true;
				}
				if(!reLoad)
				{
					reLoad = isRequireReload(event);
				}
			}
		}

		if(reLoad)
		{
			reloadViewer(!delLoad);
		}
	}

	/**
	 * True re-sets the same input to rebuild the viewer, false clears it; nothing happens unless a
	 * view reference for the viewer view id is found.
	 */
	private void reloadViewer(final boolean reLoad)
	{
		List vrefs = UIUtilities.getViewReferences("com.teamcenter.rac.ui.views.ViewerView", true);
		if(m_viewer != null && vrefs != null && !vrefs.isEmpty())
		{
			if(reLoad)
			{
				m_viewer.setInput(m_viewer.getInput());
			}
			else
			{
				m_viewer.setInput(null);
			}
		}
	}

	private boolean isRequireReload(AIFComponentEvent event)
	{
		boolean retVal = false;

		// All three must hold: the event is for the shown component, it is a child-count change,
		// and that component is a dataset.
		if(m_ctxt.getComponent().equals(event.getComponent()) && event instanceof AIFComponentChildCountChangeEvent &&
				m_ctxt.getComponent() instanceof TCComponentDataset)
		{
			String [] strs = event.getEventStrings();
			if(strs != null && strs.length > 0)
			{
				for(String str : strs)
				{
					if(str != null && str.equals("ref_list"))
					{
						retVal = true;
						break;
					}
				}
			}
		}
		return retVal;
	}

	private boolean isComponentDeleted(final AIFComponentEvent event)
	{
		boolean retVal = false;

		final InterfaceAIFComponent cmp = event.getComponent();
		if(cmp != null && event instanceof AIFComponentDeleteEvent)
		{
			retVal = cmp.equals(m_ctxt.getComponent());
		}

		return retVal;
	}
}
