/*
 * Exposes an alignment member's properties as typed getters. Each getter reads one key through
 * getPropertyObject and casts reference values to AbsOccurrence, PSBOMViewRevision or
 * Bom0AbstractPSDAlignment; another class raises ClassCastException, while null passes through.
 * The part occurrence ID comes back as a string.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Bom0PSDAlignmentMember extends POM_object
{
    public Bom0PSDAlignmentMember(Type t, String uid) {
        super(t, uid);
    }
    public AbsOccurrence get_bom0AbsOccurrence() throws NotLoadedException {
        return (AbsOccurrence) getPropertyObject("bom0AbsOccurrence").getModelObjectValue();
    }
    public PSBOMViewRevision get_bom0DesignContext() throws NotLoadedException {
        return (PSBOMViewRevision) getPropertyObject("bom0DesignContext").getModelObjectValue();
    }
    public String get_bom0PartOccurrenceID() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrenceID").getStringValue();
    }
    public Bom0AbstractPSDAlignment get_bom0PSDAlignment() throws NotLoadedException {
        return (Bom0AbstractPSDAlignment) getPropertyObject("bom0PSDAlignment").getModelObjectValue();
    }
}
