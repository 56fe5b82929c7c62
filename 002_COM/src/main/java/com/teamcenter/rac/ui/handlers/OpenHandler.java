/*
 * Opens the first selected object in the perspective given by the first open configuration that
 * the configurations manager returns for it. A missing step ends the command quietly with null and
 * no message. Such steps are an empty selection, no component, no configuration, or a
 * configuration without a perspective definition.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.open.OpenConfiguration;
import com.teamcenter.rac.ui.common.open.OpenConfigurationsManager;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

/**
 * Handler class to Open Objects using the Open
 * configurations extension point
 * 
 * Currently the first available configuration is used
 */
public class OpenHandler extends AbstractHandler {

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEvaluationContext appContext = (IEvaluationContext) event.getApplicationContext();
        // Later selected objects are ignored; only index 0 is used.
        List<Object> selectedObjects = (List<Object>) appContext.getDefaultVariable();
        
        if(selectedObjects != null && selectedObjects.size() > 0) {
            Object selection = selectedObjects.get( 0 );
            TCComponent comp = RACUIUtil.getComponent( selection );
            if(comp != null) {
                // Get the list of configurations
                List<OpenConfiguration> configs = OpenConfigurationsManager.getInstance().getOpenConfigurations( comp );
                
                // Use the first one
                if(configs != null && configs.size() > 0) {
                    // If several configurations apply, for example three, those at indexes 1 and 2
                    // are never consulted.
                    OpenConfiguration config = configs.get(0);
                    IPerspectiveDef perspDef = config.getPerspectiveDef();
                    if(perspDef != null) {
                        // openPerspective takes an array, so the single component is wrapped as a
                        // one-element array.
                        InterfaceAIFComponent inputs[] = {comp};
                        perspDef.openPerspective(inputs);
                    }
                }
            }
        }
        
        
        // Always null; whether the perspective opened is not reported.
        return null;
    }
}
