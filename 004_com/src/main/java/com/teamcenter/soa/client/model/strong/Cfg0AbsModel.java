package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsModel.
 *
 */
public class Cfg0AbsModel extends Cfg0AbsValue
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsModel( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the Cfg0AbsModelFamilyThread value of the property cfg0ModelFamilyThread for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsModelFamilyThread value of the property cfg0ModelFamilyThread for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsModelFamilyThread get_cfg0ModelFamilyThread() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ModelFamilyThread" );
        // This is the typed thread reference. cfg0ModelFamily below is a separate, untyped
        // property, and each is loaded on its own.
        return (Cfg0AbsModelFamilyThread)prop.getModelObjectValue();
    }


    /**
     * Get the Cfg0AbsModelThread value of the property cfg0ParentThread for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsModelThread value of the property cfg0ParentThread for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsModelThread get_cfg0ParentThread() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ParentThread" );
        // A null reference passes through the cast. Any class other than Cfg0AbsModelThread throws
        // ClassCastException.
        return (Cfg0AbsModelThread)prop.getModelObjectValue();
    }


    /**
     * Get the ModelObject value of the property cfg0ModelFamily for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ModelObject value of the property cfg0ModelFamily for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject get_cfg0ModelFamily() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ModelFamily" );
        // The result is an untyped ModelObject. Check its class before casting.
        return prop.getModelObjectValue();
    }


    /**
     * Get the ModelObject value of the property cfg0Parent for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ModelObject value of the property cfg0Parent for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject get_cfg0Parent() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0Parent" );
        // The result is an untyped ModelObject, unlike the typed cfg0ParentThread above.
        return prop.getModelObjectValue();
    }


    /**
     * Get the array of ModelObject values of the property cfg0Characteristics for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of ModelObject values of the property cfg0Characteristics for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ModelObject[] get_cfg0Characteristics() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0Characteristics" );
        // This returns plain ModelObject elements with no narrowing applied.
        return prop.getModelObjectArrayValue();
    }


    /**
     * Get the String value of the property cfg0FamilyObjectId for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0FamilyObjectId for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0FamilyObjectId() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0FamilyObjectId" );
        // The id is a String. It is not resolved to an object here.
        return prop.getStringValue();
    }


    /**
     * Get the Item value of the property cfg0OwningProductItem for Cfg0AbsModel.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0OwningProductItem for Cfg0AbsModel.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0OwningProductItem() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0OwningProductItem" );
        // A null reference passes through the cast to Item.
        return (Item)prop.getModelObjectValue();
    }


}
