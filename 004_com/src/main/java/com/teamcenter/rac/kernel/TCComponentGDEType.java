package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTGDE;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * <b> Component GDE Definition Object </b>
 * <p>
 * Represents a GDE form type definition. A TCComponentGDEType specializes
 * TCComponentFormType. Its methods create GDE types and GDE instances.
 */

public class TCComponentGDEType extends TCComponentFormType {
	
	/**
	 * Creates a new GDE type.
	 * 
	 * @param template_name
	 *            The name of the GDE type.
	 * @param template_ref_type
	 * @param number_of_reference
	 * @param the_type
	 *            The view types whose uids are passed as references.
	 * @return Returns the GDE type component
	 * @exception TCException
	 */
	public TCComponentGDEType createGDEType(String template_name, String template_ref_type, int number_of_reference, TCComponentViewType[] the_type) throws TCException {
		StringHolder the_uid = new StringHolder();
		StringHolder the_class = new StringHolder();
		try {
			// Only the uids of the view types are sent, one per entry. A null array or null entry
			// fails inside the try and comes back as a TCException. An empty array sends an empty
			// reference list.
			String[] reference = new String[the_type.length];
			uidSeqValue_u u = new uidSeqValue_u();
			u.__default();
			if (the_type.length > 0) {
				for (int i = 0; i < the_type.length; i++) {
					reference[i] = the_type[i].getUid();
				}
			}

			ICCTGDE disp = (ICCTGDE) getStub();
			// number_of_reference is passed unchanged and is not derived from the_type.length.
			disp.createGDEType(template_name, template_ref_type, number_of_reference, reference, the_uid, the_class);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		// The proxy is built from the uid and class the server returned. The create event lets
		// open views pick up the new type.
		TCComponentGDEType tccomponent = (TCComponentGDEType) getTCComponent(the_uid, the_class);
		tccomponent.fireComponentCreateEvent();
		return tccomponent;
	}

	/**
	 * Creates a new GDE.
	 * 
	 * @param the_name
	 *            The name of the GDE.
	 * @param the_desc
	 * @param the_type
	 * @return Returns the GDE component
	 * @exception TCException
	 */
	public TCComponentGDE createGDE(String the_name, String the_desc, String the_type) throws TCException {
		StringHolder the_uid = new StringHolder();
		StringHolder the_class = new StringHolder();
		try {
			ICCTGDE disp = (ICCTGDE) getStub();
			disp.createGDE(the_name, the_desc, the_type, the_uid, the_class);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		TCComponentGDE tccomponent = (TCComponentGDE) getTCComponent(the_uid, the_class);
		tccomponent.fireComponentCreateEvent();
		return tccomponent;
	}

	/**
	 * Returns the type names of the GDE types from the server.
	 */
	public String[] getTypeNames() throws TCException {
		// The name list is returned from inside the try, so any failure, including a failed stub
		// cast, becomes a TCException.
		try {
			uidSeqValue_uHolder the_uids = new uidSeqValue_uHolder();
			uidSeqValue_uHolder the_types = new uidSeqValue_uHolder();
			ICCTGDE disp = (ICCTGDE) getStub();
			disp.getGDETypes(the_uids, the_types);
			TCComponent[] componentArray = componentArray(the_uids, the_types);
			String[] value = new String[componentArray.length];
			for (int i = 0; i < componentArray.length; i++) {
				String name = componentArray[i].getType();
				value[i] = name;
			}
			return value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}
}
