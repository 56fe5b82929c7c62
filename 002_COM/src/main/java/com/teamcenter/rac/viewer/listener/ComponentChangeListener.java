/*
 * Keeps a StructuredViewer backed by a TCContentProvider in step with component events from a
 * TCSession. The constructor registers the listener with the session and dispose unregisters it,
 * so dispose must be called when the viewer is no longer used. processComponentEvents maps each
 * event to a displayed node and refreshes the node at once for structural changes. Then, on the
 * display thread, it updates the labels of changed nodes and refreshes the parents of structurally
 * changed ones.
 */
package com.teamcenter.rac.viewer.listener;

import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;

public class ComponentChangeListener implements InterfaceAIFComponentEventListener
{
	private final static Logger logger = Logger.getLogger(ComponentChangeListener.class);
	private final StructuredViewer m_viewer;
	private final TCSession m_session;
	/**
	 * Captured once so the handler can post viewer work to the UI thread without reaching through
	 * the control at event time.
	 */
	private final Display m_display;

	public ComponentChangeListener(StructuredViewer viewer, TCSession session)
	{
		// These checks run only with assertions enabled; processComponentEvents still casts the
		// provider without checking.
		assert viewer != null;
		assert viewer.getContentProvider() instanceof TCContentProvider;
		assert session != null;

		m_viewer = viewer;
		m_session = session;
		m_display = m_viewer.getControl().getShell().getDisplay();

		m_session.addAIFComponentEventListener(this);
	}

	public void dispose()
	{
		m_session.removeAIFComponentEventListener(this);
	}

	@Override
	public void processComponentEvents(AIFComponentEvent [] events)
	{
		final TCContentProvider provider = (TCContentProvider) m_viewer.getContentProvider();

		// Nothing to do without a content provider
		if(provider == null)
			return;

		// These lists track what nodes need an asynch update or refresh.
		final List nodesToUpdate = new ArrayList();
		final List nodesToRefresh = new ArrayList();

		for(AIFComponentEvent event : events)
		{
			if(event.getComponent() instanceof TCComponent)
			{
				final IContentNode node = provider.findNode(null, (TCComponent) event.getComponent());

				// Only components shown in the viewer need processing.
				if(node != null)
				{
					if(logger.isDebugEnabled())
					{
						logger.debug(node + ": " + event);
					}
					// Structural events are tested first, so an event matching both groups is
					// handled as a refresh. The node is refreshed on this thread and its parent is
					// queued, once per event, so the same parent can be refreshed more than once.
					if(event.isUpdateAll() || (event instanceof AIFComponentDeleteEvent) ||
						(event instanceof AIFComponentAddChildEvent) ||
						(event instanceof AIFComponentChildCountChangeEvent) ||
						(event instanceof AIFComponentRemoveChildEvent))
					{
						node.refresh();
						nodesToRefresh.add(node.getParent());
					}
					else if(event instanceof AIFComponentPropertyChangeEvent || event instanceof AIFComponentChangeEvent)
					{
						// Property and plain change events need only a label update of the node
						// itself.
						nodesToUpdate.add(node);
					}
				}
			}
		}

		// Update all changed nodes on the display thread
		if(!nodesToUpdate.isEmpty() || !nodesToRefresh.isEmpty())
		{
			// Both lists are complete before the runnable is posted, and this method doesn't touch
			// them afterwards.
			m_display.asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					if(!nodesToUpdate.isEmpty())
					{
						// A null property array asks JFace for a full update of each node.
						m_viewer.update(nodesToUpdate.toArray(), null);
					}
					for (Iterator iter = nodesToRefresh.iterator(); iter.hasNext();)
					{
						final IContentNode node = (IContentNode) iter.next();
						m_viewer.refresh(node);
					}
				}
			});
		}
	}
}
