/*
 * Opens a configured perspective and hands it the components held in a named local selection. The
 * namespace and perspective id come from the extension's initialization data. execute reads the
 * selection for that namespace from the local selection service, converts it to components, and
 * opens them only when there is at least one.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;

/**
 * Enables the contents of a local selection to be sent to a perspective.
 */
public class LocalSelectionSendToHandler extends AbstractHandler implements IExecutableExtension
{
    private String perspectiveId;
    private String selectionNamespace;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Both values stay null when the initialization data was not in the expected form, and
        // then the command does nothing.
        if (selectionNamespace == null || perspectiveId == null)
        {
            return null;
        }

        ILocalSelectionService localSelections = OSGIUtil.getService(Activator.getDefault(),
                ILocalSelectionService.class);
        ISelection selection = localSelections.getSelection(selectionNamespace);
        InterfaceAIFComponent[] components = SelectionHelper.getTargetComponents(selection);
        if (components != null && components.length != 0)
        {
            // The perspective is opened before the components are sent to it.
            Activator.getDefault().openPerspective(perspectiveId);
            Activator.getDefault().openComponents(perspectiveId, components);
        }
        return null;
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
            throws CoreException
    {
        String[] datas = data.toString().split(":");
        // Data such as "parts:myPerspective" gives namespace "parts" and perspective id
        // "myPerspective"; any other number of colon-separated parts leaves both fields unset.
        if (datas.length == 2)
        {
            this.selectionNamespace = datas[0];
            this.perspectiveId = datas[1];
        }
    }
}
