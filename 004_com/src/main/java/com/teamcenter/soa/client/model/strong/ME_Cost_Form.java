package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class represents the ME_Cost_Form Business Object Type.
 */
public class ME_Cost_Form extends Form
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public ME_Cost_Form( Type type, String uid )
    {
        // Passes the Type and UID to Form and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;lead_time&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String[] get_lead_time()
        throws NotLoadedException
    {
        // lead_time is read as an array of strings, so any numeric meaning must be parsed by the
        // caller.
        return getPropertyObject( "lead_time" ).getStringArrayValue();
    }

    /**
     * Returns the value of the &quot;cost_key_list&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public PwtMakeCostKey[] get_cost_key_list()
        throws NotLoadedException
    {
		// The list is copied into a new array, so changing the returned array leaves the list
		// untouched.
		List<ModelObject> mos = getPropertyObject( "cost_key_list" ).getModelObjectListValue();
		// The array is sized to the list, so an empty list gives a zero-length array. An element
		// that is not a PwtMakeCostKey raises ArrayStoreException.
		return mos.toArray( new PwtMakeCostKey[mos.size()] );
    }

    /**
     * Returns the value of the &quot;final_ar_num&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_final_ar_num()
        throws NotLoadedException
    {
        // final_ar_num and temp_ar_num are separate string properties, and this class never falls
        // back from one to the other.
        return getPropertyObject( "final_ar_num" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;temp_ar_num&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_temp_ar_num()
        throws NotLoadedException
    {
        return getPropertyObject( "temp_ar_num" ).getStringValue();
    }
}
