package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents data for C2IssueNonConfRevision
 */
public class C2IssueNonConfRevision extends C2IssueRevision
{
    /**
     * The constructor should only be called by the core framework.
     */
    public C2IssueNonConfRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Property Name c2_LotOrBatchNumber for Revision Type
     */
    public String get_c2_LotOrBatchNumber() throws NotLoadedException
    {
        return getPropertyObject("c2_LotOrBatchNumber").getStringValue();
    }

    /** 
     * Property Name c2_QuantityAffected for Revision Type
     */
    public String get_c2_QuantityAffected() throws NotLoadedException
    {
        // The quantity comes back as text, not a number. Parse it before doing arithmetic, and
        // expect input that is not numeric.
        return getPropertyObject("c2_QuantityAffected").getStringValue();
    }

    /** 
     * Property Name c2_ContractorOrSupplier for Revision Type
     */
    public String get_c2_ContractorOrSupplier() throws NotLoadedException
    {
        return getPropertyObject("c2_ContractorOrSupplier").getStringValue();
    }

    /** 
     * Property Name c2_DateIdentified for Revision Type
     */
    public Calendar get_c2_DateIdentified() throws NotLoadedException
    {
        // The date is returned as a Calendar object rather than a string.
        return getPropertyObject("c2_DateIdentified").getCalendarValue();
    }

    /** 
     * Property Name c2_DrawingNumber for Revision Type
     */
    public String get_c2_DrawingNumber() throws NotLoadedException
    {
        return getPropertyObject("c2_DrawingNumber").getStringValue();
    }

    /** 
     * Property Name c2_FoundDuringActivity for Revision Type
     */
    public String get_c2_FoundDuringActivity() throws NotLoadedException
    {
        return getPropertyObject("c2_FoundDuringActivity").getStringValue();
    }

    /** 
     * Property Name c2_Disposition for Revision Type
     */
    public String get_c2_Disposition() throws NotLoadedException
    {
        return getPropertyObject("c2_Disposition").getStringValue();
    }

    /** 
     * Property Name c2_Part
     */
    public ItemRevision get_c2_Part() throws NotLoadedException
    {
        // The part is narrowed to ItemRevision. A value of another type raises ClassCastException,
        // while a null reference passes through the cast.
        return (ItemRevision) getPropertyObject("c2_Part").getModelObjectValue();
    }

    /** 
     * Property Name c2_Source for Revision Type
     */
    public String get_c2_Source() throws NotLoadedException
    {
        // Source and source contact info are separate strings. This getter reads only the source.
        return getPropertyObject("c2_Source").getStringValue();
    }

    /** 
     * Property Name c2_SourceContactInfo for Revision Type
     */
    public String get_c2_SourceContactInfo() throws NotLoadedException
    {
        return getPropertyObject("c2_SourceContactInfo").getStringValue();
    }
}
