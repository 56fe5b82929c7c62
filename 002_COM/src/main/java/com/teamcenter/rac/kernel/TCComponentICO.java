/*
 * Holds a client-side classification object: its UID, id, class id, user properties and a map of
 * system properties keyed by integer id, filled in one step by setICOProperties from an ico_s
 * record. Most queries read that system-property map, and the workspace-object type found there,
 * together with the classified object's UID, decides whether the ICO classifies anything. The
 * classified component and the full user-property list are loaded only when first needed, through
 * the session and the ICO type, and stay cached until reset. Equality adds an ICO UID comparison
 * to the inherited check, and hashing uses that UID when it is present.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSBaseObjectId;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ico_s;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class TCComponentICO extends TCComponent {

    private static final Logger logger = Logger.getLogger(TCComponentICO.class);

    /**
     * User properties, taken from the ico_s record or fetched through the ICO type by
     * getICSProperties; null means they have not been loaded yet.
     */
    private ICSProperty[] m_icsProperties;
    /**
     * System properties keyed by their integer id; getWSOType, getWSOName, getClassName and the
     * other system-property readers all look values up here and answer an empty string when the
     * map or the entry is missing.
     */
    private HashMap<Integer, ICSProperty> m_icsSystemProperties;
    private String m_icoUid;
    private String m_id;
    private ICSBaseObjectId m_icsBaseObjectId;
    private String m_classId;

    private String m_classLoadedAs;

    private TCComponent m_classifiedComponent;
    /**
     * Never null: it starts empty and setClassifiedObjectUID turns null into an empty string, so
     * the equals and isEmpty calls in isClassifying cannot fail on it.
     */
    private String m_classifiedComponentUID = "";

    public TCComponentICO() {
        Debug.println("ICO", "TCComponentICO()");
        Debug.println("ICO", "   getTypeComponent()= " + getTypeComponent());
    }

    /**
     * Copies each field from the server record in one pass, and setClassifiedObjectUID also drops
     * any cached classified component. The base object id is built last, after the other fields
     * are assigned. Any exception is only logged, so a failure part-way leaves the earlier fields
     * set and the later ones at their old values.
     */
    public void setICOProperties(ico_s ico, String classLoadedAs) {
        try {
            m_classLoadedAs = classLoadedAs;
            m_icoUid = ico.uid;
            m_id = ico.id;
            m_classId = ico.cid;
            setClassifiedObjectUID(ico.wso);
            m_icsProperties = ICSApplicationHelper.ICCSProperties2ICSProperties(ico.userProperties);
            m_icsSystemProperties = ICSApplicationHelper.ICCSProperties2ICSPropertiesMap(ico.systemProperties);
            m_icsBaseObjectId = new ICSBaseObjectId(this, true);
        } catch (Exception ex) {
            Logger.getLogger(TCComponentICO.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public String getDisplayId() {
        // Relies on setICOProperties having built m_icsBaseObjectId.
        return m_icsBaseObjectId.getIdString(false);
    }

    /**
     * Classifying needs a non-empty classified UID that differs from the literal below, and also a
     * non-empty workspace-object type read from system property -570; for example, a UID that is
     * present with an empty type still gives false.
     */
    public boolean isClassifying() {
        if (m_classifiedComponentUID.equals("AAAAAAAAAAAAAA") || (getWSOType()).isEmpty()) {
            return false;
        }
        return !m_classifiedComponentUID.isEmpty();
    }

    public String getClassifiedObjectUID() {
        if (isClassifying()) {
            return m_classifiedComponentUID;
        }
        return "";
    }

    public void setClassifiedObjectUID(String classifiedComponentUID) {
        m_classifiedComponent = null;
        if (classifiedComponentUID == null) {
            m_classifiedComponentUID = "";
        } else {
            m_classifiedComponentUID = classifiedComponentUID;
        }
    }

    /**
     * Resolves the UID through the session's component manager only on first need and caches the
     * result until setClassifiedObjectUID resets it. On TCException it returns null, and because
     * the cache stays null the lookup is tried again on the next call.
     */
    public TCComponent getClassifiedObject() {
        try {
            if ((isClassifying()) && (m_classifiedComponent == null))
                m_classifiedComponent = getSession().getComponentManager().getTCComponent(m_classifiedComponentUID);
        } catch (TCException ex) {
            m_classifiedComponent = null;
            logger.error(ex.getLocalizedMessage(), ex);
        }

        return m_classifiedComponent;
    }

    public String getClassId() {
        return m_classId;
    }

    public ICSProperty getSystemProperty(int propId) {
        return m_icsSystemProperties == null ? null : m_icsSystemProperties.get(Integer.valueOf(propId));
    }

    public String getSystemPropertyValue(int propId) {
        String value = "";

        if (m_icsSystemProperties != null) {
            ICSProperty property = m_icsSystemProperties.get(Integer.valueOf(propId));

            if (property != null) {
                value = property.getValue();
            }
        }

        return value;
    }

    /**
     * Creates the map on first use and replaces any existing entry for the same id.
     */
    public void setSystemPropertyValue(int propId, String value) {
        if (m_icsSystemProperties == null) {
            m_icsSystemProperties = new HashMap();
        }
        m_icsSystemProperties.put(Integer.valueOf(propId), new ICSProperty(propId, value));
    }

    /**
     * Answers only while classifying. Each known name maps to the same system property its typed
     * getter uses, for example object_name reads -572 just as getWSOName does, and any other name
     * gives an empty string.
     */
    public String getWSOSystemProperty(String propertyName) {
        if (!isClassifying()) {
            return "";
        }
        if (propertyName.equals("object_name")) {
            return getSystemPropertyValue(-572);
        }
        if (propertyName.equals("current_name")) {
            return getSystemPropertyValue(-573);
        }

        if (propertyName.equals("item_id")) {
            return getSystemPropertyValue(-575);
        }
        if (propertyName.equals("current_id")) {
            return getSystemPropertyValue(-576);
        }
        if (propertyName.equals("item_revision_id")) {
            return getSystemPropertyValue(-577);
        }
        if (propertyName.equals("current_revision_id")) {
            return getSystemPropertyValue(-578);
        }
        return "";
    }

    /**
     * An item is classified when the item id (-575) is set and the revision id (-577) is empty;
     * isClassifyingItemRev needs both to be set, so at most one of the two methods returns true.
     */
    public boolean isClassifyingItem() {
        if ((!isClassifying()) || (getSystemPropertyValue(-575).isEmpty()) ||
                (!getSystemPropertyValue(-577).isEmpty())) {
            return false;
        }
        return true;
    }

    public boolean isClassifyingItemRev() {
        if ((!isClassifying()) || (getSystemPropertyValue(-575).isEmpty()) ||
                (getSystemPropertyValue(-577).isEmpty())) {
            return false;
        }
        return true;
    }

    public String getClassName() {
        return getSystemPropertyValue(-607);
    }

    /**
     * Defaults to 0 when the map or the -630 entry is missing; a value that is present but not an
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    public int getUnitSystem() {
        int unitSystem = 0;

        ICSProperty property = m_icsSystemProperties == null ? null : m_icsSystemProperties.get(Integer.valueOf(-630));

        if (property != null) {
            unitSystem = Integer.valueOf(property.getValue()).intValue();
        }
        return unitSystem;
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

    public void setClassId(String classId) {
        m_classId = classId;
    }

    public String getClassLoadedAs() {
        return m_classLoadedAs;
    }

    public void setClassLoadedAs(String classLoadedAs) {
        m_classLoadedAs = classLoadedAs;
    }

    /**
     * Fetches from the server through the ICO type when nothing is cached or when update is true;
     * otherwise it returns the cached array, which setICOProperties or setICSProperties may also
     * have supplied.
     */
    public ICSProperty[] getICSProperties(boolean update) throws TCException {
        if ((m_icsProperties == null) || (update)) {
            m_icsProperties = ((TCComponentICOType) getTypeComponent()).getICSProperties(this);
        }

        return m_icsProperties;
    }

    public void setICSProperties(ICSProperty[] icsProperties) {
        m_icsProperties = icsProperties;
    }

    public ICSPropertyDescription[] getICSPropertyDescriptors() throws TCException {
        ICSPropertyDescription[] propertyDescriptions = null;

        Debug.println("ICO", "TCComponentICO.getICSPropertyDescriptors()");

        propertyDescriptions = ((TCComponentICOType) getTypeComponent()).getICSPropertyDescriptors(this);

        Debug.println("ICO", "    getICSPropertyDescriptors() succeeds");

        return propertyDescriptions;
    }

    /**
     * These five property names are answered with an empty string without calling the inherited
     * implementation; every other name is delegated.
     */
    public String getProperty(String s) throws TCException {
        String sr = "";
        if ((s.equals("process_stage_list")) || (s.equals("release_status_list")) || (s.equals("checked_out")) || (s.equals("me_cl_checked_out")) || (s.equals("bl_occ_type"))) {
            sr = "";
        } else {
            sr = super.getProperty(s);
        }

        Debug.println("ICO", "TCComponentICO.getProperty( " + s + " ) returns \"" + sr + "\"");
        return sr;
    }

    /**
     * owning_user is resolved by reading its string value and finding the User with that value
     * through the User type; a null or empty name gives null.
     */
    public TCComponent getRelatedComponent(String s) throws TCException {
        TCComponent relatedComponent = null;
        if ((s == null) || (s.isEmpty())) {
            relatedComponent = null;
        } else if (s.equals("owning_user")) {
            String owningUser = super.getProperty(s);
            relatedComponent = ((TCComponentUserType) getSession().getTypeService().getTypeComponent("User")).find(owningUser);
        } else {
            relatedComponent = super.getRelatedComponent(s);
        }
        return relatedComponent;
    }

    /**
     * Returns the classified object when one can be resolved, and the ICO itself otherwise.
     */
    public TCComponent getUnderlyingComponent() throws TCException {
        if (getClassifiedObject() == null) {
            return this;
        }
        return getClassifiedObject();
    }

    public TCComponent getComponentForPropertyRendering() {
        return this;
    }

    /**
     * Both the inherited check and the ICO UIDs must agree; once the inherited check passes, two
     * ICOs whose UIDs are both null count as equal.
     */
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }

        if ((other instanceof TCComponentICO)) {
            String otherUid = ((TCComponentICO) other).getICOUid();
            String thisUid = getICOUid();
            if ((otherUid == null) && (thisUid == null)) {
                return true;
            }

            if ((otherUid == null) || (thisUid == null)) {
                return false;
            }
            return thisUid.equals(otherUid);
        }

        return false;
    }

    /**
     * Hashes the ICO UID when it is present, so ICOs with equal UIDs hash alike; otherwise it
     * falls back to the inherited hash.
     */
    public int hashCode() {
        if (getICOUid() != null) {
            return getICOUid().hashCode();
        }

        return super.hashCode();
    }
}
