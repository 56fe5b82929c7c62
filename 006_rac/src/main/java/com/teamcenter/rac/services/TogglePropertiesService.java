/*
 * Publishes "toggle" properties, such as the active application id, through a
 * PropertySourceProvider that is registered with the workbench evaluation service. activate
 * creates the provider and registers it only when the workbench is running, and deactivate
 * unregisters it and clears both fields; the other methods delegate to the provider, so they need
 * activate to have run first. handleEvent turns part and perspective activation events into a
 * legacy application id and stores it as ACTIVE_APPLICATION. Writes made on a UI thread go
 * straight to the provider, while writes from other threads are queued and drained later on the
 * default display.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.PropertySourceProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import java.beans.PropertyChangeListener;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TogglePropertiesService implements ITogglePropertiesService, EventHandler {
  private PropertySourceProvider m_propertySourceProvider;
  private IEvaluationService m_evalService;
  /**
   * Holds writes made off the UI thread, in arrival order; the concurrent queue lets any thread
   * add jobs while the UI thread polls them.
   */
  private final ConcurrentLinkedQueue<Runnable> m_setPropQueue = new ConcurrentLinkedQueue<Runnable>();

  public void activate() {
    // Without a running workbench the evaluation service stays null, so the provider is still
    // created but never registered.
    if (PlatformUI.isWorkbenchRunning())
      this.m_evalService = 
        (IEvaluationService)PlatformUI.getWorkbench().getService(IEvaluationService.class);
    this.m_propertySourceProvider = new PropertySourceProvider();
    if (this.m_evalService != null)
      this.m_evalService.addSourceProvider(this.m_propertySourceProvider);
  }

  public void deactivate() {
    try {
      this.m_evalService.removeSourceProvider(this.m_propertySourceProvider);
    }
    catch (Throwable ignored) {
    }
    finally {
      this.m_propertySourceProvider = null;
      this.m_evalService = null;
    }
  }

  public void handleEvent(Event event) {
    String topic = event.getTopic();
    String legacyAppId = null;
    // Only these two topics are accepted; any other topic ends in an IllegalArgumentException.
    if (("org/eclipse/ui/Part/Activated".equals(topic)) || 
      ("org/eclipse/ui/Perspective/Activated".equals(topic))) {
      // For a part, the part id is first mapped to an aspect UI service, which is adapted to an
      // application to read its id.
      if ("org/eclipse/ui/Part/Activated".equals(topic)) {
        IWorkbenchPartReference ref = (IWorkbenchPartReference)event.getProperty(IWorkbenchPartReference.class.getName());
        IAspectUIService svc = AIFDesktop.getAspectUIService(ref.getId());
        if (svc != null) {
          AbstractAIFUIApplication app = (AbstractAIFUIApplication)AdapterUtil.getAdapter(svc, AbstractAIFUIApplication.class);
          if (app != null)
            legacyAppId = app.getApplicationId();
        }
      }
      // Fallback: take the perspective from the event for a perspective topic, or the current
      // perspective for a part topic, and look up its legacy application id.
      if (legacyAppId == null) {
        IPerspectiveDescriptor pDef = null;
        if ("org/eclipse/ui/Perspective/Activated".equals(topic))
          pDef = (IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName());
        else
          pDef = PlatformHelper.getCurrentPerspective();
        if (pDef != null) {
          IPerspectiveDef def = ((IPerspectiveDefService)OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class))
            .findByPerspectiveId(pDef.getId());
          if (def != null) {
            legacyAppId = def.getLegacyAppId();
          }
        }
      }
      // When no id is found nothing is written, so the previous ACTIVE_APPLICATION value stays.
      if (legacyAppId != null)
        setToggleProperty("ACTIVE_APPLICATION", legacyAppId, this);
    } else {
      throw new IllegalArgumentException(new StringBuilder().append("Unexcepted event: ").append(event).toString());
    }
  }

  public void addTogglePropertyChangeListener(PropertyChangeListener l) {
    this.m_propertySourceProvider.addSourcePropertyChangeListener(l);
  }

  public void removeTogglePropertyChangeListener(PropertyChangeListener l) {
    this.m_propertySourceProvider.removeSourcePropertyChangeListener(l);
  }

  public void setToggleProperty(String property, final Object value, final Object source) {
    // Display.getCurrent() is non-null only on a UI thread, where the provider can be updated
    // directly.
    if (Display.getCurrent() != null)
      this.m_propertySourceProvider.setProperty(property, value, source);
    else {
      final String fProp = property;
      Runnable job = new Runnable() {
        public void run() {
          TogglePropertiesService.this.m_propertySourceProvider.setProperty(fProp, value, source);
        }
      };
      // Each off-thread call enqueues one job and schedules one drain; a single drain can run
      // several jobs in FIFO order, leaving later drains with an empty queue.
      this.m_setPropQueue.add(job);
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          TogglePropertiesService.this.processQueue();
        }
      });
    }
  }
  private void processQueue() {
    while (!this.m_setPropQueue.isEmpty()) {
      Runnable queuedCommand = this.m_setPropQueue.poll();
      // The polled job is checked for null before it is run.
      if (queuedCommand != null)
        queuedCommand.run();
    }
  }

  public Object getToggleProperty(String property)
  {
    // Draining first lets a UI-thread read see writes queued from other threads; a read made off
    // the UI thread skips this and may miss pending writes.
    if (Display.getCurrent() != null) {
      processQueue();
    }
    return this.m_propertySourceProvider.getProperty(property);
  }

  public void registerPreferenceAsToggleProperty(String propertyName)
  {
    this.m_propertySourceProvider.registerPreferenceAsToggleProperty(propertyName);
  }

  public void addSourceTogglePropertyChangeListener(PropertyChangeListener l)
  {
    this.m_propertySourceProvider.addSourcePropertyChangeListener(l);
  }

  public void removeSourceTogglePropertyChangeListener(PropertyChangeListener l) {
    this.m_propertySourceProvider.removeSourcePropertyChangeListener(l);
  }
}
