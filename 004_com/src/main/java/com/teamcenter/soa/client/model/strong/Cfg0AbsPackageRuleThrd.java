package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsPackageRuleThrd.
 *
 */
public class Cfg0AbsPackageRuleThrd extends Cfg0AbsConstraintRuleThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsPackageRuleThrd( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the Cfg0AbsConfiguratorWSOThrd value of the property cfg0PackageThread for Cfg0AbsPackageRuleThrd.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsConfiguratorWSOThrd value of the property cfg0PackageThread for Cfg0AbsPackageRuleThrd.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsConfiguratorWSOThrd get_cfg0PackageThread() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0PackageThread" );
        // The result is typed as the base thread class. Check it with instanceof before any
        // narrower cast. A null value passes through.
        return (Cfg0AbsConfiguratorWSOThrd)prop.getModelObjectValue();
    }


}
