package com.teamcenter.rac.ui.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.jobs.OpenComponentViewJob;
import com.teamcenter.rac.ui.jobs.OpenSearchViewJob;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.ui.progress.UIJob;

/**
 * Implementation of the default open command
 * 
 */
public class NavigatorOpenService implements IOpenService
{
    /**
     * When true, each opened component is logged at info level.
     */
    private boolean m_debug_ListActivity;

    public boolean close() throws Exception
    {
        // Closing is not supported and always reports false.
        return false;
    }

    public boolean open(InterfaceAIFComponent comp)
    {
        TCComponent component = (TCComponent) AdapterUtil.getAdapter(comp, TCComponent.class);
        // Anything that does not adapt to a TCComponent is refused.
        if (component == null)
            return false;

        if (m_debug_ListActivity)
        {
            Logger.getLogger(getClass()).info("*** ComponentView Opening: " + component);
        }

        String szType = component.getType();
        IAWHostInteropService awHostInteropService = OSGIUtil.getService(RACUIPlugin.getDefault(), IAWHostInteropService.class);

        // A missing service falls through to the plain component view.
        boolean bActiveWorkspaceInboxEnabled = awHostInteropService != null && awHostInteropService.isUseAWInboxEnabled(szType);

        UIJob job = null;
        // Order matters: the AW inbox wins even for a SavedSearch type.
        if (bActiveWorkspaceInboxEnabled)
        {
            job = awHostInteropService.createOpenAWInboxViewJob(Messages.getString("openComponent.MESSAGE"), component);
        }
        else if (szType.equals("SavedSearch"))
        {
            job = new OpenSearchViewJob(Messages.getString("openComponent.MESSAGE"), component);
        }
        else
        {
            job = new OpenComponentViewJob(Messages.getString("openComponent.MESSAGE"), true, "com.teamcenter.rac.ui.perspectives.navigatorPerspective", component, "com.teamcenter.rac.ui.views.TCComponentView");
        }
        if (job != null)
        {
            job.schedule();
        }

        // True means a job was scheduled, not that the view actually opened.
        return true;
    }

    public boolean open(InterfaceAIFComponent[] components)
    {
        boolean opened = true;
        // A null or empty array counts as success.
        if (components != null && components.length > 0)
        {
            for (int x = 0; x < components.length; x++)
            {
                // &= still opens every component; the result is false if any one was refused.
                opened &= open(components[x]);
            }

        }

        return opened;
    }
}
