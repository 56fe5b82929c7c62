package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Aps0AbstractPlantInc</b>.
 * It is a subclass of <b>WorkspaceObject</b>.
 */
public class Aps0AbstractPlantInc extends WorkspaceObject
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aps0AbstractPlantInc(final Type type, final String uid)
    {
        // The type and uid go unchanged to WorkspaceObject. This class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aps0Target</b>.
     * 
     * @return The target as an instance of <b>WorkspaceObject</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public WorkspaceObject get_aps0Target() throws NotLoadedException
    {
        Property prop = getPropertyObject("aps0Target"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // The cast accepts any WorkspaceObject subclass, so callers that need a narrower type must
        // check it themselves.
        return (WorkspaceObject)value;
    }

    /**
     * Getter for the property <b>aps0EffectivityFormula</b>.
     * 
     * @return <b>String</b> that holds the effectivity formula.
     * 
     * @exception NotLoadedException if the property is not loaded
     */
    public String get_aps0EffectivityFormula() throws NotLoadedException
    {
        Property prop = getPropertyObject("aps0EffectivityFormula"); //$NON-NLS-1$
        // The formula is returned as a raw String. Nothing here parses or evaluates it.
        String value = prop.getStringValue();
        return value;
    }
}
