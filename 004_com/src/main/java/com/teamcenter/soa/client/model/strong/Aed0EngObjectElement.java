package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class encapsulates the strong object of type <b>Aed0EngObjectElement</b>.
 */
public class Aed0EngObjectElement extends Cpd0DesignModelElement
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aed0EngObjectElement(final Type type, final String uid)
    {
        // The type and uid go unchanged to the superclass. This class keeps no state of its own
        // and only adds typed getters over the loaded properties.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aed0AssignedProduct</b>.
     * 
     * @return an instance of <b>Aed0ProductRevision</b>
     * @exception NotLoadedException if the property is not loaded.
     */
    public Aed0ProductRevision get_aed0AssignedProduct() throws NotLoadedException
    {
        // The literal is the lookup key and must match the property name exactly, case included.
        // NotLoadedException is raised by this lookup, before any value is read.
        Property prop = getPropertyObject("aed0AssignedProduct"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value passes through the cast as null. A loaded object of any other class throws
        // ClassCastException here, inside the getter, not later at the caller.
        return (Aed0ProductRevision)value;
    }

    /**
     * Getter for the property <b>aed0HasTags</b>.
     * 
     * @return <b>boolean</b><br> 
     *            True. Has an owned Tag object
     *            False. Does not have an owned Tag object
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public boolean get_aed0HasTags() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0HasTags"); //$NON-NLS-1$
        // The return type is primitive, so this getter never hands back null.
        boolean value = prop.getBoolValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OwnedTags</b>.
     * 
     * @return String[]<br>The owned tags of this engineering object element.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String[] get_aed0OwnedTags() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0OwnedTags"); //$NON-NLS-1$
        // The array comes back exactly as Property returns it. Nothing here filters, sorts or
        // removes duplicates.
        String[] value = prop.getStringArrayValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0AssignedProductComp</b>.
     * 
     * @return an instance of <b>ItemRevision</b>
     * @exception NotLoadedException if the property is not loaded.
     */
    public ItemRevision get_aed0AssignedProductComp() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0AssignedProductComp"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // This cast accepts ItemRevision or any subclass of it. Anything else fails as described
        // for aed0AssignedProduct.
        return (ItemRevision)value;
    }

    /**
     * Getter for the property <b>aed0UnrealizedObjs</b>.
     *  
     * @return <b>ItemRevision[]</b><br>The unrealized objects of this engineering object element.
     *                                                            
     * @exception NotLoadedException if the property is not loaded.
     */
    public ItemRevision[] get_aed0UnrealizedObjs() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0UnrealizedObjs"); //$NON-NLS-1$
        // The list element type is only ModelObject, so the ItemRevision type is enforced one step
        // later, when the list is copied.
        List<ModelObject> oList = prop.getModelObjectListValue();
        // The array is presized to the list, so n objects give a new array of length n and an
        // empty list gives an empty array. An element that is not an ItemRevision throws
        // ArrayStoreException. Changes to the array do not reach the list.
        return oList.toArray(new ItemRevision[oList.size()]);
    }

    /**
     * Getter for the property <b>aed0UnrealizedCores</b>.
     *  
     * @return <b>Mdc0Connection[]</b><br>The unrealized cores of this engineering object element.
     *                                                            
     * @exception NotLoadedException if the property is not loaded.
     */
    public Mdc0Connection[] get_aed0UnrealizedCores() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0UnrealizedCores"); //$NON-NLS-1$
        List<ModelObject> oList = prop.getModelObjectListValue();
        // Same copy as aed0UnrealizedObjs, but each element must be a Mdc0Connection.
        // Aed0FluidicConnection extends Mdc0Connection, so its instances fit here.
        return oList.toArray(new Mdc0Connection[oList.size()]);
    }

    /**
     * Getter for the property <b>aed0UnrealizedObjsName</b>.
     * 
     * @return String[]<br>The names of the unrealized objects.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String[] get_aed0UnrealizedObjsName() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0UnrealizedObjsName"); //$NON-NLS-1$
        String[] value = prop.getStringArrayValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0AttachedPorts</b>.
     *  
     * @return An array of attached Port objects.
     * @exception NotLoadedException if the property is not loaded.
     */
     public ModelObject[] get_aed0AttachedPorts() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0AttachedPorts"); //$NON-NLS-1$
        // Unlike the two list getters above, no element type is enforced. The array may hold any
        // ModelObject, so check the type before casting an element.
        ModelObject[] value = prop.getModelObjectArrayValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0RDS</b>.
     * 
     * @return String<br>RDS value.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0RDS() throws NotLoadedException
    {
        // This and the string getters below each do one lookup and one read. Nothing trims,
        // defaults or validates the value.
        Property prop = getPropertyObject("aed0RDS"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ParentRDS</b>.
     * 
     * @return String<br>RDS value of the parent.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ParentRDS() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ParentRDS"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ProductMRD</b>.
     * 
     * @return String<br>MRD as used in a product context.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ProductMRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ProductMRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ProductParentMRD</b>.
     * 
     * @return <b>String</b><br>parent MRD 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ProductParentMRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ProductParentMRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0FunctionMRD</b>.
     * 
     * @return String<br>MRD of a function.  
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0FunctionMRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0FunctionMRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0FuncParentMRD</b>.
     * 
     * @return String<br>parent MRD
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0FuncParentMRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0FuncParentMRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0FunctionSLRD</b>.
     * 
     * @return <b>String</b><br>The SLRD value of a function.      
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0FunctionSLRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0FunctionSLRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0LocationMRD</b>.
     * 
     * @return <b>String</b><br>MRD of a location       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0LocationMRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0LocationMRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0LocParentMRD</b>.
     * 
     * @return <b>String</b><br>MRD of the parent location       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0LocParentMRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0LocParentMRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0LocationSLRD</b>.
     * 
     * @return <b>String</b><br>The SLRD value of a location.       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0LocationSLRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0LocationSLRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ProductSLRD</b>.
     * 
     * @return String<br>The SLRD value of a product       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ProductSLRD() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ProductSLRD"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgName</b>.
     * This property captures the name of the manufacturer.
     * 
     * @return String<br>Manufacturer's name 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgName() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgName"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgOrderNumber</b>.
     * This property captures the order number of the manufacturer.
     * 
     * @return String<br>Manufacturer's order number
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgOrderNumber() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgOrderNumber"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Gtin</b>.
     * This property captures the global trade item number (GTIN).
     * 
     * @return String<br>GTIN.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Gtin() throws NotLoadedException
    {
        // The key "aed0Gtin" differs in case from "aed0GTIN" in Aed0FluidicConnection. Lookup is
        // by exact name, so keep each spelling as written.
        Property prop = getPropertyObject("aed0Gtin"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgType</b>.
     * This property captures the manufacturer type.
     * 
     * @return String<br>The manufacturer type.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgType() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgType"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgShortDesc</b>.
     * This property captures the short manufacturer description.
     * 
     * @return <b>String</b><br>Short description of the manufacturer product.       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgShortDesc() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgShortDesc"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0NetWeight</b>.
     * This property captures the net weight.
     * 
     * @return <b>String</b><br>The net weight amount.       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0NetWeight() throws NotLoadedException
    {
        // The net weight is read as text. Any parsing into a number is left to the caller.
        Property prop = getPropertyObject("aed0NetWeight"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0CustProductNo</b>.
     * This property captures the customer product number.
     * 
     * @return <b>String</b><br>The product number.        
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0CustProductNo() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0CustProductNo"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0CutLength</b>.
     * This property captures the cut length.
     * 
     * @return <b>String</b><br>The cut length.       
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0CutLength() throws NotLoadedException
    {
        // Here aed0CutLength is read as a String, while Aed0FluidicConnection reads a property of
        // the same name as a double. Each class must use the read method that matches its own
        // property type.
        Property prop = getPropertyObject("aed0CutLength"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }
}
