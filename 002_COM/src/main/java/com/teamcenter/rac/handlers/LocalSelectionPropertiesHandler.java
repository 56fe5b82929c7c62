/*
 * Runs the properties command on the components held in a named local selection. As in the copy
 * handler, the namespace comes from the extension data through setInitializationData, which must
 * run before execute. execute reads the selection from the local selection service and converts it
 * to Teamcenter components. If there are any, it puts the selection into the current handler
 * evaluation context under the variable "selection". It then runs the command with checks, using a
 * new event built on that context.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Runs the properties command on the selection stored under the configured
 * local selection namespace.
 */
public class LocalSelectionPropertiesHandler extends AbstractHandler implements
        IExecutableExtension
{
    /**
     * While this is null or empty, execute returns without doing anything.
     */
    private String selectionNamespace;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        if (selectionNamespace != null && !selectionNamespace.equals(""))
        {
            ILocalSelectionService service = OSGIUtil
                    .getService(AifrcpPlugin.getDefault(),
                            ILocalSelectionService.class);

            ISelection selection = service
                    .getSelection(selectionNamespace);

            InterfaceAIFComponent irps[] = SelectionHelper.getTargetComponents(selection);

            // Each component is cast to TCComponent, so every selected item must be one; otherwise
            // a ClassCastException ends execution.
            TCComponent targetComponent[] = new TCComponent[irps.length];

            for (int i = 0; i < irps.length; i++)
            {
                targetComponent[i] = (TCComponent) irps[i];
            }
            if (targetComponent != null && targetComponent.length != 0)
            {
                ICommandService cs = PlatformUI
                        .getWorkbench().getService(ICommandService.class);

                Command command = cs
                        .getCommand("com.teamcenter.rac.properties");

                IHandlerService handlerService = PlatformUI
                        .getWorkbench().getService(IHandlerService.class);

                IEvaluationContext ctx = handlerService.getCurrentState();

                // The variable is also set on the parent context when there is one. This lets a
                // lookup find the selection whether it resolves through the current context or
                // through its parent.
                if (ctx.getParent() != null)
                {
                    ctx.getParent().addVariable("selection", selection);
                }

                ctx.addVariable("selection", selection);

                // The properties command gets no parameters and no trigger. Its handler receives
                // the selection only through the evaluation context.
                HashMap parameters = new HashMap();

                ExecutionEvent newevent = new ExecutionEvent(command,
                        parameters, null, ctx);

                // Any failure is logged and not rethrown, including an undefined, disabled or
                // unhandled command that executeWithChecks rejects, so execute still returns null.
                try
                {
                    command.executeWithChecks(newevent);
                }
                catch (Exception ex)
                {
                    Logger.getLogger(LocalSelectionPropertiesHandler.class)
                            .error(ex.getLocalizedMessage(), ex);

                }

            }
        }
        return null;
    }

    @Override
    public void setInitializationData(IConfigurationElement element, String propertyName,
            Object data)
    {
        selectionNamespace = data.toString();

    }
}
