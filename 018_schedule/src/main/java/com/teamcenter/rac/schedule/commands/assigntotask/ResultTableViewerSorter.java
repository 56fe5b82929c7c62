package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCException;

import java.util.Date;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Orders filtered users by qualification expiration date, latest first.
 */
public class ResultTableViewerSorter extends ViewerSorter 
{
	private static final Logger logger = Logger.getLogger(ResultTableViewerSorter.class);
	@Override
	public int compare(Viewer v, Object e1, Object e2) 
	{
		int result = -1;
		FilteredInternalUser ru1 = (FilteredInternalUser)e1;
		FilteredInternalUser ru2 = (FilteredInternalUser)e2;
		try 
		{
			if (ru1.user.qualificationRel != null && ru2.user.qualificationRel != null) 
			{				
				Date d1 = ru1.user.qualificationRel.getDateProperty("fnd0QualExpirationDate");
				Date d2 = ru2.user.qualificationRel.getDateProperty("fnd0QualExpirationDate");
				
				if(d1 != null && !d1.toString().isEmpty() && d2 != null && !d2.toString().isEmpty()) {
					result = d1.compareTo(d2);
				}
			}
		} 
		catch (TCException e) 
		{
			logger.error("ResultTableViewerSorter::compare", e);
		}

		// Negating the result gives descending order. When either user has no qualification or no
		// date, the method returns 1.
		return -result;
	}
}
