/*
 * Opens a properties dialog for the first selected object when it resolves to a TCComponent whose
 * type component prints as "Fnd0Markup". The selected element is resolved in up to three steps,
 * and each later step can replace or fill in the result of an earlier one. Every path that cannot
 * resolve a matching component returns null without showing any message.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class Fnd0MarkupPropertiesHandler extends AbstractHandler {
    public Fnd0MarkupPropertiesHandler() {
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        IStructuredSelection structuredSelection = (IStructuredSelection)selection;
        // Only the first element is used, and an empty selection gives null here, which ends the
        // command.
        Object target = structuredSelection.getFirstElement();
        if(target == null) {
            return null;
        } else {
            TCComponent targetTCComponent = null;
            Class targetClass = TCComponent.class;
            if(targetClass.isInstance(target)) {
                targetTCComponent = (TCComponent)target;
            }

            // When the element is IAdaptable and gives a non-null adapter, that adapter replaces a
            // direct TCComponent match found above. Assert.isTrue throws if the adapter is not a
            // TCComponent.
            if(target instanceof IAdaptable) {
                Object adapter = ((IAdaptable)target).getAdapter(targetClass);
                if(adapter != null) {
                    Assert.isTrue(targetClass.isInstance(adapter));
                    targetTCComponent = (TCComponent)adapter;
                }
            }

            // The platform adapter manager is tried only when neither check above produced a
            // component.
            if(targetTCComponent == null) {
                targetTCComponent = (TCComponent)Platform.getAdapterManager().getAdapter(target, targetClass);
            }

            if(targetTCComponent == null) {
                return null;
            } else {
                String typeName = targetTCComponent.getTypeComponent().toString();
                // The check is an exact string comparison on the type component's toString, so
                // other markup-like types also return null.
                if(!typeName.equals("Fnd0Markup")) {
                    return null;
                }

                if(targetTCComponent != null) {
                    Fnd0MarkupPropertiesDialog dial = new Fnd0MarkupPropertiesDialog(shell, targetTCComponent);
                    dial.open();
                }

                return null;
            }
        }
    }
}
