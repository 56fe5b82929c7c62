package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * One recorded value for a characteristic, with slots for a number, a date, a string and a
 * boolean. Nothing here decides which slot holds the recording, so the caller must know the value
 * kind. Every getter throws NotLoadedException for a property that is not loaded.
 */
public class
CharacteristicValue
    extends
        POM_application_object
{
    /**
     * This constructor is used by the TCSession to instantiate this
     * class.
     *
     * @param   type
     *          The
     *          <code>Type</code>
     *          object associated with this
     *          <code>ModelObject</code>.
     * @param   uid
     *          The Teamcenter UID for this object.
     */
    public CharacteristicValue( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Associated Characteristic definition.
     *
     * @return the characteristicDefinition
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_characteristicDefinition()
        throws NotLoadedException
    {
        // The definition comes back as plain ModelObject; narrow it with instanceof.
        return
        getPropertyObject( "characteristicDefinition" ).getModelObjectValue();
    }

    /**
     * Gets the Recorded characteristic. This value is stored in base units of measure.
     *
     * @return the characteristicValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
double
    get_characteristicValue()
        throws NotLoadedException
    {
        // Double returned as stored. No unit conversion happens here, so any display unit must be
        // applied by the caller.
        return getPropertyObject( "characteristicValue" ).getDoubleValue();
    }

    /**
     * Gets the Timestamp for the recording of the characteristic value.
     *
     * @return the recordingTime
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_recordingTime()
        throws NotLoadedException
    {
        // When the value was recorded. This is a different property from characteristicDateValue,
        // which is a date-typed value slot.
        return getPropertyObject( "recordingTime" ).getCalendarValue();
    }

    /**
     * Gets the Associated log entry.
     *
     * @return the logEntryTag
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
LogEntry
    get_logEntryTag()
        throws NotLoadedException
    {
        return (LogEntry)
        getPropertyObject( "logEntryTag" ).getModelObjectValue();
    }

    /**
     * Gets the Characteristic Date Value. The E6 type DateTimeExtType has been mapped to this Date property 
     * for SQL Complaince purposes.
     *
     * @return the characteristicDateValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_characteristicDateValue()
        throws NotLoadedException
    {
        // Date-typed value slot, distinct from recordingTime.
        return
        getPropertyObject( "characteristicDateValue" ).getCalendarValue();
    }

    /**
     * Gets the Set to true for the characteristic value to be included a status evaluation. If false, the value is considered for historical tracking ONLY. Default is true.
     *
     * @return the smr0IsValid
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
boolean
    get_smr0IsValid()
        throws NotLoadedException
    {
        // Returned as is. Filtering out values marked false is left to the caller.
        return getPropertyObject( "smr0IsValid" ).getBoolValue();
    }

    /**
     * Gets the Indicates the name of the user who captured the value.
     *
     * @return the smr0ValueCapturedBy
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_smr0ValueCapturedBy()
        throws NotLoadedException
    {
        // Plain text, not a user object, so it cannot be followed to a user record here.
        return getPropertyObject( "smr0ValueCapturedBy" ).getStringValue();
    }

    /**
     * Gets the String value.
     *
     * @return the smr0StringValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_smr0StringValue()
        throws NotLoadedException
    {
        return getPropertyObject( "smr0StringValue" ).getStringValue();
    }

    /**
     * Gets the Boolean value.
     *
     * @return the smr0BooleanValue
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
boolean
    get_smr0BooleanValue()
        throws NotLoadedException
    {
        // Primitive boolean, so it cannot tell an unset slot from false. Check which slot applies
        // before trusting it.
        return getPropertyObject( "smr0BooleanValue" ).getBoolValue();
    }

}
