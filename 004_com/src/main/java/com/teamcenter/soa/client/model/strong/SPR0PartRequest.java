package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'SPR0PartRequest' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- TransactionActivity
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SPR0PartRequest extends TransactionActivity
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SPR0PartRequest(Type type, String uid)
    {
        super(type, uid);
    }

    public  boolean get_spr0invalidPart() throws NotLoadedException
    {
        // Primitive boolean, so there is no null case to check.
        return getPropertyObject("spr0invalidPart").getBoolValue();
    }

    public  double get_spr0quantityRequested() throws NotLoadedException
    {
        // Quantity is a double, so fractional amounts come back as is; no rounding happens here.
        return getPropertyObject("spr0quantityRequested").getDoubleValue();
    }

    public  SavedQueryCriteria get_spr0RequestedPartInfo() throws NotLoadedException
    {
        return (SavedQueryCriteria)getPropertyObject("spr0RequestedPartInfo").getModelObjectValue();
    }

    public  String get_spr0partNumber() throws NotLoadedException
    {
        return getPropertyObject("spr0partNumber").getStringValue();
    }

    /**
     * SPR0RequestedPart starts with capitals while spr0RequestedPartInfo does not. Lookups use the
     * exact string, so the casing must stay as written.
     */
    public  ModelObject[] get_SPR0RequestedPart() throws NotLoadedException
    {
        return getPropertyObject("SPR0RequestedPart").getModelObjectArrayValue();
    }

}
