/*
 * ApprSearchCriteria subtype that reads a TransferOptionSet reference and two string arrays of
 * option names and option values.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0ApprSrchCrtOptionSet extends ApprSearchCriteria
{
    public Mdl0ApprSrchCrtOptionSet(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public TransferOptionSet get_mdl0optionSet()
        throws NotLoadedException
    {
        return (TransferOptionSet)getPropertyObject("mdl0optionSet").getModelObjectValue();
    }

    /**
     * Names and values are separate properties, read separately; nothing here checks that the two
     * arrays have the same length before callers match them up.
     */
    public String[] get_mdl0optionNames()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0optionNames").getStringArrayValue();
    }

    public String[] get_mdl0optionValues()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0optionValues").getStringArrayValue();
    }
}
