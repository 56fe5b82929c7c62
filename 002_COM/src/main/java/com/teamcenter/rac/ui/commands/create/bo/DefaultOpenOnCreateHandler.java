/*
 * Opens a newly created component after the creation wizard finishes, if the wizard's open
 * checkbox was selected. The handler returns null and does nothing when the parameters lack the
 * creation result key, when that result does not adapt to a TCComponent, or when the
 * "CheckboxSelected" parameter holds any other value. The opening runs later on the UI thread and
 * picks a perspective: the one configured for the component if it exists and is not hidden,
 * otherwise the current one.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.services.IOpenConfigurationService;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DefaultOpenOnCreateHandler extends AbstractHandler
{

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        // A null event is an error, but missing parameters just mean there is nothing to open.
        if (event == null)
        {
            throw new IllegalArgumentException("Event can't be null"); //$NON-NLS-1$
        }

        if (event.getParameters() == null
                || !event.getParameters().containsKey("com/teamcenter/rac/wizard/resultOfObjectCreation"))//$NON-NLS-1$
        {
            return null;
        }

        final TCComponent createdComp = AdapterUtil.getAdapter(event.getParameters().get("com/teamcenter/rac/wizard/resultOfObjectCreation"), //$NON-NLS-1$
                TCComponent.class);
        
        if (createdComp == null)
        {
            return null;
        }

        // Only the exact value "CheckboxSelected" opens the component; a missing parameter or any
        // other value returns quietly.
        if (!"CheckboxSelected".equals(event.getParameter("CheckboxSelected")))//$NON-NLS-1$ //$NON-NLS-2$
        {
            return null;
        }

        // Runs asynchronously because it needs the active workbench window and may switch
        // perspectives.
        Display.getDefault().asyncExec(new Runnable() {

            public void run()
            {
                String perspectiveToOpenWith = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();

                IOpenConfigurationService perspectiveDefService = OSGIUtil
                .getService(Activator.getDefault(), IOpenConfigurationService.class);

                String perspectiveToOpenWith_cfg = perspectiveDefService
                .getPerspectiveIdToOpenWith(createdComp);

                IPerspectiveDefService service = OSGIUtil
                .getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                IPerspectiveDef perspectiveDef = service.findByPerspectiveId(perspectiveToOpenWith_cfg);
                
                // An unknown or hidden configured perspective falls back to the current one; for
                // example, a configured id that points to a hidden perspective leaves the window
                // as it is.
                if (perspectiveDef==null || perspectiveDef.isHidden()) {
                	perspectiveToOpenWith_cfg = perspectiveToOpenWith;
                }

                // The ids are compared without regard to case, so ids that differ only in case
                // cause no switch; after a switch, the component opens in the newly opened
                // perspective.
                if (perspectiveToOpenWith_cfg != null && !perspectiveToOpenWith_cfg.isEmpty() && !perspectiveToOpenWith_cfg.equalsIgnoreCase(perspectiveToOpenWith))
                {
                    AifrcpPlugin.getDefault().openPerspective(perspectiveToOpenWith_cfg);
                    perspectiveToOpenWith = perspectiveToOpenWith_cfg;
                }

                ComponentOpenHelper helper = new ComponentOpenHelper(RACUICommandsActivator.getDefault());
                InterfaceAIFComponent[] components = new InterfaceAIFComponent[] { createdComp };
                helper.openComponents(perspectiveToOpenWith, components);
            }
        });

        return null;
    }

}
