package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Aed0SchematicSym</b>,
 * a schematic symbol. It is a subclass of <b>Item</b>.
 */
public class Aed0SchematicSym extends Item
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aed0SchematicSym(final Type type, final String uid)
    {
        // The type and uid go unchanged to Item. This class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aed0Abbreviation</b>.
     * 
     * @return <b>String</b> holding the abbreviation.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Abbreviation() throws NotLoadedException
    {
        // Each string getter below does one lookup and one read, and returns the value without
        // trimming or defaulting it.
        Property prop = getPropertyObject("aed0Abbreviation"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0DrawingStandard</b>.
     * 
     * @return <b>String</b><br>containing the drawing standard of the symbol.
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0DrawingStandard() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0DrawingStandard"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0LinkedDeviceType</b>.
     * 
     * @return String<br>containing the linked device type.
     * 
     * @exception NotLoadedException if the property is not loaded.
     * 
     */
    public String get_aed0LinkedDeviceType() throws NotLoadedException
    {
        // The linked device type is returned as a String, not as a model object. Resolving it is
        // up to the caller.
        Property prop = getPropertyObject("aed0LinkedDeviceType"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0TypeRef</b>.
     * 
     * @return an instance of <b>Aed0EngObjDef</b>
     * @exception NotLoadedException if the property is not loaded.
     */
    public Aed0EngObjDef get_aed0TypeRef() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0TypeRef"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // This is the same key and cast as Aed0Product.get_aed0TypeRef, but the two classes share
        // no superclass between Item and themselves, so each has its own copy.
        return (Aed0EngObjDef)value;
    }

    /**
     * Getter for the property <b>aed0SymbolRepresentation</b>.
     * 
     * @return a <b>String</b> that holds the symbol representation.
     * 
     * @exception NotLoadedException if the property is not loaded.
     * 
     */
    public String get_aed0SymbolRepresentation() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0SymbolRepresentation"); //$NON-NLS-1$
        // The representation is returned exactly as stored. This class does not parse or interpret
        // it.
        String value = prop.getStringValue();
        return value;
    }
}
