/*
 * Gives a part usage's substitute record typed getters that read values by key. The substitute
 * part and the owning part usage are cast to their abstract classes, where null passes and another
 * class raises ClassCastException; the substitute's ID is returned as a string.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Bom0PUSubstitute extends POM_object
{
    public Bom0PUSubstitute(Type t, String uid) {
        super(t, uid);
    }
    public Bom0AbstractPartThread get_bom0SubstitutePart() throws NotLoadedException {
        return (Bom0AbstractPartThread) getPropertyObject("bom0SubstitutePart").getModelObjectValue();
    }
    public Bom0AbstractPartUsage get_bom0OwningPartUsage() throws NotLoadedException {
        return (Bom0AbstractPartUsage) getPropertyObject("bom0OwningPartUsage").getModelObjectValue();
    }
    public String get_bom0SubstitutePartId() throws NotLoadedException {
        return getPropertyObject("bom0SubstitutePartId").getStringValue();
    }
}
