package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Targets link to a parent and to children through separate properties; these getters only read
 * them and never keep the two sides in step.
 */
public class  Tgm0AbsTargetElement   extends  Mdl0ConditionalElement
{
	public Tgm0AbsTargetElement(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Att0TargetRevision to SourceObject, 0..1
	* Defines source object from where targets are fetched
	*
	**/
	public Att0TargetRevision	get_tgm0SourceObject() throws NotLoadedException
	{
		// An unset source object gives null, since the link is 0..1; a value that is not an
		// Att0TargetRevision fails the cast.
		return	(Att0TargetRevision) this.getPropertyObject("tgm0SourceObject").getModelObjectValue();
	}

	/**
	* Tgm0AbsTargetElement to ParentTarget, 0..1
	* Holds parent target
	*
	**/
	public Tgm0AbsTargetElement	get_tgm0ParentTarget() throws NotLoadedException
	{
		// A target with no parent returns null here, so an upward walk ends on null.
		return	(Tgm0AbsTargetElement) this.getPropertyObject("tgm0ParentTarget").getModelObjectValue();
	}

	/**
	* Target code string, optional
	*
	**/
	public String	get_tgm0TargetId() throws NotLoadedException
	{
		return	this.getPropertyObject("tgm0TargetId").getStringValue();
	}

	/**
	* Child targets, 0..n
	* Define child target objects for this node
	*
	**/
	public ModelObject[]	get_tgm0ChildTargets() throws NotLoadedException
	{
		// Children come back as plain ModelObjects, unlike the typed parent link, so callers cast
		// each entry themselves.
		return	this.getPropertyObject("tgm0ChildTargets").getModelObjectArrayValue();
	}

	/**
	* TRUE if distribution from this node is allowed to the next level
	*
	**/
	public boolean	get_tgm0IsDistributionAllowed() throws NotLoadedException
	{
		return	this.getPropertyObject("tgm0IsDistributionAllowed").getBoolValue();
	}

	/**
	* Target unit of measure
	*
	**/
	public String	get_tgm0UoM() throws NotLoadedException
	{
		return	this.getPropertyObject("tgm0UoM").getStringValue();
	}

}
