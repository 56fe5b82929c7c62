/*
 * Models the root of a saved session document. It holds the active map set, the saved map set and
 * the user preferences as child elements in that fixed order, plus an optional schema version
 * attribute. Both map sets are nested subclasses of MapSet, and only the active one adds an
 * attribute of its own. Fields are bound directly, so whatever the getters compute has no effect
 * on marshalled output.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionStateVNS", propOrder = {
	"activeMaps",
	"savedMaps",
	"userPreferences"
})
public class SessionStateVNS {

    @XmlElement(name = "ActiveMaps", required = true)
    protected SessionStateVNS.ActiveMaps activeMaps;
    @XmlElement(name = "SavedMaps", required = true)
    protected SessionStateVNS.SavedMaps savedMaps;
    @XmlElement(name = "UserPreferences", required = true)
    protected UserPreferences userPreferences;
    // This stays null when the attribute is missing. The getter then supplies a fixed default, but
    // because binding uses fields, marshalling with a null version still leaves the attribute out.
    @XmlAttribute(name = "SchemaVersion")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String schemaVersion;

    public SessionStateVNS.ActiveMaps getActiveMaps() {
        return activeMaps;
    }

    public void setActiveMaps(SessionStateVNS.ActiveMaps value) {
        activeMaps = value;
    }

    public boolean isSetActiveMaps() {
        return activeMaps != null;
    }

    public SessionStateVNS.SavedMaps getSavedMaps() {
        return savedMaps;
    }

    public void setSavedMaps(SessionStateVNS.SavedMaps value) {
        savedMaps = value;
    }

    public boolean isSetSavedMaps() {
        return savedMaps != null;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(UserPreferences value) {
        userPreferences = value;
    }

    public boolean isSetUserPreferences() {
        return userPreferences != null;
    }

    public String getSchemaVersion() {
        // Returning a default here keeps callers from ever seeing null. Use isSetSchemaVersion to
        // tell whether the document actually carried the attribute.
        if (schemaVersion == null) {
            return "20100422";
        } else {
            return schemaVersion;
        }
    }

    public void setSchemaVersion(String value) {
        schemaVersion = value;
    }

    public boolean isSetSchemaVersion() {
        return schemaVersion != null;
    }

    // The empty type name makes this an anonymous type: it exists only as the content of the
    // SavedMaps element and adds nothing to MapSet.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SavedMaps
            extends MapSet {

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ActiveMaps
            extends MapSet {

        @XmlAttribute(name = "NextColorWheelIndex", required = true)
        protected int nextColorWheelIndex;

        public int getNextColorWheelIndex() {
            return nextColorWheelIndex;
        }

        public void setNextColorWheelIndex(int value) {
            nextColorWheelIndex = value;
        }

        /**
         * A primitive int cannot be missing, so this always returns true, and a new instance
         * writes 0.
         */
        public boolean isSetNextColorWheelIndex() {
            return true;
        }

    }

}
