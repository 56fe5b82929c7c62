/*
 * Holds one classification object's state on the client. setICOProperties fills the ids, a user
 * property array and a map of system properties keyed by integer id, and most getters read those
 * fields. Whether the ICO classifies another object, and whether that object is an item or a
 * revision, is worked out from the stored UID and from system property values. The classified
 * component is loaded on first use and cached until a new UID is set. Property lists and
 * descriptors are fetched through TCComponentICOType, and only the property list is cached.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSBaseObjectId;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ico_s;

import java.util.HashMap;

public class TCComponentICO extends TCComponent {
	private String m_id;
	private String m_classId;
	private String m_classLoadedAs;
	private String m_icoUid;
	private ICSProperty[] m_icsProperties;
	/**
	 * Keyed by integer property id; stays null until setICOProperties or setSystemPropertyValue
	 * fills it, and readers treat null as an empty map.
	 */
	private HashMap<Integer, ICSProperty> m_icsSystemProperties;
	/**
	 * Starts as the empty string, and the setter turns null into the empty string, so
	 * isClassifying can call equals and isEmpty on it without a null check.
	 */
	private String m_classifiedComponentUID = "";
	/**
	 * Cache for getClassifiedObject, cleared whenever the classified UID changes.
	 */
	private TCComponent m_classifiedComponent;
	private ICSBaseObjectId m_icsBaseObjectId;

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentICO.class);

	public TCComponentICO() {
		Debug.println("ICO", "TCComponentICO()");
		Debug.println("ICO", "   getTypeComponent()= " + getTypeComponent());
	}

	/**
	 * Any exception is logged and swallowed, so fields assigned before the failure keep their new
	 * values and the rest keep their old ones.
	 */
	@SuppressWarnings("deprecation")
	public void setICOProperties(ico_s ico_s, String classificationAsLoadedAs) {
		try {
			m_classLoadedAs = classificationAsLoadedAs;

			m_icoUid = ico_s.uid;
			m_id = ico_s.id;
			m_classId = ico_s.cid;
			setClassifiedObjectUID(ico_s.wso);
			m_icsProperties = ICSApplicationHelper.ICCSProperties2ICSProperties(ico_s.userProperties);
			m_icsSystemProperties = ICSApplicationHelper.ICCSProperties2ICSPropertiesMap(ico_s.systemProperties);

			// Built last, after the other fields are taken from ico_s; if an earlier step throws,
			// this field keeps its previous value, which may be null.
			m_icsBaseObjectId = new ICSBaseObjectId(this, true);
		}

		catch (Exception e) {
			m_tcLogger.error(e.getLocalizedMessage(), e);
		}
	}

	public String getId() {
		return m_id;
	}

	public void setId(String idNew) {
		m_id = idNew;
	}

	public String getDisplayId() {
		String sReturnValue;

		// Reads m_icsBaseObjectId, which only setICOProperties assigns, so calling this before
		// that method has succeeded throws NullPointerException.
		sReturnValue = m_icsBaseObjectId.getIdString(false);
		return sReturnValue;
	}

	/**
	 * Returns an empty string for properties that are not supported on ICOs.
	 */
	public String getProperty(String propertyName) throws TCException {
		String property = "";
		// For the five listed names the base lookup is skipped and the empty string is returned;
		// for example getProperty("checked_out") yields "", while any other name goes to
		// TCComponent.
		if (!propertyName.equals("process_stage_list") && !propertyName.equals("release_status_list")
				&& !propertyName.equals("checked_out") && !propertyName.equals("me_cl_checked_out")
				&& !propertyName.equals("bl_occ_type")) {
			property = super.getProperty(propertyName);
		}
		Debug.println("ICO", "TCComponentICO.getProperty( " + propertyName + " ) returns \"" + property + "\"");
		return property;
	}

	/**
	 *
	 * TCComponent methods that have to override the base impls in order to get
	 * the semantics appropriate for ICO's
	 */
	public TCComponent getRelatedComponent(String RELATION_NAME) throws TCException {
		TCComponent component = null;

		// A null or empty relation name returns null without any lookup.
		if (RELATION_NAME != null && !RELATION_NAME.isEmpty()) {
			if (RELATION_NAME.equals("owning_user") || RELATION_NAME.equals("last_mod_user")) {
				// For these names the property value is used as a UID string and resolved through
				// the User type's find, instead of the base relation lookup; owning_group does the
				// same through the Group type.
				String userUidList = super.getProperty(RELATION_NAME);
				TCComponentUserType componentUserType = (TCComponentUserType) getSession().getTypeService()
						.getTypeComponent("User");
				component = componentUserType.find(userUidList);
			}

			else if (RELATION_NAME.equals("owning_group")) {
				String ownerUid = super.getProperty(RELATION_NAME);
				TCComponentGroupType groupType = (TCComponentGroupType) getSession().getTypeService()
						.getTypeComponent("Group");
				component = groupType.find(ownerUid);
			}
			else {
				component = super.getRelatedComponent(RELATION_NAME);
			}
		}
		return component;
	}

	/**
	 * Falls back to this ICO when nothing is classified or the classified object could not be
	 * loaded.
	 */
	public TCComponent getUnderlyingComponent() throws TCException {
		if (getClassifiedObject() == null) {
			return (TCComponent) this;
		} else {
			return getClassifiedObject();
		}
	}

	@Override
	public TCComponent getComponentForPropertyRendering() {
		return (TCComponent) this;
	}

	public boolean equals(Object other) {
		// Equality needs both base equality and matching ICO UIDs: two ICOs with null UIDs are
		// equal if the base says so, while one null and one non-null UID are never equal.
		boolean equals = super.equals(other);
		if (equals) {
			if (other instanceof TCComponentICO) {
				String uidB = ((TCComponentICO) other).getICOUid();
				String uidA = getICOUid();

				if ((uidB == null) && (uidA == null))
					equals = true;
				else if ((uidA != null) && (uidB != null)) {
					equals = uidA.equals(uidB);
				} else
					equals = false;
			} else
				equals = false;
		}
		return equals;
	}

	@Override
	public int hashCode() {
		String uid = getICOUid();
		// Hashes on the ICO UID when there is one, in line with equals requiring equal UIDs;
		// otherwise uses the base hash.
		int hashCode = uid != null ? uid.hashCode() : super.hashCode();
		return hashCode;
	}

	public String getClassifiedObjectUID() {
		if (!isClassifying())
			return "";
		else
			return m_classifiedComponentUID;
	}

	public void setClassifiedObjectUID(String classifiedObjectUID) {
		// Dropping the cached component makes the next getClassifiedObject load the component for
		// the new UID.
		m_classifiedComponent = null;
		if (classifiedObjectUID == null)
			m_classifiedComponentUID = "";
		else {
			m_classifiedComponentUID = classifiedObjectUID;
		}
	}

	public boolean isClassifying() {
		boolean isClassifying = true;
		// Not classifying if the UID equals this literal or the WSO type system property is empty;
		// otherwise classifying exactly when a UID is stored.
		if (m_classifiedComponentUID.equals("AAAAAAAAAAAAAA") || getWSOType().isEmpty()) {
			isClassifying = false;
		} else {
			isClassifying = !m_classifiedComponentUID.isEmpty();
		}
		return isClassifying;
	}

	public TCComponent getClassifiedObject() {
		try {
			// Loaded once and cached; a failed lookup is logged, leaves the cache null and is
			// tried again on the next call.
			if (isClassifying() && m_classifiedComponent == null) {
				m_classifiedComponent = getSession().getComponentManager().getTCComponent(m_classifiedComponentUID);
			}
		} catch (TCException ex) {
			m_classifiedComponent = null;
			m_tcLogger.error(ex.getLocalizedMessage(), ex);
		}

		return m_classifiedComponent;
	}

	public String getClassId() {
		return m_classId;
	}

	public ICSProperty getSystemProperty(int propertyId) {
		// Returns null both when no map exists and when the id is absent.
		ICSProperty sysProp = m_icsSystemProperties != null ? m_icsSystemProperties.get(propertyId) : null;
		return sysProp;
	}

	public String getSystemPropertyValue(int propertyId) {
		String returnValue = "";
		if (m_icsSystemProperties != null) {
			ICSProperty sysProp = m_icsSystemProperties.get(propertyId);
			if (sysProp != null) {
				returnValue = sysProp.getValue();
			}
		}
		return returnValue;
	}

	public void setSystemPropertyValue(int propertyId, String sysPropValue) {
		// Creates the map on first use; an existing entry for the same id is replaced.
		if (m_icsSystemProperties == null) {
			m_icsSystemProperties = new HashMap<Integer, ICSProperty>();
		}
		ICSProperty sysProp = new ICSProperty(propertyId, sysPropValue);
		m_icsSystemProperties.put(propertyId, sysProp);
	}

	public String getWSOSystemProperty(String propertyName) {
		// An ICO that does not classify and any unknown name both yield the empty string; each
		// known name maps to one numeric system property id.
		if (!isClassifying())
			return "";

		if (propertyName.equals("object_name")) {
			return getSystemPropertyValue(-572);
		} else if (propertyName.equals("current_name")) {
			return getSystemPropertyValue(-573);
		} else if (propertyName.equals("item_id")) {
			return getSystemPropertyValue(-575);
		} else if (propertyName.equals("current_id")) {
			return getSystemPropertyValue(-576);
		} else if (propertyName.equals("item_revision_id")) {
			return getSystemPropertyValue(-577);
		} else if (propertyName.equals("current_revision_id")) {
			return getSystemPropertyValue(-578);
		}

		return "";
	}

	public boolean isClassifyingItem() {
		// Item and revision differ only in the last test: with a non-empty value for -575 and an
		// empty one for -577 this returns true and isClassifyingItemRev returns false, while a
		// non-empty -577 flips both.
		if (isClassifying() && !getSystemPropertyValue(-575).isEmpty() && getSystemPropertyValue(-577).isEmpty()) {
			return true;
		}
		return false;
	}

	public boolean isClassifyingItemRev() {
		if (isClassifying() && !getSystemPropertyValue(-575).isEmpty() && !getSystemPropertyValue(-577).isEmpty()) {
			return true;
		}
		return false;
	}

	public String getClassName() {
		return getSystemPropertyValue(-607);
	}

	public int getUnitSystem() {
		int units = 0;
		// Defaults to 0 when the map or the entry is missing; otherwise the stored string is
		// parsed with Integer.valueOf, which throws NumberFormatException on a non-numeric value.
		ICSProperty unitsProp = m_icsSystemProperties != null ? m_icsSystemProperties.get(-630) : null;
		if (unitsProp != null) {
			units = Integer.valueOf(unitsProp.getValue());
		}
		return units;

	}

	public String getWSOName() {
		return getSystemPropertyValue(-572);
	}

	public String getCurrentWSOName() {
		return getSystemPropertyValue(-573);
	}

	public String getWSOType() {
		return getSystemPropertyValue(-570);
	}

	public String getICOUid() {
		return m_icoUid;
	}

	public void setClassId(String newid) {
		m_classId = newid;
	}

	public String getClassLoadedAs() {
		return m_classLoadedAs;
	}

	public void setClassLoadedAs(String newClassLoadedAs) {
		m_classLoadedAs = newClassLoadedAs;
	}

	public ICSProperty[] getICSProperties(boolean reload) throws TCException {
		// The server is queried only when nothing is cached or reload is true; otherwise the same
		// array is returned on each call.
		if (m_icsProperties == null || reload) {
			TCComponentICOType ICOType = (TCComponentICOType) getTypeComponent();
			m_icsProperties = ICOType.getICSProperties(this);
		}
		return m_icsProperties;
	}

	public void setICSProperties(ICSProperty[] propertyList) {
		m_icsProperties = propertyList;
	}

	public ICSPropertyDescription[] getICSPropertyDescriptors() throws TCException {

		ICSPropertyDescription[] descriptorSet = null;
		Debug.println("ICO", "TCComponentICO.getICSPropertyDescriptors()");
		// Always asks the type component; descriptors are not cached here.
		TCComponentICOType ICOType = (TCComponentICOType) getTypeComponent();

		descriptorSet = ICOType.getICSPropertyDescriptors(this);
		Debug.println("ICO", "    getICSPropertyDescriptors() succeeds");
		return descriptorSet;
	}



}
