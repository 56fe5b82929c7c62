/*
 * Orders CreateTaskContainer objects by ID: equal IDs give 0, and when both IDs contain
 * OidBroker.NEW, the numbers after their first four characters are compared.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.utils.OidBroker;

import java.io.Serializable;
import java.util.Comparator;

public class CreateTaskContainerComparator implements Comparator, Serializable
{
	private static final long serialVersionUID = 1523346734L;

	public int compare(Object o1, Object o2)
	{
		return compareNewUids(((CreateTaskContainer) o1).getID(),
		        ((CreateTaskContainer) o2).getID());
	}

	@SuppressWarnings("static-method")
	public int compareNewUids(String o1, String o2)
	{
		int returnVal = 0;
		if (o1.equals(o2) == true)
		{
			returnVal = 0;
		}
		else
		{
			// If either ID lacks OidBroker.NEW, the result stays 0.
			if (o1.contains(OidBroker.NEW) == true && o2.contains(OidBroker.NEW) == true)
			{
				// If the text from index 4 reads 12 in o1 and 30 in o2, the result is -1. Text
				// that is not a whole number throws NumberFormatException.
				if (Long.parseLong(o1.substring(4)) < Long.parseLong(o2.substring(4)))
				{
					returnVal = -1;
				}
				else
				{
					returnVal = 1;
				}
			}
		}
		return returnVal;
	}
}
