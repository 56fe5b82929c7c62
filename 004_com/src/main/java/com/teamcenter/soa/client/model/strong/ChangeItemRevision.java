package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * Item revision for a change object. Most references come back as plain ModelObject or
 * ModelObject[], so callers must check each element's class. Every getter throws
 * NotLoadedException for a property that is not loaded in the session.
 */
public class
ChangeItemRevision
    extends
        ItemRevision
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
    public ChangeItemRevision( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Closure Status of the Change Request. Close - Update on this closes the Change Object and disables specific functionalities.
     *
     * @return the CMClosure
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_CMClosure()
        throws NotLoadedException
    {
        // Status is kept as a String, and no allowed values are checked here. The same holds for
        // CMDisposition and CMMaturity below.
        return getPropertyObject( "CMClosure" ).getStringValue();
    }

    /**
     * Gets the Disposition of the Solution Item.
     *
     * @return the CMDisposition
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_CMDisposition()
        throws NotLoadedException
    {
        return getPropertyObject( "CMDisposition" ).getStringValue();
    }

    /**
     * Gets the Maturity Status of the Solution Item.
     *
     * @return the CMMaturity
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_CMMaturity()
        throws NotLoadedException
    {
        return getPropertyObject( "CMMaturity" ).getStringValue();
    }

    /**
     * Gets the Closure Comments.
     *
     * @return the CMClosureComments
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_CMClosureComments()
        throws NotLoadedException
    {
        // Free text; the disposition comments are a separate property.
        return getPropertyObject( "CMClosureComments" ).getStringValue();
    }

    /**
     * Gets the Disposition Comments.
     *
     * @return the CMDispositionComments
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_CMDispositionComments()
        throws NotLoadedException
    {
        return getPropertyObject( "CMDispositionComments" ).getStringValue();
    }

    /**
     * Gets the Closure Date of the Change Request. This is set on the parent Change Request when 
     * the Change is closed.
     *
     * @return the CMClosureDate
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_CMClosureDate()
        throws NotLoadedException
    {
        // Calendar returned as stored. Nothing here checks it against CMDispositionDate.
        return getPropertyObject( "CMClosureDate" ).getCalendarValue();
    }

    /**
     * Gets the The date when one of the work items associated to this sub change was completed.
     *
     * @return the CMDispositionDate
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_CMDispositionDate()
        throws NotLoadedException
    {
        return getPropertyObject( "CMDispositionDate" ).getCalendarValue();
    }

    /**
     * Gets the The company related to the change object.
     *
     * @return the customers
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Company[]
    get_customers()
        throws NotLoadedException
    {
       // Unchecked cast of the whole list. Its elements are only checked by the toArray call
       // below.
       List<Company> temp_list = (List<Company>)
        getPropertyObject( "customers" ).getModelObjectListValue();
       // The array is sized to the list, so toArray fills and returns it. An empty list gives
       // length 0, and a non-Company element throws ArrayStoreException. This is the only list
       // getter in the class typed to a concrete class.
       return temp_list.toArray( new Company[temp_list.size()]);
    }

    /**
     * Gets the Impacted Item of the Change Request.
     *
     * @return the CMHasImpactedItem
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMHasImpactedItem()
        throws NotLoadedException
    {
        // Untyped array: the elements can be of any model class, so test each one with instanceof
        // before use. The same applies to the problem, solution, work breakdown and reference
        // arrays below.
        return
        getPropertyObject( "CMHasImpactedItem" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Problem Items of the Change Request.
     *
     * @return the CMHasProblemItem
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMHasProblemItem()
        throws NotLoadedException
    {
        return
        getPropertyObject( "CMHasProblemItem" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Solution items of the Change Request.
     *
     * @return the CMHasSolutionItem
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMHasSolutionItem()
        throws NotLoadedException
    {
        return
        getPropertyObject( "CMHasSolutionItem" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Work Items associated with the Change Request.
     *
     * @return the CMHasWorkBreakdown
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMHasWorkBreakdown()
        throws NotLoadedException
    {
        return
        getPropertyObject( "CMHasWorkBreakdown" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Reference Items of the Change Request.
     *
     * @return the CMReferences
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMReferences()
        throws NotLoadedException
    {
        return
        getPropertyObject( "CMReferences" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Items which implement(s) this Change Request.
     *
     * @return the CMImplements
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMImplements()
        throws NotLoadedException
    {
        // CMImplements and CMImplementedBy are separate properties read independently. Nothing
        // here keeps them as mirror images of each other.
        return
        getPropertyObject( "CMImplements" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Items which implement the Change Request.
     *
     * @return the CMImplementedBy
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_CMImplementedBy()
        throws NotLoadedException
    {
        // Opposite direction to CMImplements; read it separately when both are needed.
        return
        getPropertyObject( "CMImplementedBy" ).getModelObjectArrayValue();
    }

    /**
     * Gets the The user assigned as an analyst.
     *
     * @return the Analyst
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_Analyst()
        throws NotLoadedException
    {
        // Analyst, cm0Analyst and analyst_user_id are three separate properties. None of these
        // getters falls back to another, and this class does not decide which one wins when they
        // differ.
        return getPropertyObject( "Analyst" ).getModelObjectValue();
    }

    /**
     * Gets the Implementation Board Members of the Change Request.
     *
     * @return the ChangeImplementationBoard
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_ChangeImplementationBoard()
        throws NotLoadedException
    {
        // Board members come back untyped; check each element's class.
        return
        getPropertyObject( "ChangeImplementationBoard" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Review Board Members of the Change Request.
     *
     * @return the ChangeReviewBoard
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_ChangeReviewBoard()
        throws NotLoadedException
    {
        return
        getPropertyObject( "ChangeReviewBoard" ).getModelObjectArrayValue();
    }

    /**
     * Gets the The user assigned as a change specialist.
     *
     * @return the ChangeSpecialist1
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_ChangeSpecialist1()
        throws NotLoadedException
    {
        // ChangeSpecialist1, 2 and 3 are distinct properties. Only the first has a cm0
        // counterpart, cm0ChangeSpecialist1.
        return getPropertyObject( "ChangeSpecialist1" ).getModelObjectValue();
    }

    /**
     * Gets the The user assigned as a second change specialist.
     *
     * @return the ChangeSpecialist2
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_ChangeSpecialist2()
        throws NotLoadedException
    {
        return getPropertyObject( "ChangeSpecialist2" ).getModelObjectValue();
    }

    /**
     * Gets the The user assigned as a third change specialist.
     *
     * @return the ChangeSpecialist3
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_ChangeSpecialist3()
        throws NotLoadedException
    {
        return getPropertyObject( "ChangeSpecialist3" ).getModelObjectValue();
    }

    /**
     * Gets the The user assigned as a requestor.
     *
     * @return the Requestor
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_Requestor()
        throws NotLoadedException
    {
        // Separate from cm0Requestor and requestor_user_id; each is read on its own.
        return getPropertyObject( "Requestor" ).getModelObjectValue();
    }

    /**
     * Gets the objects incorporated by this change.
     *
     * @return the Cm0Incorporates
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_Cm0Incorporates()
        throws NotLoadedException
    {
        // Property names keep their exact mixed case, as with Cm0Incorporates here and
        // cm0DerivableTypes below. The string literal is what gets looked up, not the method name.
        return
        getPropertyObject( "Cm0Incorporates" ).getModelObjectArrayValue();
    }

    /**
     * Gets the previous effectivity objects.
     *
     * @return the Cm0PreviousEffectivity
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_Cm0PreviousEffectivity()
        throws NotLoadedException
    {
        return
        getPropertyObject( "Cm0PreviousEffectivity" ).getModelObjectArrayValue();
    }

    /**
     * Gets the list of the element which can be derived.
     *
     * @return the cm0DerivableTypes
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
java.lang.String[]
    get_cm0DerivableTypes()
        throws NotLoadedException
    {
        // Type names come back as strings, not as model objects.
        return
        getPropertyObject( "cm0DerivableTypes" ).getStringArrayValue();
    }

    /**
     * Gets the Attached Proposals of the Change Object.
     *
     * @return the Cm0HasProposal
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_Cm0HasProposal()
        throws NotLoadedException
    {
        return getPropertyObject( "Cm0HasProposal" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Stores the Working Packages of the Target Objects selected during a Change. This working Package is then used for updating the status of change when changing the respective Target Objects.
     *
     * @return the Cm0WorkingEnvironment
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_Cm0WorkingEnvironment()
        throws NotLoadedException
    {
        return
        getPropertyObject( "Cm0WorkingEnvironment" ).getModelObjectArrayValue();
    }

    /**
     * Gets the true when problems are modifiable.
     *
     * @return the cm0IsProblemsModifiable
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
boolean
    get_cm0IsProblemsModifiable()
        throws NotLoadedException
    {
        // Primitive boolean, so the return cannot report an absent value. The same applies to the
        // other boolean getters.
        return getPropertyObject( "cm0IsProblemsModifiable" ).getBoolValue();
    }

    /**
     * Gets the true when reference items are allowed to be changed after creation.
     *
     * @return the cm0IsReferencesModifiable
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
boolean
    get_cm0IsReferencesModifiable()
        throws NotLoadedException
    {
        return
        getPropertyObject( "cm0IsReferencesModifiable" ).getBoolValue();
    }

    /**
     * Gets the list of the relation type to be propagated.
     *
     * @return the cm0RelationsToPropagate
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
java.lang.String[]
    get_cm0RelationsToPropagate()
        throws NotLoadedException
    {
        // Read independently of cm0AutoPropagateRelations. This getter never consults the flag, so
        // the caller must combine the two.
        return
        getPropertyObject( "cm0RelationsToPropagate" ).getStringArrayValue();
    }

    /**
     * Gets the true when relations need to be propagated.
     *
     * @return the cm0AutoPropagateRelations
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
boolean
    get_cm0AutoPropagateRelations()
        throws NotLoadedException
    {
        // This getter does not read cm0RelationsToPropagate; pairing the flag with the list is
        // left to the caller.
        return
        getPropertyObject( "cm0AutoPropagateRelations" ).getBoolValue();
    }

    /**
     * Gets the The users assigned as a reviewers.
     *
     * @return the cm0ChangeContributors
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_cm0ChangeContributors()
        throws NotLoadedException
    {
        // Untyped array like the other member lists; each element needs an instanceof check.
        return
        getPropertyObject( "cm0ChangeContributors" ).getModelObjectArrayValue();
    }

    /**
     * Gets the Items that are not impacted Item of the Change Request.
     *
     * @return the Cm0HasNonImpactedItem
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject[]
    get_Cm0HasNonImpactedItem()
        throws NotLoadedException
    {
        return
        getPropertyObject( "Cm0HasNonImpactedItem" ).getModelObjectArrayValue();
    }

    /**
     * Gets the The user id of the user assigned as an analyst.
     *
     * @return the analyst_user_id
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_analyst_user_id()
        throws NotLoadedException
    {
        // User id as text only. Read Analyst or cm0Analyst to get the user object.
        return getPropertyObject( "analyst_user_id" ).getStringValue();
    }

    /**
     * Gets the The user id of the user assigned as a change specialist.
     *
     * @return the change_specialist1_user_id
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_change_specialist1_user_id()
        throws NotLoadedException
    {
        // Text id only. ChangeSpecialist1 and cm0ChangeSpecialist1 hold the references.
        return
        getPropertyObject( "change_specialist1_user_id" ).getStringValue();
    }

    /**
     * Gets the The user id of the user assigned as a second change specialist.
     *
     * @return the change_specialist2_user_id
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_change_specialist2_user_id()
        throws NotLoadedException
    {
        return
        getPropertyObject( "change_specialist2_user_id" ).getStringValue();
    }

    /**
     * Gets the The user id of the user assigned as a third change specialist.
     *
     * @return the change_specialist3_user_id
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_change_specialist3_user_id()
        throws NotLoadedException
    {
        // The third specialist has this text id and the ChangeSpecialist3 reference, but no cm0
        // property in this class.
        return
        getPropertyObject( "change_specialist3_user_id" ).getStringValue();
    }

    /**
     * Gets the The user assigned as an analyst.
     *
     * @return the cm0Analyst
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_cm0Analyst()
        throws NotLoadedException
    {
        // Distinct from Analyst. If both are set and differ, the caller must choose.
        return getPropertyObject( "cm0Analyst" ).getModelObjectValue();
    }

    /**
     * Gets the The user assigned as a change specialist.
     *
     * @return the cm0ChangeSpecialist1
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_cm0ChangeSpecialist1()
        throws NotLoadedException
    {
        // Distinct from ChangeSpecialist1 and from change_specialist1_user_id.
        return
        getPropertyObject( "cm0ChangeSpecialist1" ).getModelObjectValue();
    }

    /**
     * Gets the The user assigned as a requestor.
     *
     * @return the cm0Requestor
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
ModelObject
    get_cm0Requestor()
        throws NotLoadedException
    {
        // Distinct from Requestor; neither getter reads the other.
        return getPropertyObject( "cm0Requestor" ).getModelObjectValue();
    }

    /**
     * Gets the The user id of the user assigned as a requestor
     *
     * @return the requestor_user_id
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_requestor_user_id()
        throws NotLoadedException
    {
        // Text id beside the Requestor and cm0Requestor references.
        return getPropertyObject( "requestor_user_id" ).getStringValue();
    }

}
