package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Mat1BaseUnit Business Object Type.
 */
public class Mat1BaseUnit extends Mat1Units
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public Mat1BaseUnit( Type type, String uid )
    {
        // Passes the Type and UID to Mat1Units and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;mat1BaseUnitSymbol&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_mat1BaseUnitSymbol()
        throws NotLoadedException
    {
        // The symbol is returned as a plain string, and no unit parsing is done in this class.
        return getPropertyObject( "mat1BaseUnitSymbol" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;mat1UnitCategory&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Mat1UnitCategory get_mat1UnitCategory()
        throws NotLoadedException
    {
        // The cast to Mat1UnitCategory is checked. A value of another type raises
        // ClassCastException, and null passes through.
        return (Mat1UnitCategory)getPropertyObject( "mat1UnitCategory" ).getModelObjectValue();
    }
}
