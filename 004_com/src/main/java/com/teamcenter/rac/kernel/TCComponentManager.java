package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentManager;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

/**
 * The TCComponentManager class maintains the list
 * of all the active Teamcenter components in a session.  The class provides
 * methods for getting components by their unique identifiers.
 */
public class TCComponentManager extends AIFComponentManager
{
    /**
     * The session is kept by the superclass; getSession casts it back to TCSession.
     */
    public TCComponentManager(TCSession session)
    {
        super(session);
    }

    @Override
    public TCSession getSession()
    {
        return (TCSession) super.getSession();
    }


    /**
     * Returns the cached component corresponding to the specified <code>uid</code>.
     */

    @Override
    public TCComponent getComponent(String uid, String type) throws TCException
    {
        // Only the client data model cache is consulted; nothing is loaded from the server here,
        // so an unknown uid gives whatever the cache returns for it. Any failure is logged at
        // error level and rethrown as a TCException.
        TCComponent component = null;
        try
        {
            if (Debug.isOn("cp_server"))
                Debug.println("TCComponentManager->getComponent(" + uid + ", " + type + ") called.");

            return (TCComponent) getClientDataModel().getObject(uid);
        }
        catch (Exception ex)
        {
            m_tcLogger.error(ex.getLocalizedMessage(), ex);
            throw handleException(ex);
        }
    }

    /**
     * Returns a <code>TCComponent</code> corresponding to the specified <code>tag</code> number.
     *
     * @deprecated Use {@link #getTCComponent(String uid)} instead.
     */
    @Deprecated
    public TCComponent getTCComponent(int i) throws TCException
    {
        // The int tag is converted to a uid and then treated like any uid lookup.
        TCComponent component = getTCComponent(getSession().convertTagToUid(i));
        return component;
    }

    /**
     * Returns a <code>TCComponent</code> corresponding to the specified <code>uid</code> String.
     * <code>uid</code> is stored in the database and is used to keep track of all the object references that
     * appear within any component instantiated.
     */
    public TCComponent getTCComponent(String uid) throws TCException
    {
        // TCComponent.NULLUID is passed as the type, so the type is resolved by loadComponent.
        return getTCComponentGivenUid(uid, TCComponent.NULLUID);
    }

    TCComponentType getTCComponentType(String type, String uid) throws TCException {
        // A non-empty uid takes precedence: the type is looked up by uid through the type service.
        if (uid != null && !uid.isEmpty()) {
            return getSession().getTypeService().getTypeComponent(uid);
        }

        return getTCComponentTypeGivenUid(type, uid);
    }

    /**
     * Another wrapper method.
     */
    public TCComponent[] getAccessibleComponentsGivenUids(String[] compUIDs, String[] compTypes)
    {
        return getAccessibleComponents(compUIDs, compTypes);
    }

    /**
     * Another wrapper method.
     */
    public TCComponent getTCComponentGivenUid(String uid, String type) throws TCException
    {
        try
        {
            return loadComponent(uid, type);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * A third wrapper method.
     */
    public TCComponentType getTCComponentTypeGivenUid(String uid, String compType)
            throws TCException
    {
        try
        {
            // A non-empty type name wins and the uid is ignored. Otherwise the uid is loaded and
            // cast; a non-type result raises ClassCastException, which is wrapped into a
            // TCException below.
            if (compType != null && !compType.isEmpty()) {
                return getSession().getTypeComponent(compType);
            } else {
                return (TCComponentType) loadComponent(uid, compType);
            }
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * Returns all TCComponent objects currently in object cache.
     * 
     * @return List all TCComponent objects currently in memory.
     */
    List<TCComponent> getAllCachedComponents() {
    	// Returns a new list, so callers may change it without touching the cache. Model objects
    	// that are not TCComponents are left out.
    	List<TCComponent> all = new ArrayList<TCComponent>();
    	Enumeration<?> list = getClientDataModel().elements();
    	while(list.hasMoreElements()) {
    		ModelObject object = (ModelObject)list.nextElement();
    		if(object instanceof TCComponent) {
    			TCComponent comp = (TCComponent)object;
    			all.add(comp);
    		}
    	}
    	
    	return all;
    }
    
    TCComponent getTCComponent(String compUid, String compType) throws TCException
    {
        return getTCComponentGivenUid(compUid, compType);
    }

    @Override
    public TCComponent[] getComponents(String[] compUIDs, String[] compTypes) throws TCException
    {
        // The result lines up with the input by index: a null uid gives a null slot. compTypes
        // must be at least as long as compUIDs. Lookups go through getComponent, so only cached
        // objects are returned.
        TCComponent preCompArr[] = new TCComponent[compUIDs.length];
        for (int i = 0; i < compUIDs.length; i++)
        {
            String uid = compUIDs[i];
            TCComponent component;
            if (uid != null)
            {
                component = getComponent(uid, compTypes[i]);
            }
            else
            {
                component = null;
            }
            preCompArr[i] = component;
        }
        return preCompArr;
    }


    TCComponent[] getTCComponents(String[] compUIDs, String[] compType) throws TCException
    {
        // The first failing uid aborts the whole batch and its exception propagates, so no partial
        // result is returned.
        TCComponent preCompArr[] = new TCComponent[compUIDs.length];
        for (int i = 0; i < compUIDs.length; i++)
        {
            preCompArr[i] = getTCComponentGivenUid(compUIDs[i], compType[i]);
        }
        return preCompArr;
    }

    TCComponent[] getTCComponents(String[] compUIDs, String compType) throws TCException
    {
        TCComponent preCompArr[] = new TCComponent[compUIDs.length];
        for (int i = 0; i < compUIDs.length; i++)
        {
            preCompArr[i] = getTCComponentGivenUid(compUIDs[i], compType);
        }
        return preCompArr;
    }

    TCComponentType[] getTCComponentTypes(String[] compUIDs, String compType) throws TCException
    {
        TCComponentType preCompArr[] = new TCComponentType[compUIDs.length];
        for (int i = 0; i < compUIDs.length; i++)
        {
            preCompArr[i] = getTCComponentTypeGivenUid(compUIDs[i], compType);
        }
        return preCompArr;
    }

    /**
     * Returns the components corresponding to the specified uids. If
     * there are any corresponding components which are already
     * loaded, returns the component. If a component is not
     * accessible, then logs exception and skips it.
     *
     * @param  compUIDs  list of uid string.
     * @param  compTypes list of teamcenter type string.
     *
     * @return TCComponent[] [tccomponent Array]
     */
    TCComponent[] getAccessibleComponents(String[] compUIDs, String[] compTypes)
    {
        // Null compUIDs gives an empty array. A pending-delete uid adds a null entry. A uid whose
        // load throws TCException is logged at info level and dropped, so positions in the result
        // need not match the input.
        List list = new ArrayList();
        if (compUIDs != null)
        {
            for (int i = 0; i < compUIDs.length; i++)
            {
                String compUID = compUIDs[i];
                try
                {
                    TCComponent component = null;
                    if (!isPendingDelete(compUID))
                    {
                        // With no types given, TCComponent.NULLUID lets loadComponent resolve each
                        // type.
                        component = loadComponent(compUID,
                                                  compTypes == null ? TCComponent.NULLUID : compTypes[i]);
                    }

                    list.add(component);
                }
                catch (TCException ex)
                {
                    m_tcLogger.info(ex.getLocalizedMessage(), ex);
                }
            }
        }
        return (TCComponent[]) list.toArray(new TCComponent[list.size()]);
    }

    /**
     * Returns the components corresponding to the specified uids.
     *
     * @param  compUIDs array of uids
     *
     * @return TCComponent[] [tccomponent Array]
     */
    TCComponent[] getAccessibleComponentsSet(String compUIDs[])
    {
        // Fails through Eclipse Assert on a null array instead of returning empty.
        Assert.isNotNull(compUIDs, "compUids should not be null");

        List list = new ArrayList(compUIDs.length);
        TCSession session = getSession();

        // With no session or an empty input, the result is an empty array.
        if (session != null && compUIDs.length > 0)
        {
            List nonCachedUIDs = new ArrayList(0);
            for (String compId : compUIDs)
            {
                // Pending-delete uids are skipped entirely here. getAccessibleComponents adds a
                // null for them instead.
                if (!isPendingDelete(compId))
                {
                    TCComponent cachedComponent = getCachedComponent(compId);
                    // If it is not in the component cache, it needs to be loaded
                    if (cachedComponent == null)
                    {
                        nonCachedUIDs.add(compId);
                    }
                    else
                    {
                        list.add(cachedComponent);
                    }
                }
            }

            // All uncached uids are loaded in one loadObjects round trip. The result lists cached
            // components first, in input order, then the loaded ones in the order the server
            // returns them.
            if (!nonCachedUIDs.isEmpty())
            {
                DataManagementService dmService = DataManagementService.getService(session.getSoaConnection());
                // Create an array from the non cached UIDs so they can be loaded
                String nonCachedArray[] = (String[]) nonCachedUIDs.toArray(new String[nonCachedUIDs.size()]);
                com.teamcenter.soa.client.model.ServiceData loadedObjectsServiceData = dmService.loadObjects(nonCachedArray);
                int componentsLoaded = loadedObjectsServiceData.sizeOfPlainObjects();
                if (componentsLoaded > 0)
                {
                    for (int i = 0; i < componentsLoaded; i++)
                    {
                        // Only plain objects are taken, and null entries among them are skipped.
                        if(loadedObjectsServiceData.getPlainObject(i) != null)
                        list.add((TCComponent) loadedObjectsServiceData.getPlainObject(i));
                    }
                }
            }
        }

        return (TCComponent[]) list.toArray(new TCComponent[list.size()]);
    }

    /**
     * Looks up a cached version of the component with the
     * specified <code>uid</code>.
     */
    @Override
    public TCComponent getCachedComponent(String uid)
    {
        // Falls back to the pending-delete store, so an object awaiting deletion is still found.
        // containsComponentKey does not make this fallback.
        if (getClientDataModel().containsObject(uid)) {
            return (TCComponent) getClientDataModel().getObject(uid);
        }
        else
            {
            return (TCComponent) getPendingDelete(uid);
            }
    }

    /**
     * Loads a component from the server based on its
     * <code>uid</code>. If the component is found in the cache, it
     * returns the cached version.
     */
    TCComponent loadComponent(String uid, String type)
            throws TCException
    {
        // An empty uid yields null rather than an exception.
        if (uid == TCComponent.NULLUID || uid.length() == 0)
        {
            return null;
        }

        // Type uids bypass the cache and the pending-delete bookkeeping. "TYPE::x" splits into two
        // parts, so it is first resolved to an ImanType object and its type_name. Any other split
        // count, such as "TYPE::a::b" with three parts, passes the whole uid to the type service.
        if (uid.startsWith("TYPE::")) {
            if (uid.split("::").length == 2) {
                TCTypeService typeService = getSession().getTypeService();
                TCComponentType imanTypeClass = typeService.getTypeComponent("ImanType");
                TCComponent imanTypeObject = (TCComponent) (getSession().getSoaConnection().getModelManager().constructObject(imanTypeClass.getUid(), uid));
                uid = imanTypeObject.getStringProperty("type_name");
            }
            return getSession().getTypeService().getTypeComponent(uid);
        }

        // The cache lookup includes pending-delete objects.
        TCComponent component = getCachedComponent(uid);
        if (component == null)
        {
            if (type == null || type.trim().length() == 0)
            {
                // Look up the type uid of the object
                type = getSession().getTypeService().getObjectTypeUid(uid);
            }

            // If no type uid can be found, null is returned instead of an exception.
            if (type != null && !type.isEmpty()) {
                component = (TCComponent) (getSession().getSoaConnection().getModelManager().constructObject(type, uid));
            }
        }
        // Cached hits are also taken off the pending-delete list, not only newly constructed
        // objects.
        if (component != null)
        {
            // The component is in use again, so it is no longer pending delete
            removePendingDelete(new String[]
                                        {
                                                component.getUid()
                                        });
        }
        return component;
    }

    TCComponent loadComponent(String uid)
            throws TCException
    {
        return loadComponent(uid, null);
    }

    /**
     * Loads the components from the server, based on the provided <code>uids</code> and <code>types</code> parameters.
     */
    void loadComponents(String uids[], String types[]) throws TCException
    {
        // Every uid is attempted even after a failure. Each failure is logged, and only the last
        // exception is rethrown at the end. types must be at least as long as uids.
        TCException se = null;
        for (int i = 0; i < uids.length; i++)
        {
            try
            {
                loadComponent(uids[i], types[i]);
            }
            catch (TCException ex)
            {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
                se = ex;
            }
        }
        if (se != null)
        {
            throw se;
        }
    }

    void shutdown()
    {
    	// Each TCComponent is shut down before it is removed. Model objects of other classes are
    	// removed without a shutdown call.
    	Enumeration<?> list = getClientDataModel().elements();
    	while(list.hasMoreElements()) {
    		ModelObject object = (ModelObject)list.nextElement();
    		if(object instanceof TCComponent) {
    			TCComponent comp = (TCComponent)object;
    			comp.shutdown();
    		}
    		removeComponent((InterfaceAIFComponent) object);
    	}
    }

    /**
     * Removes all the components from a domain that correspond to
     * the specified <code>compTypes</code>.
     */
    void removeComponentsByType(Set<String> compTypes)
    {
        Enumeration<?> list = getClientDataModel().elements();
        while( list.hasMoreElements() ) {
            InterfaceAIFComponent component = (InterfaceAIFComponent) list.nextElement();
            if ( !(component instanceof TCComponent) )
                continue;
            String compType = ((TCComponent) component).getType();
            // Matches the exact type name only; subtypes of a listed type are kept.
            if (compType != null && compTypes.contains(compType))
            {
                removeComponent( component );
            }
        }
    }

    void removeRunTimeComponents()
    {
    	Enumeration<?> list = getClientDataModel().elements();
    	while( list.hasMoreElements() ) {
    		InterfaceAIFComponent component = (InterfaceAIFComponent) list.nextElement();
    		try {
    			// Runtime-type components are removed, except those whose uid starts with "SR::".
    			// A failure while checking one component is logged, and the loop moves on to the
    			// next.
    			if ((component instanceof TCComponent) && ((TCComponent) component).isRuntimeType() && !component.getUid().startsWith("SR::"))
    			{
    				removeComponent( component );
    			}

    		} catch ( TCException exception) {
    			m_tcLogger.error(exception.getLocalizedMessage(), exception);
    		}
    	}
    }

    /**
     * Refreshes all the components from a domain that correspond to
     * the specified <code>compTypes</code>.
     */
    void refreshComponentsByType(Set<String> compTypes)
    {
        // A null or empty set is a no-op.
        if (compTypes == null || compTypes.isEmpty())
        {
            return;
        }

        List componentsList = new ArrayList();
        Enumeration<?> list = getClientDataModel().elements();
        while( list.hasMoreElements() ) {
            Object obj = null;
            obj = list.nextElement();
            if (obj instanceof TCComponent) {
                TCComponent comp = (TCComponent)obj;
                String compType = comp.getType();
                if (compTypes.contains(compType))
                {
                    componentsList.add( comp );
                }
            }
        }

        if (!componentsList.isEmpty() )
        {
            // All matches are refreshed in one batch call rather than one at a time.
            TCComponentType.refresh( componentsList );
        }
    }

    /**
     * Fires a child count change on all the components in
     * memory whose children list has already been loaded.
     */
    void refreshComponentChildrenList()
    {
    	Enumeration<?> list = getClientDataModel().elements();
        while( list.hasMoreElements() ) {
        	  InterfaceAIFComponent component = (InterfaceAIFComponent) list.nextElement();
        	  // BOM lines, views, view revisions, windows and their type components never receive
        	  // the event.
        	  if (component instanceof TCComponent
                    && !(component instanceof TCComponentBOMLine) && !(component instanceof TCComponentBOMLineType)
                    && !(component instanceof TCComponentBOMView) && !(component instanceof TCComponentBOMViewType)
                    && !(component instanceof TCComponentBOMViewRevision) && !(component instanceof TCComponentBOMViewRevisionType)
                    && !(component instanceof TCComponentBOMWindow) && !(component instanceof TCComponentBOMWindowType))
            {
                TCComponent comp = ( TCComponent ) component;
                // Only components whose children were already loaded are notified.
                if ( comp.isChildrenListLoaded() )
                {
                    comp.fireChildCountChange( "pseudo_folder" );
                }
            }
        }
    }

    /**
     * Refreshes the cached workspace objects that have loaded properties.
     */
    public void refreshAllComponents()
    {
        List componentsList = new ArrayList();
        Enumeration<?> list = getClientDataModel().elements();
        while( list.hasMoreElements() )
        {
            Object obj = null;
            obj = list.nextElement();
            // Type components and BOM classes are excluded. Of the rest, only WorkspaceObject
            // subtypes that already hold cached properties are refreshed.
            if (obj instanceof TCComponent && !(obj instanceof TCComponentType)
                  && !(obj instanceof TCComponentBOMLine) && !(obj instanceof TCComponentBOMView)
                  && !(obj instanceof TCComponentBOMViewRevision) && !(obj instanceof TCComponentBOMWindow)) {
                TCComponent comp = ( TCComponent ) obj;
                try {
                    TCComponentType compTypeComponent = comp.getTypeComponent();
                    if (compTypeComponent.isTypeOf("WorkspaceObject")) {
                        if (isAnyPropertyOnThisObjectLoaded(comp))
                            componentsList.add(comp);
                    }
                } catch (TCException exception) {
                    // A component whose type cannot be resolved is logged and left out; the others
                    // are still refreshed.
                    m_tcLogger.error(exception.getLocalizedMessage(), exception);
                }
            }
        }

        if ( !componentsList.isEmpty() )
        {
            TCComponentType.refresh( componentsList );
        }
    }

    private boolean isAnyPropertyOnThisObjectLoaded(TCComponent tcComp)
    {
        return tcComp.hasPropertyCache();
    }

    /**
     * Processes exceptions from server calls.
     */
    private TCException handleException(Exception exception)
    {
        if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(exception.getLocalizedMessage(), exception);


        // A TCException is returned unchanged; any other exception is wrapped, keeping it as the
        // cause.
        if (exception instanceof TCException)
            return (TCException) exception;
        else
            return new TCException(exception);
    }

    @Override
    protected TCComponentEventDispatcher createComponentEventDispatcher()
    {
        return new TCComponentEventDispatcher();
    }

    /**
     * Checks if component cache contains the object with the specified <code>uid</code>
     * @param uid
     * @return
     */
    @Override
    public boolean containsComponentKey(String uid)
    {
        // Checks the client data model only; pending-delete objects report false here.
        return getClientDataModel().containsObject(uid);
    }

    /**
     * Removes the specified <code>component</code> from the cache.
     */
    @Override
    public void removeComponent(InterfaceAIFComponent component)
    {
        getClientDataModel().removeObject(component.getUid());
    }

    /**
     * Removes the specified <code>components</code> from the cache.
     */
    @Override
    public void removeComponents(InterfaceAIFComponent[] components)
    {
    	// Each element must be a ModelObject; otherwise the copy throws ArrayStoreException.
    	getClientDataModel().removeObjects(Arrays.copyOf(components, components.length, ModelObject[].class));
    }

    @Override
    public void removeComponents(String[] uids)
    {
    	getClientDataModel().removeObjects(uids);
    }

    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentManager.class);

    private static final String TYPE_PREFIX = "TYPE::";
	@SuppressWarnings("unused")
	private static final String TYPE_UID_SEPARATOR = "::";
    
	private ClientDataModel m_clientDataModel;   

    private ClientDataModel getClientDataModel(){
    	// Fetched lazily from the session's SOA connection. A NullPointerException there is logged
    	// and null is returned. The field stays null, so the next call tries again.
    	if( m_clientDataModel == null ){
    		try {
                m_clientDataModel = getSession().getSoaConnection().getClientDataModel();
            } catch (NullPointerException ex) {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
            }
        }
    	return m_clientDataModel;
    }
}
