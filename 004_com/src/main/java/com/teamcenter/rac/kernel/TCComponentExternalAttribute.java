package com.teamcenter.rac.kernel;

/**
 * This component represents metadata for the customer-implemented External
 * Interface.
 * 
 * @see TCComponentExternalAttributeType
 * @see TCComponentExternalDataSourceType
 * @see TCComponentExternalDataSource
 */
public class TCComponentExternalAttribute extends TCComponent {

    /**
     * Server property names that the accessors below read and write.
     */
    public final static String PROP_ATTR_NAME = "attr_name";
    public final static String PROP_TABLE_NAME = "table_name";
    public final static String PROP_ATTR_TYPE = "attr_type";
    public final static String PROP_ATTR_LEN = "attr_len";

    /**
     * Set the attribute name
     *
     * @param name
     *            attribute name
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setName(String name) throws TCException {
        // A null name is stored as the empty string.
        setProperty(TCComponentExternalAttribute.PROP_ATTR_NAME, name == null ? "" : name);
    }

    /**
     * Get the attribute name
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public String getName() throws TCException {
        return getProperty(TCComponentExternalAttribute.PROP_ATTR_NAME);
    }

    /**
     * Set the table to which this attribute belongs
     *
     * @param tableName
     *            name of the table
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setTableName(String tableName) throws TCException {
        // A null table name is stored as the empty string.
        setProperty(TCComponentExternalAttribute.PROP_TABLE_NAME, tableName == null ? "" : tableName);
    }

    /**
     * Get the table to which this attribute belongs
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public String getTableName() throws TCException {
        return getProperty(TCComponentExternalAttribute.PROP_TABLE_NAME);
    }

    /**
     * Set the datatype of this attribute
     *
     * TODO - Need to list the data types which EINT supports
     *
     * @param dataType
     *            data type
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setDatatype(int dataType) throws TCException {
        // If the component has no such property, the call does nothing and reports no error.
        TCProperty type = getTCProperty(TCComponentExternalAttribute.PROP_ATTR_TYPE);
        if (type != null) {
            type.setIntValue(dataType);
        }
    }

    /**
     * Get the datatype of this attribute
     *
     * TODO - Need to list the data types which EINT supports
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public int getDatatype() throws TCException {
        // There is no null check here, unlike in the setter. A missing property ends in a
        // NullPointerException, not a TCException.
        TCProperty type = getTCProperty(TCComponentExternalAttribute.PROP_ATTR_TYPE);
        return type.getIntValue();
    }

    /**
     * Set this length of this attribute
     *
     * @param length
     *            length of the attribute
     * @exception TCException
     *                        Teamcenter exception
     */
    public void setLength(int length) throws TCException {
        // If the component has no length property, the call does nothing and reports no error.
        TCProperty type = getTCProperty(TCComponentExternalAttribute.PROP_ATTR_LEN);
        if (type != null) {
            type.setIntValue(length);
        }
    }

    /**
     * Get the length of this attribute
     *
     * @exception TCException
     *                        Teamcenter exception
     */
    public int getLength() throws TCException {
        // A missing property ends in a NullPointerException, as in getDatatype.
        TCProperty type = getTCProperty(TCComponentExternalAttribute.PROP_ATTR_LEN);
        return type.getIntValue();
    }
}
