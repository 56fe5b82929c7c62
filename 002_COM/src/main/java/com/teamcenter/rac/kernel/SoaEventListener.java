/*
 * Turns SOA model change and delete notices into RAC component events queued on the session
 * component manager's dispatcher. Local changes become property-change events, and deletions
 * become delete events, but only for components still in the manager's cache. Child changes first
 * clear the component's children cache. Shared changes and deletes also fire a debug client event
 * at once and then reuse the child-change or local-delete path, and shared changes first re-read
 * every loaded property from the server. Profiler objects go to the request listener service
 * instead of producing events.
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
    private final TCComponentManager m_manager;

    public SoaEventListener(TCSession tcsession)
    {
        m_manager = tcsession.getComponentManager();
    }
    /**
     * Groups the objects by component type and issues one getProperties call per type, so three
     * objects of two types cost two server calls. The property names come from the first object
     * seen of each type and are requested for all objects of that type. Every element must be a
     * TCComponent, and the array must be non-empty because the service connection is taken from
     * its first element.
     */
    @SuppressWarnings("rawtypes")
    private void populateAllPropertiesInChangedObject( ModelObject[] mobjs )
    {
    	final Map<TCComponentType, List>  objs = new HashMap<TCComponentType, List>();
    	final Map<TCComponentType, List>  props = new HashMap<TCComponentType, List>();
    	for( ModelObject mobj : mobjs )
    	{
    		TCComponent comp = (TCComponent) mobj;
    		if( objs.get( comp.getTypeComponent() ) == null )
    		{
    			List<TCComponent> compList = new ArrayList<TCComponent>();
    			compList.add( comp );
    			objs.put( comp.getTypeComponent(), compList );
    		}
    		else
    			objs.get( comp.getTypeComponent() ).add( comp );
    		
    		if( props.get( comp.getTypeComponent() ) == null )
    			props.put( comp.getTypeComponent(), Arrays.asList( comp.getPropertyNames() ) );    		  
    	}
    	
    	DataManagementService dmSer = DataManagementService.getService( ( (TCComponent)mobjs[0] ).getSession().getSoaConnection() );
    	for( Map.Entry<TCComponentType, List> entry : objs.entrySet() )
    	{
    		List objList = entry.getValue();
    		List propList = props.get( entry.getKey() );
    		dmSer.getProperties( (ModelObject[])objList.toArray( new ModelObject[objList.size()] ), 
                                 (String[])propList.toArray( new String[propList.size()] ) );
    	}
    }

    @Override
    public void localObjectChange(ModelObject[] objects)
    {
        for( ModelObject modelObject : objects )
        {
            if( modelObject instanceof TCComponentFnd0Profiler )
            {
                TCComponentFnd0Profiler profilerComponent = ( TCComponentFnd0Profiler )modelObject;
                IRACRequestListener raclistener = (IRACRequestListener)OSGIUtil.getService(KernelPlugin.getDefault(), IRACRequestListener.class );
                raclistener.addProfilerComponent( profilerComponent );
    
                // The profiler component is handed to the request listener and removed from the component manager.
                m_manager.removeComponent( profilerComponent );
                continue;
            }
            
            String[] props = modelObject.getPropertyNames();
            AIFComponentChangeEvent event = new AIFComponentPropertyChangeEvent( (TCComponent)modelObject, props );
            event.setUpdateFlag(false);
            m_manager.getEventDispatcher().addEvent(event);
        }
    }

    @Override
    public void localObjectDelete(String[] uids)
    {
        for( String uid : uids )
        {
            // Only components already cached by the manager are reported; a uid with no cached
            // component yields no event.
            TCComponent component = m_manager.getCachedComponent(uid);
            if (component != null)
            {
                AIFComponentDeleteEvent event = new AIFComponentDeleteEvent(component);
                m_manager.getEventDispatcher().addEvent(event);
            }
        }
    }

    @Override
    public void childObjectChange(ModelObject[] objects)
    {
        for( ModelObject modelObject : objects )
        {
            TCComponent component = (TCComponent)modelObject;
            // The children cache is cleared before the event is queued, so a handler of the event
            // that asks for children does not get the old cached list.
            component.clearChildrenCache();
            String[] props = modelObject.getPropertyNames();
            AIFComponentChildCountChangeEvent event = new AIFComponentChildCountChangeEvent(component, props);
            m_manager.getEventDispatcher().addEvent(event);
        }
    }

    @Override
    public void sharedObjectChange(ModelObject[] objects)
    {
    	//Call getProperties on all the loaded properties of the changed objects.
    	populateAllPropertiesInChangedObject( objects );
    	// The debug event carries the changed objects as a List and fires after the property
    	// refresh; the child-change path then clears each object's children cache and queues its
    	// event.
    	ClientEventDispatcher.fireEventNow( this, "com/teamcenter/rac/kernel/debug/SharedEvent/sharedObjectChange", List.class.getName(), Arrays.asList( objects ) );
    	childObjectChange(objects);
    }

    @Override
    public void sharedObjectDelete(String[] uids)
    {
    	// Fired before the delete events are queued, with the uids passed as a List.
    	ClientEventDispatcher.fireEventNow( this, "com/teamcenter/rac/kernel/debug/SharedEvent/sharedObjectDelete", List.class.getName(), Arrays.asList( uids ) );
    	localObjectDelete(uids);
    }   
}
