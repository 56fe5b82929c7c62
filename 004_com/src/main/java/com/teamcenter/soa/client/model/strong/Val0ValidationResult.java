package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Typed view of one validation result, holding the raw outcome, any override request and display
 * strings for related objects.
 */
public class  Val0ValidationResult   extends  Mdl0AttributeGroup
{
	public Val0ValidationResult(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* result , true-pass, false-fail
	*
	**/
	public boolean	get_val0Result() throws NotLoadedException
	{
		// This is the raw pass or fail; when an override may apply, read val0FinalResult instead.
		return	this.getPropertyObject("val0Result").getBoolValue();
	}

	/**
	* validation status
	*
	**/
	public int	get_val0Status() throws NotLoadedException
	{
		// The status is a bare int; none of its values is given a meaning here.
		return	this.getPropertyObject("val0Status").getIntValue();
	}

	/**
	* validation date
	*
	**/
	public Calendar	get_val0ValidationDate() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ValidationDate").getCalendarValue();
	}

	/**
	* validation agent input id. this id can be use for grouping validations
	*
	**/
	public String	get_val0ValidationId() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ValidationId").getStringValue();
	}

	/**
	* user who run validation
	*
	**/
	public String	get_val0ValidationUser() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ValidationUser").getStringValue();
	}

	/**
	* bit-mask, indicator if validation must not allow to increment state
	*
	**/
	public int	get_val0ResultStateFlag() throws NotLoadedException
	{
		// Since this is a bit mask, test single bits with & rather than comparing the whole int.
		return	this.getPropertyObject("val0ResultStateFlag").getIntValue();
	}

	/**
	* If cross state override requested, to-state is stored in this property, empty string means empty to-state,NULL property means no override.
	*
	**/
	public String	get_val0OverrideToState() throws NotLoadedException
	{
		// Keep the empty-versus-unset distinction when handling this value; folding one into the
		// other changes its meaning.
		return	this.getPropertyObject("val0OverrideToState").getStringValue();
	}

	/**
	* validation results details
	*
	**/
	public String[]	get_val0ParamNames() throws NotLoadedException
	{
		// val0ParamNames, val0ParamOps and val0ParamValues are read separately, so callers that
		// pair them by index must check that the lengths agree.
		return	this.getPropertyObject("val0ParamNames").getStringArrayValue();
	}

	public String[]	get_val0ParamOps() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ParamOps").getStringArrayValue();
	}

	public String[]	get_val0ParamValues() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ParamValues").getStringArrayValue();
	}

	/**
	* comments on validation result
	*
	**/
	public String	get_val0Comments() throws NotLoadedException
	{
		return	this.getPropertyObject("val0Comments").getStringValue();
	}

	/**
	* target context object
	*
	**/
	public ModelObject	get_val0TargetContext() throws NotLoadedException
	{
		// The target context is untyped, so callers cast it to the type they expect.
		return	this.getPropertyObject("val0TargetContext").getModelObjectValue();
	}

	/**
	* report dataset
	*
	**/
	public Dataset	get_val0ValidationReport() throws NotLoadedException
	{
		// A report that is not a Dataset fails the cast; an unset report gives null.
		return	(Dataset) this.getPropertyObject("val0ValidationReport").getModelObjectValue();
	}

	/**
	* checker/agent referenced objects
	*
	**/
	public ModelObject[]	get_val0CheckerReferencedObjs() throws NotLoadedException
	{
		return	this.getPropertyObject("val0CheckerReferencedObjs").getModelObjectArrayValue();
	}

	/**
	* validation agent name
	*
	**/
	public String	get_val0AgentName() throws NotLoadedException
	{
		return	this.getPropertyObject("val0AgentName").getStringValue();
	}

	/**
	* Validated data name
	*
	**/
	public String	get_val0ValDataName() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ValDataName").getStringValue();
	}

	/**
	* val_override_request category
	*
	**/
	public String	get_val0OverrideCategory() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideCategory").getStringValue();
	}

	/**
	* val_override_request comments
	*
	**/
	public String	get_val0OverrideComments() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideComments").getStringValue();
	}

	/**
	* val_override_request decision date
	*
	**/
	public Calendar	get_val0OverrideDecisionDate() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideDecisionDate").getCalendarValue();
	}

	/**
	* val_override_request reason
	*
	**/
	public String	get_val0OverrideReason() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideReason").getStringValue();
	}

	/**
	* val_override_request reason details
	*
	**/
	public String	get_val0OverrideReasonDetails() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideReasonDetails").getStringValue();
	}

	/**
	* val_override_request request date
	*
	**/
	public Calendar	get_val0OverrideRequestDate() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideRequestDate").getCalendarValue();
	}

	/**
	* val_override_request request state
	*
	**/
	public String	get_val0OverrideRequestState() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideRequestState").getStringValue();
	}

	/**
	* val_override_request decision user
	*
	**/
	public String	get_val0OverrideDecisionUser() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideDecisionUser").getStringValue();
	}

	/**
	* val_override_request request user
	*
	**/
	public String	get_val0OverrideRequestUser() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OverrideRequestUser").getStringValue();
	}

	/**
	* Final result , in case of override here we have override result
	*
	**/
	public boolean	get_val0FinalResult() throws NotLoadedException
	{
		// This can differ from val0Result once an override is applied, so decisions should use
		// this value.
		return	this.getPropertyObject("val0FinalResult").getBoolValue();
	}

	/**
	* Standard  property indicates if result need to be rechecked
	*
	**/
	public boolean	get_val0IsUpToDate() throws NotLoadedException
	{
		// The primitive return cannot be null, so an unset flag reads the same as false.
		return	this.getPropertyObject("val0IsUpToDate").getBoolValue();
	}

	/**
	* Standard  property holds reference to owning object
	*
	**/
	public ModelObject	get_val0OwningObject() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OwningObject").getModelObjectValue();
	}

	/**
	* Standard  property holds reference to result group
	*
	**/
	public ModelObject	get_val0OwningResultGroup() throws NotLoadedException
	{
		return	this.getPropertyObject("val0OwningResultGroup").getModelObjectValue();
	}

	/**
	* Standard  property indicates if result have override request
	*
	**/
	public boolean	get_val0HasOverrideRequest() throws NotLoadedException
	{
		// val0HasOverrideRequest and val0IsOverrideApproved are separate flags; approval is not
		// implied by the request flag here.
		return	this.getPropertyObject("val0HasOverrideRequest").getBoolValue();
	}

	/**
	* Standard  property indicates if override request is approved
	*
	**/
	public boolean	get_val0IsOverrideApproved() throws NotLoadedException
	{
		return	this.getPropertyObject("val0IsOverrideApproved").getBoolValue();
	}

	/**
	* override request summary. One string contain all info about request
	*
	**/
	public String	get_val0OverrideRequestSummary() throws NotLoadedException
	{
		// The summary is a single string for display; the individual override fields remain the
		// source for each value.
		return	this.getPropertyObject("val0OverrideRequestSummary").getStringValue();
	}

	public String	get_val0EffectivityFormula() throws NotLoadedException
	{
		// The effectivity formula is returned as raw text and is not parsed here.
		return	this.getPropertyObject("val0EffectivityFormula").getStringValue();
	}

	/**
	* Provide owning object display string
	*
	**/
	public String	get_val0OwningObjectDisplayStr() throws NotLoadedException
	{
		// Display strings are for showing; read the referenced object itself instead of parsing
		// this text.
		return	this.getPropertyObject("val0OwningObjectDisplayStr").getStringValue();
	}

	/**
	* Provide Result group  display string
	*
	**/
	public String	get_val0ResultGrpDisplayStr() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ResultGrpDisplayStr").getStringValue();
	}

	/**
	* Provide target object display string
	*
	**/
	public String	get_val0TargetContextDisplayStr() throws NotLoadedException
	{
		return	this.getPropertyObject("val0TargetContextDisplayStr").getStringValue();
	}

	/**
	* Provide validation report display string.
	*
	**/
	public String	get_val0ValReportDisplayStr() throws NotLoadedException
	{
		return	this.getPropertyObject("val0ValReportDisplayStr").getStringValue();
	}

	public String	get_val0VariantFormula() throws NotLoadedException
	{
		// The variant formula is returned as raw text and is not parsed here.
		return	this.getPropertyObject("val0VariantFormula").getStringValue();
	}

}
