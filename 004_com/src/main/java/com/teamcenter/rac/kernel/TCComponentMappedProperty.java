package com.teamcenter.rac.kernel;

/**
 * The TCComponentMappedProperty is a component that is required to work with mapped properties. The class provides a property for specifying the type and a property for specifying the name of the property to which a mapped
 * property corresponds. In addition, you can retrieve the External Attribute component. You create TCComponentMappedProperty components using the TCComponentMappedPropertyType component.
 */

public class TCComponentMappedProperty extends TCComponent {

	/**
	 * Property name used to access the Teamcenter property name
	 */
	public static final String PROP_TCPROP_NAME = "imanprop_name";

	/**
	 * Property name used to access the Teamcenter type name
	 */
	public static final String PROP_TCTYPE_NAME = "imantype_name";

	/**
	 * Property name used to access External Attribute
	 */
	public static final String PROP_EXT_ATTR = "ext_attr";

	/**
	 * Returns the unique identifier (UID) of the given component.
	 * 
	 * @return String [uid string]
	 */
	public static String getObjectUid(TCComponent tccomponent) {
		return tccomponent.getUid();
	}

	/**
	 * Sets the <b>Teamcenter Type Name</b> attribute value (property) in the component's properties table. A <code>null</code> value is stored as an empty string.
	 * 
	 * @param tcTypeName
	 *            The Teamcenter type name.
	 */
	public void setTcTypeName(String tcTypeName) throws TCException {
		if (tcTypeName == null) {
			tcTypeName = "";
		}
		// A null name has already been turned into an empty string by this point.
		this.setProperty(PROP_TCTYPE_NAME, tcTypeName);
	}

	/**
	 * Gets the <b>Teamcenter Type Name</b> attribute value (property) in the component's properties table.
	 * 
	 * @return The Teamcenter type name.
	 */
	public String getTcTypeName() throws TCException {
		return getProperty(PROP_TCTYPE_NAME);
	}

	/**
	 * Sets the <b>Teamcenter Property Name</b> attribute value (property) in the component's properties table. A <code>null</code> value is stored as an empty string.
	 * 
	 * @param tcPropName
	 *            The name of the mapped property.
	 */
	public void setTcPropName(String tcPropName) throws TCException {
		if (tcPropName == null) {
			tcPropName = "";
		}
		// A null name has already been turned into an empty string by this point.
		this.setProperty(PROP_TCPROP_NAME, tcPropName);
	}

	/**
	 * Gets the <b>Teamcenter Property Name</b> attribute value (property) in the component's properties table.
	 * 
	 * @return Name of the mapped property
	 */
	public String getTcPropName() throws TCException {
		return getProperty(PROP_TCPROP_NAME);
	}

	public TCComponentExternalAttribute getExtAttr() throws TCException {
		// Returns the component referenced by ext_attr. A related component of any other class
		// raises ClassCastException.
		return (TCComponentExternalAttribute) getRelatedComponent(PROP_EXT_ATTR);
	}

}
