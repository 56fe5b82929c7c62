package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsConfigModuleThread.
 *
 */
public class Cfg0AbsConfigModuleThread extends Cfg0AbsConfiguratorWSOThrd
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsConfigModuleThread( Type otype, String uid )
    {
        super( otype, uid );
    }

    /**
     * Get the Item value of the property cfg0ParentContext for Cfg0AbsConfigModuleThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0ParentContext for Cfg0AbsConfigModuleThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0ParentContext() throws NotLoadedException
    {
        // Cfg0AbsConfigurationModule also reads cfg0ParentContext. That class is not in this
        // hierarchy, so the two getters share only the name string.
        Property prop = getPropertyObject( "cfg0ParentContext" );
        return (Item)prop.getModelObjectValue();
    }


}
