package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class encapsulates the strong object of type <b>AsMaintainedRevisionRule</b>.
 * 
 */
public class AsMaintainedRevisionRule extends MroRevisionRule
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public AsMaintainedRevisionRule(final Type type, final String uid)
    {
        // The type and uid go unchanged to MroRevisionRule. This class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Getter for the property <b>ruleDate</b>.
     * The date of the revision rule.
     * 
     * @return the date-time value of the revision rule.
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Calendar get_ruleDate() throws NotLoadedException
    {
        Property prop = getPropertyObject("ruleDate"); //$NON-NLS-1$
        // Calendar is mutable, and whether this instance is shared with the property depends on
        // Property. Copy it before changing it.
        Calendar value = prop.getCalendarValue();
        return value;
    }

    /**
     * Getter for the property <b>entryList</b>.
     * 
     * @return an array of <b>ModelObject</b> instances
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public ModelObject[] get_entryList() throws NotLoadedException
    {
        Property prop = getPropertyObject("entryList"); //$NON-NLS-1$
        // The entries come back as plain ModelObject instances with no type check, so check each
        // element before casting it.
        ModelObject[] value = prop.getModelObjectArrayValue();
        return value;
    }

}
