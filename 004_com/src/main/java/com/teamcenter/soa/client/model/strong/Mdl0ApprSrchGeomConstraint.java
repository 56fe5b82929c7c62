/*
 * ApprSearchCriteria subtype that refers to another ApprSearchCriteria through mdl0SourceCriteria,
 * so criteria can chain, and exposes an int flag read with getIntValue.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0ApprSrchGeomConstraint extends ApprSearchCriteria
{
    public Mdl0ApprSrchGeomConstraint(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public ApprSearchCriteria get_mdl0SourceCriteria()
        throws NotLoadedException
    {
        return (ApprSearchCriteria)getPropertyObject("mdl0SourceCriteria").getModelObjectValue();
    }

    /**
     * The value is returned as a plain int; this class gives no meaning to its values.
     */
    public int get_mdl0ProcessCtrlFlag()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0ProcessCtrlFlag").getIntValue();
    }
}
