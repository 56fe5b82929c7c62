/*
 * Reacts to component events on the OSGi event bus by asking the Eclipse evaluation service to
 * recompute two TCComponent property-tester values, but only when a component whose properties
 * changed is in the current workbench selection. handleEvent gathers the changed components, reads
 * the selection from the active window or else the first open window, and stops at the first
 * match. Re-evaluation, which refreshes the expressions that use those properties, thus happens
 * only for changes that touch the user's selection.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class StateEvaluationListener implements EventHandler {
    private static final String DEFAULT_PROPERTYTESTER_PROPNAME         =   "com.teamcenter.rac.kernel.TCComponent.property";
    private static final String CHECKOUT_PROPERTYTESTER_PROPNAME        =   "com.teamcenter.rac.kernel.TCComponent.checkOutState";
    @Override
    public void handleEvent(final Event event) {        
        if( "com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(event.getTopic())) {
            // The property is expected to be a list of AIFComponentEvent objects; each element is
            // cast without a check.
            final List<?> appLayerEvents = (List<?>)event.getProperty( "com/teamcenter/rac/aif/kernel/AIFComponentEvents" );
            List<InterfaceAIFComponent> affectedComps = new ArrayList<InterfaceAIFComponent>();
            for( final Object obj : appLayerEvents ) {
                // collect components whose properties changed
                final AIFComponentEvent aifEvent = (AIFComponentEvent)obj;
                // Only property-change events count; other event kinds and events without a
                // component are ignored.
                if( aifEvent instanceof AIFComponentPropertyChangeEvent ) {
                    final InterfaceAIFComponent con = aifEvent.getComponent();
                    if( con != null)
                        affectedComps.add( con );
                }
            }
            boolean contextChanged = false;
            if( affectedComps.size() > 0 ) {
                final IWorkbench workbench = PlatformUI.getWorkbench();
                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                // With no active window, the selection of the first open window is used; with no
                // window at all, nothing can match.
                if( window == null && workbench.getWorkbenchWindowCount() > 0 )
                    window = workbench.getWorkbenchWindows()[0];
                ISelectionService selService = window != null ? window.getSelectionService() : null;
                InterfaceAIFComponent[] targetComps = selService != null ? SelectionHelper.getTargetComponents( selService.getSelection() ) : new InterfaceAIFComponent[0];
                if( targetComps.length > 0 ) {
                    for( InterfaceAIFComponent targetComp : targetComps ) {
                        // Matching uses the equals-based contains of the list, and one hit is
                        // enough.
                        if( affectedComps.contains( targetComp )) {
                            contextChanged= true;
                            break;
                        }
                    }
                }
            }
            if( contextChanged == true ) {
                IWorkbench workbench = PlatformUI.getWorkbench();
                IEvaluationService evaluationService = (IEvaluationService)workbench.getService(IEvaluationService.class);
                if( evaluationService != null ) {
                    // Both tester properties are re-evaluated whenever the selection is affected,
                    // whichever property actually changed.
                    evaluationService.requestEvaluation( CHECKOUT_PROPERTYTESTER_PROPNAME );
                    evaluationService.requestEvaluation( DEFAULT_PROPERTYTESTER_PROPNAME );
                }
            }            
        }
    }

}
