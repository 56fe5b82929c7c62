/*
 * Wraps an OSGi event whose topic comes from the caller and whose only property, event.source,
 * holds the source component. queueEvent looks up EventAdmin through the util plugin and posts the
 * event to it.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UtilPlugin;

import java.util.HashMap;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public class ViewerEvent extends Event
{
    public ViewerEvent(final Object sourceComponent, final String topic)
    {
        super(topic, createMap(sourceComponent));
    }
    
    private static Map<String, Object> createMap(final Object sourceComponent)
    {
        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("event.source", sourceComponent);
        
        return properties;
    }
    
    public void queueEvent()    
    {
        // send the event
        final EventAdmin postman = OSGIUtil.getService(UtilPlugin.getDefault(),  EventAdmin.class);
        // postEvent delivers asynchronously, so this returns without waiting for handlers.
        postman.postEvent(this);
    }
}
