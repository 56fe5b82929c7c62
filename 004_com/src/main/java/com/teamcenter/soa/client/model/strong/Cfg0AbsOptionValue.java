package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsOptionValue.
 *
 */
public class Cfg0AbsOptionValue extends Cfg0AbsValue
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsOptionValue( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the Cfg0AbsOptionFamilyThread value of the property cfg0OptionFamilyThread for Cfg0AbsOptionValue.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsOptionFamilyThread value of the property cfg0OptionFamilyThread for Cfg0AbsOptionValue.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsOptionFamilyThread get_cfg0OptionFamilyThread() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0OptionFamilyThread" );
        // This is the typed thread reference. cfg0OptionFamily below is a separate, untyped
        // property.
        return (Cfg0AbsOptionFamilyThread)prop.getModelObjectValue();
    }


    /**
     * Get the ModelObject value of the property cfg0OptionFamily for Cfg0AbsOptionValue.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ModelObject value of the property cfg0OptionFamily for Cfg0AbsOptionValue.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject get_cfg0OptionFamily() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0OptionFamily" );
        // The result is an untyped ModelObject. Check its class before casting.
        return prop.getModelObjectValue();
    }


    /**
     * Get the array of ModelObject values of the property cfg0ProductItems for Cfg0AbsOptionValue.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of ModelObject values of the property cfg0ProductItems for Cfg0AbsOptionValue.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject[] get_cfg0ProductItems() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ProductItems" );
        // This returns plain ModelObject elements with no narrowing. Callers must check each
        // element's class.
        return prop.getModelObjectArrayValue();
    }


    /**
     * Get the array of ModelObject values of the property cfg0PackagedBy for Cfg0AbsOptionValue.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of ModelObject values of the property cfg0PackagedBy for Cfg0AbsOptionValue.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject[] get_cfg0PackagedBy() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0PackagedBy" );
        // This returns plain ModelObject elements with no narrowing. Callers must check each
        // element's class.
        return prop.getModelObjectArrayValue();
    }


    /**
     * Get the array of ModelObject values of the property cfg0SummarizedBy for Cfg0AbsOptionValue.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of ModelObject values of the property cfg0SummarizedBy for Cfg0AbsOptionValue.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject[] get_cfg0SummarizedBy() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0SummarizedBy" );
        // This returns plain ModelObject elements with no narrowing. Callers must check each
        // element's class.
        return prop.getModelObjectArrayValue();
    }


    /**
     * Get the String value of the property cfg0FamilyObjectId for Cfg0AbsOptionValue.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0FamilyObjectId for Cfg0AbsOptionValue.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0FamilyObjectId() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0FamilyObjectId" );
        // The id is a String. It is not resolved to an object here.
        return prop.getStringValue();
    }


}
