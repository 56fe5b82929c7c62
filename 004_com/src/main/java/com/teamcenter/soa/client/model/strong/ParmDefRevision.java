/*
 * Base parameter definition revision whose getters read common descriptive properties. These are a
 * comment, a controlling User, an integer size with a separate units string, untyped user data, a
 * descriptor string and a conversion rule reference. Subclasses add their own value tables and
 * settings to these.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefRevision extends ItemRevision
{
    public ParmDefRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    public String get_comment() throws NotLoadedException
    {
        return getPropertyObject("comment").getStringValue();
    }
    public User get_controlEngineer() throws NotLoadedException
    {
        return (User)getPropertyObject("controlEngineer").getModelObjectValue();
    }
    /**
     * The size and its units are separate properties, so interpreting the int needs the sizeUnits
     * string as well.
     */
    public int get_size() throws NotLoadedException
    {
        return getPropertyObject("size").getIntValue();
    }
    public String get_sizeUnits() throws NotLoadedException
    {
        return getPropertyObject("sizeUnits").getStringValue();
    }
    /**
     * This is returned as a plain ModelObject with no cast, so a referenced object of any class is
     * accepted.
     */
    public ModelObject get_userData() throws NotLoadedException
    {
        return getPropertyObject("userData").getModelObjectValue();
    }
    public String get_parmDescriptor() throws NotLoadedException
    {
        return getPropertyObject("parmDescriptor").getStringValue();
    }
    /**
     * The conversion rule is cast to Fnd0GenericConversionRule, and a referenced object of another
     * class raises ClassCastException.
     */
    public Fnd0GenericConversionRule get_ccd0ConversionRule() throws NotLoadedException
    {
        return (Fnd0GenericConversionRule)getPropertyObject("ccd0ConversionRule").getModelObjectValue();
    }
}
