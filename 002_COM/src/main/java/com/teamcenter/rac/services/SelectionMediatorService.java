/*
 * Keeps the latest workbench selection from selection change events and, on request, turns it into
 * target components or contexts through SelectionHelper; any other event topic is rejected with an
 * exception.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import org.eclipse.jface.viewers.ISelection;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class SelectionMediatorService implements ISelectionMediatorService, EventHandler
{
    /**
     * Null until the first selection event; it is replaced by each later event and read by both
     * getters.
     */
    private ISelection m_lastSelection;

    public void handleEvent(Event event)
    {
        if (event.getTopic().equals("org/eclipse/ui/Selection/Changed"))
        {
            m_lastSelection = (ISelection) event.getProperty( ISelection.class.getName() );
            return;
        }
        throw new IllegalArgumentException("Unexcepted event: " + event);
    }


	public InterfaceAIFComponent[] getTargetComponents()
	{
		return SelectionHelper.getTargetComponents(m_lastSelection);
	}

    public AIFComponentContext[] getTargetContexts()
    {
	    return SelectionHelper.getTargetContexts(m_lastSelection);
	}
}
