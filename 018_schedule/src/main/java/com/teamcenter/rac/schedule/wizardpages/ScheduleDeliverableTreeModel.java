/*
 * Wraps one schedule deliverable as a tree node that also carries a selected flag and a submit
 * type for the deliverable dialog. Identity follows the wrapped deliverable: equals compares UIDs
 * and hashCode uses the deliverable's own hash, so two models of the same deliverable match in
 * list lookups.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class ScheduleDeliverableTreeModel extends ResourceTreeModel
{
	private static final Logger logger = Logger.getLogger(ScheduleDeliverableTreeModel.class);
	private boolean isSelected = false;
	private String submitType = null;

	public ScheduleDeliverableTreeModel(TCComponentScheduleDeliverable underlyingObject,
			TCSession session)
	{
		super(underlyingObject, session);
	}

	@Override
	public TCComponentScheduleDeliverable getUnderlyingObject()
	{
		// Returns null when the wrapped component is not a schedule deliverable, even if a
		// component is present.
		TCComponent tcObj = super.getUnderlyingObject();
		TCComponentScheduleDeliverable retObject = null;
		if (tcObj instanceof TCComponentScheduleDeliverable)
		{
			retObject = (TCComponentScheduleDeliverable) tcObj;
		}
		return retObject;
	}

	public String getToolTipText()
	{
		String retObject = "";
		TCComponent tcObj = super.getUnderlyingObject();
		if (tcObj != null)
		{
			try
			{
				// A null component or a failed property read yields an empty string.
				retObject = tcObj.getStringProperty("object_string");
			}
			catch (TCException e)
			{
			}
		}
		return retObject;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	@Override
	public boolean isChildFetched()
	{

		// A deliverable is a leaf, so there is never anything left to fetch.
		return true;

	}

	@Override
	public String toString()
	{
		// Lets widgets that call toString show the same text as the tree.
		return this.toDisplayString();
	}

	@Override
	public Image getIcon()
	{

		return super.getIcon();
	}

	/**
	 * @return the submitType
	 */
	public String getSubmitType()
	{
		return submitType;
	}

	/**
	 * @param submitType the submitType to set
	 */
	public void setSubmitType(String submitType)
	{
		this.submitType = submitType;
	}

	@Override
	public int hashCode()
	{

		int hashCodeInt = super.hashCode();
		TCComponent tcObj = getUnderlyingObject();
		// Without a schedule deliverable, the inherited hash is kept.
		if (tcObj != null)
		{
			hashCodeInt = tcObj.hashCode();
		}

		return hashCodeInt;

	}

	@Override
	public boolean equals(Object obj)
	{

		boolean isEqual = false;

		if (obj instanceof ScheduleDeliverableTreeModel)
		{
			ScheduleDeliverableTreeModel otherObject = (ScheduleDeliverableTreeModel) obj;

			TCComponent tcObj = otherObject.getUnderlyingObject();
			// Models lacking a deliverable on either side are never equal, not even to themselves.
			if( (tcObj != null) && (getUnderlyingObject() != null) )
			{
				isEqual = tcObj.getUid().equals(getUnderlyingObject().getUid());
			}
		}

		return isEqual;

	}
	
	
}
