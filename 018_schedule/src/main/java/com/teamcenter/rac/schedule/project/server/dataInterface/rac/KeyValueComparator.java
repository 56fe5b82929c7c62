/*
 * Orders KeyValContainer objects by their key taken as an Integer, placing null containers first.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

import java.io.Serializable;
import java.util.Comparator;

public class KeyValueComparator implements Comparator<ScheduleManagement.KeyValContainer> , Serializable
{
	private static final long serialVersionUID = 1563346734;

	public KeyValueComparator()
	{
	}

	@Override
	public int compare(ScheduleManagement.KeyValContainer o1, ScheduleManagement.KeyValContainer o2)
	{
		int rval = 0;
		if (o1 != null && o2 != null)
		{
			// Numeric order: keys 2 and 10 give a negative result, so 2 sorts before 10. A key
			// that is not a valid integer throws NumberFormatException.
			rval =  new Integer(o1.key).compareTo(Integer.valueOf(o2.key));
		}
		else
		{
			if ((o1 == null) && (o2 == null))
			{
				rval = 0;
			}
			else
			{
				if (o1 == null)
				{
					rval = -1;
				}
				else
				{
					rval =  1;
				}
			}
		}
		return rval;
	}
}
