/*
 * Converts SOA server responses into the rich client's cached TCComponent objects and notifies
 * listeners of changes. Wire ModelObjects and client-model objects are mapped to cached components
 * by getComponents, which builds index-aligned UID and type-UID arrays. Each property is then
 * rebuilt as a TCProperty and pushed onto its component; BOM lines also pass through a
 * decompressor that may add extra properties. loadComponentServiceData clears stale data for
 * updated objects, loads the fresh data, and then fires delete, property-change and child-count
 * events. checkForPartialPropertyInflate reloads a slice of objects with a direct getProperties
 * request, whose reply goes back through that same loading path.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.schemas.internal.core._2007_12.session.GetPropertiesInput;
import com.teamcenter.schemas.soa._2006_03.base.DisplayProperty;
import com.teamcenter.schemas.soa._2006_03.base.ModelObject;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.schemas.soa._2006_03.base.Property;
import com.teamcenter.schemas.soa._2006_03.base.PropertyValue;
import com.teamcenter.schemas.soa._2006_03.base.RefId;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;
import com.teamcenter.soa.internal.client.model.PropertyImpl;
import com.teamcenter.soa.internal.client.model.TypeImpl;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Extends the SOA model manager so that incoming objects fill TCComponents, and uses a TCType
 * cache taken from the session as its type cache.
 */
public class SoaModelManager extends ModelManagerImpl implements PopulateComponent
{
    private static final Logger logger = Logger.getLogger(SoaModelManager.class);
    /**
     * The session supplies both the type cache and the TCComponentType objects, and those types
     * hold the property descriptors.
     */
    private final TCSession session;
    /**
     * The component cache: every lookup, update, removal and event dispatch in this class goes
     * through it.
     */
    private final TCComponentManager manager;
    /**
     * Built once in the constructor and used only by handleCompressedProps, and only for BOM line
     * components.
     */
    private BomPropsDecompressor bomPropsDecompressor;

    // *************************************************************************
    // Static
    // *************************************************************************

    private static ObjectFactory
        base_Factory = new ObjectFactory();


    // *************************************************************************
    // Session 2007_12
    // *************************************************************************

    private static com.teamcenter.schemas.internal.core._2007_12.session.ObjectFactory
        Session_200712Factory = new com.teamcenter.schemas.internal.core._2007_12.session.ObjectFactory();
    /**
     * Port name passed to the sender in getProperties together with the operation name
     * "getProperties".
     */
    private static final String SESSION_200712_PORT_NAME = "Internal-Core-2007-12-Session";
    /**
     * A colon-separated package list, passed as both the request and the response context path
     * when getProperties invokes the sender.
     */
    private static final String SESSION_200712_CONTEXT_PATH =
        "com.teamcenter.schemas.internal.core._2006_03.types:"+
        "com.teamcenter.schemas.internal.core._2007_05.session:"+
        "com.teamcenter.schemas.internal.core._2007_12.session:"+
        "com.teamcenter.schemas.internal.core._2008_03.session:"+
        "com.teamcenter.schemas.internal.core._2008_06.session:"+
        "com.teamcenter.schemas.core._2006_03.session:" +
        "com.teamcenter.schemas.core._2008_03.session:" +
        "com.teamcenter.schemas.core._2007_01.session:" +
        "com.teamcenter.schemas.soa._2006_03.base";



    public SoaModelManager( SoaConnection connection, TCSession session )
    {
        super( connection );
        this.session = session;
        // The component manager is read from the session, so the session must already have one
        // when this constructor runs.
        this.manager = this.session.getComponentManager();

        // Replace the type cache with a TCType cache.
        m_typeCache = this.session.getTypeCache();
        // Created after the session field is set, because the decompressor is built from that
        // session.
        bomPropsDecompressor = new BomPropsDecompressor(this.session);
    }


    // *************************************************************************
    // PopulateComponent interface impl
    // *************************************************************************

    public TCComponent loadComponentData(ModelObject wireObj)
    {
        // The list holds at most one object; a skipped UID leaves it empty.
        List wireObjs = new ArrayList();

        // Skip null and empty UIDs
        //
        String uid = wireObj.getUid();
        // Objects whose UID is empty or equals the all-A constant are left out, so nothing is
        // looked up for them.
        if (!uid.equals("AAAAAAAAAAAAAA") && !uid.equals("")) {
            wireObjs.add(wireObj);
        }
        TCComponent[] comps = loadComponentData(wireObjs);
        // A skipped object gives an empty list, which gives an empty array from getComponents, so
        // this returns null; otherwise it returns the single component, if there is one.
        return ((comps != null && comps.length == 1 && comps[0] != null) ? comps[0] : null);
    }


    /**
     * Applies one wire ServiceData: it clears stale data, loads the new data, builds the client
     * ServiceData and fires change events, in that order.
     */
    public ServiceData loadComponentServiceData(com.teamcenter.schemas.soa._2006_03.base.ServiceData wireSvcData)
    {
        List deletedObjs = wireSvcData.getDeletedObjs();
        List updatedObjs = wireSvcData.getUpdatedObjs();
        List childChangeObjs = wireSvcData.getChildChangeObjs();

        // Cached data is cleared for updated objects before the new data is loaded, so values
        // dropped on the server do not linger; UIDs that are not in the cache are skipped.
        Iterator iter = updatedObjs.iterator();
        while (iter.hasNext())
        {
            RefId refId = (RefId) iter.next();
            String uid = refId.getUid();
            TCComponent comp = manager.getCachedComponent(uid);
            if (comp != null)
            {
                // Clear any cached data.
                //
                comp.clearCache();
            }
        }

        
        // The data objects carry the actual property values; loading them after the clear makes
        // them replace the old state.
        List dataObjs = wireSvcData.getDataObjects();

        // Load the objects into the component manager
        //
        loadComponentData(dataObjs);

        ServiceData svcData = new ServiceData(manager);
        svcData.setAddedObjects(wireSvcData.getCreatedObjs());
        svcData.setDeletedObjects(deletedObjs);
        svcData.setUpdatedObjects(updatedObjs);
        svcData.setChildChangeObjects(childChangeObjs);
        svcData.setPlainObjects(wireSvcData.getPlainObjs());

        // Partial errors are converted with the data objects that were just loaded also passed in.
        svcData.setPartialErrors(loadPartialErrors(wireSvcData.getPartialErrors(), dataObjs));

        // Events are fired last, so listeners see components that have already been updated, and
        // deleted ones are removed from the cache inside fireEvents.
        fireEvents(deletedObjs, updatedObjs, childChangeObjs, wireSvcData.getDataObjects());
        return svcData;
    }


    // *************************************************************************
    // PopulateComponent interface impl
    // *************************************************************************

    @SuppressWarnings("deprecation")
    public TCComponent[] loadComponentData(List<ModelObject> wireObjs)
    {
        // Types are loaded first because getComponents resolves each wire type name through
        // m_typeCache and throws IllegalArgumentException when a type is not loaded.
        loadTypes(wireObjs);
        
        // comps is index-aligned with wireObjs, so comps[i] is the component for wireObjs.get(i).
        TCComponent[] comps = getComponents(wireObjs);

        String typeName = "";

        for (int i = 0, len = wireObjs.size(); i < len; ++i)
        {
            ModelObject wireObj = (ModelObject) wireObjs.get(i);
            TCComponent tcComp = comps[i];
            typeName = wireObj.getType();

            Type type = null;

            try
            {
                // A NotLoadedException here is only logged, and processing of this object
                // continues.
                type = m_typeCache.getType(typeName);
            }
            catch (NotLoadedException e)
            {
                logger.error("loadComponentData(List wireObjs=" + wireObjs + ")", e);
            }

            try
            {
                // The TCComponentType provides the property descriptor that makeTcProperty needs
                // for each property name.
                TCComponentType tcType = session.getTypeComponent(type.getName());

                List tmps = wireObj.getProperties();

                List tcProperties = new ArrayList(tmps.size());

                for (Iterator i1 = tmps.iterator(); i1.hasNext(); )
                {
                    Property prop = (Property) i1.next();
                    tcProperties.add(makeTcProperty(manager, tcType, tcComp, prop));
                }

                // updateTCProperties is skipped when the wire object carried no properties.
                if (!tcProperties.isEmpty())
                {
                    tcComp.updateTCProperties(tcProperties);
                }

                // For UI-only properties, the display values are joined into one string by
                // TCProperty.concatenateDisplayValues and set by name.
                tmps = wireObj.getUiproperties();
                for (Iterator i1 = tmps.iterator(); i1.hasNext(); )
                {
                    DisplayProperty prop = (DisplayProperty) i1.next();
                    List lst = prop.getUiValues();
                    String dispProp = TCProperty.concatenateDisplayValues((String[])
                                                                          lst.toArray(new String[lst.size()]));
                    tcComp.updateProperty(prop.getName(), dispProp);
                }
            }
            catch (TCException e)
            {
                logger.error("loadComponentData(List wireObjs=" + wireObjs + ")", e);
                // A TCException is rethrown as IllegalArgumentException with the same message,
                // which stops loading of the remaining objects in the list.
                throw new IllegalArgumentException(e.getMessage());
            }
        }

        return comps;
    }

    @SuppressWarnings("deprecation")
    public TCComponent[] convertToComponentData(List<com.teamcenter.soa.client.model.ModelObject> soaObjs) {
        // Starts the recursive conversion with an empty list of objects already queued.
        return convertToComponentData(soaObjs, new ArrayList());
    }

    /**
     * Converts client-model objects and then follows model-object references pass by pass. For
     * example, if A references B and C, and B references C: pass one handles [A] and queues B and
     * C; pass two handles [B, C] and skips C because it is already in that batch; no new objects
     * remain, so the recursion stops.
     */
    @SuppressWarnings("deprecation")
    private TCComponent[] convertToComponentData(List<com.teamcenter.soa.client.model.ModelObject> soaObjs,
            List<com.teamcenter.soa.client.model.ModelObject> objsLoaded) {
        List objsToLoad = new ArrayList();
        TCComponent[] comps = getComponents(soaObjs);

        for (int i = 0, len = soaObjs.size(); i < len; ++i)
        {
            TCComponent tcComp = comps[i];
            // Objects with no accessible component are skipped entirely, including their
            // references.
            if (tcComp != null ){
                com.teamcenter.soa.client.model.ModelObject soaObj = soaObjs.get(i);
                String restTypeName = soaObj.getType().getName();

                Type type = null;

                try
                {
                    type = m_typeCache.getType(restTypeName);
                }
                catch (NotLoadedException e) { }

                try
                {
					TCComponentType tcType = session.getTypeComponent(type
							.getName());

					String[] soaPropNames = soaObj.getPropertyNames();
					List tcProperties = new ArrayList(soaPropNames.length);

					for (String propName : soaPropNames) {
						PropertyImpl prop = null;
						try {
							// A NotLoadedException while reading a property is ignored here.
							prop = (PropertyImpl) soaObj.getProperty(propName);
						} catch (NotLoadedException e) {
						}

                        // Uses the PropertyImpl overload, which takes raw and displayable values
                        // straight from the client property.
                        tcProperties.add(makeTcProperty(manager, tcType, tcComp, prop));

                        // Collect referenced objects for the next pass
                        if (prop.getPropertyDescription().getType() == 8) {
                            com.teamcenter.soa.client.model.ModelObject[] mos;
                            if (prop.getPropertyDescription().isArray()) {
                                mos = prop.getModelObjectArrayValue();
                            } else {
                                // A scalar reference is wrapped in a one-element array, so the
                                // loop below handles single and array values the same way.
                                mos = new com.teamcenter.soa.client.model.ModelObject[1];
                                mos[0] = prop.getModelObjectValue();
                            }

                            for (com.teamcenter.soa.client.model.ModelObject mo : mos) {
                                // An object is queued only if it is not already pending, not in
                                // the current batch, and not queued in any earlier pass.
                                if (!(objsToLoad.contains(mo) ||
                                        soaObjs.contains(mo) ||
                                        objsLoaded.contains(mo))) {
                                    // objsLoaded is shared across all recursive calls, while
                                    // objsToLoad holds only the batch for the next call.
                                    objsLoaded.add(mo);
                                    objsToLoad.add(mo);
                                }
                            }
                        }
                    }

                    if (!tcProperties.isEmpty())
                    {
                        tcComp.updateTCProperties(tcProperties);
                    }
                }
                catch (TCException e)
                {
                    logger.error("loadComponentData(List wireObjs=" + soaObj + ")", e);
                    throw new IllegalArgumentException(e.getMessage());
                }
            }
        }

        // The result of the recursive call is not used; the returned array covers only this call's
        // soaObjs.
        if (objsToLoad.size() > 0) {
            convertToComponentData(objsToLoad, objsLoaded);
        }
        return comps;
    }


    /**
     * Takes a list that may mix wire ModelObjects and client-model ModelObjects, and returns
     * components in the same order. An empty or null list gives an empty array.
     */
    private TCComponent[] getComponents(List wireObjs)
    {
        if (wireObjs == null || wireObjs.isEmpty())
        {
            return new TCComponent[0];
        }

        // Get the UIDs and corresponding type UIDs
        //
        String[] uids;
        String[] typeUids;
        String typeName = "";

        try
        {
            uids = new String[wireObjs.size()];
            typeUids = new String[wireObjs.size()];
            for (int i = 0; i < wireObjs.size(); i++)
            {
                Object obj = wireObjs.get(i);
                // Null entries get empty strings in both arrays, so the later entries keep their
                // indexes.
                if (obj == null)
                {
                    // Place an empty string into both slots.
                    //
                    uids[i] = "";
                    typeUids[i] = "";
                }
                else
                {
                    if (obj instanceof ModelObject){
                        ModelObject wireObj = (ModelObject) obj;

                        typeName = wireObj.getType();
                        uids[i] = wireObj.getUid();
                        // Wire objects carry only a type name, so the type UID comes from the type
                        // cache; client-model objects carry their Type directly.
                        typeUids[i] = m_typeCache.getType(typeName).getUid();
                    }
                    else
                    {
                        com.teamcenter.soa.client.model.ModelObject modObject = (com.teamcenter.soa.client.model.ModelObject) obj;
                        uids[i] = modObject.getUid();
                        typeUids[i] = modObject.getType().getUid();
                    }
                }
            }
        }
        catch (NotLoadedException e)
        {
            logger.error("getComponents(List wireObjs=" + wireObjs + ")", e);
            // The message names the last type name read from a wire object in the loop.
            throw new IllegalArgumentException("Server gave me an object type, " + typeName + ", that it now denies exists!");
        }

        // For each UID, get the corresponding component
        // using the correct type.
        //
        TCComponent[] tcComps = manager.getAccessibleComponents(uids, typeUids);

        // Index-aligned with wireObjs, including the slots filled for null entries.
        return tcComps;
    }


    /**
     * Builds a TCProperty from a wire Property: raw values in order, then display values shaped by
     * whether the descriptor is an array.
     */
    private TCProperty makeTcProperty(TCComponentManager manager, TCComponentType tcType,TCComponent tcComp, Property soaProp) throws TCException
    {
        String propName = soaProp.getName();
        TCPropertyDescriptor propDesc = tcType.getPropertyDescriptor(propName);
        List values = new ArrayList(soaProp.getValues().size());

        List tmps = soaProp.getValues();

        for (Iterator ijk = tmps.iterator(); ijk.hasNext(); )
        {
            PropertyValue propVal = (PropertyValue) ijk.next();
            // A value counts as null only when isNull is both set and true; otherwise the raw
            // value string is kept, even if it is empty.
            if (propVal.isSetIsNull() && propVal.isIsNull())
            {
                values.add(null);
            }
            else
            {
                values.add(propVal.getValue());
            }
        }


        // Perform any special handling for compressed properties on a BOMLine
        //
        handleCompressedProps( propName, manager, tcType, tcComp, values );

        List dispValues = null;

        // For an array property, the full UI value list is used; for a scalar, a one-element
        // Vector is used, or an empty one when the wire object has no UI value.
        if (propDesc.isArray())
        {
            dispValues = soaProp.getUiValues();
        }
        else
        {
            dispValues = new Vector();
            if (soaProp.getUiValue() != null)
            {
                dispValues.add(soaProp.getUiValue());
            }
        }

        // The modifiable flag comes from the wire property, not from the descriptor.
        TCProperty prop = new TCProperty(tcComp, propDesc, values,
                                         soaProp.isModifiable(), dispValues);
        return prop;
    }

    /**
     * Client-model variant: the descriptor is found by the property description's name, and the
     * raw and displayable values are passed through as they are.
     */
    private TCProperty makeTcProperty(TCComponentManager manager, TCComponentType tcType,TCComponent tcComp, PropertyImpl soaProp) throws TCException
    {
        TCPropertyDescriptor propDesc = tcType.getPropertyDescriptor(soaProp.getPropertyDescription().getName());

        TCProperty prop = new TCProperty(tcComp, propDesc, soaProp.getRawValues(),
                                         soaProp.getPropertyDescription().isModifiable(), soaProp.getDisplayableValues());
        return prop;
    }
    
    /**
     * Handle any BOMLine properties that are compressed when loaded.
     *
     * @param propName The property name to check.
     * @param manager The component manager.
     * @param tcType The type to query for the property descriptor.
     * @param tcComp The tc component.
     * @param values The values array to place the decompressed objects into.
     *
     * @throws TCException
     *
     */
    private void handleCompressedProps( String propName, TCComponentManager manager,
                                        TCComponentType tcType, TCComponent tcComp,
                                        List values ) throws TCException
    {
    	// Only BOM lines are handled; the decompressor can fill addProps with extra properties,
    	// which are applied to the same component even when the list is empty.
    	if(tcComp instanceof TCComponentBOMLine) {
    		ArrayList addProps  = new ArrayList(0);
    		bomPropsDecompressor.handleBomProperties( propName, manager, tcType, tcComp, values, addProps );

    		tcComp.updateTCProperties(addProps);
    	}
    }

    /**
     * Builds every event first and dispatches them together at the end, in this order: deletes,
     * property changes, then child-count changes.
     */
    private void fireEvents(List deletedObjs, List updatedObjs, List childChangeObjs, List dataObjs)
    {
        List eventList = new ArrayList();

        // Build a list of deleted objects to remove from the cache.
        //
        List deletedComps = new ArrayList();

        // TCComponents for the deleted objects
        //
        TCComponent comp = null;
        Iterator iter = deletedObjs.iterator();
        while (iter.hasNext())
        {
            RefId refId = (RefId) iter.next();
            String uid = refId.getUid();
            comp = manager.getCachedComponent(uid);
            // The instanceof check also excludes null, so only cached components get delete
            // events, and BOM lines never do.
            if (comp instanceof TCComponent && !(comp instanceof TCComponentBOMLine))
            {
                deletedComps.add(comp);
                // Create the event.
                //
                eventList.add( new AIFComponentDeleteEvent( session, comp) );
            }
        }

        // Remove all deleted objects from the cache.
        //
        if (!deletedComps.isEmpty())
        {
            TCComponent[] comps = (TCComponent[]) deletedComps.toArray(new TCComponent[deletedComps.size()]);
            // Deleted components leave the cache before any event is dispatched.
            manager.removeComponents(comps);
        }

        // Now, lets create the events for updated and childNodeChanged
        //
        Map uidModelObjMap = new HashMap(updatedObjs.size());
        String uid = null;
        // First, put the ModelObjects from the dataObjs list
        // into the Map, using the UID as the key.
        //
        iter = dataObjs.iterator();
        while (iter.hasNext())
        {
            ModelObject wireObj = (ModelObject) iter.next();
            // Keyed by UID, so each update or child-change event can list the property names that
            // arrived for that object.
            uidModelObjMap.put(wireObj.getUid(), wireObj);
        }
        // Now, get each ModelObject for each update object and construct
        // a String array containing the names of all the properties
        // that have been changed.
        //
        iter = updatedObjs.iterator();
        // Only updated UIDs that are still cached get a property-change event.
        while (iter.hasNext())
        {
            RefId refId = (RefId) iter.next();
            uid = refId.getUid();
            comp = manager.getCachedComponent(uid);
            if (comp != null)
            {
                // Create an AIFComponentPropertyChangeEvent. First, using the ModelObject, get the
                // property names.
                //
                ModelObject wireObj = (ModelObject) uidModelObjMap.get(uid);
                List l = wireObj.getProperties();
                String[] propNames2 = new String[l.size()];
                for (int i = 0; i < l.size(); i++)
                {
                    Property prop = (Property) l.get(i);
                    propNames2[i] = prop.getName();
                }
                AIFComponentChangeEvent event = new AIFComponentPropertyChangeEvent( session,
                                                                                     comp, propNames2 );
                event.setUpdateFlag(false);
                eventList.add( event );
            }
        }

        // Same as above except build AIFComponentChildCountChangeEvent
        //
        iter = childChangeObjs.iterator();
        // Child-change UIDs are handled like updates, but they produce child-count events.
        while (iter.hasNext())
        {
            RefId refId = (RefId) iter.next();
            uid = refId.getUid();
            comp = manager.getCachedComponent(uid);
            if (comp != null)
            {
                ModelObject wireObj = (ModelObject) uidModelObjMap.get(uid);
                List l = wireObj.getProperties();
                String[] propNames2 = new String[l.size()];
                for (int i = 0; i < l.size(); i++)
                {
                    Property prop = (Property) l.get(i);
                    propNames2[i] = prop.getName();
                }
                // Create AIFComponentChildCountChangeEvent
                //
                eventList.add( new AIFComponentChildCountChangeEvent( session, comp, propNames2 ));
            }
        }
        // Fire the new events, if any, notifying all listeners
        // of changes to the objects.
        //
        if (!eventList.isEmpty())
        {
            AIFComponentEvent[] events = new AIFComponentEvent[eventList.size()];
            events = (AIFComponentEvent[]) eventList.toArray(events);
            // All the events go to the component manager's dispatcher in one call.
            manager.getEventDispatcher().dispatchEvents(events);
        }
    }

    /**
     * Retrieve the ModelObject that represents the specified uid.
     * @param uid the uid to match.
     * @return the matching ModelObject or null if no match.
     */
    @Override
    public com.teamcenter.soa.client.model.ModelObject getObject(String uid)
    {
        // A null or empty UID returns null at once.
        if (uid != null && uid.length() != 0)
        {
            com.teamcenter.soa.client.model.ModelObject modelObject = null;
            try
            {
                // 1st try the super
                modelObject = super.getObject(uid);
            }
            catch (Exception e)
            {
            }

            if (modelObject == null)
            {
                // Get the TCComponent for the given UID
                //
                TCComponent c = manager.getCachedComponent(uid);
                Type type = null;
                if (c != null)
                {
                    try
                    {
                        // We must get the ModelObject from the TCComponent
                        // type in order to retrieve the corresponding
                        // Type object.
                        //
                        type = m_typeCache.getType(c.getType());
                    }
                    catch (NotLoadedException nle)
                    {
                        // The type is not loaded.  Since we have not
                        // loaded this Type object in our type system,
                        // there is no way to obtain the Type so we
                        // create an object to function as the
                        // calculated value of "type" to pass into
                        // TCModelObject's constructor.
                        //
                        type = new TypeImpl("UNKNOWN_TYPE_UID", c.getType());
                    }
                    if (type != null)
                    {
                        // The component is wrapped in a TCModelObject bound to this manager and
                        // its type.
                        modelObject = new TCModelObject(type, c, this);
                    }
                }
            }
            return modelObject;
        }
        return null;
    }

	/**
	 * Returns true when the error stack contains code 214012. If it does and soaObjs is given, the
	 * objects in the range encoded in the client ID are reloaded. For example, client ID "3:5"
	 * reloads soaObjs entries 3 and 4, because the end index is exclusive. The method still
	 * returns true when soaObjs is null, but reloads nothing.
	 */
	protected boolean checkForPartialPropertyInflate(ErrorStack p,List<ModelObject> soaObjs)
	{
		int[] codes = p.getCodes();
		boolean rv = false;
		for(int i:codes)
		{
			if(i==214012)
			{
				rv=true;
				break;
			}
		}

		if(rv==true)
		{
			if(soaObjs==null)
			{
				return rv;
			}
			// The client id holds the "start:end" index range of the objects to reload
			String clientId=p.getClientId();
			StringTokenizer t=new StringTokenizer(clientId,":");
			int start=Integer.parseInt(t.nextToken());
			int end=Integer.parseInt(t.nextToken());

			List objsToLoad=new ArrayList();

			// The range is half-open: start is included and end is left out.
			for(int i=start;i<end;i++)
			{
				objsToLoad.add(soaObjs.get(i));
			}
			TCComponent[] comps = getComponents(objsToLoad);
			// An empty name list is sent; getProperties applies the reply to the cache itself, so
			// its return value is not needed here.
			getProperties(comps,new String[]{});
		}
		return rv;
	}

    /**
     * Sends a session getProperties request for the given components and loads the reply back into
     * the cache.
     */
    private ServiceData getProperties( TCComponent[] tcComps,
                                       String[] rawPropNames )
    {
        // The Monitor marks are nested: the outer pair brackets the whole call, and inner pairs
        // bracket request building and reply loading.
        Monitor.markStart( "com.teamcenter.services.internal.rac.core.SessionRestBindingStub.getProperties" );

        com.teamcenter.schemas.soa._2006_03.base.ServiceData returnedsrv = null;

        Monitor.markStart( "com.teamcenter.services.internal.rac.core.SessionRestBindingStub.getProperties.localToWire" );
        GetPropertiesInput getPropertiesInput = null;
        getPropertiesInput = Session_200712Factory.createGetPropertiesInput();

        com.teamcenter.schemas.soa._2006_03.base.ModelObject _objects = null;

        List _objectsList = getPropertiesInput.getObjects();
        for( int i = 0; i < tcComps.length; i++ )
        {
            _objects = base_Factory.createModelObject();

            String _objects_uid = null;
            // A null component is sent with the all-A constant UID, so request objects stay
            // aligned with the input array.
            if( tcComps[i] == null )
            {
                _objects_uid = "AAAAAAAAAAAAAA";
            }
            else
                _objects_uid = tcComps[i].getUid();
            // Only the UID is set on each request object.
            _objects.setUid( _objects_uid );
            _objectsList.add( _objects );

        }

        List _attributesList = getPropertiesInput.getAttributes();
        for( int i = 0; i < rawPropNames.length; i++ )
        {

            java.lang.String _attributes_tagValue = new java.lang.String( rawPropNames[ i ]);
            _attributesList.add( _attributes_tagValue );

        }

        Monitor.markEnd( "com.teamcenter.services.internal.rac.core.SessionRestBindingStub.getProperties.localToWire" );


        // Execute the request
        returnedsrv = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)
            m_connection.getSender().invoke( SESSION_200712_PORT_NAME,
                                             "getProperties",
                                             getPropertiesInput,
                                             SESSION_200712_CONTEXT_PATH,
                                             SESSION_200712_CONTEXT_PATH);

        Monitor.markStart( "com.teamcenter.services.internal.rac.core.SessionRestBindingStub.getProperties.wireToLocal" );

        // The reply goes through loadComponentServiceData, so cache clearing, loading and event
        // firing all happen before this method returns.
        ServiceData returnedServiceData = loadComponentServiceData( returnedsrv );

        Monitor.markEnd( "com.teamcenter.services.internal.rac.core.SessionRestBindingStub.getProperties.wireToLocal" );

        Monitor.markEnd( "com.teamcenter.services.internal.rac.core.SessionRestBindingStub.getProperties" );
        return returnedServiceData;

    }

}
