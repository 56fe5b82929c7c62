package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * An install revision on ItemRevision. It reads many of the same property names as
 * CORP_Facility_Revision, such as the approver fields, Event, milestones and dates, but its
 * getters are separate copies.
 */
public class CORP_Install_Revision extends ItemRevision {
    /**
     * Constructs a CORP_Install_Revision object of the specified type and unique id.
     * @param type The type of the CORP_Install_Revision.
     * @param uid The uid of the CORP_Install_Revision.
     */
    public CORP_Install_Revision(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the ec_approver_name property value.
     */
    public String get_ec_approver_name() throws NotLoadedException
    {
        Property prop = getPropertyObject("ec_approver_name");
        return prop.getStringValue();
    }

    /**
     * Gets the ec_release_date property value.
     */
    public String get_ec_release_date() throws NotLoadedException
    {
        // The release date comes back as text. Only the completion dates below are read as
        // Calendar.
        Property prop = getPropertyObject("ec_release_date");
        return prop.getStringValue();
    }

    /**
     * Gets the ec_nums property value.
     */
    public String get_ec_nums() throws NotLoadedException
    {
        Property prop = getPropertyObject("ec_nums");
        return prop.getStringValue();
    }

    /**
     * Gets the ir_approver_name property value.
     */
    public String get_ir_approver_name() throws NotLoadedException
    {
        Property prop = getPropertyObject("ir_approver_name");
        return prop.getStringValue();
    }

    /**
     * Gets the dls property value.
     */
    public String get_dls() throws NotLoadedException
    {
        Property prop = getPropertyObject("dls");
        return prop.getStringValue();
    }

   public String get_gmo0vpps() throws NotLoadedException
		{
	        // Same key as on CORP_InstallRevMaster, but read from this revision's own loaded
	        // properties.
	        Property prop = getPropertyObject("gmo0vpps");
	        return prop.getStringValue();
	    }

    /**
     * Gets the Estimated Completion Date property value.
     */
    public Calendar get_Estimated_Completion_Date() throws NotLoadedException
    {
        // Spaces in the key become underscores in the method name, so "Estimated Completion Date"
        // maps to get_Estimated_Completion_Date.
        Property prop = getPropertyObject("Estimated Completion Date");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Estimated Completion Date (MS1) property value.
     */
    public Calendar get_Estimated_Completion_Date__MS1_() throws NotLoadedException
    {
        // "Estimated Completion Date (MS1)" maps to get_Estimated_Completion_Date__MS1_: the space
        // before "(" and the "(" each give an underscore, and ")" gives a trailing one.
        Property prop = getPropertyObject("Estimated Completion Date (MS1)");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Estimated Completion Date (MS2) property value.
     */
    public Calendar get_Estimated_Completion_Date__MS2_() throws NotLoadedException
    {
        Property prop = getPropertyObject("Estimated Completion Date (MS2)");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Estimated Completion Date (MS3) property value.
     */
    public Calendar get_Estimated_Completion_Date__MS3_() throws NotLoadedException
    {
        Property prop = getPropertyObject("Estimated Completion Date (MS3)");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Event property value.
     */
    public String get_Event() throws NotLoadedException
    {
        Property prop = getPropertyObject("Event");
        return prop.getStringValue();
    }

    /**
     * Gets the Milestone 1 property value.
     */
    public String get_Milestone_1() throws NotLoadedException
    {
        // Milestone values are plain strings, read separately from the dated (MS1) to (MS3)
        // properties.
        Property prop = getPropertyObject("Milestone 1");
        return prop.getStringValue();
    }

    /**
     * Gets the Milestone 2 property value.
     */
    public String get_Milestone_2() throws NotLoadedException
    {
        Property prop = getPropertyObject("Milestone 2");
        return prop.getStringValue();
    }

    /**
     * Gets the Milestone 3 property value.
     */
    public String get_Milestone_3() throws NotLoadedException
    {
        Property prop = getPropertyObject("Milestone 3");
        return prop.getStringValue();
    }

    /**
     * Gets the Required Completion Date property value.
     */
    public Calendar get_Required_Completion_Date() throws NotLoadedException
    {
        // The required dates mirror the estimated ones: four Calendar properties, one unsuffixed
        // and three with (MS1) to (MS3).
        Property prop = getPropertyObject("Required Completion Date");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Required Completion Date (MS1) property value.
     */
    public Calendar get_Required_Completion_Date__MS1_() throws NotLoadedException
    {
        Property prop = getPropertyObject("Required Completion Date (MS1)");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Required Completion Date (MS2) property value.
     */
    public Calendar get_Required_Completion_Date__MS2_() throws NotLoadedException
    {
        Property prop = getPropertyObject("Required Completion Date (MS2)");
        return prop.getCalendarValue();
    }

    /**
     * Gets the Required Completion Date (MS3) property value.
     */
    public Calendar get_Required_Completion_Date__MS3_() throws NotLoadedException
    {
        Property prop = getPropertyObject("Required Completion Date (MS3)");
        return prop.getCalendarValue();
    }

}
