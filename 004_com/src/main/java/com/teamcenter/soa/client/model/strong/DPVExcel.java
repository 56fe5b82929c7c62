/*
 * Dataset subtype that adds one reference-array getter.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DPVExcel extends Dataset
{

    public DPVExcel(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Returns the dr_propsync references as an uncast ModelObject array, so callers check each
     * element's class before casting it.
     */
    public ModelObject[] get_dr_propsync() throws NotLoadedException
    {
        return getPropertyObject("dr_propsync").getModelObjectArrayValue();
    }


}
