/*
 * Adapts objects, especially selections, to component types. The object itself is used if it
 * already matches the requested type, and failing that its own IAdaptable adapter. Only when that
 * yields null is an ISelection resolved through SelectionHelper, giving either its first target
 * component or the whole target array, depending on the requested type.
 */
package com.teamcenter.rac.kernel.adapter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.ISelection;

public class TCComponentAdapterFactory implements IAdapterFactory
{

    @Override
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        Object rc = null;
        if( adapterType != null )
        {
            if( adapterType.isInstance( adaptableObject ) )
            {
                rc = adaptableObject;
            }
            else
            {
                if( adaptableObject instanceof IAdaptable )
                {
                    rc = ((IAdaptable)adaptableObject).getAdapter( adapterType );
                }
                if( rc == null && adaptableObject instanceof ISelection )
                {
                    // A single component is requested, so the first target is taken, and the
                    // result stays null when the selection has none.
                    if( InterfaceAIFComponent.class.isAssignableFrom( adapterType ) )
                    {
                        InterfaceAIFComponent[] comps = SelectionHelper.getTargetComponents( (ISelection)adaptableObject );
                        if( comps!= null && comps.length > 0 )
                        {
                            rc = comps[0];
                        }
                    }
                    else if( InterfaceAIFComponent[].class.isAssignableFrom( adapterType ) )
                    {
                        // The target array is returned without the null or empty check used for
                        // the single-component case.
                        rc = SelectionHelper.getTargetComponents( (ISelection)adaptableObject );
                    }
                }
            }
        }
        else
        {
            // no adapter type given: the object itself is returned
            rc = adaptableObject;
        }
        return rc;
    }

    @Override
    public Class[] getAdapterList()
    {
        // AIFComponentContext is listed, but getAdapter builds no value for it, so such requests
        // succeed only through the instance check or the object's own adapter.
        return new Class[] {InterfaceAIFComponent[].class, AIFComponentContext.class, InterfaceAIFComponent.class };
    }

}
