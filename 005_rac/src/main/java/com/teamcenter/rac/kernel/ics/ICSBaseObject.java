/*
 * Keeps the client-side state of one classification instance: its uid, id and class id, owning
 * site, classified workspace object, access and instance flags, unit system, cached property
 * values and form and table views. loadProperties fills this state from the shared application
 * stub, and storeInstance sends the basic attributes one at a time and then the whole property
 * array back through the same stub. getProperties returns the cached values when the requested
 * unit system matches m_unitSystem. Otherwise it returns copies whose numeric values were
 * converted by the session's unit definitions. Views built by loadView share the same session and
 * stub.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSApplicationObject;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.ICSProperty_sHolder;
import com.teamcenter.soaictstubs.icspropSeqHolder;
import com.teamcenter.soaictstubs.pftMappingIdValue_u;
import com.teamcenter.soaictstubs.pftMappingId_t;

import java.util.ArrayList;

public class ICSBaseObject implements InterfaceActiveObject {

	private TCSession m_session;
	private ICCSApplicationObject m_appStub;

	private String m_instanceUid;
	private String m_instanceId;
	private String m_classId;

	private TCComponent m_classifiedObject;
	/**
	 * True when the owning site equals the current session's site name, ignoring case; set by
	 * setOwningSite and newInstance, reset to false by clear.
	 */
	protected boolean m_isLocallyOwned;
	private String m_owningSite;
	private boolean m_isLoaded;

	private ICSPFTMappingID m_pftMappingID;
	/**
	 * Bitmask tested by isPrivileged against the requested mode bits; it is zero after
	 * construction and clear until loadProperties parses INSTANCE_ACCESS_FLAGS.
	 */
	protected int m_accessFlags; // read, update, ...

	/**
	 * Unit system the cached m_propertyValues are expressed in; getProperties compares against it
	 * to decide whether conversion is needed, and storeInstance writes it back.
	 */
	private int m_unitSystem;
	/**
	 * Only bit 1 is read, by hasPropagationStartPoint.
	 */
	private int m_instanceFlags;
	private ICSProperty[] m_propertyValues;
	private ICSView m_formView;
	private ICSView m_tableView;

	public ICSBaseObject(ICCSApplicationObject stub, TCSession session) throws TCException {
		// Delegates with an empty uid and a null class id, so getClassId returns null until
		// loadProperties sets it.
		this(stub, session, "", (String) null);
	}

	/**
	 * Only stores references and defaults; nothing is fetched here, m_unitSystem stays 0 and
	 * m_propertyValues stays null until loaded or set.
	 */
	public ICSBaseObject(ICCSApplicationObject stub, TCSession session, String iCoUid, String iCoCid) throws TCException {
		m_appStub = stub;
		m_session = session;
		m_instanceUid = iCoUid;
		m_classId = iCoCid;
		m_instanceId = "";
		m_isLoaded = false;
		m_owningSite = "";
		m_classifiedObject = null;
		m_accessFlags = 0;
		m_instanceFlags = 0;
	}

	public TCSession getTCSession() {
		return m_session;
	}

	public String getOwningSite() {
		return m_owningSite;
	}

	public boolean canRemove() {
		return true;
	}

	public boolean isLocallyOwned() {
		return m_isLocallyOwned;
	}

	/**
	 * With an instance id, any bit shared by mode and m_accessFlags grants the privilege, e.g.
	 * flags 6 with mode 2 gives 6 & 2 = 2, so true; with mode 1 it gives 0, so false.
	 */
	public boolean isPrivileged(int mode) {
		boolean hasPrivilege = false;
		if (!"".equals(m_instanceId)) {
			hasPrivilege = 0 != (m_accessFlags & mode);
		} else if (2 == mode && null != m_formView) {
			// without an instance, mode 2 is decided by the form view's write privilege
			hasPrivilege = m_formView.isWritePrivileged();
		}
		return hasPrivilege;
	}

	protected void setOwningSite(String site) {
		// A null site becomes "" so setLocallyOwned compares a non-null string.
		m_owningSite = null == site ? "" : site;
		setLocallyOwned();
	}

	private void setLocallyOwned() {
		// If reading the current site fails, the exception is dropped and m_isLocallyOwned keeps
		// its previous value.
		try {
			if (m_owningSite.equalsIgnoreCase(m_session.getCurrentSite().getSiteInfo().getSiteName())) {
				m_isLocallyOwned = true;
			} else {
				m_isLocallyOwned = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A failure at any step skips the remaining assignments and only resets the owning site to "",
	 * so the instance may stay marked as not locally owned; the mapping id is cleared in every
	 * case.
	 */
	public void newInstance(String instanceId, String wsoUid) {
		try {
			clear();

			setInstanceId(instanceId);
			setClassifiedObject(wsoUid);
			m_classId = null;
			m_isLocallyOwned = true;
			m_owningSite = m_session.getCurrentSite().getSiteInfo().getSiteName();
		} catch (Exception ex) {
			m_owningSite = "";
		}
		m_pftMappingID = null;
	}

	public boolean isLoaded() {
		return m_isLoaded;
	}

	public boolean hasPropagationStartPoint() {
		// bit 1 of the instance flags marks a propagation start point
		return (m_instanceFlags & 1) > 0;
	}

	public void setClassifiedObject(String wsoUid) throws TCException {
		if (wsoUid != null) {
			// The uid is resolved to a component through the classification service; a null uid
			// clears the object so isClassifying returns false.
			m_classifiedObject = m_session.getClassificationService().getTCComponent(wsoUid);
		} else {
			m_classifiedObject = null;
		}
	}

	/**
	 * The stub fills two sequences: the first becomes the cached attribute values, the second
	 * holds instance attributes keyed by ICSAttributes ids, which the loop routes into fields.
	 */
	public void loadProperties(String iCoUid, String viewCid) throws TCException {
		Debug.println("ICS", "ICSBaseObject::loadProperties(icoUid=" + iCoUid + ", classId=" + viewCid + ")");
		try {
			icspropSeqHolder seqHolder = new icspropSeqHolder();
			icspropSeqHolder attributeHolder = new icspropSeqHolder();
			m_appStub.loadProperties(iCoUid, viewCid, seqHolder, attributeHolder);

			int i;
			ICSProperty[] propertyValues = ICSApplicationHelper.ICCSProperties2ICSProperties(seqHolder.value);
			ICSProperty[] attributeValues = ICSApplicationHelper.ICCSProperties2ICSProperties(attributeHolder.value);

			String pftMappingUid = null;
			String pftMappingName = null;
			// Ids not named in the switch are ignored and a repeated id overwrites the earlier
			// value; a non-numeric flag or unit value makes parseInt throw, which is rethrown as
			// TCException before m_propertyValues and m_isLoaded are set, while fields assigned
			// earlier in the loop keep their new values.
			for (i = 0; i < attributeValues.length; i++) {
				ICSProperty property = attributeValues[i];
				switch (property.getId()) {
				case ICSAttributes.INSTANCE_UID:
					m_instanceUid = property.getValue();
					break;

				case ICSAttributes.INSTANCE_ID:
					m_instanceId = property.getValue();
					break;

				// The CSID is kept as the class id, which isRealViewLoaded later compares with the
				// form view's id.
				case ICSAttributes.INSTANCE_CSID:
					m_classId = property.getValue();
					break;

				case ICSAttributes.INSTANCE_UNIT_SYSTEM:
					m_unitSystem = Integer.parseInt(property.getValue());
					break;

				case ICSAttributes.INSTANCE_OWNING_SITE:
					setOwningSite(property.getValue());
					break;

				case ICSAttributes.INSTANCE_WSO_UID:
					setClassifiedObject(property.getValue());
					break;

				case ICSAttributes.INSTANCE_ACCESS_FLAGS:
					m_accessFlags = Integer.parseInt(property.getValue());
					break;

				case ICSAttributes.INSTANCE_FLAGS:
					m_instanceFlags = Integer.parseInt(property.getValue());
					break;
				case ICSAttributes.INSTANCE_PFMAPPING_UID:
					pftMappingUid = property.getValue();
					break;
				case ICSAttributes.INSTANCE_PFMAPPING_NAME:
					pftMappingName = property.getValue();
					break;
				}
			}

			m_propertyValues = propertyValues;
			// A mapping is built only when a uid was received; a name without a uid is dropped.
			if (null == pftMappingUid) {
				m_pftMappingID = null;
			} else {
				m_pftMappingID = new ICSPFTMappingID(pftMappingUid, pftMappingName);
			}
			m_isLoaded = true;

			if (Debug.isOn("ICSDetails")) {
				dump();
			}

		} catch (Exception ex) {
			Debug.println("ICS", "ICSBaseObject::loadProperties Exception " + ex);
			throw new TCException(ex);
		}
	}

	/**
	 * Each send wraps failures in TCException, so a failing call stops all later ones; the CSID
	 * and unit system are sent only when a form view exists, and the full property array goes
	 * last.
	 */
	public void storeInstance() throws TCException {
		Debug.println("ICS", "ICSBAseObject.storeInstance() this = " + this);

		// synchronize the basic properties
		ICSBaseObjectId wsoID = new ICSBaseObjectId(this, false);
		srvSetPropertyVal(ICSAttributes.INSTANCE_ID, wsoID.getIdString(false));
		srvSetPropertyVal(ICSAttributes.INSTANCE_WSO_UID, getClassifiedObjectUid());
		if (m_formView != null) {
			srvSetPropertyVal(ICSAttributes.INSTANCE_CSID, m_formView.getViewID());
			srvSetPropertyVal(ICSAttributes.INSTANCE_UNIT_SYSTEM, Integer.toString(m_unitSystem));
		} else {
			Debug.printStackTrace("ICS", "m_formView is null during storeInstance()");
		}

		if (Debug.isOn("ICSDetails")) {
			dump();
		}
		srvSetProperties(m_propertyValues);
	}

	/**
	 * viewCid appears only in the debug message; the new view is built from the shared session and
	 * stub and replaces any current form view.
	 */
	public void loadView(String viewCid) throws TCException {
		Debug.println("ICS", "ICSBAseObject.loadView(" + viewCid + ")");
		try {
			m_formView = new ICSView(m_session, m_appStub);
		} catch (Exception ex) {
			Debug.println("ICS", "ICSBAseObject.loadView   Exception " + ex);
			throw new TCException(ex);
		}
	}

	public void loadICSDescriptionProperties() {

	}

	/**
	 * Needs a form view; without one the call throws NullPointerException.
	 */
	public ICSPropertyDescription[] getICSPropertiesDescription() {
		return m_formView.getPropertyDescriptions();
	}

	/**
	 * A null form view is ignored and the existing one kept, while a null table view is accepted
	 * and makes getView("Table") fall back to the form view; other type strings change nothing.
	 */
	public void setView(String type, ICSView view) {
		if (type.equals("Form")) {
			if (view != null) {
				m_formView = view;
			}
		} else if (type.equals("Table")) {
			m_tableView = view;
		}
	}

	public ICSView getView(String type) {
		if (m_formView == null)
			return null;

		// A form view whose class id is "ICM" makes this return null for every type.
		if (m_formView.getClassID().equals("ICM"))
			return null;

		// a missing table view falls back to the form view
		if (type.equals("Form")) {
			return m_formView;
		} else if (type.equals("Table")) {
			if (m_tableView == null)
				return m_formView;
			else
				return m_tableView;
		}
		return null;
	}

	public ICSView getView() {
		return getView("Form");
	}

	/**
	 * Needs a form view; a null m_classId makes the comparison false.
	 */
	public boolean isRealViewLoaded() {
		return m_formView.getViewID().equals(m_classId);
	}

	/**
	 * The uid, class id, unit system and views are left as they are; only instance-specific state
	 * and the cached values are reset.
	 */
	public void clear() {
		m_instanceId = "";
		m_classifiedObject = null;
		m_owningSite = "";
		m_isLocallyOwned = false;
		m_pftMappingID = null;
		m_accessFlags = 0;
		m_instanceFlags = 0;
		clearValues();
	}

	public void clearValues() {
		m_propertyValues = null;
	}

	public ICSProperty[] getProperties() {
		return getProperties(m_unitSystem, null);
	}

	/**
	 * On a matching unit system the cached array itself is returned, so callers modifying it
	 * change this object's state; otherwise copies are returned, or an empty array when nothing is
	 * cached or propDesc is null.
	 */
	public ICSProperty[] getProperties(int unitSystem, ICSPropertyDescription[] propDesc) {
		if (unitSystem == m_unitSystem) {
			return m_propertyValues;
		} else {
			return convertProperties(propDesc);
		}
	}

	/**
	 * With ICS debugging on, the logging loop needs a non-null array.
	 */
	public void setProperties(ICSProperty[] propertyValues) {
		m_propertyValues = propertyValues;

		if (Debug.isOn("ICS")) {
			Debug.println("ICSBaseObject::setProperties");
			for (int i = 0; i < m_propertyValues.length; i++) {
				Debug.println("  " + i + " = " + m_propertyValues[i]);
			}
		}
	}

	public String getInstanceUid() {
		return m_instanceUid;
	}

	public void setUnitSystem(int unitSystem) {
		m_unitSystem = unitSystem;
	}

	public int getUnitSystem() {
		return m_unitSystem;
	}

	public void setInstanceId(String instanceId) {
		m_instanceId = instanceId != null ? instanceId : "";
	}

	public String getInstanceId() {
		return m_instanceId;
	}

	public ICSBaseObjectId getICSBaseObjectId(boolean forClassUse) {
		return new ICSBaseObjectId(this, forClassUse);
	}

	public String getObjectDisplayName() {
		ICSBaseObjectId id = getICSBaseObjectId(true);
		return id.getIdString(true);
	}

	public String getClassId() {
		return m_classId;
	}

	public boolean isClassifying() {
		return m_classifiedObject != null;
	}

	/**
	 * Returns "" rather than null when nothing is classified, and storeInstance sends that value
	 * as the workspace object uid.
	 */
	public String getClassifiedObjectUid() {
		TCComponent object = getClassifiedComponent();
		return object != null ? object.getUid() : "";
	}

	public TCComponent getClassifiedComponent() {
		return m_classifiedObject;
	}

	public String getClassifiedObjectTypeName() {
		TCComponent object = getClassifiedComponent();
		return object != null ? object.getType() : "";
	}

	/**
	 * A null m_propertyValues throws on length; the exception is caught so only the closing line
	 * is printed after the header fields.
	 */
	public void dump() {
		Debug.println("===ICSBaseObject==========");

		try {
			Debug.println("=  Uid = " + m_instanceUid);
			Debug.println("=  id  = " + m_instanceId);
			Debug.println("=  cid = \"" + m_classId + "::" + (m_formView != null ? m_formView.getViewID() : "")
					+ "\"");
			Debug.println("=  WSO Uid = " + getClassifiedObjectUid());
			Debug.println("=  propertyCount = " + m_propertyValues.length);

			for (int i = 0; i < m_propertyValues.length; i++) {
				Debug.println("=  [" + i + "] = " + m_propertyValues[i].toString());
			}
		} catch (Exception ex) {
		}

		Debug.println("===========================");
	}

	private void srvSetPropertyVal(int id, String value) throws TCException {
		try {
			Debug.println("ICS", "ICSBaseObject.srvSetPropertyVal( " + id + ", " + value + ")");
			m_appStub.setPropertyVal(id, value);
		} catch (Exception ex) {
			throw new TCException(ex);
		}
	}

	/**
	 * Returns the first entry of the returned values; an empty values array throws and is wrapped
	 * in TCException.
	 */
	protected String srvGetPropertyValue(int propertyId) throws TCException {
		String value = null;
		try {
			ICSProperty_sHolder holder = new ICSProperty_sHolder();
			m_appStub.askPropertyValue(propertyId, holder);
			value = holder.value.values[0];
		} catch (Exception ex) {
			throw new TCException(ex);
		}
		return value;
	}

	/**
	 * Null entries inside each property's values are replaced by "" on the caller's own
	 * ICSProperty objects, which pinnedProperties references; a null or empty array goes to the
	 * converter unchanged.
	 */
	private void srvSetProperties(ICSProperty[] properties) throws TCException {
		try {
			ICSProperty[] pinnedProperties = null;
			if (properties != null && properties.length != 0) {
				pinnedProperties = new ICSProperty[properties.length];

				for (int i = 0; i < properties.length; i++) {
					String[] values = properties[i].getValues();
					if (values != null) {
						for (int j = 0; j < values.length; j++) {
							if (values[j] == null)
								values[j] = "";
						}

						properties[i].setValues(values);
					}
					pinnedProperties[i] = properties[i];
				}
			} else {
				pinnedProperties = properties;
			}

			ICSProperty_s[] iccsProperties = ICSApplicationHelper.ICSProperties2ICCSProperties(pinnedProperties);
			m_appStub.setAllPropertyValues(iccsProperties);
		} catch (ICCTException ex1) {
			throw new TCException(ex1);
		} catch (Exception ex) {
			throw new TCException(ex);
		}
	}

	public ICSPFTMappingID getPFTMappingID() {
		return m_pftMappingID;
	}

	/**
	 * Returns null unless the union holds a mapping id value.
	 */
	protected ICSPFTMappingID toICSPFTMappingID(pftMappingIdValue_u value) {

		ICSPFTMappingID mappingID = null;
		if (value.is_pftMappingId_value()) {
			pftMappingId_t id = value.pftMappingId_value();
			mappingID = new ICSPFTMappingID(id.itemOrRevUid, id.name);
		}

		return mappingID;
	}

	private ICSProperty[] convertProperties(ICSPropertyDescription[] propDesc) {
		ICSProperty[] properties = new ICSProperty[0];

		// the conversion is only done if the attribute properties are read
		if (m_propertyValues == null || propDesc == null) {
			return properties;
		}

		try {
			properties = convertAttributeValues(m_propertyValues, propDesc);
		} catch (Exception ex) {
			MessageBox.post(ex, "Attribute Properties are not converted");
		}
		return properties;
	}

	/**
	 * Works on copies so the cached values stay untouched, collects id, alternative unit, value,
	 * unit and format of each non-empty convertible property into parallel arrays, and makes one
	 * conversion call. E.g. ids 1000 = "10" and 1001 = "" send only 1000; if the service returns
	 * "254" for it, the copy at index 0 becomes "254" and index 1 keeps "". Any failure posts a
	 * message and yields an empty array.
	 */
	private ICSProperty[] convertAttributeValues(ICSProperty[] properties, ICSPropertyDescription[] propDesc) {
		ICSProperty[] convertValues = new ICSProperty[m_propertyValues.length];
		// Do not change call by reference property values
		// Use instead a copy constructor
		for (int i = 0; i < m_propertyValues.length; i++) {
			convertValues[i] = new ICSProperty(m_propertyValues[i]);
		}

		try {

			ArrayList listPropertyIDs = new ArrayList();
			ArrayList listAltUnits = new ArrayList();
			ArrayList listOrigPropValues = new ArrayList();
			ArrayList listUnits = new ArrayList();
			ArrayList listFormats = new ArrayList();
			ICSPropertyDescription pd = null;
			for (int i = 0; i < properties.length; i++) {
				if ("".equals(properties[i].getValue()))
					continue;
				pd = getConvertiblePropertyDescription(properties[i], propDesc);
				if (pd != null) {
					listPropertyIDs.add(Integer.toString(properties[i].getId()));
					listAltUnits.add(pd.getAltUnit());
					listOrigPropValues.add(properties[i].getValue());
					listUnits.add(pd.getUnit());
					listFormats.add(pd.getFormat());
				}
			}
			String[] propertyIDs = new String[listPropertyIDs.size()];
			String[] alternativeUnits = new String[listPropertyIDs.size()];
			String[] originalPropertyValues = new String[listPropertyIDs.size()];
			String[] units = new String[listPropertyIDs.size()];
			int[] formats = new int[listPropertyIDs.size()];

			listPropertyIDs.toArray(propertyIDs);
			listAltUnits.toArray(alternativeUnits);
			listOrigPropValues.toArray(originalPropertyValues);
			listUnits.toArray(units);
			for (int i = 0; i < listFormats.size(); i++) {
				formats[i] = ((ICSFormat) listFormats.get(i)).getFormat();
			}

			ICSProperty[] convertedAttributeProperties = m_session.getClassificationService().getUnitDefinitions()
					.convertAttributeValues(propertyIDs, alternativeUnits, originalPropertyValues, units, formats);
			ICSProperty currentProperty;
			for (int j = 0; j < convertedAttributeProperties.length; j++) {
				currentProperty = convertedAttributeProperties[j];
				// The first property with the returned id receives the value; returned ids without
				// a match are skipped.
				for (int i = 0; i < properties.length; i++) {
					if (properties[i].getId() == currentProperty.getId()) {
						convertValues[i].setValue(currentProperty.getValue());
						break;
					}
				}
			}

		} catch (Exception ex) {
			MessageBox.post(ex, "Attribute Properties");
			convertValues = new ICSProperty[0];
		}
		return convertValues;
	}

	/**
	 * A description qualifies only when its id matches, both formats are integer or real, both
	 * units are non-empty and they differ ignoring case; e.g. "mm" with "in" qualifies but "mm"
	 * with "MM" does not. Only the first description with that id is examined because of the
	 * break.
	 */
	private ICSPropertyDescription getConvertiblePropertyDescription(ICSProperty property, ICSPropertyDescription[] propDesc) {
		int i = 0;
		for (i = 0; i < propDesc.length; i++) {
			if (property.getId() == propDesc[i].getId()) {
				if ((propDesc[i]).getFormat().isInteger() || (propDesc[i]).getFormat().isReal()) {
					if ((propDesc[i]).getAltFormat().isInteger() || (propDesc[i]).getAltFormat().isReal()) {
						if ((propDesc[i]).getAltUnit().length() > 0 && (propDesc[i]).getUnit().length() > 0) {
							if (!(propDesc[i]).getAltUnit().equalsIgnoreCase((propDesc[i]).getUnit())) {
								return propDesc[i];
							}
						}
					}
				}
				break;
			}
		}
		return null;
	}

}
