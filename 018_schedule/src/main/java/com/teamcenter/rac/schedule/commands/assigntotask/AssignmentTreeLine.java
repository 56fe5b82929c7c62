/*
 * Keeps a resource UID and a discipline UID for one tree line and turns the pair into a string
 * key, as the resource alone or as the resource, '^' and the discipline. parseKey splits such a
 * key back into its two parts. The line's own key is built from the IDs that init stores.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;

public class AssignmentTreeLine extends ScheduleTreeLine{

	private String           resID;
	private String           discID;
	private boolean          isDisciplineLine = false;
	private boolean          isNonMember = false;
	private boolean          isActiveUser = true;

	public AssignmentTreeLine(String label)
	{
		super(label);
	}

	public AssignmentTreeLine() {}

	public void init(Object userObject, String resID, String discID)
	{
		setUserObject(userObject);
		this.resID = resID;
		this.discID = discID;
		// resID must be non-null here; equal IDs mark the line as a discipline line.
		if(resID.equals(discID))
			isDisciplineLine = true;
	}

	public void init(Object userObject, String resID, String discID, boolean nonMember, boolean activeUser)
	{
		init(userObject, resID, discID);
		this.isNonMember = nonMember;
		this.isActiveUser = activeUser;
		
	}

	public String getKey()
	{
		return getKey(resID, discID);
	}
	public static String[] parseKey(String key)
	{
		String resID = key;
		String discID = null;

		// The split happens at the first '^', so "A^B" gives {"A","B"}, and a key with no '^'
		// gives a null discipline.
		int pos = resID.indexOf('^');
		if(pos > -1)
		{
			resID = key.substring(0, pos);
			discID = key.substring(pos+1);
		}

		return new String[] { resID, discID };
	}

	public static String getKey(String resID, String discID)
	{
		String key = resID;
		// getKey("A","B") gives "A^B", while getKey("A","A") gives "A", which parseKey returns as
		// {"A", null}.
		if( discID != null && !resID.equals(discID))
		{
			key += '^' + discID;
		}

		return key;
	}
	public static String getKey(TCComponent scheduleAssignment)
	{
		String key = "";
		try 
		{
			TCComponent resource = scheduleAssignment.getReferenceProperty("secondary_object");
			if(resource != null)
			{
				key = resource.getUid();
				TCComponent discipline = scheduleAssignment.getReferenceProperty("discipline");
				if(discipline != null && !discipline.getUid().equals(resource.getUid()))
					key += '^' + discipline.getUid();
			}
		} 
		catch(TCException e) { key = ""; }

		return key;
	}

	public boolean isDisciplineLine()
	{
		return this.isDisciplineLine;
	}

	public String getResUID()
	{
		return resID;
	}

	public String getDisciplineID()
	{
		return discID;
	}
	
	public boolean isScheduleMember(){
		return !isNonMember;
	}
	public boolean isActiveUser(){
		return isActiveUser;
	}
}
