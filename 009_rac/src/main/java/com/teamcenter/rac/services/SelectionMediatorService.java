/*
 * Remembers the latest workbench selection delivered as an OSGi event and, on request, resolves it
 * through SelectionHelper into target components or contexts. The getters only see what
 * handleEvent last stored; before the first selection event they pass a null selection.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import org.eclipse.jface.viewers.ISelection;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class SelectionMediatorService implements ISelectionMediatorService, EventHandler {

    private ISelection m_lastSelection;

    @Override
    public void handleEvent(Event event) {
        // Only the selection-changed topic is accepted; any other topic routed to this handler
        // throws instead of being ignored.
        if (event.getTopic().equals("org/eclipse/ui/Selection/Changed")) //$NON-NLS-1$
            m_lastSelection = (ISelection) event.getProperty(ISelection.class.getName());
        else
            throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
    }

    @Override
    public InterfaceAIFComponent[] getTargetComponents() {
        return SelectionHelper.getTargetComponents(m_lastSelection);
    }

    @Override
    public AIFComponentContext[] getTargetContexts() {
        return SelectionHelper.getTargetContexts(m_lastSelection);
    }
}
