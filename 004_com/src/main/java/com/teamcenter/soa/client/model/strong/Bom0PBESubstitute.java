/*
 * Gives a substitute record of a part breakdown element typed getters. They read the substitute
 * part, the owning breakdown element and the substitute's ID string by key from the inherited
 * store, casting reference values to their declared abstract classes.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Bom0PBESubstitute extends POM_object
{
    public Bom0PBESubstitute(Type t, String uid) {
        super(t, uid);
    }
    public Bom0AbstractPartThread get_bom0SubstitutePart() throws NotLoadedException {
        return (Bom0AbstractPartThread) getPropertyObject("bom0SubstitutePart").getModelObjectValue();
    }
    public Bom0AbstractPartBrkdownElem get_bom0OwningPartBreakdownElem() throws NotLoadedException {
        return (Bom0AbstractPartBrkdownElem) getPropertyObject("bom0OwningPartBreakdownElem").getModelObjectValue();
    }
    public String get_bom0SubstitutePartId() throws NotLoadedException {
        return getPropertyObject("bom0SubstitutePartId").getStringValue();
    }
}
