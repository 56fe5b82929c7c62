package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentManager;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class TCComponentManager extends AIFComponentManager {

	private static final Logger				logger	= Logger.getLogger(TCComponentManager.class);
	/**
	 * Prefix that marks a UID as naming a type rather than an instance. See loadComponent.
	 */
	private static final String			TYPE_PREFIX = "TYPE::";
	private static final String			TYPE_UID_SEPARATOR = "::";
	private ClientDataModel				m_clientDataModel;

	public TCComponentManager(TCSession session) {
		super(session);
	}

	@Override
	public TCSession getSession() {
		return (TCSession) super.getSession();
	}

	/**
	 * Get the ClientDataModel.
	 * 
	 * @return The ClientDataModel.
	 */
	private ClientDataModel getClientDataModel() {
		// The lookup is lazy. If the session or connection is not ready, the NPE is logged and
		// null is returned, and the field stays null so the next call tries again.
		if (m_clientDataModel == null) {
			try {
				m_clientDataModel = getSession().getSoaConnection().getClientDataModel();
			} catch (NullPointerException npe) {
				logger.error(npe.getLocalizedMessage(), npe);
			}
		}

		return m_clientDataModel;
	}

	/**
	 * Returns the component identified by uid.
	 * 
	 * @param uid -
	 *            the uid (handle in AIF) of the component to return.
	 * @param type_string -
	 *            the type_string; it is only traced and not used for the
	 *            lookup.
	 * @exception TCException
	 *                can occur for a variety of reasons
	 */
	@Override
	public TCComponent getComponent(String uid, String type_string) throws TCException {
		Object traces = null;

		try {
			if (Debug.isOn("cp_server")) {
				Debug.println("TCComponentManager->getComponent(" + uid + ", " + type_string + ") called.");
			}

			// type_string is ignored here. Any failure, including a failed cast, reaches the
			// caller as a TCException.
			return (TCComponent) getClientDataModel().getObject(uid);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			throw handleException(e);
		}

	}

	/**
	 * Returns the <TCComponent> identified by the specified <tagThis>.
	 * 
	 * @param tagThis The <TCComponent> identification in an integer value.
	 * @return The <TCComponent>.
	 * @exception TCException
	 *                can occur for a variety of reasons
	 * @deprecated Use getTCComponent(uid)
	 */
	@Deprecated
	public TCComponent getTCComponent(int tagThis) throws TCException {
		return getTCComponent(getSession().convertTagToUid(tagThis));
	}

	/**
	 * Returns the component identified by uid.
	 * 
	 * @param uid -
	 *            the uid (the unique identifier allocated by the TC server) of
	 *            the component to return.
	 * @return the <TCComponent> for the specified <b>uid</b>.
	 * @exception TCException
	 *                can occur for a variety of reasons
	 */
	public TCComponent getTCComponent(String uid) throws TCException {
		return getTCComponentGivenUid(uid, TCComponent.NULLUID);
	}

	/**
	 * Returns the component type for the specified <uid> and <type_string>.
	 * 
	 * @param uid String value to the uid.
	 * @param type_string String value to the type_string.
	 * @return The <TCComponentType> of the specified <uid>.
	 * @exception TCException Can occur for a variety of reasons.
	 */
	TCComponentType getTCComponentType(String uid, String type_string) throws TCException {
	    // A non-empty type string decides the type on its own, and the UID is consulted only when
	    // it is null or empty.
	    if (type_string != null && !type_string.isEmpty()) {
	        return this.getSession().getTypeService().getTypeComponent(type_string);
	    }
	    else {
	        return getTCComponentTypeGivenUid(uid, type_string);
	    }
	}

	/**
	 * Returns the components identified by the specified <compUids>.
	 * 
	 * @param compUids an array of string values to the components uids.
	 * @param compTypes an array of string values to the components type.
	 * @return an array of <TCComponent> for the given <compUids>.
	 */
	public TCComponent[] getAccessibleComponentsGivenUids(String[] compUids, String[] compTypes) {
		return getAccessibleComponents(compUids, compTypes);
	}

	/**
	 * Returns the component identified by uid. If the <type_string> parameter
	 * is non-empty and non-null, it will be used as the type of the component.
	 * 
	 * @param uid -
	 *            the uid (the unique identifier allocated by the TC server) of
	 *            the component to return.
	 * @param type_string -
	 *            the type_string which is to be used for the returned component
	 *            instead of determining the type from the <uid>.
	 * @return the <TCComponent> for the specified <b>uid</b>.
	 * @exception TCException
	 *                can occur for a variety of reasons
	 */
	public TCComponent getTCComponentGivenUid(String uid, String type_string) throws TCException {
		try {
			return this.loadComponent(uid, type_string);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Returns the component type for the specified <uid> and the specified type
	 * <type_string>.
	 * 
	 * @param uid String value to the uid.
	 * @param type_string String value to the type_string.
	 * @return the <TCComponentType> component.
	 * @throws TCException can occur for a variety of reasons.
	 */
	public TCComponentType getTCComponentTypeGivenUid(String uid, String type_string) throws TCException {
		try {
            if (type_string != null && !type_string.isEmpty()) {
                return this.getSession().getTypeComponent(type_string);
            }
            else {
                // A UID that resolves to something other than a type causes a ClassCastException,
                // which the catch wraps as a TCException.
                return (TCComponentType)this.loadComponent(uid, type_string);
            }
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Returns all the cached components in this session.
	 * 
	 * @return All the cached components.
	 */
	List<TCComponent> getAllCachedComponents() {
	    List<TCComponent> listComponents = new ArrayList<TCComponent>();
		for (Enumeration<?> objects = getClientDataModel().elements(); objects.hasMoreElements();) {
			ModelObject object = (ModelObject) objects.nextElement();
			if (object instanceof TCComponent) {
			    listComponents.add((TCComponent)object);
			}
		}

		return listComponents;
	}

	/**
	 * Returns the component identified by uid. If the type_string parameter is
	 * non-empty and non-null, it will be used as the type of the component.
	 * 
	 * @param uid -
	 *            the uid (the unique identifier allocated by the TC server) of
	 *            the component to return.
	 * @param type_string -
	 *            the type_string which is to be used for the returned component
	 *            instead of using cached information.
	 * @return the <TCComponent> for the specified <b>uid</b> and the specified
	 *         <type_string>.
	 * @exception TCException
	 *                can occur for a variety of reasons
	 */
	TCComponent getTCComponent(String uid, String type_string) throws TCException {
		return getTCComponentGivenUid(uid, type_string);
	}

	/**
	 * Returns an array of <TCComponent> given an array of <uid> and
	 * <type_strings>.
	 * 
	 * @param uids The array of uid's.
	 * @param type_strings The array of type strings.
	 * @return An array of <TCComponent> given an array of <uid> and
	 *         <type_strings>.
	 * @throws TCException Can occur for a variety of reasons.
	 */
	@Override
	public TCComponent[] getComponents(String[] uids, String[] type_strings) throws TCException {
		// type_strings must be at least as long as uids. A null UID leaves null at the same index,
		// so positions match the input.
		TCComponent[] components = new TCComponent[uids.length];
		for (int i = 0; i < uids.length; i++) {
			String uid = uids[i];
			if (uid != null) {
				components[i] = getComponent(uids[i], type_strings[i]);
			} else {
				components[i] = null;
			}
		}

		return components;
	}

	/**
	 * Returns an array of <TCComponent> given an array of <uid> and
	 * <type_strings>. If the type_string parameter is non-empty and non-null,
	 * it will be used as the type for the component.
	 * 
	 * @param uids The array of component <uid>'s.
	 * @param type_strings the type of component which is to be used for the
	 *            returned component instead of determining the type.
	 * @return An array of <TCComponent> given an array of <uid> and
	 *         <type_strings>.
	 * @throws TCException Can occur for a variety of reasons.
	 */
	TCComponent[] getTCComponents(String[] uids, String[] type_strings) throws TCException {
		// Unlike getComponents, null UIDs are not screened here and go straight to
		// getTCComponentGivenUid.
		TCComponent[] components = new TCComponent[uids.length];
		for (int i = 0; i < uids.length; i++) {
			components[i] = getTCComponentGivenUid(uids[i], type_strings[i]);
		}

		return components;
	}

	/**
	 * Returns an array of <TCComponent> given an array of <uid> and
	 * <type_strings>. If the type_string parameter is non-empty and non-null,
	 * it will be used as the type for the component.
	 * 
	 * @param uids The array of component <uid>'s.
	 * @param type_string the type of component which is to be used for the
	 *            returned component instead of determining the type.
	 * @return An array of <TCComponent> given an array of <uid> and
	 *         <type_strings>.
	 * @throws TCException Can occur for a variety of reasons.
	 */
	TCComponent[] getTCComponents(String[] uids, String type_string) throws TCException {
		TCComponent[] components = new TCComponent[uids.length];
		for (int i = 0; i < uids.length; i++) {
			components[i] = getTCComponentGivenUid(uids[i], type_string);
		}

		return components;
	}

	/**
	 * Returns an array of <TCComponentType> given an array of <uid> and
	 * <type_strings>.
	 * 
	 * @param uids The array of component <uid>'s.
	 * @param type_string the type of component which is to be used for the
	 *            returned component instead of determining the type.
	 * @return An array of <TCComponentType> given an array of <uid> and
	 *         <type_strings>.
	 * @throws TCException Can occur for a variety of reasons.
	 */
	TCComponentType[] getTCComponentTypes(String[] uids, String type_string) throws TCException {
		TCComponentType[] types = new TCComponentType[uids.length];
		for (int i = 0; i < uids.length; i++) {
			types[i] = getTCComponentTypeGivenUid(uids[i], type_string);
		}

		return types;
	}

	/**
	 * Returns the available subset of components identified by components uids
	 * and corresponding components types.
	 * 
	 * @param compUids - an array of the uids (the unique identifier allocated
	 *            by the TC server) of the components to be returned.
	 * @param compTypes - an array of the types of each component that is
	 *            corresponding to the compUids Array.
	 * @return the <TCComponent> array of available components in the specified
	 *         <compUids> parameter.
	 */
	TCComponent[] getAccessibleComponents(String[] compUids, String[] compTypes) {
		List<TCComponent> accessibleComponent = new ArrayList<TCComponent>();
		if (compUids != null) {
			for (int i = 0; i < compUids.length; i++) {
				TCComponent tcComponent = null;
				try {
					String compUid = compUids[i];
					// Pending-delete UIDs still add a null entry, but UIDs whose load throws
					// TCException add nothing. The result can therefore contain nulls and be
					// shorter than compUids, so its positions do not line up with the input.
					if (!isPendingDelete(compUid)) {
						// When compTypes is non-null it must be at least as long as compUids. Only
						// TCException is caught, so an index error escapes the loop.
						String compType = (compTypes == null) ? TCComponent.NULLUID : compTypes[i]; 
						tcComponent = this.loadComponent(compUid, compType);
					}
					accessibleComponent.add(tcComponent);
				} catch (TCException e) {
					logger.info(e.getLocalizedMessage(), e);
				}
			}
		}
		return accessibleComponent.toArray(new TCComponent[accessibleComponent.size()]);
	}

	/**
	 * Returns the accessible components in this set.
	 * 
	 * @param compUids An array identifying the components to be returned.
	 * @return An array of accessible components.
	 */
	TCComponent[] getAccessibleComponentsSet(String[] compUids) {
		// Unlike getAccessibleComponents, the result here has no nulls and no positional order.
		// Cached components come first, then the ones loaded from the server, and pending-delete
		// UIDs are dropped.
		Assert.isNotNull(compUids, "compUids should not be null");
		List<TCComponent> accessibleComponent = new ArrayList<TCComponent>(compUids.length);
		TCSession tcSession = getSession();
		// Without a session the result is an empty array.
		if (tcSession != null) {
			if (compUids.length > 0) {
				List<String> compUidList = new ArrayList<String>(0);
				for (String compUid : compUids) {
					if (!isPendingDelete(compUid)) {
						TCComponent component = getCachedComponent(compUid);
						if (component == null) {
							compUidList.add(compUid);
						} else {
							accessibleComponent.add(component);
						}
					}
				}
				// The loadObjects call is made only for UIDs missing from the cache, and all of
				// them go in a single batch.
				if (!compUidList.isEmpty()) {
					DataManagementService dmService = DataManagementService.getService(tcSession.getSoaConnection());
					com.teamcenter.soa.client.model.ServiceData serviceData = dmService.loadObjects(compUidList.toArray(new String[compUidList.size()]));
					int pos = serviceData.sizeOfPlainObjects();
					if (pos > 0) {
						for (int i = 0; i < pos; i++) {
							// Null plain objects are skipped, so the result may hold fewer entries
							// than requested.
							if (serviceData.getPlainObject(i) != null) {
								TCComponent tcCompForUID = (TCComponent) serviceData.getPlainObject(i);
								accessibleComponent.add(tcCompForUID);
							}
						}
					}
				}
			}
		}
		return accessibleComponent.toArray(new TCComponent[accessibleComponent.size()]);
	}

	/**
	 * Returns the cached component for the specified <b>uid</b>.
	 * 
	 * @param uid the uid (the unique identifier allocated by the TC server) of
	 *            the component to return.
	 * @return The <TCComponent> for the specified <uid>, otherwise the pending
	 *         delete component for it, which may be <code>null</code>.
	 */
	@Override
	public TCComponent getCachedComponent(String uid) {
	    TCComponent modelObject = null;
		// Objects not in the data model fall back to the pending-delete store, so a component
		// still awaiting deletion is returned here.
		if (getClientDataModel().containsObject(uid)) {
			modelObject = (TCComponent) getClientDataModel().getObject(uid);
		} else {
			modelObject = (TCComponent) getPendingDelete(uid);
		}

		return modelObject;
	}

	/**
	 * Returns the components identified by the specified <b>uid</b>. If the
	 * <type_string> parameter is non-empty and non-null, it will be used as the
	 * type of the component.<br>
	 * If the components are not cached yet, the loading happens synchronously.
	 * 
	 * @param uid - the uid (the unique identifier allocated by the TC server)
	 *            of the components to return.
	 * @param type_string - the type_string which is to be used for the returned
	 *            component.
	 * @return the <TCComponent> specified <b>uid</b>.
	 * @exception TCException
	 *                Can occur for a variety of reasons.
	 */

	TCComponent loadComponent(String uid, String type_string) throws TCException {
		// NULLUID and the empty string both mean "no component" and return null without touching
		// the cache.
		if ((uid == TCComponent.NULLUID) || (uid.length() == 0)) {
			return null;
		}

		// A type UID such as "TYPE::abc" splits into exactly two parts and is resolved through an
		// ImanType object whose "type_name" property gives the type. "TYPE::" yields one part,
		// because split drops trailing empty strings, and "TYPE::a::b" yields three; both go to
		// the else branch, which passes the whole UID as the type name.
		if (uid.startsWith(TYPE_PREFIX)) { // type UID
			String[] split = uid.split(TYPE_UID_SEPARATOR);
			if (split.length == 2) {
                TCComponentType type = this.getSession().getTypeService().getTypeComponent("ImanType");
                ModelObject mo = this.getSession().getSoaConnection().getModelManager().constructObject(type.getUid(), uid);

                type_string = ((TCComponent)mo).getStringProperty("type_name");
                return this.getSession().getTypeService().getTypeComponent(type_string);
			}
			else {
			    return this.getSession().getTypeService().getTypeComponent(uid);
			}
		}
		
		// The cache, including pending-delete entries, is checked first, so a type string given
		// for an already cached UID has no effect.
		TCComponent tcComponent = getCachedComponent(uid);
        if (tcComponent == null) {
            // A blank or whitespace-only type string falls back to the type UID reported by the
            // type service. If that is also empty, nothing is constructed and null is returned.
            if (type_string == null || type_string.trim().length() == 0) {
                type_string = getSession().getTypeService().getObjectTypeUid(uid);
            }

            if (type_string != null && !type_string.isEmpty()) {
                tcComponent = (TCComponent) getSession().getSoaConnection().getModelManager()
                        .constructObject(type_string, uid);
            }            
        }
        
        // A component that is found or constructed here is taken off the pending-delete list, so
        // later lookups no longer treat it as deleted.
        if (tcComponent != null) {
        	removePendingDelete(new String[] { tcComponent.getUid() });
        }

        return tcComponent; 
	}

	/**
	 * Loads a single component into the system. <br>
	 * If the components are not cached yet, the loading happens synchronously.
	 * 
	 * Note: uid is the unique identifier allocated by the Teamcenter.
	 * 
	 * @param uid the uid of the component to return.
	 * @return the <TCComponent> for the specified <uid>.
	 * @exception TCException
	 *                Can occur for a variety of reasons.
	 */
	TCComponent loadComponent(String uid) throws TCException {
		return this.loadComponent(uid, null);
	}

	/**
	 * Loads a set of components into the system. <br>
	 * If one or more exception occurs during the loading, the last
	 * exception will be thrown after all objects has been loaded. <br>
	 * If the components are not cached yet, the loading happens synchronously.<br>
	 * If type_strings contains valid types it will be used as the type of the
	 * component.
	 * 
	 * Note: uid is the unique identifier allocated by the Teamcenter.
	 * 
	 * @param componentStrings the array of uids (the unique
	 *            identifier allocated by the TC server) of the components to
	 *            load.
	 * @param typeStrings the array of type_strings which is
	 *            to be used for the returned component instead of using cached
	 *            information.
	 * @exception TCException
	 *                can occur for a variety of reasons.
	 */
	void loadComponents(String[] componentStrings, String[] typeStrings) throws TCException {
	    TCException lastException = null;

		// Loading continues after a failure. Every error is logged, but only the last one is
		// rethrown once all entries have been tried. typeStrings must be at least as long as
		// componentStrings.
		for (int i = 0; i < componentStrings.length; i++) {
			try {
				this.loadComponent(componentStrings[i], typeStrings[i]);
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
				lastException = e;
			}
		}

		if (lastException != null) {
			throw lastException;

		}
	}

	/**
	 * Shuts down and removes all cached components.
	 */
	void shutdown() {
		// Each TCComponent is shut down before it is removed. Non-TCComponent entries are removed
		// without a shutdown call.
		for (Enumeration<?> items = getClientDataModel().elements(); items.hasMoreElements();) {
			ModelObject modelObject = (ModelObject) items.nextElement();
			if (modelObject instanceof TCComponent) {
				((TCComponent) modelObject).shutdown();
			}

			this.removeComponent((InterfaceAIFComponent) modelObject);
		}
	}

	/**
	 * Remove the components by the specified set of types.
	 * 
	 * @param typeSet A <Set> object containing the types of components to be
	 *            removed.
	 */
	void removeComponentsByType(Set<String> typeSet) {
		for (Enumeration<?> components = getClientDataModel().elements(); components.hasMoreElements();) {
			InterfaceAIFComponent component = (InterfaceAIFComponent) components.nextElement();
			if (component instanceof TCComponent) {
				String compType = ((TCComponent) component).getType();
				// Components with a null type are never removed, whatever typeSet holds.
				if (compType != null && typeSet.contains(compType)) {
					this.removeComponent(component);
				}
			}
		}
	}

	/**
	 * Remove the runtime components that are cached.
	 */
	void removeRunTimeComponents() {
		for (Enumeration<?> comps = getClientDataModel().elements(); comps.hasMoreElements();) {
			InterfaceAIFComponent comp = (InterfaceAIFComponent) comps.nextElement();
			try {
				if (comp instanceof TCComponent) {
					TCComponent tcComp = (TCComponent) comp;
					// Runtime components are dropped from the cache except those whose UID starts
					// with "SR::". A TCException from one component is logged and the loop moves
					// on.
					if (tcComp.isRuntimeType() && !comp.getUid().startsWith("SR::")) {
						this.removeComponent(comp);
					}
				}
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Refresh the components by types set.
	 * 
	 * @param typeSet A <Set> object containing the types of components to be
	 *            refreshed.
	 */
	void refreshComponentsByType(Set<String> typeSet) {
		// A null or empty set returns before the data model is walked.
		if (typeSet == null || typeSet.isEmpty()) {
			return;
		}

		List<TCComponent> list = new ArrayList<TCComponent>();

		Enumeration<?> allComps = getClientDataModel().elements();
		while (allComps.hasMoreElements()) {
			Object cached = allComps.nextElement();

			if (cached instanceof TCComponent) {
				TCComponent tcc = (TCComponent) cached;
				String strType = tcc.getType();
				if (typeSet.contains(strType)) {
					list.add(tcc);
				}
			}
		}

		if (!list.isEmpty()) {
			// All matching components are refreshed in one batched call rather than one call each.
			TCComponentType.refresh(list);
		}
	}

	/**
	 * Refresh the components children property.
	 */
	void refreshComponentChildrenList() {
	    for (Enumeration<?> comps = getClientDataModel().elements(); comps.hasMoreElements();) {
			InterfaceAIFComponent comp = (InterfaceAIFComponent) comps.nextElement();
			if (comp instanceof TCComponent) {
                // skip BOM line, BOM view, BOM view revision and BOM window components and their types
                if (!((comp instanceof TCComponentBOMLine) || (comp instanceof TCComponentBOMLineType) || (comp instanceof TCComponentBOMView)
                        || (comp instanceof TCComponentBOMViewType) || (comp instanceof TCComponentBOMViewRevision)
                        || (comp instanceof TCComponentBOMViewRevisionType) || (comp instanceof TCComponentBOMWindow) || (comp instanceof TCComponentBOMWindowType))) {
    			    TCComponent tcComp = (TCComponent) comp;
    			    // The change event fires only for components whose children list has already
    			    // been loaded.
    			    if (tcComp.isChildrenListLoaded()) {
    			        tcComp.fireChildCountChange("pseudo_folder");
    			    }
                }
			}
		}
	}

	/**
	 * Refresh all the cached components.
	 */
	public void refreshAllComponents() {
	    List<TCComponent> compList = new ArrayList<TCComponent>();
	    for (Enumeration<?> allComps = getClientDataModel().elements(); allComps.hasMoreElements();) {
			Object cached = allComps.nextElement();

			if (cached instanceof TCComponent) {
				// Types and BOM objects are excluded from the bulk refresh.
				if (((cached instanceof TCComponentType) || (cached instanceof TCComponentBOMLine) || (cached instanceof TCComponentBOMView)
						|| (cached instanceof TCComponentBOMViewRevision) || (cached instanceof TCComponentBOMWindow))) {
					continue;
				}
				TCComponent tcc = (TCComponent) cached;
				try {
                    // Only WorkspaceObject-derived components that already hold some property
                    // cache are refreshed, so objects that were never read are not fetched from
                    // the server. A TCException on one component is logged and does not stop the
                    // others.
                    if (tcc.getTypeComponent().isTypeOf("WorkspaceObject")
                            && isAnyPropertyOnThisObjectLoaded(tcc)) {
                        compList.add(tcc);
                    }
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
		if (!compList.isEmpty()) {
			TCComponentType.refresh(compList);
		}
	}

	/**
	 * check if any property is loaded on the object
	 *
	 * @param tc
	 * @return <code>true</code> - if the object has a property cache.
	 */
	private boolean isAnyPropertyOnThisObjectLoaded(TCComponent tc) {
		return tc.hasPropertyCache();
	}

	/**
	 * Handle the exception.
	 *
	 * @param e The Exception object to be handled.
	 * @return The exception itself if it is a <TCException>, otherwise a
	 *         <TCException> wrapping it.
	 */
	private TCException handleException(Exception e) {
		if(logger.isDebugEnabled()) {
			logger.debug(e.getLocalizedMessage(),e);
		}
		// An existing TCException is returned as is, so repeated handling never wraps it twice.
		return (e instanceof TCException) ? (TCException) e : new TCException(e);
	}

	/**
	 * Creates an event dispatcher.
	 */
	@Override
	protected TCComponentEventDispatcher createComponentEventDispatcher() {
		return new TCComponentEventDispatcher();
	}

	/**
	 * Returns true if the specified key is a key in this component manager.
	 * 
	 * @return boolean Whether the component is contained.
	 * @param key - The hash value
	 */
	@Override
	public boolean containsComponentKey(String key) {
		// Only the data model is consulted, so a pending-delete component that getCachedComponent
		// would return gives false here.
		return getClientDataModel().containsObject(key);
	}

	/**
	 * Remove cached component.
	 * 
	 * @param component Component to be removed.
	 */
	@Override
	public void removeComponent(InterfaceAIFComponent component) {
		getClientDataModel().removeObject(component.getUid());
	}

	/**
	 * Remove cached components.
	 * 
	 * @param components Components to be removed.
	 */
	@Override
	public void removeComponents(InterfaceAIFComponent[] components) {
		// Each element must be a ModelObject; otherwise the copy throws ArrayStoreException.
		getClientDataModel().removeObjects(Arrays.copyOf(components, components.length, ModelObject[].class));
	}
	
	   /**
     * Remove cached components.
     * 
     * @param componentsUid Components Uid to be removed.
     */
    @Override
    public void removeComponents(String[] componentsUid) {
        getClientDataModel().removeObjects(componentsUid);
    }
}
