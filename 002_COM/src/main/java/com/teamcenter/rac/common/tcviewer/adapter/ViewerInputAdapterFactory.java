/*
 * Adapts viewer-related objects into IViewerInput implementations for the Eclipse adapter
 * framework. getAdapter tries three sources in order: the object itself, the object's own
 * IAdaptable lookup, and then a new viewer input. That new input is chosen by the source object's
 * type together with the exact requested class. Any pairing that is not matched returns null, and
 * getAdapterList advertises IViewerInput as the one adapter type.
 */
package com.teamcenter.rac.common.tcviewer.adapter;

import com.teamcenter.rac.common.tcviewer.FileViewerInput;
import com.teamcenter.rac.common.tcviewer.GenericViewerInput;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.common.tcviewer.TCComponentViewerInput;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.viewer.IViewerInput;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.io.File;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;

public class ViewerInputAdapterFactory implements IAdapterFactory
{
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        // The cheapest case comes first: an object that already has the requested type is returned
        // unchanged, so no wrapper is built.
        if(adapterType.isInstance(adaptableObject))
            return adaptableObject;
        if(adaptableObject instanceof IAdaptable)
        {
            Object adapter = ((IAdaptable)adaptableObject).getAdapter(adapterType);
            if(adapter != null)
                return adapter;
        }
        // This test holds for IViewerInput itself and for any subtype, but the branches below
        // compare the requested class with ==. A request for IViewerInput itself therefore matches
        // none of them and returns null. For example, a File asked for IViewerInput gives null,
        // while a File asked for FileViewerInput gives a new FileViewerInput.
        if(IViewerInput.class.isAssignableFrom(adapterType))
        {
            if(adaptableObject instanceof com.teamcenter.services.internal.rac.core._2012_02.DataManagement.ViewerData)
            {
                com.teamcenter.services.internal.rac.core._2012_02.DataManagement.ViewerData viewerData = (com.teamcenter.services.internal.rac.core._2012_02.DataManagement.ViewerData)adaptableObject;
                if(adapterType == com.teamcenter.rac.common.tcviewer.TCComponentViewerInput.class)
                    return new TCComponentViewerInput(viewerData);
                if(adapterType == com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput.class)
                    return new TCComponentDatasetViewerInput(viewerData);
                if(adapterType == com.teamcenter.rac.common.tcviewer.GenericViewerInput.class)
                    return new GenericViewerInput(viewerData);
            } else
            if(adaptableObject instanceof TCComponent)
            {
                TCComponent tcComp = (TCComponent)adaptableObject;
                if(adapterType == com.teamcenter.rac.common.tcviewer.TCComponentViewerInput.class)
                    return new TCComponentViewerInput(tcComp);
            } else
            if(adaptableObject instanceof File)
            {
                File file = (File)adaptableObject;
                if(adapterType == com.teamcenter.rac.common.tcviewer.FileViewerInput.class)
                    return new FileViewerInput(file);
            }
        }
        return null;
    }

    public Class[] getAdapterList()
    {
        return (new Class[] {
            com.teamcenter.rac.util.viewer.IViewerInput.class
        });
    }
}
