package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0DsgnVisMatTableRow Class extends Fnd0TableRow and represents a
 * visual material which is applied on an appearance designator.
 */

public class Clr0DsgnVisMatTableRow extends Fnd0TableRow
{

    public Clr0DsgnVisMatTableRow(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }
    
    /**
     * A reference to the Appearance Designator on which the visual
     * material referenced is applied.
     */
    public Clr0AppearanceDesignator get_clr0Designator() throws NotLoadedException
    {
        return (Clr0AppearanceDesignator) getPropertyObject("clr0Designator").getModelObjectValue();
    }
    
    /**
     * The locally stored visual material.
     */
    public String get_clr0LocalVisMaterial() throws NotLoadedException
    {
        return getPropertyObject("clr0LocalVisMaterial").getStringValue();
    }

    /**
     * This property contains the source type of the visual material.
     */
    public int get_clr0VisMatSourceType() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatSourceType").getIntValue();
    }

    /**
     * An x-coordinate of the vector pointing to the anchor point of the
     * image.
     */
    public double get_clr0VisMatAnchorPoint_x() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatAnchorPoint_x").getDoubleValue();
    }
    
    /**
     * An y-coordinate of the vector pointing to the anchor point of the
     * image.
     */
    public double get_clr0VisMatAnchorPoint_y() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatAnchorPoint_y").getDoubleValue();
    }
    
    /**
     * This property contains the projection type of the visual material.
     */
    public int get_clr0VisMatProjectionType() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatProjectionType").getIntValue();
    }

    /**
     * An x-coordinate of the vector pointing to the position of origin
     * of the image.
     */
    public double get_clr0VisMatOrigin_x() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatOrigin_x").getDoubleValue();
    }
    
    /**
     * An y-coordinate of the vector pointing to the position of origin
     * of the image.
     */
    public double get_clr0VisMatOrigin_y() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatOrigin_y").getDoubleValue();
    }
    
    /**
     * An z-coordinate of the vector pointing to the position of origin
     * of the image.
     */
    public double get_clr0VisMatOrigin_z() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatOrigin_z").getDoubleValue();
    }
    
    /**
     * An x-coordinate of the vector pointing upwards with respect to the
     * image. 
     */
    public double get_clr0VisMatUpVector_x() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatUpVector_x").getDoubleValue();
    }
    
    /**
     * An y-coordinate of the vector pointing upwards with respect to the
     * image. 
     */
    public double get_clr0VisMatUpVector_y() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatUpVector_y").getDoubleValue();
    }

    /**
     * An z-coordinate of the vector pointing upwards with respect to the
     * image.
     */
    public double get_clr0VisMatUpVector_z() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatUpVector_z").getDoubleValue();
    }

    /**
     * An x-coordinate of the normal vector with
     * respect to the image.
     */
    public double get_clr0VisMatNormalVector_x() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatNormalVector_x").getDoubleValue();
    }
    
    /**
     * An y-coordinate of the normal vector with
     * respect to the image.
     */
    public double get_clr0VisMatNormalVector_y() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatNormalVector_y").getDoubleValue();
    }
    
    /**
     * An z-coordinate of the normal vector with
     * respect to the image.
     */
    public double get_clr0VisMatNormalVector_z() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatNormalVector_z").getDoubleValue();
    }

    /**
     * The scale factor of the image.
     */
    public double get_clr0VisMatDecalScale() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatDecalScale").getDoubleValue();
    }
    
    /**
     * The aspect ratio of the image.
     */
    public double get_clr0VisMatDecalAspectRatio() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatDecalAspectRatio").getDoubleValue();
    }
    
    /**
     * The amount of rotation of the image along 'up'(-axis).
     */
    public double get_clr0VisMatDecalRotUp() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatDecalRotUp").getDoubleValue();
    }

    /**
     * The amount of rotation of the image along 'normal'(-axis)
     */
    public double get_clr0VisMatDecalRotNormal() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatDecalRotNormal").getDoubleValue();
    }

    /**
     * The amount of rotation of the image along 'side'(-axis).
     */
    public double get_clr0VisMatDecalRotSide() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatDecalRotSide").getDoubleValue();
    }

    /**
     * The scale type of the visual material.
     */
    public int get_clr0VisMatScaleType() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatScaleType").getIntValue();
    }

    /**
     * The displacement type of the visual material.
     */
    public int get_clr0VisMatDisplacementType() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatDisplacementType").getIntValue();
    }

    /**
     * The amplitude of the engraving.
     */
    public double get_clr0VisMatEngravingAmp() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatEngravingAmp").getDoubleValue();
    }

    /**
     * The softness of the engraving.
     */
    public double get_clr0VisMatEngravingSoftness() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatEngravingSoftness").getDoubleValue();
    }
    
    /**
     * The reflect type of the image.
     */
    public int get_clr0VisMatReflectType() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatReflectType").getIntValue();
    }

    /**
     * The color tolerance of the visual material.
     */
    public int get_clr0VisMatColorTolerance() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatColorTolerance").getIntValue();
    }

    /**
     * This value represents the red part of the color that
     * should be treated as transparent.
     */
    public double get_clr0VisMatTransColorRValue() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatTransColorRValue").getDoubleValue();
    }

    /**
     * This value represents the green part of the color that
     * should be treated as transparent.
     */
    public double get_clr0VisMatTransColorGValue() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatTransColorGValue").getDoubleValue();
    }

    /**
     * This value represents the blue part of the color that
     * should be treated as transparent.
     */
    public double get_clr0VisMatTransColorBValue() throws NotLoadedException
    {
        return getPropertyObject("clr0VisMatTransColorBValue").getDoubleValue();
    }

}
