package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * BitValue.
 */
@SuppressWarnings("unused")
public class BitValue extends POM_object
{

    /**
     * The default constructor for BitValue.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public BitValue(final Type type, final String uid)
    {
        // Type and UID go unchanged to POM_object.
        super(type, uid);
    }


    /**
     * Get the value of the value property.
     *
     * @return boolean the value of the value property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public boolean get_value() throws NotLoadedException
    {
        // The return is a primitive boolean, so there is no third state for an unset value.
        return  this.getPropertyObject("value").getBoolValue();
    }

    /**
     * Get the value of the definition property.
     *
     * @return BitDef the value of the definition property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public BitDef get_definition() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not a BitDef.
        return  (BitDef)this.getPropertyObject("definition").getModelObjectValue();
    }

}
