/*
 * Reads the criteria of a search on form attributes. These are the relation and form types, a
 * parent-type flag, logical and math operators, a property name and type, and a list of values.
 * The two type getters read a type name and resolve it to a type component through the session.
 * Every getter catches TCException, logs it and returns null, or false for the flag, so callers
 * cannot tell a failed read from an absent value.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

/**
 * The Search Approved Status From Attributes Criteria component.
 * 
 */
public class TCComponentFnd0ApprSchCriteriaFormAttr extends TCComponentSearchCriteria {

    private final static TcLogger m_tcLogger = TcLogger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class);
    // FormAttrCriteria property
    private static final String FND0RELATIONTYPE = "fnd0relation_type";

    private static final String FND0FORMTYPE = "fnd0form_type";

    private static final String FND0PARENTTYPE = "fnd0parent_type";

    private static final String FND0LOGICALOPR = "fnd0logical_opr";

    private static final String FND0MATHOPR = "fnd0math_opr";

    private static final String FND0PROPERTYNAME = "fnd0prop_name";

    private static final String FND0PROPERTYTYPE = "fnd0prop_type";

    private static final String FND0VALUE = "fnd0value";

    /**
     * Get relation type
     */
    public TCComponentType getRelationType() {

        try {

            // The property stores a type name, not a component; the session's type lookup turns it
            // into a TCComponentType.
            String relationType = getStringProperty(FND0RELATIONTYPE);
            return this.getSession().getTypeComponent(relationType);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        // Null is returned when either the read or the type lookup throws.
        return null;
    }

    /**
     * Get form type
     */
    public TCComponentType getFormType() {

        try {

            String formType = getStringProperty(FND0FORMTYPE);
            return this.getSession().getTypeComponent(formType);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Get parent type
     */
    public boolean getParentType() {

        try {
            // The flag is read as a logical property.
            return getLogicalProperty(FND0PARENTTYPE);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        // A failed read returns false, the same result as a stored false.
        return false;
    }

    /**
     * Get logical operator
     */

    public String getlogicalOpr() {

        try {
            return getStringProperty(FND0LOGICALOPR);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Get attribute name
     */
    public String getAttributeName() {

        try {

            return getStringProperty(FND0PROPERTYNAME);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Get math operator
     */
    public String getmathOpr() {

        try {
            return getStringProperty(FND0MATHOPR);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Get attribute type
     */
    public String getAttributeType() {

        try {
            return getStringProperty(FND0PROPERTYTYPE);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Get list of values to query
     */
    public String[] getAttributeValues() {

        try {
            // The values are read as a string array through getStringListProperty below, which
            // gives null when the property is missing.
            return getStringListProperty(FND0VALUE);
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * @param name - name of the property
     * 
     * @return string array value, or null if the property is not found
     * 
     * @throws TCException An error has occurred when trying to retrieve the
     *             value.
     */
    public String[] getStringListProperty(String name) throws TCException {

        TCProperty tcProperty = getTCProperty(name);

        // A missing property gives null rather than an empty array, so callers must check for null
        // before using the values.
        return (tcProperty == null) ? null : tcProperty.getStringValueArray();
    }

}
