package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTGDELink;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * Type component that creates GDE links and GDE link types through the ICCTGDELink stub.
 */
public class TCComponentGDELinkType extends TCComponentGDEType {

	/*
	 * Overloaded method createGDE from TCComponentGDEType; creates a GDE link.
	 * 
	 * @param the_name The name of the GDE link
	 * @param the_desc The description of the GDE link
	 * @param the_type The type of the GDE link
	 * 
	 * @return Returns the GDE component
	 * 
	 * @exception TCException
	 */
	public TCComponentGDE createGDE(String the_name, String the_desc,
			String the_type) throws TCException {
		// Because of this override, createGDE on a link type yields a TCComponentGDELink rather
		// than a plain GDE.
		return createGDELink(the_name, the_desc, the_type);
	}

	/*
	 * Creates a new GDE link on the server and fires a create event.
	 * 
	 * @param the_name The name of the GDE link
	 * @param the_desc The description of the GDE link
	 * @param the_type The type of the GDE link
	 * @return Returns the GDELink component
	 * 
	 * @exception TCException
	 */
	public TCComponentGDELink createGDELink(String the_name, String the_desc,
			String the_type) throws TCException {

		StringHolder the_uid = new StringHolder();
		StringHolder the_class = new StringHolder();
		try {
			ICCTGDELink disp = (ICCTGDELink) getStub();
			// The server fills the uid and class holders. They are read only after this call
			// returns without error.
			disp.createGDELink(the_name, the_desc, the_type, the_uid, the_class);
		} catch (Exception e) {
			// Any failure, including a failed cast of the stub, reaches callers as a TCException,
			// and no proxy is built.
			throw TCComponent.handleException(e);
		}
		TCComponentGDELink tccomponent = (TCComponentGDELink) getTCComponent(
				the_uid, the_class);
		// The create event is fired only after the proxy exists, so listeners receive a usable
		// component.
		tccomponent.fireComponentCreateEvent();
		return tccomponent;
	}

	/*
	 * Returns the type names of the GDE link types from the server.
	 * 
	 * @return Returns an array of GDE link type names.
	 * 
	 * @exception TCException
	 */
	public String[] getTypeNames() throws TCException {
		// This is either assigned inside the try or an exception is thrown, so null is never
		// returned.
		String[] value = (String[]) null;
		try {
			uidSeqValue_uHolder the_uids = new uidSeqValue_uHolder();
			uidSeqValue_uHolder the_types = new uidSeqValue_uHolder();
			ICCTGDELink disp = (ICCTGDELink) getStub();
			disp.getGDELinkTypes(the_uids, the_types);
			// componentArray pairs each returned uid with its class. The names keep the server's
			// order, one entry per component.
			TCComponent[] componentArray = componentArray(the_uids, the_types);
			value = new String[componentArray.length];
			for (int i = 0; i < componentArray.length; i++) {
				String name = componentArray[i].getType();
				value[i] = name;
			}
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return value;
	}

	/*
	 * Creates a new GDE link type on the server and fires a create event.
	 * 
	 * @param the_obj_type The object type of the GDE link type
	 * @param the_class The class of the GDE link type
	 * @return Returns the GDELinkType component
	 * 
	 * @exception TCException
	 */
	public TCComponentGDELinkType createGDELinkType(String the_obj_type,
			String the_class) throws TCException {

		StringHolder the_uid = new StringHolder();
		StringHolder the_class1 = new StringHolder();
		try {
			ICCTGDELink disp = (ICCTGDELink) getStub();
			// the_class is the requested class. the_class1 receives the class of the object the
			// server created.
			disp.createGDELinkType(the_obj_type, the_class, the_uid, the_class1);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		TCComponentGDELinkType tccomponent = (TCComponentGDELinkType) getTCComponent(
				the_uid, the_class1);
		tccomponent.fireComponentCreateEvent();
		return tccomponent;
	}
}
