/*
 * Publishes shared toggle properties through a PropertySourceProvider that is registered with the
 * workbench evaluation service. It keeps the ACTIVE_APPLICATION property in step with part and
 * perspective activation events. activate creates the provider and registers it when a workbench
 * is running. Every other method delegates to that provider, so activate must run first, and after
 * deactivate only activate may be called. handleEvent works out an application id and passes it to
 * setToggleProperty, which applies the change on a UI thread.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.PropertySourceProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TogglePropertiesService implements ITogglePropertiesService, EventHandler
{

    /**
     * Created in activate and cleared in deactivate; it holds every toggle value and the listeners
     * that watch them.
     */
    private PropertySourceProvider m_propertySourceProvider;

    /**
     * Stays null when no workbench was running at activation; the provider then still stores
     * values but is not registered as an evaluation source.
     */
    private IEvaluationService m_evalService;

    public TogglePropertiesService()
    {
    }

    public void activate()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            m_evalService = (IEvaluationService) PlatformUI.getWorkbench().getService(IEvaluationService.class);
        }
        m_propertySourceProvider = new PropertySourceProvider();
        if (m_evalService != null)
        {
            m_evalService.addSourceProvider(m_propertySourceProvider);
        }
    }

    /**
     * If activate found no evaluation service, the removal call fails and the catch swallows the
     * error. The finally block clears both fields in either case, so the service needs activate
     * again before further use.
     */
    public void deactivate()
    {
        try
        {
            m_evalService.removeSourceProvider(m_propertySourceProvider);
        }
        catch (Throwable e)
        {
            return;
        }
        finally
        {
            m_propertySourceProvider = null;
            m_evalService = null;
        }
    }

    /**
     * Picks an application id in two stages. For a part event it first asks the part's aspect UI
     * service, adapted to an application, for its id. If that yields nothing, or the event is a
     * perspective event, it maps the perspective to its definition's legacy id.
     */
    public void handleEvent(Event event)
    {
        String newValue = null;
        String topic = event.getTopic();
        if ("org/eclipse/ui/Part/Activated".equals(topic) || "org/eclipse/ui/Perspective/Activated".equals(topic))
        {
            if ("org/eclipse/ui/Part/Activated".equals(topic))
            {
                // The part reference is stored in the event under the fully qualified name of its
                // interface.
                IWorkbenchPartReference ref = (IWorkbenchPartReference) event.getProperty(IWorkbenchPartReference.class.getName());
                IAspectUIService aspectUIService = AIFDesktop.getAspectUIService(ref.getId());
                if (aspectUIService != null)
                {
                    AbstractAIFUIApplication viewer = (AbstractAIFUIApplication) AdapterUtil.getAdapter(aspectUIService, com.teamcenter.rac.aif.AbstractAIFUIApplication.class);
                    if (viewer != null)
                    {
                        newValue = viewer.getApplicationId();
                    }
                }
            }
            // Fallback for a part that has no application adapter, and the only path for
            // perspective events.
            if (newValue == null)
            {
                IPerspectiveDescriptor perspDesc = null;
                if ("org/eclipse/ui/Perspective/Activated".equals(topic))
                {
                    perspDesc = (IPerspectiveDescriptor) event.getProperty(IPerspectiveDescriptor.class.getName());
                }
                else
                {
                    // A part event carries no perspective, so the one current when the event is
                    // handled is used.
                    perspDesc = PlatformHelper.getCurrentPerspective();
                }
                if (perspDesc != null)
                {
                    IPerspectiveDefService perspDefService = (IPerspectiveDefService) OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.aif.IPerspectiveDefService.class);
                    IPerspectiveDef perspDef = perspDefService.findByPerspectiveId(perspDesc.getId());
                    if (perspDef != null)
                    {
                        newValue = perspDef.getLegacyAppId();
                    }
                }
            }
            // When neither source gives an id, the earlier value stays in place rather than being
            // cleared.
            if (newValue != null)
            {
                setToggleProperty("ACTIVE_APPLICATION", newValue, this);
            }
        }
        else
        {
            // Only the two activation topics are expected, so any other topic reaching this
            // handler is rejected.
            throw new IllegalArgumentException((new StringBuilder()).append("Unexcepted event: ").append(event).toString());
        }
    }

    public void addTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.addSourcePropertyChangeListener(listener);
    }

    public void removeTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.removeSourcePropertyChangeListener(listener);
    }

    /**
     * Provider updates must run on a UI thread. On such a thread the value is set at once.
     * Otherwise it is queued asynchronously on the default display, so a caller reading the value
     * right after this returns may still see the old one.
     */
    public void setToggleProperty(final String property, final Object value, final Object source)
    {
        if (Display.getCurrent() != null)
        {
            m_propertySourceProvider.setProperty(property, value, source);
        }
        else
        {
            // Not on the UI thread: hand the update to the display thread
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    m_propertySourceProvider.setProperty(property, value, source);
                }
            });
        }
    }

    public Object getToggleProperty(String property)
    {
        return m_propertySourceProvider.getProperty(property);
    }

    public void registerPreferenceAsToggleProperty(String property)
    {
        m_propertySourceProvider.registerPreferenceAsToggleProperty(property);
    }

    /**
     * Has the same effect as addTogglePropertyChangeListener; both add to the provider's source
     * listener list.
     */
    public void addSourceTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.addSourcePropertyChangeListener(listener);
    }

    public void removeSourceTogglePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySourceProvider.removeSourcePropertyChangeListener(listener);
    }
}
