package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * This class encapsulates the strong object of type <b>AsMaintainedStructure</b>.
 * It is a subclass of <b>PhysicalStructure</b>.
 * 
 */
public class AsMaintainedStructure extends PhysicalStructure
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public AsMaintainedStructure(final Type type, final String uid)
    {
        // The type and uid go unchanged to PhysicalStructure. This class keeps no state of its
        // own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>unInstallationTime</b>.
     * 
     * @return date-time value of the uninstallation of the object.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Calendar get_unInstallationTime() throws NotLoadedException
    {
        Property prop = getPropertyObject("unInstallationTime"); //$NON-NLS-1$
        // This is a single read. It is not derived from historicalData, and nothing checks it
        // against isInstalled.
        Calendar value = prop.getCalendarValue();
        return value;
    }

    /**
     * Getter for the property <b>isInstalled</b>.
     * 
     * @return <b>boolean</b> value for whether the object is installed.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public boolean get_isInstalled() throws NotLoadedException
    {
        Property prop = getPropertyObject("isInstalled"); //$NON-NLS-1$
        boolean value = prop.getBoolValue();
        return value;
    }

    /**
     * Getter for the property <b>historicalData</b>.
     * 
     * @return An array of <b>AsMaintainedStructureData</b> instances.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public AsMaintainedStructureData[] get_historicalData() throws NotLoadedException
    {
        Property prop = getPropertyObject("historicalData"); //$NON-NLS-1$
        // The list element type is only ModelObject, so the AsMaintainedStructureData type is
        // enforced by the copy below.
        List<ModelObject> oList = prop.getModelObjectListValue();
        // n objects give a new array of length n, and an empty list gives an empty array. Any
        // element of another class throws ArrayStoreException.
        return oList.toArray(new AsMaintainedStructureData[oList.size()]);
    }

}
