/*
 * Publishes toggle properties through a PropertySourceProvider, which activate also adds to the
 * workbench evaluation service when one exists. Part and perspective activation events are turned
 * into an application id and stored under ACTIVE_APPLICATION. Writes made on the SWT UI thread
 * apply at once. Writes from other threads go into m_setPropQueue and are replayed on the UI
 * thread, and every UI-thread read or write drains that queue first. The provider only exists
 * between activate and deactivate, so the delegating methods need to be called in that window.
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

public class TogglePropertiesService
    implements ITogglePropertiesService, EventHandler
{
    public TogglePropertiesService()
    {
        m_propertySourceProvider = null;
        m_evalService = null;
    }

    public void activate()
    {
        // The evaluation service is fetched only while the workbench runs and otherwise stays
        // null, but the provider is still created so the property methods work either way.
        if(PlatformUI.isWorkbenchRunning())
            m_evalService = PlatformUI.getWorkbench().getService(IEvaluationService.class);
        m_propertySourceProvider = new PropertySourceProvider();
        if(m_evalService != null)
            m_evalService.addSourceProvider(m_propertySourceProvider);
    }

    public void deactivate()
    {
        // Any failure is swallowed here, including when activate found no evaluation service. The
        // finally block still clears both fields.
        try
        {
            m_evalService.removeSourceProvider(m_propertySourceProvider);
        }
        catch(Throwable t) { }
        finally
        {
            m_propertySourceProvider = null;
            m_evalService = null;
        }
    }

    @Override
	public void handleEvent(Event event)
    {
        // The id is resolved from the activated part first and from a perspective second. If both
        // yield nothing, no property is set.
        String applicationId = null;
        String topic = event.getTopic();
        // Any other topic throws, so this handler may only be subscribed to these two topics.
        if (!"org/eclipse/ui/Part/Activated".equals(topic) && !"org/eclipse/ui/Perspective/Activated".equals(topic))
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Unexcepted event: ").append(event).toString());
        } else
        {
            if ("org/eclipse/ui/Part/Activated".equals(topic))
            {
                IWorkbenchPartReference partReference = (IWorkbenchPartReference)event.getProperty(IWorkbenchPartReference.class.getName());
                // The part id selects an aspect UI service, and adapting that service to
                // AbstractAIFUIApplication gives the application whose id is published.
                IAspectUIService aspectUIService = AIFDesktop.getAspectUIService(partReference.getId());
                if (aspectUIService != null)
                {
                    AbstractAIFUIApplication application = AdapterUtil.getAdapter(aspectUIService, com.teamcenter.rac.aif.AbstractAIFUIApplication.class);
                    if (application != null)
                        applicationId = application.getApplicationId();
                }
            }
            if (applicationId == null)
            {
                IPerspectiveDescriptor perspectiveDescriptor = null;
                // A perspective event carries its descriptor as a property. A part event that did
                // not resolve falls back to the perspective currently shown.
                if ("org/eclipse/ui/Perspective/Activated".equals(topic))
                    perspectiveDescriptor = (IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName());
                else
                    perspectiveDescriptor = PlatformHelper.getCurrentPerspective();
                if (perspectiveDescriptor != null)
                {
                    IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.IPerspectiveDefService.class);
                    // An unknown perspective id gives no definition and leaves applicationId null.
                    IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveDescriptor.getId());
                    if (perspectiveDef != null)
                        applicationId = perspectiveDef.getLegacyAppId();
                }
            }
            if (applicationId != null)
                setToggleProperty("ACTIVE_APPLICATION", applicationId, this);
            return;
        }
    }

    @Override
    public void addTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        // Registers with the same provider listener list as addSourceTogglePropertyChangeListener.
        m_propertySourceProvider.addSourcePropertyChangeListener(listener);
    }

    @Override
    public void removeTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.removeSourcePropertyChangeListener(listener);
    }

    @Override
    public void setToggleProperty(final String property, final Object value, final Object source)
    {
        // Display.getCurrent is non-null only on a UI thread. Draining first applies values queued
        // earlier from other threads before this newer one, so they cannot overwrite it
        // afterwards.
        if (Display.getCurrent() != null)
        {
            processQueue();
            m_propertySourceProvider.setProperty(property, value, source);
        } else
        {
            // Each off-thread call queues its write and schedules its own drain. A later drain may
            // find the queue already empty.
            Runnable setPropertyTask = new Runnable()
            {
                @Override
				public void run()
                {
                    m_propertySourceProvider.setProperty(property, value, source);
                }
            };
            m_setPropQueue.add(setPropertyTask);
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
				public void run()
                {
                    processQueue();
                }
            });
        }
    }

    private void processQueue()
    {
        while(!m_setPropQueue.isEmpty()) 
        {
            // Runs the queued writes in FIFO order. The null check covers a poll that finds the
            // queue empty after isEmpty returned false.
            Runnable runnable = m_setPropQueue.poll();
            if(runnable != null)
                runnable.run();
        }
    }

    @Override
    public Object getToggleProperty(String property)
    {
        // Off the UI thread the read skips draining, so it can return a value older than writes
        // still queued.
        if (Display.getCurrent() != null)
            processQueue();
        return m_propertySourceProvider.getProperty(property);
    }

    @Override
    public void registerPreferenceAsToggleProperty(String preferenceName)
    {
        m_propertySourceProvider.registerPreferenceAsToggleProperty(preferenceName);
    }

    @Override
    public void addSourceTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.addSourcePropertyChangeListener(listener);
    }

    @Override
    public void removeSourceTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.removeSourcePropertyChangeListener(listener);
    }

    private PropertySourceProvider m_propertySourceProvider;
    private IEvaluationService m_evalService;
    /**
     * Any thread may add to this queue, but only UI-thread callers drain it.
     */
    private final ConcurrentLinkedQueue<Runnable> m_setPropQueue = new ConcurrentLinkedQueue<Runnable>();

}
