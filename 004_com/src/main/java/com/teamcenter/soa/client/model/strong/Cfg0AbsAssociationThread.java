package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsAssociationThread.
 *
 */
public class Cfg0AbsAssociationThread extends Cfg0AbsConfiguratorWSOThrd
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsAssociationThread( Type otype, String uid )
    {
        // The admissibility, allocation and availability thread classes extend this class and
        // inherit get_cfg0TargetThread.
        super( otype, uid );
    }

    /**
     * Get the Cfg0AbsConfiguratorWSOThrd value of the property cfg0TargetThread for Cfg0AbsAssociationThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cfg0AbsConfiguratorWSOThrd value of the property cfg0TargetThread for Cfg0AbsAssociationThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cfg0AbsConfiguratorWSOThrd get_cfg0TargetThread() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0TargetThread" );
        // The target is typed only as the base Cfg0AbsConfiguratorWSOThrd. A caller that needs a
        // particular subclass must test with instanceof first.
        return (Cfg0AbsConfiguratorWSOThrd)prop.getModelObjectValue();
    }


}
