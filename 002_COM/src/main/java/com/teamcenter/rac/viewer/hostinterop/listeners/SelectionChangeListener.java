/*
 * Turns a browser-interop selection event into valid TCComponents from the default session and
 * passes them to the IObjectSelectionListener given at construction. Each selected reference is
 * resolved through the component manager by its ObjId. A 2014_10 reference first has its JSON Data
 * string parsed into a 2014_02 reference. A component that is null or invalid, or whose lookup
 * throws, is skipped, and the listener is called only when at least one component remains.
 */
package com.teamcenter.rac.viewer.hostinterop.listeners;

import com.google.gson.Gson;
import com.siemens.splm.browserinterop.infrastructure.base.ISelectionChangeListener;
import com.siemens.splm.browserinterop.infrastructure.base.SelectionChangeEvent;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SelectionChangeListener implements ISelectionChangeListener
{
    private IObjectSelectionListener m_objectSelectionListener;

    public SelectionChangeListener( IObjectSelectionListener objectSelectionListener )
    {
        m_objectSelectionListener = objectSelectionListener;
    }

    @Override
    public void selectionChange( SelectionChangeEvent<?> selectionChangeEvent )
    {
        List<?> aetherSelectedObjs = selectionChangeEvent.getSelection();
        // The session service and component manager are looked up again on every event rather than
        // held in a field.
        ISessionService sessionService = OSGIUtil.getService( Activator.getDefault(), ISessionService.class );
        TCComponentManager compManager = (TCComponentManager) sessionService.getDefaultSession().getComponentManager();

        List<TCComponent> curCompObjs = new ArrayList<TCComponent>();

        for( Object object : aetherSelectedObjs )
        {
            InteropObjectRef curCompObjRef = null;
            // Two reference versions are accepted; a 2014_02 reference already carries ObjId
            // directly.
            if( object instanceof InteropObjectRef )
            {
                curCompObjRef = (InteropObjectRef) object;
            }
            else if( object instanceof com.siemens.splm.browserinterop.infrastructure.services.core._2014_10.InteropObjectRef )
            {
                com.siemens.splm.browserinterop.infrastructure.services.core._2014_10.InteropObjectRef crossSessionObjRef2014_10 = (com.siemens.splm.browserinterop.infrastructure.services.core._2014_10.InteropObjectRef) object;
                Gson gson = new Gson();
                // Data holds JSON in the shape of a 2014_02 reference, and Gson fills its fields
                // by matching names.
                curCompObjRef = gson.fromJson( crossSessionObjRef2014_10.Data, InteropObjectRef.class );
            }
            TCComponent curTCComp;
            try
            {
                curTCComp = compManager.getTCComponent( curCompObjRef.ObjId );
                // Null or invalid components are left out, so the forwarded list can be shorter
                // than the selection.
                if( null != curTCComp && curTCComp.isValid() )
                {
                    curCompObjs.add( curTCComp );
                }
            }
            catch( TCException e )
            {
                // A failed lookup is only logged, and the loop goes on with the next selected
                // object.
                Logger.getLogger( SelectionChangeListener.class ).error( e.getLocalizedMessage(), e );
            }
        }
        // If nothing resolved, the listener is not notified at all.
        if( null != curCompObjs && !curCompObjs.isEmpty() )
        {
            m_objectSelectionListener.newSelections( curCompObjs );
        }

    }
}
