/*
 * Gives typed read access to the properties of an order line item: identifiers and type strings,
 * the ordered quantity, weight and volume figures with their unit-of-measure objects, cost and
 * price, the first delivery date, specification and variant-criteria references, and linked
 * delivery packages. Each getter looks up one property object by name and converts it with the
 * accessor that matches its Java return type. The property must already be loaded on the client
 * object, or NotLoadedException propagates to the caller.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

public class Ord0AbsOrderLineItem extends Ord0AbsOrderManagementWSO
{
    public Ord0AbsOrderLineItem(Type type, String uid)
    {
        super(type, uid);
    }
    
    public String get_ord0OrderLineItemType() throws NotLoadedException
    {
        return getPropertyObject("ord0OrderLineItemType").getStringValue();
    }
    public String get_ord0ExternalID() throws NotLoadedException
    {
        return getPropertyObject("ord0ExternalID").getStringValue();
    }
    public String get_ord0ExtLineItemType() throws NotLoadedException
    {
        return getPropertyObject("ord0ExtLineItemType").getStringValue();
    }
    public String get_ord0MaterialID() throws NotLoadedException
    {
        return getPropertyObject("ord0MaterialID").getStringValue();
    }
    /**
     * The quantity is a bare double, and its unit is a separate property read by
     * get_ord0OrderedUOM. A value such as 2.5 can only be read correctly together with that unit
     * object.
     */
    public double get_ord0OrderedQuantity() throws NotLoadedException
    {
        return getPropertyObject("ord0OrderedQuantity").getDoubleValue();
    }
    /**
     * A null reference passes through this cast unchanged. A referenced object that is not a
     * UnitOfMeasure raises ClassCastException here.
     */
    public UnitOfMeasure get_ord0OrderedUOM() throws NotLoadedException
    {
        return (UnitOfMeasure)getPropertyObject("ord0OrderedUOM").getModelObjectValue();
    }
    public Calendar get_ord0FirstDeliveryDate() throws NotLoadedException
    {
        return getPropertyObject("ord0FirstDeliveryDate").getCalendarValue();
    }
    public String get_ord0ManufacturingPlantCode() throws NotLoadedException
    {
        return getPropertyObject("ord0ManufacturingPlantCode").getStringValue();
    }
    public boolean get_ord0Serialize() throws NotLoadedException
    {
        return getPropertyObject("ord0Serialize").getBoolValue();
    }
    /**
     * Net and gross weight are read as two independent doubles. The only weight unit exposed here
     * is get_ord0WeightUOM, which both figures are meant to be read with.
     */
    public double get_ord0NetWeight() throws NotLoadedException
    {
        return getPropertyObject("ord0NetWeight").getDoubleValue();
    }
    public double get_ord0GrossWeight() throws NotLoadedException
    {
        return getPropertyObject("ord0GrossWeight").getDoubleValue();
    }
    public UnitOfMeasure get_ord0WeightUOM() throws NotLoadedException
    {
        return (UnitOfMeasure)getPropertyObject("ord0WeightUOM").getModelObjectValue();
    }
    /**
     * The volume figure's unit comes from get_ord0VolumeUOM, a separate read from a separate
     * property.
     */
    public double get_ord0Volume() throws NotLoadedException
    {
        return getPropertyObject("ord0Volume").getDoubleValue();
    }
    public UnitOfMeasure get_ord0VolumeUOM() throws NotLoadedException
    {
        return (UnitOfMeasure)getPropertyObject("ord0VolumeUOM").getModelObjectValue();
    }
    /**
     * Cost and offering price are returned as separate doubles, and this class derives nothing
     * from them, such as a margin.
     */
    public double get_ord0CalculatedCost() throws NotLoadedException
    {
        return getPropertyObject("ord0CalculatedCost").getDoubleValue();
    }
    public double get_ord0OfferingPrice() throws NotLoadedException
    {
        return getPropertyObject("ord0OfferingPrice").getDoubleValue();
    }
    public WorkspaceObject[] get_ord0Specifications() throws NotLoadedException
    {
        // The list is copied into a WorkspaceObject array of exactly its size, so toArray fills
        // and returns that same array. Three specifications give length 3, and an empty list gives
        // length 0.
        List<ModelObject> value = getPropertyObject("ord0Specifications").getModelObjectListValue();
        return value.toArray(new WorkspaceObject[value.size()]);
    }
    public String get_ord0RawOrderString() throws NotLoadedException
    {
        return getPropertyObject("ord0RawOrderString").getStringValue();
    }
    public WorkspaceObject get_ord0ValidVariantCriteria() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("ord0ValidVariantCriteria").getModelObjectValue();
    }
    /**
     * Validated and delivery-ready are read as strings, not booleans like get_ord0Serialize, so
     * callers compare their text rather than test a flag.
     */
    public String get_ord0Validated() throws NotLoadedException
    {
        return getPropertyObject("ord0Validated").getStringValue();
    }
    public String get_ord0DeliveryReady() throws NotLoadedException
    {
        return getPropertyObject("ord0DeliveryReady").getStringValue();
    }
    public WorkspaceObject get_ord0VariantCriteria() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("ord0VariantCriteria").getModelObjectValue();
    }
    /**
     * Unlike the list-based getters, this returns the raw ModelObject array with no element
     * typing, so callers must cast each entry themselves.
     */
    public ModelObject[] get_ord0AssocLineItemDelivPkgs() throws NotLoadedException
    {
        return getPropertyObject("ord0AssocLineItemDelivPkgs").getModelObjectArrayValue();
    }
}
