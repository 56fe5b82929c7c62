/*
 * Turns SOA model notifications into component events on the session component manager's
 * dispatcher. Local changes become property-change events, except profiler objects, which go to
 * the request listener and are dropped from the manager. Deletes become delete events for
 * components still cached. Child changes clear each component's children cache and post
 * child-count events. Shared changes first load every property of the changed objects, fire a
 * debug client event, and then follow the child-change path. Shared deletes fire a debug event and
 * then follow the local delete path.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.kernel.debug.IRACRequestListener;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.soa.client.model.ModelEventListener;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.model.ChildChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoaEventListener extends ModelEventListener implements ChildChangeListener
{
    /**
     * Taken from the session at construction. Every event here goes to this manager's dispatcher.
     */
    private final TCComponentManager m_manager;

    public SoaEventListener(TCSession session)
    {
        m_manager = session.getComponentManager();
    }

    /**
     * Cache all properties in the changed object.
     *
     * @param changedObjects
     */
    private void populateAllPropertiesInChangedObject(final ModelObject[] changedObjects)
    {
        // Groups the objects by type so that one getProperties call is made per type. For example,
        // three objects of one type and one of another give two calls. Every object is cast to
        // TCComponent.
        Map<TCComponentType, List<String>> typesMap = new HashMap<TCComponentType, List<String>>();
        Map<TCComponentType, List<TCComponent>> objectsMap = new HashMap<TCComponentType, List<TCComponent>>();

        for (ModelObject modelObject : changedObjects)
        {
            TCComponent tcComponent = (TCComponent) modelObject;
            if (objectsMap.get(tcComponent.getTypeComponent()) == null)
            {
                List<TCComponent> tcComponents = new ArrayList<TCComponent>();
                tcComponents.add(tcComponent);
                objectsMap.put(tcComponent.getTypeComponent(), tcComponents);
            }
            else
            {
                List<TCComponent> tcComponents = objectsMap.get(tcComponent.getTypeComponent());
                tcComponents.add(tcComponent);
            }

            if (typesMap.get(tcComponent.getTypeComponent()) == null)
            {
                // Property names come from the first component seen of each type. Later components
                // of that type reuse them.
                typesMap.put(tcComponent.getTypeComponent(),Arrays.asList(tcComponent.getPropertyNames()));
            }
        }

        // The service comes from the first object's session connection, so at least one changed
        // object is required.
        DataManagementService service = DataManagementService.getService(((TCComponent) changedObjects[0]).getSession().getSoaConnection());

        for (TCComponentType type : objectsMap.keySet())
        {
            List<TCComponent> tcComponents = objectsMap.get(type);
            List<String> propertyNames = typesMap.get(type);
            // The call's return value is not used here.
            service.getProperties(tcComponents.toArray(new ModelObject[tcComponents.size()]), propertyNames.toArray(new String[propertyNames.size()]));
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void localObjectChange(ModelObject[] changedObjects)
    {
        for (ModelObject loadObject : changedObjects)
        {
            if (loadObject instanceof TCComponentFnd0Profiler)
            {
                TCComponentFnd0Profiler profiler = (TCComponentFnd0Profiler) loadObject;
                // Profiler objects produce no event. They are handed to the request listener
                // service and removed from the manager.
                IRACRequestListener rl = OSGIUtil.getService(KernelPlugin.getDefault(), IRACRequestListener.class);
                rl.addProfilerComponent(profiler);
                m_manager.removeComponent(profiler);
            }
            else
            {
                String[] propertyNames = loadObject.getPropertyNames();

                AIFComponentChangeEvent aifEvent = new AIFComponentPropertyChangeEvent((TCComponent) loadObject,
                        propertyNames);
                aifEvent.setUpdateFlag(false); // The properties are already updated
                m_manager.getEventDispatcher().addEvent(aifEvent);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void localObjectDelete(String[] deleteObjectsUids)
    {
        for (String uid : deleteObjectsUids)
        {
            // Only UIDs still cached produce an event. Unknown UIDs are skipped.
            TCComponent tcComponent = m_manager.getCachedComponent(uid);
            if (tcComponent != null)
            {
                AIFComponentDeleteEvent event = new AIFComponentDeleteEvent(tcComponent);
                m_manager.getEventDispatcher().addEvent(event);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void childObjectChange(ModelObject[] changedObjects)
    {
        for (ModelObject obj : changedObjects)
        {
            TCComponent tcComp = (TCComponent) obj;

            tcComp.clearChildrenCache();

            // Get the properties that where sent in the event.
            // These are the properties that can be obtained without
            // making a round
            // trip to the server. This may, or may not contain all of the
            // modified properties
            String[] props = obj.getPropertyNames();

            AIFComponentChildCountChangeEvent event = new AIFComponentChildCountChangeEvent(tcComp, props);

            // The child event will not arrive with all of the property values.
            // Also, the children property list is cleared. Do a normal event
            // dispatch.
            m_manager.getEventDispatcher().addEvent(event);
        }

    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void sharedObjectChange(ModelObject[] changedObjects)
    {
        // Properties are loaded first, then the debug event fires, and then the child-change
        // handling clears the children caches and posts events.
        populateAllPropertiesInChangedObject(changedObjects);

        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/kernel/debug/SharedEvent/sharedObjectChange",
                List.class.getName(), Arrays.asList(changedObjects));

        childObjectChange(changedObjects);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sharedObjectDelete(String[] deleteObjectUids)
    {
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/kernel/debug/SharedEvent/sharedObjectDelete",
                List.class.getName(), Arrays.asList(deleteObjectUids));
        // After the debug event, handling is the same as for a local delete.
        localObjectDelete(deleteObjectUids);

    }
}
