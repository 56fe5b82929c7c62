package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * ModelObject for SOA type Cfg0AbsExternalOperBlock.
 *
 */
public class Cfg0AbsExternalOperBlock extends Cfg0AbsConfiguratorWSO
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsExternalOperBlock( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the array of Cfg0AbsExternalOperation values of the property cfg0ExternalOperations for Cfg0AbsExternalOperBlock.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of Cfg0AbsExternalOperation values of the property cfg0ExternalOperations for Cfg0AbsExternalOperBlock.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsExternalOperation[] get_cfg0ExternalOperations() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ExternalOperations" );
        // The list must not be null. It is read for its size and then converted.
        List<ModelObject> vals = prop.getModelObjectListValue();
        // The presized array is filled and returned as is, and an empty list gives length 0. An
        // element that is not a Cfg0AbsExternalOperation throws ArrayStoreException. Order follows
        // the list.
        return vals.toArray( new Cfg0AbsExternalOperation[vals.size()] );
    }


    /**
     * Get the boolean value of the property cfg0EnableLog for Cfg0AbsExternalOperBlock.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cfg0EnableLog for Cfg0AbsExternalOperBlock.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cfg0EnableLog() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0EnableLog" );
        // The result is a primitive boolean, so there is no null case.
        return prop.getBoolValue();
    }


    /**
     * Get the Cfg0ConfContext value of the property cfg0ConfiguratorContext for Cfg0AbsExternalOperBlock.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0ConfContext value of the property cfg0ConfiguratorContext for Cfg0AbsExternalOperBlock.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0ConfContext get_cfg0ConfiguratorContext() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ConfiguratorContext" );
        // A null reference passes through the cast. Any class other than Cfg0ConfContext throws
        // ClassCastException.
        return (Cfg0ConfContext)prop.getModelObjectValue();
    }


    /**
     * Get the String value of the property cfg0ExecutionStage for Cfg0AbsExternalOperBlock.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0ExecutionStage for Cfg0AbsExternalOperBlock.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0ExecutionStage() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ExecutionStage" );
        // The execution stage is a raw String. Matching it against known stages is left to the
        // caller.
        return prop.getStringValue();
    }


}
