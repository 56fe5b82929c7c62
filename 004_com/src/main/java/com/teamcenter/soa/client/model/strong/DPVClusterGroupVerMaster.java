/*
 * POM_object subtype that adds one typed string getter.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DPVClusterGroupVerMaster extends POM_object
{

    public DPVClusterGroupVerMaster(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Reads dpv0SendToSSAS as a String; the same property name appears on several DPV cluster
     * master classes.
     */
    public String get_dpv0SendToSSAS() throws NotLoadedException
    {
        return getPropertyObject("dpv0SendToSSAS").getStringValue();
    }


}
