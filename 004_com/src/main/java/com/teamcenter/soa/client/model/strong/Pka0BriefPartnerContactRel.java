package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pka0BriefPartnerContactRel</Code> relation type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pka0Location
 */
public class Pka0BriefPartnerContactRel extends ImanRelation
{
    public Pka0BriefPartnerContactRel(Type type, String uid)
    {
        // Type and uid go straight to ImanRelation, so this relation shares its base's
        // construction rules.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pka0Location</Code> property
     * @exception NotLoadedException
     */
    public CompanyLocation get_pka0Location() throws NotLoadedException
    {
        // The cast fails with ClassCastException if the referenced object is not a
        // CompanyLocation; a null reference passes through unchanged.
        return (CompanyLocation)getPropertyObject("pka0Location").getModelObjectValue();
    }
}
