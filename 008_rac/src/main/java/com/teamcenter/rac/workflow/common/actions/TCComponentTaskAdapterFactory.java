/*
 * Adapts workflow objects to TCComponentTask for the platform's adapter lookup. getAdapter returns
 * the object itself when it already fits, then tries the object's own IAdaptable answer, and
 * finally maps a signoff to its parent task. getAdapterList reports TCComponentTask as the only
 * type offered.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;

public class TCComponentTaskAdapterFactory implements IAdapterFactory{
    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Object adaptableObject, Class adapterType) 
    {
        // A null adapter type is treated as needing no conversion, so the object comes back
        // unchanged.
        if (adapterType == null || adapterType.isInstance(adaptableObject)) 
        {
            return adaptableObject;
        }

        if(adaptableObject instanceof IAdaptable){
            Object result = ((IAdaptable) adaptableObject).getAdapter(adapterType);
            if (result != null)
            {
                return result;
            }
        }
        if(adapterType == TCComponentTask.class && adaptableObject instanceof TCComponentSignoff)
        {
            TCComponentSignoff signoff = (TCComponentSignoff) adaptableObject;
            try 
            {
                // The parent task is found by reading the signoff's fnd0ParentTask reference and
                // loading the component with that uid; a missing property or an empty uid yields
                // null.
                TCProperty property = signoff.getTCProperty("fnd0ParentTask");
                if(property == null)
                {
                    return null;
                }
                String uid = property.getModelObjectValue().getUid();
                if(uid == null || uid.isEmpty())
                {
                    return null;
                }
                return signoff.getSession().getComponentManager().getTCComponent(uid);
            } 
            catch (TCException e) 
            {
                // Lookup errors are logged, and the method then falls through to return null.
                Logger.getLogger(TCComponentTaskAdapterFactory.class).error(e.getLocalizedMessage(), e);
            }
        }
        return null;
    }
    @SuppressWarnings("rawtypes")
    @Override
    public Class[] getAdapterList() 
    {
        return new Class[] { TCComponentTask.class };
    }

}
