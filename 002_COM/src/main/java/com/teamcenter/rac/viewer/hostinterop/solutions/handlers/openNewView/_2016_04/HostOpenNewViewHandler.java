/*
 * Forwards an open-new-view request from the browser side to the OSGi IAWHostInteropService. The
 * input references are copied into a List of Object, which is empty when the input is null or
 * empty. The call is made only when the service is found and reports itself enabled. Otherwise the
 * request is dropped without logging.
 */
package com.teamcenter.rac.viewer.hostinterop.solutions.handlers.openNewView._2016_04;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.solutions.services.hostopennewview._2016_04.IHostOpenNewViewHandler;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class HostOpenNewViewHandler implements IHostOpenNewViewHandler
{
    private static final Logger LOGGER = Logger.getLogger( HostOpenNewViewHandler.class.getName() );

    @Override
    public void openNewView( String aClientId, List<InteropObjectRef> aInputObjects, Map<String, String> aInputDataKVPairs )
    {
        IAWHostInteropService service = OSGIUtil.getService( AifrcpPlugin.getDefault(), IAWHostInteropService.class );
        // Copying widens the element type to Object for openNewAWView while keeping the references
        // unchanged.
        List<Object> aetherInputObjects = new ArrayList<>();

        if( null != aInputObjects && aInputObjects.size() > 0 )
        {
            for( InteropObjectRef inputObject : aInputObjects )
            {
                aetherInputObjects.add( inputObject );
            }
        }

        if( null != service && service.isEnabled() )
        {
            // The client id and key-value pairs are passed through unchanged.
            service.openNewAWView( aClientId, aetherInputObjects, aInputDataKVPairs );
        }
    }
}
