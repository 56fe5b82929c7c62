/*
 * Collects timesheet entries grouped by item revision ID, together with a set of bill rates. The
 * getters hand out the live collections, so later adds show up in them.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.TimesheetEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TimesheetLoadResponse
{
	private HashMap<String,List<TimesheetEntry>> entries;
	private Collection<BillRate> rates;

	public TimesheetLoadResponse()
	{
		entries = new HashMap<String,List<TimesheetEntry>>();
		rates = new HashSet<BillRate>();
	}

	public void add(String itemRevisionID,TimesheetEntry entry)
	{
		// The list for a revision is created on its first entry, and entries keep the order in
		// which they were added.
		List<TimesheetEntry> l=entries.get(itemRevisionID);
		if (l==null)
		{
			l=new ArrayList<TimesheetEntry>();
			entries.put(itemRevisionID, l);
		}
		l.add(entry);
	}

	public void add(BillRate br)
	{
		rates.add(br);
	}

	public HashMap<String,List<TimesheetEntry>> getEntries()
	{
		return entries;
	}

	public Collection<BillRate> getRates()
	{
		return rates;
	}

}
