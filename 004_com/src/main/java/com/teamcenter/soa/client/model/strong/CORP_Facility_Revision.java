package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * A facility revision built on ItemRevision, so the base revision getters stay available. Each
 * addition here is a single property read by its exact name.
 */
public class CORP_Facility_Revision extends ItemRevision {
    /**
     * Constructs a CORP_Facility_Revision object of the specified type and unique id.
     * @param type The type of the CORP_Facility_Revision.
     * @param uid The uid of the CORP_Facility_Revision.
     */
    public CORP_Facility_Revision(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the ec_approver_name property value.
     */
    public String get_ec_approver_name() throws NotLoadedException
    {
        // ec_approver_name and ir_approver_name are separate properties, both read as plain
        // strings.
        Property prop = getPropertyObject("ec_approver_name");
        return prop.getStringValue();
    }

    /**
     * Gets the ec_release_date property value.
     */
    public String get_ec_release_date() throws NotLoadedException
    {
        // ec_release_date is read as text, unlike the Calendar-typed completion dates below. No
        // date parsing or format check happens here.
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
     * Gets the gm_discipline property value.
     */
    public String get_gm_discipline() throws NotLoadedException
    {
        // The gm_ keys are passed to getPropertyObject exactly as written, so method names and key
        // strings must change together.
        Property prop = getPropertyObject("gm_discipline");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_floor property value.
     */
    public String get_gm_floor() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_floor");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_drawing_number property value.
     */
    public String get_gm_drawing_number() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_drawing_number");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_building property value.
     */
    public String get_gm_building() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_building");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_project_program property value.
     */
    public String get_gm_project_program() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_project_program");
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
     * Gets the gm_content_type property value.
     */
    public String get_gm_content_type() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_content_type");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_design_source property value.
     */
    public String get_gm_design_source() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_design_source");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_facility_level property value.
     */
    public String get_gm_facility_level() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_facility_level");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_identifier property value.
     */
    public String get_gm_identifier() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_identifier");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_plant property value.
     */
    public String get_gm_plant() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_plant");
        return prop.getStringValue();
    }

    /**
     * Gets the gm_project_phase property value.
     */
    public String get_gm_project_phase() throws NotLoadedException
    {
        Property prop = getPropertyObject("gm_project_phase");
        return prop.getStringValue();
    }

    /**
     * Gets the Estimated Completion Date property value.
     */
    public Calendar get_Estimated_Completion_Date() throws NotLoadedException
    {
        // The key contains spaces, which a Java identifier cannot hold, so the method name uses an
        // underscore for each space. For example, "Estimated Completion Date" becomes
        // get_Estimated_Completion_Date.
        Property prop = getPropertyObject("Estimated Completion Date");
        // The Calendar is returned exactly as the property gives it. This getter makes no copy and
        // does no time zone handling.
        return prop.getCalendarValue();
    }

    /**
     * Gets the Estimated Completion Date (MS1) property value.
     */
    public Calendar get_Estimated_Completion_Date__MS1_() throws NotLoadedException
    {
        // Parentheses are replaced as well. "Date (MS1)" becomes Date__MS1_: the space and "("
        // give two underscores, and ")" gives one.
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
     * Gets the ITDC_WAP1_APPROVAL_NO property value.
     */
    public String get_ITDC_WAP1_APPROVAL_NO() throws NotLoadedException
    {
        // ITDC_WAP1 keys are upper case and used verbatim, both as the lookup key and as the
        // method suffix.
        Property prop = getPropertyObject("ITDC_WAP1_APPROVAL_NO");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_APPROVAL_TYPE property value.
     */
    public String get_ITDC_WAP1_APPROVAL_TYPE() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_APPROVAL_TYPE");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_BLDG property value.
     */
    public String get_ITDC_WAP1_BLDG() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_BLDG");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_CLASSIFICATION property value.
     */
    public String get_ITDC_WAP1_CLASSIFICATION() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_CLASSIFICATION");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_CO_DWG_NO property value.
     */
    public String get_ITDC_WAP1_CO_DWG_NO() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_CO_DWG_NO");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_CO_ORDER_NO property value.
     */
    public String get_ITDC_WAP1_CO_ORDER_NO() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_CO_ORDER_NO");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_COLUMN_LINE property value.
     */
    public String get_ITDC_WAP1_COLUMN_LINE() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_COLUMN_LINE");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_COMMENT property value.
     */
    public String get_ITDC_WAP1_COMMENT() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_COMMENT");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_COMPANY property value.
     */
    public String get_ITDC_WAP1_COMPANY() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_COMPANY");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_CREATE_DATE property value.
     */
    public Calendar get_ITDC_WAP1_CREATE_DATE() throws NotLoadedException
    {
        // ITDC_WAP1_CREATE_DATE is the only ITDC_WAP1 property read as a Calendar. All the other
        // ITDC_WAP1 properties are strings.
        Property prop = getPropertyObject("ITDC_WAP1_CREATE_DATE");
        return prop.getCalendarValue();
    }

    /**
     * Gets the ITDC_WAP1_DWG_FMT property value.
     */
    public String get_ITDC_WAP1_DWG_FMT() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_DWG_FMT");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_INV_NO property value.
     */
    public String get_ITDC_WAP1_INV_NO() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_INV_NO");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_LEVEL property value.
     */
    public String get_ITDC_WAP1_LEVEL() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_LEVEL");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_MF_Storage property value.
     */
    public String get_ITDC_WAP1_MF_Storage() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_MF_Storage");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_MF_YEAR property value.
     */
    public String get_ITDC_WAP1_MF_YEAR() throws NotLoadedException
    {
        // ITDC_WAP1_MF_YEAR comes back as text, not as a number or a Calendar.
        Property prop = getPropertyObject("ITDC_WAP1_MF_YEAR");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_PLANT property value.
     */
    public String get_ITDC_WAP1_PLANT() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_PLANT");
        return prop.getStringValue();
    }

    /**
     * Gets the ITDC_WAP1_REMARK property value.
     */
    public String get_ITDC_WAP1_REMARK() throws NotLoadedException
    {
        Property prop = getPropertyObject("ITDC_WAP1_REMARK");
        return prop.getStringValue();
    }

    /**
     * Gets the Milestone 1 property value.
     */
    public String get_Milestone_1() throws NotLoadedException
    {
        // Milestone 1 to 3 are plain strings. The dates with (MS1) to (MS3) suffixes are separate
        // properties, and nothing here ties a milestone to a date.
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
        // The required dates follow the same pattern as the estimated ones: one unsuffixed
        // property plus (MS1) to (MS3), giving four Calendar reads.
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
