/*
 * Form subtype that adds one typed string getter.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DPVClusterGroup_Revision_Master extends Form
{

    public DPVClusterGroup_Revision_Master(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Reads dpv0SendToSSAS as a String, using the same property name as the other DPV cluster
     * master classes that declare it.
     */
    public String get_dpv0SendToSSAS() throws NotLoadedException
    {
        return getPropertyObject("dpv0SendToSSAS").getStringValue();
    }


}
