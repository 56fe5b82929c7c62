/*
 * OSGi event carrying its source under the "event.source" property; queueEvent passes it to
 * ClientEventDispatcher.fireEventLater.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.osgi.service.event.Event;

public class ViewerEvent extends Event implements IViewerEvent
{

  public ViewerEvent(Object source, String eventTopic)
  {
    super(eventTopic, createMap(source));
  }

  /**
   * Static because it runs inside the super call, before the instance exists.
   */
  private static Map<String,Object> createMap(Object source){
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put("event.source", source); //$NON-NLS-1$
    return properties;
  }

  public void queueEvent()
  {
    ClientEventDispatcher.fireEventLater(this);
  }

}
