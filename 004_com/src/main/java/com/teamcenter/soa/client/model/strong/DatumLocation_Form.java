/*
 * Typed getters over a Form subtype, each reading one property by its exact name through
 * getPropertyObject. Three values, dlf__i_value, dlf__j_value and dlf__k_value, come back as
 * doubles, and every other property, mature and fixed_location among them, is returned as a
 * String.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DatumLocation_Form extends Form
{

    public DatumLocation_Form(Type type, String uid)
    {
        super(type, uid);
    }

    public String get_dlf_name() throws NotLoadedException
    {
        return getPropertyObject("dlf_name").getStringValue();
    }


    /**
     * These property names use a double underscore after dlf, unlike dlf_name; the string must
     * match exactly or a different property is looked up.
     */
    public double get_dlf__i_value() throws NotLoadedException
    {
        return getPropertyObject("dlf__i_value").getDoubleValue();
    }


    public double get_dlf__j_value() throws NotLoadedException
    {
        return getPropertyObject("dlf__j_value").getDoubleValue();
    }


    public double get_dlf__k_value() throws NotLoadedException
    {
        return getPropertyObject("dlf__k_value").getDoubleValue();
    }


    public String get_section_plane_name() throws NotLoadedException
    {
        return getPropertyObject("section_plane_name").getStringValue();
    }


    public String get_body_section_line() throws NotLoadedException
    {
        return getPropertyObject("body_section_line").getStringValue();
    }


    public String get_mature() throws NotLoadedException
    {
        return getPropertyObject("mature").getStringValue();
    }


    public String get_fixed_location() throws NotLoadedException
    {
        return getPropertyObject("fixed_location").getStringValue();
    }


    public String get_direction_of_check() throws NotLoadedException
    {
        return getPropertyObject("direction_of_check").getStringValue();
    }


    public String get_standard() throws NotLoadedException
    {
        return getPropertyObject("standard").getStringValue();
    }


    /**
     * The trailing underscore is part of the property name, as it is with type_ below.
     */
    public String get_override_() throws NotLoadedException
    {
        return getPropertyObject("override_").getStringValue();
    }


    public String get_relationships() throws NotLoadedException
    {
        return getPropertyObject("relationships").getStringValue();
    }


    public String get_type_() throws NotLoadedException
    {
        return getPropertyObject("type_").getStringValue();
    }


    /**
     * The db_part_name, db_part_no and db_part_rev getters are three separate string lookups;
     * nothing here combines them or checks them against each other.
     */
    public String get_db_part_name() throws NotLoadedException
    {
        return getPropertyObject("db_part_name").getStringValue();
    }


    public String get_db_part_no() throws NotLoadedException
    {
        return getPropertyObject("db_part_no").getStringValue();
    }


    public String get_db_part_rev() throws NotLoadedException
    {
        return getPropertyObject("db_part_rev").getStringValue();
    }


    /**
     * Returned as a single String rather than as model-object references.
     */
    public String get_connected_parts() throws NotLoadedException
    {
        return getPropertyObject("connected_parts").getStringValue();
    }


}
