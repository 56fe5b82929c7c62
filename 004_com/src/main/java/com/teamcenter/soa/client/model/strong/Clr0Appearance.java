package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents an appearance.
 */
public class Clr0Appearance extends WorkspaceObject
{
    public Clr0Appearance(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }
    
    /**
     * This property contains the visual appearance code.
     */
    public String get_clr0VisualAppCode() throws NotLoadedException
    {
        return getPropertyObject("clr0VisualAppCode").getStringValue();
    }

    /**
     * This property contains the reference to the color definition
     * for this appearance.
     */
    public Clr0Color get_clr0Color() throws NotLoadedException
    {
        return (Clr0Color) getPropertyObject("clr0Color").getModelObjectValue();
    }

    /**
     * This property contains the reference to the Gloss definition
     * for this appearance.
     */
    public Clr0Gloss get_clr0Gloss() throws NotLoadedException
    {
        return (Clr0Gloss) getPropertyObject("clr0Gloss").getModelObjectValue();
    }

    /**
     * This property contains the reference to the Texture definition
     * for this appearance.
     */
    public Clr0Texture get_clr0Texture() throws NotLoadedException
    {
        return (Clr0Texture) getPropertyObject("clr0Texture").getModelObjectValue();
    }

    /**
     * Contains the color code of the appearance.
     */
    public String get_clr0ColorCode() throws NotLoadedException
    {
        return getPropertyObject("clr0ColorCode").getStringValue();
    }

    /**
     * Contains the color name of the appearance.
     */
    public String get_clr0ColorName() throws NotLoadedException
    {
        return getPropertyObject("clr0ColorName").getStringValue();
    }

    /**
     * This property contains the visual appearance gloss code.
     */
    public String get_clr0GlossCode() throws NotLoadedException
    {
        return getPropertyObject("clr0GlossCode").getStringValue();
    }

    /**
     * This property contains the visual appearance gloss name.
     */
    public String get_clr0GlossName() throws NotLoadedException
    {
        return getPropertyObject("clr0GlossName").getStringValue();
    }

    /**
     * This property contains the measure of the gloss level for this
     * appearance.
     */
    public double get_clr0GlossUnit() throws NotLoadedException
    {
        return getPropertyObject("clr0GlossUnit").getDoubleValue();
    }
    
    /**
    * This property contains the visual appearance texture code.
    */
    public String get_clr0TextureCode() throws NotLoadedException
    {
        return getPropertyObject("clr0TextureCode").getStringValue();
    }

    /**
    * This property contains the visual appearance texture name.
    */
    public String get_clr0TextureName() throws NotLoadedException
    {
        return getPropertyObject("clr0TextureName").getStringValue();
    }
}
