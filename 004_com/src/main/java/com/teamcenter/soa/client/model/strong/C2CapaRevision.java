package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents data specific to CAPA revision objects.
 */
public class C2CapaRevision extends ProblemReportRevision
{
    /**
     * The constructor should only be called by the core framework.
     */
    public C2CapaRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Property is Escalated 
     */
    public boolean get_c2_is_escalated() throws NotLoadedException
    {
        // c2_is_escalated and c2_escalated are two separate property names. Each getter reads only
        // its own, so keep both strings as written.
        return getPropertyObject("c2_is_escalated").getBoolValue();
    }

    /** 
     * Property Analysis Results. 
     */
    public String get_c2_analysis_results() throws NotLoadedException
    {
        return getPropertyObject("c2_analysis_results").getStringValue();
    }

    /** 
     * Property  Capa Subtype. 
     */
    public String get_c2_capa_subtype() throws NotLoadedException
    {
        return getPropertyObject("c2_capa_subtype").getStringValue();
    }

    /** 
     * Property  Investigation Required 
     */
    public boolean get_c2_investigation_req() throws NotLoadedException
    {
        return getPropertyObject("c2_investigation_req").getBoolValue();
    }

    /** 
     * Property  Investigation Result. 
     */
    public String get_c2_investigation_result() throws NotLoadedException
    {
        return getPropertyObject("c2_investigation_result").getStringValue();
    }

    /** 
     * Property Likelihood. 
     */
    public String get_c2_likelihood() throws NotLoadedException
    {
        // This reads c2_likelihood as a string, while C2IssueRevision reads c2_Likelihood as an
        // int. The names differ in case and type, so keep each exactly as written.
        return getPropertyObject("c2_likelihood").getStringValue();
    }

    /** 
     * Property Risk Rationale. 
     */
    public String get_c2_risk_rationale() throws NotLoadedException
    {
        return getPropertyObject("c2_risk_rationale").getStringValue();
    }

    /** 
     * Property Approved. 
     */
    public boolean get_c2_approved() throws NotLoadedException
    {
        return getPropertyObject("c2_approved").getBoolValue();
    }

    /** 
     * Property Approved By. 
     */
    public String get_c2_approved_by() throws NotLoadedException
    {
        return getPropertyObject("c2_approved_by").getStringValue();
    }

    /** 
     * Property Investigation Complete. 
     */
    public boolean get_c2_investigation_complete() throws NotLoadedException
    {
        return getPropertyObject("c2_investigation_complete").getBoolValue();
    }

    /** 
     * Property Due Date
     */
    public Calendar get_c2_Due_date() throws NotLoadedException
    {
        return getPropertyObject("c2_Due_date").getCalendarValue();
    }

    /** 
     * Property Corrective Action Implemented Successfully. 
     */
    public boolean[] get_c2_corr_act_impl_succ() throws NotLoadedException
    {
        // This returns one boolean per stored entry, not a single flag. The array length follows
        // the stored property value.
        return getPropertyObject("c2_corr_act_impl_succ").getBoolArrayValue();
    }

    /** 
     * Property Preventive Action Implemented Successfully.  
     */
    public boolean[] get_c2_prev_act_impl_succ() throws NotLoadedException
    {
        // Same array form as the corrective-action flags above. The two arrays are read
        // independently, so nothing here ties their lengths together.
        return getPropertyObject("c2_prev_act_impl_succ").getBoolArrayValue();
    }

    /** 
     * Property Escalated. 
     */
    public boolean get_c2_escalated() throws NotLoadedException
    {
        // This is distinct from c2_is_escalated above. Editing either name string rebinds only
        // that one getter.
        return getPropertyObject("c2_escalated").getBoolValue();
    }

    /** 
     * Property Escalation Reason. 
     */
    public String get_c2_escalation_reason() throws NotLoadedException
    {
        return getPropertyObject("c2_escalation_reason").getStringValue();
    }

    /** 
     * Property deescalation_reason. 
     */
    public String get_c2_deescalation_reason() throws NotLoadedException
    {
        return getPropertyObject("c2_deescalation_reason").getStringValue();
    }

    /** 
      * Property Escalated Users. 
     */
    public String[] get_c2_escalated_users() throws NotLoadedException
    {
        return getPropertyObject("c2_escalated_users").getStringArrayValue();
    }

    /** 
     * Capa category. 
     */
    public String get_c2_capa_category() throws NotLoadedException
    {
        return getPropertyObject("c2_capa_category").getStringValue();
    }

    /** 
     * Lifecycle state of the Capa 
     */
    public String get_c2_lifecycle_state() throws NotLoadedException
    {
        return getPropertyObject("c2_lifecycle_state").getStringValue();
    }

    /** 
     * Property LC Status Name
     */
    public String[] get_c2_LCStatus() throws NotLoadedException
    {
        // c2_LCStatus holds an array of status names, while c2_lifecycle_state above holds a
        // single string.
        return getPropertyObject("c2_LCStatus").getStringArrayValue();
    }

    /** 
     * Date on which the Capa status is changed. 
     */
    public Calendar get_c2_date_last_status_changed() throws NotLoadedException
    {
        return getPropertyObject("c2_date_last_status_changed").getCalendarValue();
    }

    /** 
     * Indicates whether ECR is required by the CAPA  
     */
    public boolean get_c2_ECR_required() throws NotLoadedException
    {
        return getPropertyObject("c2_ECR_required").getBoolValue();
    }

    /** 
     * Approval is required by the record. 
     */
    public boolean get_c2_approval_req() throws NotLoadedException
    {
        return getPropertyObject("c2_approval_req").getBoolValue();
    }

    /** 
     * The relative ability of a company to detect a particular failure mode or issue prior to product release.
     */
    public int get_c2_Detectability() throws NotLoadedException
    {
        // Detectability, Probability, Risk and Severity are read as primitive ints, so these
        // getters never return null.
        return getPropertyObject("c2_Detectability").getIntValue();
    }

    /** 
     * The estimated likelihood that a cause will occur.
     */
    public int get_c2_Probability() throws NotLoadedException
    {
        return getPropertyObject("c2_Probability").getIntValue();
    }

    /** 
     * Risk represents the potential degree of harm caused by a potential hazard.
     */
    public int get_c2_Risk() throws NotLoadedException
    {
        return getPropertyObject("c2_Risk").getIntValue();
    }

    /** 
     * The severity of this failure mode or issue.
     */ 
    public int get_c2_Severity() throws NotLoadedException
    {
        return getPropertyObject("c2_Severity").getIntValue();
    }

    /** 
     *  The plant associated with Capa. 
     */ 
    public String[] get_c2_Plant() throws NotLoadedException
    {
        // The plant is a string array, so a CAPA can list more than one plant.
        return getPropertyObject("c2_Plant").getStringArrayValue();
    }

    /** 
    * How often this has occurred.
     */
    public int get_c2_Occurence() throws NotLoadedException
    {
        // The property name spells Occurence with a single r. The string must match the stored
        // name, so respelling it here alone would break the lookup.
        return getPropertyObject("c2_Occurence").getIntValue();
    }

    /** 
    *  The relative impact that this failure mode or issue has on operation, assembly, finance, etc.
    */
    public int get_c2_Impact() throws NotLoadedException
    {
        return getPropertyObject("c2_Impact").getIntValue();
    }

    /** 
    * How hard it is to fix this issue.
    */
    public int get_c2_Effort() throws NotLoadedException
    {
        return getPropertyObject("c2_Effort").getIntValue();
    }

    /** 
     * Severity score of the Capa.
     */ 
    public double get_c2_SeverityScore() throws NotLoadedException
    {
        // The severity score is a double, unlike the int c2_Severity above. Keep the two types
        // apart when comparing them.
        return getPropertyObject("c2_SeverityScore").getDoubleValue();
    }

    /** 
     *  Indicates the priority of the issue. 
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
     * Property Capa Actual Step 
     */
    public String get_cpa0actualStep() throws NotLoadedException
    {
        // The lowercase cpa0 prefix here names plain properties, while the uppercase CPA0 names
        // further down are relation names.
        return getPropertyObject("cpa0actualStep").getStringValue();
    }

    /** 
     * Property CPA0ProcessType
     */
    public String get_cpa0processType() throws NotLoadedException
    {
        return getPropertyObject("cpa0processType").getStringValue();
    }

    /**
     * The existing relationship attribute in the C2RelatedRootCause relation name
     */
    public ModelObject[] get_C2RelatedRootCause() throws NotLoadedException
    {
        // Relation getters return a generic ModelObject array without narrowing its elements.
        // Callers must cast each element to the type they expect.
        return getPropertyObject("C2RelatedRootCause").getModelObjectArrayValue();
    }


    /**
     * The existing relationship attribute in the C2HasActionPlan relation name
     */
    public ModelObject[] get_C2HasActionPlan() throws NotLoadedException
    {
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
     * The existing relationship attribute in the C2RelatedResolution relation name
     */
    public ModelObject[] get_C2RelatedResolution() throws NotLoadedException
    {
        return getPropertyObject("C2RelatedResolution").getModelObjectArrayValue();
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
     * The existing relationship attribute in the CPA0ContainmentAction relation name
     */
    public ModelObject[] get_CPA0ContainmentAction() throws NotLoadedException
    {
        // The CPA0 relations follow the same pattern under another prefix. Each string must match
        // its relation type name exactly.
        return getPropertyObject("CPA0ContainmentAction").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0CorrectiveAction relation name
     */
    public ModelObject[] get_CPA0CorrectiveAction() throws NotLoadedException
    {
        return getPropertyObject("CPA0CorrectiveAction").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0ImplCorrAction relation name
     */
    public ModelObject[] get_CPA0ImplCorrAction() throws NotLoadedException
    {
        return getPropertyObject("CPA0ImplCorrAction").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0PreventiveAction relation name
     */
    public ModelObject[] get_CPA0PreventiveAction() throws NotLoadedException
    {
        return getPropertyObject("CPA0PreventiveAction").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0ProblemDescription relation name
     */
    public ModelObject[] get_CPA0ProblemDescription() throws NotLoadedException
    {
        return getPropertyObject("CPA0ProblemDescription").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0RootCause relation name
     */
    public ModelObject[] get_CPA0RootCause() throws NotLoadedException
    {
        return getPropertyObject("CPA0RootCause").getModelObjectArrayValue();
    }

    /**
     * The existing relationship attribute in the CPA0CapaReports relation name
     */
    public ModelObject[] get_CPA0CapaReports() throws NotLoadedException
    {
        return getPropertyObject("CPA0CapaReports").getModelObjectArrayValue();
    }
    /** 
     * Property Capa Approver. 
     */ 
    public POM_user get_c2_capa_approver() throws NotLoadedException
    {
        // The approver is narrowed to POM_user. A value of another type raises ClassCastException,
        // while a null reference passes through the cast.
        return (POM_user) getPropertyObject("c2_capa_approver").getModelObjectValue();
    }

    /** 
     * Property Capa Owner 
     */
    public POM_user get_c2_capa_owner() throws NotLoadedException
    {
        return (POM_user) getPropertyObject("c2_capa_owner").getModelObjectValue();
    }

    /** 
     * Property Capa Supplier. 
     */
    public POM_user get_c2_capa_suppliers() throws NotLoadedException
    {
        // This returns a single POM_user, not an array, even though the property name is plural.
        return (POM_user) getPropertyObject("c2_capa_suppliers").getModelObjectValue();
    }
}
