/*
 * Opens the markup properties dialog for the first selected element, but only when it resolves to
 * a Fnd0Markup component. The element is resolved in order: first as a direct TCComponent, then
 * through its own IAdaptable adapter, which replaces the direct match when non-null, and last
 * through the platform adapter manager. Constructing the dialog clears and reloads the markup's
 * cached properties and those of its changes before open builds the UI.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for displaying a Markup object's properties.
 *
 */
public class Fnd0MarkupPropertiesHandler extends AbstractHandler
{

    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException
    {
        Shell shell = HandlerUtil.getActiveShell(p_event);
        // The cast assumes the current selection is an IStructuredSelection.
        Object selection = ((IStructuredSelection) HandlerUtil.getCurrentSelection(p_event)).getFirstElement();

        // Get the selected Markup object
        TCComponent component = null;
        if (selection != null)
        {
            if (TCComponent.class.isInstance(selection))
            {
                component = (TCComponent) selection;
            }
            // This check runs even after a direct match and can replace that component with the
            // adapter's result.
            if (selection instanceof IAdaptable)
            {
                Object target = ((IAdaptable) selection).getAdapter(TCComponent.class);
                if (target != null)
                {
                    Assert.isTrue(TCComponent.class.isInstance(target));
                    component = (TCComponent) target;
                }
            }

            // If still no TCComponent, fall back to the adapter manager
            if (component == null)
            {
                component = (TCComponent) Platform.getAdapterManager().getAdapter(selection, TCComponent.class);
            }
            // Components of any other type return without a dialog; the comparison uses the type
            // component's string form.
            if(component != null && ! component.getTypeComponent().toString().equals("Fnd0Markup"))
            {
            	return null;
            }
            if (component != null)
            {
                new Fnd0MarkupPropertiesDialog(shell, component).open();
            }
        }

        return null;
    }
}
