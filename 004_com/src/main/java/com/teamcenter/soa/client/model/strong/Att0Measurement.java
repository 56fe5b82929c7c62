package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * An Att0Measurement holds the measured values of a measurable attribute.
 *
 */
public class Att0Measurement extends Apb0BaseValueObj
{
    /**
     * Create an instance of Att0Measurement.
     * @param type
     * @param uid
     */
    public Att0Measurement( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * The Att0MeasureValue objects of this measurement
     */
    public Att0MeasureValue[] get_att0MeasuredValues() throws NotLoadedException
    {
        // The list is copied into a presized typed array, so an empty list gives a zero-length
        // array.
        List modelObjectListValue = getPropertyObject( "att0MeasuredValues").getModelObjectListValue();
        // toArray throws ArrayStoreException if any element is not an Att0MeasureValue.
        return (Att0MeasureValue[])modelObjectListValue.toArray( new Att0MeasureValue[ modelObjectListValue.size() ] );
    }

    /**
     * The measurable attribute this measurement belongs to
     */
    public Att0MeasurableAttribute get_att0MeasurableAttribute() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A value of another class throws
        // ClassCastException.
        return((Att0MeasurableAttribute)getPropertyObject( "att0MeasurableAttribute").getModelObjectValue());
    }

    /**
     * time and date of the measurement publication
     */
    public Calendar get_att0DatePublished() throws NotLoadedException
    {
        // The value is returned as a Calendar, holding both date and time.
        return getPropertyObject( "att0DatePublished").getCalendarValue();
    }

}
