package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsSumModelFamilyThread.
 *
 */
public class Cfg0AbsSumModelFamilyThread extends Cfg0AbsModelFamilyThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsSumModelFamilyThread( Type otype, String uid )
    {
        // This constructor adds no state of its own. It inherits get_cfg0OwningProductItem and the
        // Cfg0AbsFamilyThread getters.
        super( otype, uid );
    }

    /**
     * Get the Cfg0AbsModelFamilyThread value of the property cfg0SumModelFamilyThread for Cfg0AbsSumModelFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsModelFamilyThread value of the property cfg0SumModelFamilyThread for Cfg0AbsSumModelFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsModelFamilyThread get_cfg0SumModelFamilyThread() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0SumModelFamilyThread" );
        // The declared type is Cfg0AbsModelFamilyThread, so the value may also be a
        // Cfg0AbsSumModelFamilyThread. Test for it with instanceof if that matters.
        return (Cfg0AbsModelFamilyThread)prop.getModelObjectValue();
    }


    /**
     * Get the ModelObject value of the property cfg0SummarizedModelFamily for Cfg0AbsSumModelFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ModelObject value of the property cfg0SummarizedModelFamily for Cfg0AbsSumModelFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject get_cfg0SummarizedModelFamily() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0SummarizedModelFamily" );
        // The result is an untyped ModelObject and is loaded separately from the typed thread
        // above.
        return prop.getModelObjectValue();
    }


}
