package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsExternalOperBlockThd.
 *
 */
public class Cfg0AbsExternalOperBlockThd extends Cfg0AbsConfiguratorWSOThrd
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsExternalOperBlockThd( Type otype, String uid )
    {
        // The thread class extends Cfg0AbsConfiguratorWSOThrd, not Cfg0AbsExternalOperBlock, so it
        // redeclares the getters it needs.
        super( otype, uid );
    }

    /**
     * Get the Cfg0ConfContext value of the property cfg0ConfiguratorContext for Cfg0AbsExternalOperBlockThd.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0ConfContext value of the property cfg0ConfiguratorContext for Cfg0AbsExternalOperBlockThd.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0ConfContext get_cfg0ConfiguratorContext() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ConfiguratorContext" );
        // This uses the same name and cast as in Cfg0AbsExternalOperBlock. A rename must be
        // applied in both classes.
        return (Cfg0ConfContext)prop.getModelObjectValue();
    }


    /**
     * Get the String value of the property cfg0ExecutionStage for Cfg0AbsExternalOperBlockThd.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0ExecutionStage for Cfg0AbsExternalOperBlockThd.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0ExecutionStage() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ExecutionStage" );
        // This is a raw String, as in the non-thread class.
        return prop.getStringValue();
    }


}
