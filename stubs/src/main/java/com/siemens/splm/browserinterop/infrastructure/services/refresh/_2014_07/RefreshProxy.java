/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's refresh service: tells it which objects the host created, deleted or changed.
 */
package com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RefreshProxy extends BaseProxy
{
    public RefreshProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.infrastructure.services.refresh.Refresh.client", "_2014_07" );
    }

    public void sendRefresh( List<?> createdObjects, List<?> deletedObjects, List<?> updatedObjects,
            List<?> relatedObjects, List<?> childChangedObjects, List<?> otherObjects )
    {
        Map<String, Object> payload = new LinkedHashMap<String, Object>();
        payload.put( "CreatedObjects", createdObjects );
        payload.put( "DeletedObjects", deletedObjects );
        payload.put( "UpdatedObjects", updatedObjects );
        payload.put( "RelatedObjects", relatedObjects );
        payload.put( "ChildChangedObjects", childChangedObjects );
        payload.put( "OtherObjects", otherObjects );
        send( "sendRefresh", payload );
    }
}
