package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the ManufacturerPart Business Object Type.
 */
public class ManufacturerPart extends Part
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public ManufacturerPart( Type type, String uid )
    {
        // Passes the Type and UID to Part and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;vm0vendor_ref&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Vendor get_vm0vendor_ref()
        throws NotLoadedException
    {
        // The cast to Vendor is checked. A value of another type raises ClassCastException, and
        // null passes through.
        return (Vendor)getPropertyObject( "vm0vendor_ref" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;vm0company_location&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public CompanyLocation get_vm0company_location()
        throws NotLoadedException
    {
        // The cast to CompanyLocation is checked, and null passes through.
        return (CompanyLocation)getPropertyObject( "vm0company_location" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;vendors&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject[] get_vendors()
        throws NotLoadedException
    {
        // Returns an untyped ModelObject array, so callers must check each element's type before
        // casting. The same applies to the three array getters that follow.
        return getPropertyObject( "vendors" ).getModelObjectArrayValue();
    }

    /**
     * Returns the value of the &quot;commercialparts&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject[] get_commercialparts()
        throws NotLoadedException
    {
        return getPropertyObject( "commercialparts" ).getModelObjectArrayValue();
    }

    /**
     * Returns the value of the &quot;TC_Quality_Document&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject[] get_TC_Quality_Document()
        throws NotLoadedException
    {
        return getPropertyObject( "TC_Quality_Document" ).getModelObjectArrayValue();
    }

    /**
     * Returns the value of the &quot;ProvidedFrom&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject[] get_ProvidedFrom()
        throws NotLoadedException
    {
        return getPropertyObject( "ProvidedFrom" ).getModelObjectArrayValue();
    }

    /**
     * Returns the value of the &quot;vm0location&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public ModelObject get_vm0location()
        throws NotLoadedException
    {
        // No cast is applied, so any model object type is accepted here, unlike
        // vm0company_location above.
        return getPropertyObject( "vm0location" ).getModelObjectValue();
    }

    /**
     * Returns the value of the &quot;vendor_locations&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_vendor_locations()
        throws NotLoadedException
    {
        // Returns a single string rather than a list of location objects.
        return getPropertyObject( "vendor_locations" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;vendor_part_num&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_vendor_part_num()
        throws NotLoadedException
    {
        // vendor_part_num, vendor_id and vendor_name are plain strings read independently of
        // vm0vendor_ref. Nothing in this class keeps them in step with the referenced Vendor.
        return getPropertyObject( "vendor_part_num" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;vendor_id&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_vendor_id()
        throws NotLoadedException
    {
        return getPropertyObject( "vendor_id" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;vendor_name&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_vendor_name()
        throws NotLoadedException
    {
        return getPropertyObject( "vendor_name" ).getStringValue();
    }
}
