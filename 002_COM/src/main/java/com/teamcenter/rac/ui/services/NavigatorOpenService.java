/*
 * Opens components for the navigator by choosing and scheduling one UI job per component, and
 * opens them in a named editor or lists the editors the openWithConfiguration extension point
 * assigns to their type. Every entry point first adapts its argument to TCComponent and turns a
 * failed adaptation into a false or empty result. The single-component methods do the work; the
 * array overloads loop over them and AND the results.
 */
package com.teamcenter.rac.ui.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.openwith.IOpenWithConfiguration;
import com.teamcenter.rac.ui.common.openwith.OpenWithConfiguration;
import com.teamcenter.rac.ui.jobs.OpenComponentViewJob;
import com.teamcenter.rac.ui.jobs.OpenSearchViewJob;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.progress.UIJob;

/**
 * Implementation of the default open command, and of opening with the editors configured for a
 * type (com.teamcenter.rac.ui.openWithConfiguration)
 * 
 */
public class NavigatorOpenService implements IOpenWithService
{
    /**
     * When true, open logs each component it is about to open at info level.
     */
    private boolean m_debug_ListActivity;

    public boolean close() throws Exception
    {
        // Always reports false; no state is released.
        return false;
    }

    public boolean open(InterfaceAIFComponent comp)
    {
        TCComponent component = AdapterUtil.getAdapter(comp, TCComponent.class);
        if (component == null)
            return false;

        if (m_debug_ListActivity)
        {
            Logger.getLogger(getClass()).info("*** ComponentView Opening: " + component);
        }

        String szType = component.getType();
        IAWHostInteropService awHostInteropService = OSGIUtil.getService(RACUIPlugin.getDefault(), IAWHostInteropService.class);

        // The host interop service is optional: when it is not registered the inbox route is
        // skipped and the type checks below decide.
        boolean bActiveWorkspaceInboxEnabled = awHostInteropService != null && awHostInteropService.isUseAWInboxEnabled(szType);

        // Route order matters: an inbox-enabled type goes to the service's job even if it is
        // SavedSearch; SavedSearch otherwise opens the search view, and every other type opens
        // TCComponentView in the navigator perspective.
        UIJob job = null;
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
        // Only the service's job can be null here; then nothing runs, yet true is still returned,
        // since the result reports that the component adapted, not that the job succeeded.
        if (job != null)
        {
            job.schedule();
        }

        return true;
    }

    public boolean open(InterfaceAIFComponent[] components)
    {
        boolean opened = true;
        // Null or empty input opens nothing and returns true.
        if (components != null && components.length > 0)
        {
            for (int x = 0; x < components.length; x++)
            {
                // The &= does not short-circuit, so every component is tried even after a failure;
                // results true, false, true give false.
                opened &= open(components[x]);
            }

        }

        return opened;
    }

    public boolean openWithEditor(InterfaceAIFComponent component, String editorId, String cssHint)
    {
        TCComponent tcComponent = AdapterUtil.getAdapter(component, TCComponent.class);
        if (tcComponent == null)
            return false;
        // Returns true as soon as the component adapts and openEditor returns without throwing.
        RACUIUtil.openEditor(tcComponent, editorId);
        return true;
    }

    public boolean openWithEditor(InterfaceAIFComponent[] components, String editorId, String cssHint)
    {
        boolean opened = true;
        // A null array skips the loop and returns true; otherwise every element is tried and one
        // false makes the result false.
        for (int x = 0; components != null && x < components.length; x++)
        {
            opened &= openWithEditor(components[x], editorId, cssHint);
        }
        return opened;
    }

    /**
     * The editors configured for the component's type or one of its parent types, each once, in
     * the order of the configurations; an editor the workbench does not know is left out.
     */
    public List<IOpenWithConfiguration> getConfiguredEditors(InterfaceAIFComponent component)
    {
        List<IOpenWithConfiguration> configurations = new ArrayList<IOpenWithConfiguration>();
        TCComponent tcComponent = AdapterUtil.getAdapter(component, TCComponent.class);
        if (tcComponent == null)
            return configurations;
        // The exact type name comes first, then every name in its class hierarchy, so a
        // configuration naming the type or any ancestor class matches.
        List<String> types = new ArrayList<String>();
        types.add(tcComponent.getType());
        types.addAll(Arrays.asList(tcComponent.getTypeComponent().getClassNameHierarchy()));
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
                "com.teamcenter.rac.ui.openWithConfiguration"))
        {
            if (types.contains(element.getAttribute("typeName")))
            {
                // A fresh configuration is built per matching element from its typeName, editorId
                // and perspectiveId attributes, and duplicates are judged by
                // OpenWithConfiguration's equals.
                OpenWithConfiguration configuration = new OpenWithConfiguration();
                configuration.initialize(element.getAttribute("typeName"), element.getAttribute("editorId"),
                        element.getAttribute("perspectiveId"));
                if (configuration.getEditorDescriptor() != null && !configurations.contains(configuration))
                    configurations.add(configuration);
            }
        }
        return configurations;
    }
}
