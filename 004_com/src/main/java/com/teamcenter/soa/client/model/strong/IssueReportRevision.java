/*
 * Gives typed read access to the properties of an issue report revision, on top of the problem
 * report revision it extends. Each getter passes a fixed property name to the inherited
 * getPropertyObject and converts the result to a string, int, double, Calendar, single model
 * object or array. No state is kept here, so the getters can be called in any order, and each one
 * declares NotLoadedException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

public class IssueReportRevision extends ProblemReportRevision
{
	public IssueReportRevision(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_design_review_gate() throws NotLoadedException
	{ return getPropertyObject("design_review_gate").getStringValue(); }

	public String get_issue_category() throws NotLoadedException
	{ return getPropertyObject("issue_category").getStringValue(); }

	/**
	 * The cast to User lets a null reference through unchanged but throws ClassCastException for
	 * an object of another class.
	 */
	public User get_assigned_user() throws NotLoadedException
	{ return (User)getPropertyObject("assigned_user").getModelObjectValue(); }

	public Calendar get_due_date() throws NotLoadedException
	{ return getPropertyObject("due_date").getCalendarValue(); }

	public IssueReviewRecord[] get_issue_review_records() throws NotLoadedException
	{
		// Builds an IssueReviewRecord array of the list's size. An empty list yields a zero-length
		// array, and any element that is not an IssueReviewRecord makes toArray throw
		// ArrayStoreException.
		final List<ModelObject> list = getPropertyObject("issue_review_records").getModelObjectListValue();
		return list.toArray(new IssueReviewRecord[list.size()]);
	}

	public String get_ism0RacApplicationId() throws NotLoadedException
	{ return getPropertyObject("ism0RacApplicationId").getStringValue(); }

	public String get_ism0RacPerspectiveId() throws NotLoadedException
	{ return getPropertyObject("ism0RacPerspectiveId").getStringValue(); }

	public Tool get_ism0NonembeddedApp() throws NotLoadedException
	{ return (Tool)getPropertyObject("ism0NonembeddedApp").getModelObjectValue(); }

	public int get_ism0ClearanceId() throws NotLoadedException
	{ return getPropertyObject("ism0ClearanceId").getIntValue(); }

	public String get_ism0ClearanceDbId() throws NotLoadedException
	{ return getPropertyObject("ism0ClearanceDbId").getStringValue(); }

	/**
	 * The marker position is stored as three separate double properties, one per axis, so a caller
	 * that wants the point must call all three getters.
	 */
	public double get_ism0marker_X() throws NotLoadedException
	{ return getPropertyObject("ism0marker_X").getDoubleValue(); }

	public double get_ism0marker_Y() throws NotLoadedException
	{ return getPropertyObject("ism0marker_Y").getDoubleValue(); }

	public double get_ism0marker_Z() throws NotLoadedException
	{ return getPropertyObject("ism0marker_Z").getDoubleValue(); }

	public String get_ism0status() throws NotLoadedException
	{ return getPropertyObject("ism0status").getStringValue(); }

	/**
	 * Unlike the review records above, these array getters return the plain ModelObject array from
	 * getModelObjectArrayValue with no narrowing cast.
	 */
	public ModelObject[] get_ImageAfterFix() throws NotLoadedException
	{ return getPropertyObject("ImageAfterFix").getModelObjectArrayValue(); }

	public ModelObject[] get_ImageBeforeFix() throws NotLoadedException
	{ return getPropertyObject("ImageBeforeFix").getModelObjectArrayValue(); }

	public ModelObject[] get_ism0CMImpactedItems() throws NotLoadedException
	{ return getPropertyObject("ism0CMImpactedItems").getModelObjectArrayValue(); }

	public ModelObject[] get_IsM0SnapshotBeforeFix() throws NotLoadedException
	{ return getPropertyObject("IsM0SnapshotBeforeFix").getModelObjectArrayValue(); }

	public ModelObject[] get_IsM0SnapshotAfterFix() throws NotLoadedException
	{ return getPropertyObject("IsM0SnapshotAfterFix").getModelObjectArrayValue(); }

	public ModelObject[] get_IsM0IssueSubset() throws NotLoadedException
	{ return getPropertyObject("IsM0IssueSubset").getModelObjectArrayValue(); }

	public ModelObject[] get_IsM0ValidationResults() throws NotLoadedException
	{ return getPropertyObject("IsM0ValidationResults").getModelObjectArrayValue(); }

}
