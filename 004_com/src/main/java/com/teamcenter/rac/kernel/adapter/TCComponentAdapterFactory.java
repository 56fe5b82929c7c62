/*
 * Adapts Eclipse selections to AIF components: after the identity and IAdaptable checks, a
 * selection asked for a single component yields the first target, and a selection asked for an
 * array yields all targets from SelectionHelper.
 */
package com.teamcenter.rac.kernel.adapter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.ISelection;

public class TCComponentAdapterFactory implements IAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // A null adapterType returns the object unchanged, which also keeps the isAssignableFrom
        // calls below from receiving null.
        if (adapterType == null || adapterType.isInstance(adaptableObject)) {
            return adaptableObject;
        }

        if (adaptableObject instanceof IAdaptable) {
            IAdaptable adaptable = (IAdaptable) adaptableObject;
            Object result = adaptable.getAdapter(adapterType);
            if (result != null) {
                return result;
            }
        }

        if (adaptableObject instanceof ISelection) {
            if (InterfaceAIFComponent.class.isAssignableFrom(adapterType)) {
                InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents((ISelection) adaptableObject);
                // A null or empty target list falls through to return null instead of indexing
                // into it.
                if (targets != null && targets.length > 0) {
                    return targets[0];
                }
            } else if (InterfaceAIFComponent[].class.isAssignableFrom(adapterType)) {
                return SelectionHelper.getTargetComponents((ISelection) adaptableObject);
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class[] getAdapterList() {
        // AIFComponentContext is advertised, but no branch above produces one except through the
        // identity or IAdaptable paths.
        return new Class[] { InterfaceAIFComponent[].class, AIFComponentContext.class, InterfaceAIFComponent.class };
    }

}
