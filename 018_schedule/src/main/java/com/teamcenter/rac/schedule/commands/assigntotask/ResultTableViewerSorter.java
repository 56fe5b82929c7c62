/*
 * Orders FilteredInternalUser rows by the expiration date of each user's qualification, latest
 * first, with users that have no qualification or date placed after the others.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCException;

import java.util.Date;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ResultTableViewerSorter extends ViewerSorter 
{
	private static final Logger logger = Logger.getLogger(ResultTableViewerSorter.class);
	@Override
	public int compare(Viewer v, Object e1, Object e2) 
	{
		int result = 0;
		FilteredInternalUser ru1 = (FilteredInternalUser)e1;
		FilteredInternalUser ru2 = (FilteredInternalUser)e2;
		try 
		{
			// Users with no qualification relation get a null date.
			Date d1 = ru1.user.qualificationRel != null ? ru1.user.qualificationRel.getDateProperty("fnd0QualExpirationDate") : null;
			Date d2 = ru2.user.qualificationRel != null ? ru2.user.qualificationRel.getDateProperty("fnd0QualExpirationDate") : null;
			boolean has1 = d1 != null && !d1.toString().isEmpty();
			boolean has2 = d2 != null && !d2.toString().isEmpty();
			// Example: if d1 is later than d2, compareTo is positive and the negation puts e1
			// first; if only e1 has a date, Boolean.compare gives 1, negated to -1, so e1 again
			// comes first.
			result = (has1 && has2) ? d1.compareTo(d2) : Boolean.compare(has1, has2);
		} 
		catch (TCException e) 
		{
			// On a failed date read the result stays 0, so the two rows count as equal.
			logger.error("ResultTableViewerSorter::compare", e);
		}

		// Negating the result gives descending order. Users with no qualification or no
		// date sort after those with one.
		return -result;
	}
}
