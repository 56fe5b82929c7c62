package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents data specific to issue revision objects.
 */
public class C2IssueRevision extends IssueReportRevision
{
    /**
     * The constructor should only be called by the core framework.
     */
    public C2IssueRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Property IssueSubcategory for Revision Type. 
     */ 
    public String get_c2_IssueSubcategory() throws NotLoadedException
    {
        return getPropertyObject("c2_IssueSubcategory").getStringValue();
    }

    /** 
     * Property PotentialReasons for Revision Type. 
     */
    public String get_c2_PotentialReasons() throws NotLoadedException
    {
        return getPropertyObject("c2_PotentialReasons").getStringValue();
    }

    /** 
     * Property ProposedDueDate for Revision Type. 
     */
    public Calendar get_c2_ProposedDueDate() throws NotLoadedException
    {
        return getPropertyObject("c2_ProposedDueDate").getCalendarValue();
    }

    /** 
     * Property RejectAction for Revision Type. 
     */
    public boolean get_c2_RejectAction() throws NotLoadedException
    {
        return getPropertyObject("c2_RejectAction").getBoolValue();
    }

    /** 
     * Property ResolutionType for Revision Type. 
     */
    public String get_c2_ResolutionType() throws NotLoadedException
    {
        return getPropertyObject("c2_ResolutionType").getStringValue();
    }

    /** 
     * Property ResolutionDescription for Revision Type. 
     */
    public String get_c2_ResolutionDescription() throws NotLoadedException
    {
        return getPropertyObject("c2_ResolutionDescription").getStringValue();
    }

    /** 
     * Property ReleasedDate for Revision Type. 
     */
    public Calendar get_c2_ReleasedDate() throws NotLoadedException
    {
        return getPropertyObject("c2_ReleasedDate").getCalendarValue();
    }

    /** Property Likelihood for Revision Type. 
     */
    public int get_c2_Likelihood() throws NotLoadedException
    {
        // This reads c2_Likelihood as an int, while C2CapaRevision reads c2_likelihood as a
        // string. The two names differ only in case.
        return getPropertyObject("c2_Likelihood").getIntValue();
    }

    /** 
     * Property Validity Check. 
     */ 
    public boolean get_c2_isvalid() throws NotLoadedException
    {
        // The validity flag is a primitive boolean, so this getter never yields null.
        return getPropertyObject("c2_isvalid").getBoolValue();
    }

    /** 
     * Property Severity for Revision Type. 
     */
    public int get_c2_Severity() throws NotLoadedException
    {
        return getPropertyObject("c2_Severity").getIntValue();
    }

    /** 
     * Property Probability for Revision Type. 
     */
    public int get_c2_Probability() throws NotLoadedException
    {
        return getPropertyObject("c2_Probability").getIntValue();
    }

    /** 
     * Property Detectability for Revision Type. 
     */
    public int get_c2_Detectability() throws NotLoadedException
    {
        return getPropertyObject("c2_Detectability").getIntValue();
    }

    /** 
     * Property Category for Revision Type. 
     */
    public String get_c2Category() throws NotLoadedException
    {
        // c2Category has no underscore after the prefix, unlike its neighbours. The string must
        // stay exactly as written to match the stored name.
        return getPropertyObject("c2Category").getStringValue();
    }

    /** 
     * Property ContainmentAction for Revision Type
     */
    public String get_c2_ContainmentAction() throws NotLoadedException
    {
        return getPropertyObject("c2_ContainmentAction").getStringValue();
    }

    /** 
     * Property LC Status Name
     */
    public String[] get_c2_LCStatus() throws NotLoadedException
    {
        // The status is an array of names, so a revision can carry several statuses.
        return getPropertyObject("c2_LCStatus").getStringArrayValue();
    }

    /** 
     * Property Location in Company for Revision Type. 
     */
    public String get_c2_LocationInCompany() throws NotLoadedException
    {
        return getPropertyObject("c2_LocationInCompany").getStringValue();
    }

    /** 
     * Property Risk for Revision Type. 
     */
    public int get_c2_Risk() throws NotLoadedException
    {
        return getPropertyObject("c2_Risk").getIntValue();
    }

    /** 
     * Property Plant for Revision Type. 
     */
    public String[] get_c2_Plant() throws NotLoadedException
    {
        // The plant is a string array, so more than one plant can be listed.
        return getPropertyObject("c2_Plant").getStringArrayValue();

    }

    /** 
     * Property Occurrence for Revision Type. 
     */
    public int get_c2_Occurence() throws NotLoadedException
    {
        // The property name spells Occurence with a single r. Respelling it here alone would break
        // the lookup.
        return getPropertyObject("c2_Occurence").getIntValue();

    }

    /** 
     * Property Impact for Revision Type. 
     */
    public int get_c2_Impact() throws NotLoadedException
    {
        return getPropertyObject("c2_Impact").getIntValue();
    }

    /** 
     *  Property Effort for Revision Type. 
     */
    public int get_c2_Effort() throws NotLoadedException
    {
        return getPropertyObject("c2_Effort").getIntValue();
    }

    /** 
     * Property SeverityScore for Revision Type. 
     */ 
    public double get_c2_SeverityScore() throws NotLoadedException
    {
        // The severity score is a double, while c2_Severity above is an int.
        return getPropertyObject("c2_SeverityScore").getDoubleValue();
    }

    /** 
     * Property Priority for Revision Type. 
     */
    public String get_c2_Priority() throws NotLoadedException
    {
        return getPropertyObject("c2_Priority").getStringValue();
    }

    /**
     *Property that stores the related Issue count.
     */
    public int get_c2_relatedIssueCount() throws NotLoadedException
    {
        // The count is a primitive int. This getter only reads the stored value and does not
        // compute it from the relations below.
        return getPropertyObject("c2_relatedIssueCount").getIntValue();
    }

    /** 
     * Property Plant_Complaint_No for Revision Type
     */
    public String get_c2_Plant_Complaint_No() throws NotLoadedException
    {
        return getPropertyObject("c2_Plant_Complaint_No").getStringValue();
    }

    /** 
     * Property Plant_Database_Details for Revision Type
     */
    public String get_c2_Plant_Database_Details() throws NotLoadedException
    {
        return getPropertyObject("c2_Plant_Database_Details").getStringValue();
    }

    /**
     * The existing relationship attribute in the C2HasActionPlan relation name
     */
    public ModelObject[] get_C2HasActionPlan() throws NotLoadedException
    {
        // Relation getters return a generic ModelObject array. Callers must cast each element to
        // the type they expect.
        return getPropertyObject("C2HasActionPlan").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the C2HasRefersTo relation name
     */
    public ModelObject[] get_C2HasRefersTo() throws NotLoadedException
    {
        return getPropertyObject("C2HasRefersTo").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the C2RelatedWebLink relation name
     */
    public ModelObject[] get_C2RelatedWebLink() throws NotLoadedException
    {
        return getPropertyObject("C2RelatedWebLink").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the C2Preview relation name
     */
    public ModelObject[] get_C2Preview() throws NotLoadedException
    {
        return getPropertyObject("C2Preview").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0SymptomDescription relation name
     */
    public ModelObject[] get_CPA0SymptomDescription() throws NotLoadedException
    {
        return getPropertyObject("CPA0SymptomDescription").getModelObjectArrayValue();
    }


    /** 
     * Property Issue Report Approver. 
     */ 
    public POM_user get_c2_Issue_Approver() throws NotLoadedException
    {
        // Approver, owner and QMR are each narrowed to POM_user. A value of another type raises
        // ClassCastException, while a null reference passes through the cast.
        return (POM_user) getPropertyObject("c2_Issue_Approver").getModelObjectValue();
    }

    /** 
     * Property Issue Report Owner 
     */
    public POM_user get_c2_Issue_Owner() throws NotLoadedException
    {
        return (POM_user) getPropertyObject("c2_Issue_Owner").getModelObjectValue();
    }

    /** 
     * Property Issue Report QMR
     */
    public POM_user get_c2_Issue_QMR() throws NotLoadedException
    {
        return (POM_user) getPropertyObject("c2_Issue_QMR").getModelObjectValue();
    }

}
