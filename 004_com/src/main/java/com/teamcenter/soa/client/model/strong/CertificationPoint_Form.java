package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type CertificationPoint_Form.
 *
 */
public class CertificationPoint_Form extends Form
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public CertificationPoint_Form( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters below read their values by name
        // from the property set held by the superclass.
        super( otype, uid );
    }

    /**
     * Get the String value of the property certification_point_name for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property certification_point_name for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_certification_point_name() throws NotLoadedException
    {
        // The name string must match the server property name exactly. A typo compiles and fails
        // only at run time.
        Property prop = getPropertyObject( "certification_point_name" );
        return prop.getStringValue();
    }


    /**
     * Get the double value of the property cert_i_value for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cert_i_value for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cert_i_value() throws NotLoadedException
    {
        // The six cert_*_value doubles are separate properties. A caller that reads all six needs
        // all of them loaded, or the first missing one throws NotLoadedException.
        Property prop = getPropertyObject( "cert_i_value" );
        return prop.getDoubleValue();
    }


    /**
     * Get the double value of the property cert_j_value for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cert_j_value for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cert_j_value() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cert_j_value" );
        return prop.getDoubleValue();
    }


    /**
     * Get the double value of the property cert_k_value for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cert_k_value for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cert_k_value() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cert_k_value" );
        return prop.getDoubleValue();
    }


    /**
     * Get the double value of the property cert_x_value for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cert_x_value for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cert_x_value() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cert_x_value" );
        return prop.getDoubleValue();
    }


    /**
     * Get the double value of the property cert_y_value for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cert_y_value for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cert_y_value() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cert_y_value" );
        return prop.getDoubleValue();
    }


    /**
     * Get the double value of the property cert_z_value for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cert_z_value for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cert_z_value() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cert_z_value" );
        return prop.getDoubleValue();
    }


    /**
     * Get the String value of the property cert_locating_target for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cert_locating_target for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cert_locating_target() throws NotLoadedException
    {
        // This is a plain String, not a reference to a model object.
        Property prop = getPropertyObject( "cert_locating_target" );
        return prop.getStringValue();
    }


    /**
     * Get the int value of the property sequence_ for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the int value of the property sequence_ for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public int get_sequence_() throws NotLoadedException
    {
        // The trailing underscore is part of the property name and must stay in the string. The
        // result is a primitive int, so it cannot be null.
        Property prop = getPropertyObject( "sequence_" );
        return prop.getIntValue();
    }


    /**
     * Get the String value of the property type_ for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property type_ for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_type_() throws NotLoadedException
    {
        // The trailing underscore belongs to the property name. Dropping it would name a different
        // property.
        Property prop = getPropertyObject( "type_" );
        return prop.getStringValue();
    }


    /**
     * Get the String value of the property db_part_name for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property db_part_name for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_db_part_name() throws NotLoadedException
    {
        // Part name, number and revision are three independent Strings. Nothing here combines or
        // cross-checks them.
        Property prop = getPropertyObject( "db_part_name" );
        return prop.getStringValue();
    }


    /**
     * Get the String value of the property db_part_no for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property db_part_no for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_db_part_no() throws NotLoadedException
    {
        Property prop = getPropertyObject( "db_part_no" );
        return prop.getStringValue();
    }


    /**
     * Get the String value of the property db_part_rev for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property db_part_rev for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_db_part_rev() throws NotLoadedException
    {
        Property prop = getPropertyObject( "db_part_rev" );
        return prop.getStringValue();
    }


    /**
     * Get the String value of the property connected_parts for CertificationPoint_Form.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property connected_parts for CertificationPoint_Form.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_connected_parts() throws NotLoadedException
    {
        // connected_parts comes back as one String, not as an array of objects. Any splitting is
        // left to the caller.
        Property prop = getPropertyObject( "connected_parts" );
        return prop.getStringValue();
    }


}
