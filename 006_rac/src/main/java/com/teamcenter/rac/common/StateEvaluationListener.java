/*
 * Handles OSGi component events and, when a property change touches something in the current
 * workbench selection, asks the evaluation service to re-check the check-out state and property
 * testers, so expressions built on them update. The changed components are collected first, then
 * compared with the selection of the active window, or of the first window when none is active.
 * Re-evaluation is requested only on a match, so changes to unselected components cost no
 * evaluation.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class StateEvaluationListener implements EventHandler
{
    /**
     * Same string as the first literal passed to requestEvaluation below.
     */
    private static final String CHECKOUT_PROPERTYTESTER_PROPNAME = "com.teamcenter.rac.kernel.TCComponent.checkOutState";
    /**
     * Same string as the second literal passed to requestEvaluation below.
     */
    private static final String DEFAULT_PROPERTYTESTER_PROPNAME = "com.teamcenter.rac.kernel.TCComponent.property";

    @Override
    public void handleEvent(Event event)
    {
        // Events with any other topic are ignored.
        if("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(event.getTopic()))
        {
            List<AIFComponentEvent> events = (List<AIFComponentEvent>)event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
            List<InterfaceAIFComponent> changedComponents = new ArrayList<InterfaceAIFComponent>();
            for(AIFComponentEvent tAIFComponentEvent : events)
            {
                // Only property-change events count, and events without a component are skipped.
                if(tAIFComponentEvent instanceof AIFComponentPropertyChangeEvent)
                {
                    InterfaceAIFComponent component = tAIFComponentEvent.getComponent();
                    if(component != null)
                    {
                        changedComponents.add(component);
                    }
                }
            }

            boolean isAffectedBySelection = false;
            // The workbench is queried only when something changed; with no active window the
            // first open window is used, and with no windows the check ends.
            IWorkbenchWindow window = changedComponents.size() > 0 ? PlatformUI.getWorkbench().getActiveWorkbenchWindow() : null;
            if(window == null && changedComponents.size() > 0 && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
            {
                window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
            }
            if(window != null)
            {
                ISelectionService selectionService = window.getSelectionService();
                ISelection currentSelection = selectionService.getSelection();
                // The selection is converted to components so it can be compared with the changed
                // ones.
                InterfaceAIFComponent targetComponents[] = SelectionHelper.getTargetComponents(currentSelection);
                if(targetComponents.length > 0)
                {
                    InterfaceAIFComponent components[] = targetComponents;
                    int len = targetComponents.length;
                    for(int i = 0; i < len; i++)
                    {
                        InterfaceAIFComponent selectedComponent = components[i];
                        // The comparison uses equals, and the loop stops at the first selected
                        // component that changed.
                        if(changedComponents.contains(selectedComponent))
                        {
                            isAffectedBySelection = true;
                            break;
                        }
                    }

                }
            }
            if(isAffectedBySelection)
            {
                IEvaluationService evaluationService = PlatformUI.getWorkbench().getService(IEvaluationService.class);
                // If the service is not available, no re-evaluation is requested.
                if(evaluationService != null)
                {
                    evaluationService.requestEvaluation("com.teamcenter.rac.kernel.TCComponent.checkOutState");
                    evaluationService.requestEvaluation("com.teamcenter.rac.kernel.TCComponent.property");
                }
            }

        }
    }
}
