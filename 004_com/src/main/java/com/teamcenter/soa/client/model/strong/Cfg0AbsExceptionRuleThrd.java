package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsExceptionRuleThrd.
 *
 */
public class Cfg0AbsExceptionRuleThrd extends Cfg0AbsValidationRuleThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsExceptionRuleThrd( Type otype, String uid )
    {
        super( otype, uid );
    }

    /**
     * Get the Cfg0AbsConfiguratorWSOThrd value of the property cfg0ExceptionFeatureThread for Cfg0AbsExceptionRuleThrd.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsConfiguratorWSOThrd value of the property cfg0ExceptionFeatureThread for Cfg0AbsExceptionRuleThrd.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsConfiguratorWSOThrd get_cfg0ExceptionFeatureThread() throws NotLoadedException
    {
        // The result is typed as the base thread class. Check it with instanceof before casting it
        // to anything narrower.
        Property prop = getPropertyObject( "cfg0ExceptionFeatureThread" );
        return (Cfg0AbsConfiguratorWSOThrd)prop.getModelObjectValue();
    }


}
