package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class encapsulates the strong object of type <b>AsMaintainedStructureData</b>.
 * 
 */
public class AsMaintainedStructureData extends POM_object
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public AsMaintainedStructureData(final Type type, final String uid)
    {
        // The type and uid go unchanged to POM_object. This class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>installationTime</b>.
     * 
     * @return Date-time value of the installation of the object.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Calendar get_installationTime() throws NotLoadedException
    {
        Property prop = getPropertyObject("installationTime"); //$NON-NLS-1$
        // Installation and uninstallation times are independent reads. Nothing here checks that
        // one comes before the other.
        Calendar value = prop.getCalendarValue();
        return value;
    }

    /**
     * Getter for the property <b>unInstallationTime</b>.
     * 
     * @return Date-time value of the uninstallation of the object.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Calendar get_unInstallationTime() throws NotLoadedException
    {
        Property prop = getPropertyObject("unInstallationTime"); //$NON-NLS-1$
        // Calendar is mutable, and whether the instance is shared with the property depends on
        // Property. Copy it before changing it.
        Calendar value = prop.getCalendarValue();
        return value;
    }

    /**
     * Getter for the property <b>partUsedIs</b>.
     * 
     * @return String value of the part used.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_partUsedIs() throws NotLoadedException
    {
        Property prop = getPropertyObject("partUsedIs"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>usageName</b>.
     * 
     * @return String value of the usage name.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_usageName() throws NotLoadedException
    {
        Property prop = getPropertyObject("usageName"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>isInstalled</b>.
     * 
     * @return Boolean value for whether the object is installed.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public boolean get_isInstalled() throws NotLoadedException
    {
        Property prop = getPropertyObject("isInstalled"); //$NON-NLS-1$
        // The value is a primitive boolean. It is not derived from either time value.
        boolean value = prop.getBoolValue();
        return value;
    }

    /**
     * Getter for the property <b>alignedPSOccurence</b>.
     * 
     * @return an instance of <b>PSOccurrence</b>.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public PSOccurrence get_alignedPSOccurence() throws NotLoadedException
    {
        // The key must stay spelled exactly as written, because lookup matches it to the property
        // name character for character.
        Property prop = getPropertyObject("alignedPSOccurence"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value passes through as null. Any value that is not a PSOccurrence throws
        // ClassCastException here.
        return (PSOccurrence)value;
    }

}
