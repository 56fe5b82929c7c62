package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents Teamcenter business objects of type 'Rlz0RealizationMap' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- POM_object
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0RealizationMap extends POM_object
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0RealizationMap(Type type, String uid)
    {
        super(type, uid);
    }

    public  Rlz0Realization get_rlz0realization() throws NotLoadedException
    {
        return (Rlz0Realization)getPropertyObject("rlz0realization").getModelObjectValue();
    }

    /**
     * rlz0cs_id is spelled differently from rlz0CSId in Rlz0Subset. Names are matched exactly, so
     * neither can be rewritten to match the other.
     */
    public  String get_rlz0cs_id() throws NotLoadedException
    {
        return getPropertyObject("rlz0cs_id").getStringValue();
    }

    public  String get_rlz0target() throws NotLoadedException
    {
        return getPropertyObject("rlz0target").getStringValue();
    }

    public  Calendar get_rlz0LastUpdateDate() throws NotLoadedException
    {
        // Returns the Calendar from getCalendarValue directly; no time zone conversion is done
        // here.
        return getPropertyObject("rlz0LastUpdateDate").getCalendarValue();
    }

}
