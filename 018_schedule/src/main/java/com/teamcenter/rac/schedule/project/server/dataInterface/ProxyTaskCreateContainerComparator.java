/*
 * Orders proxy-task creation containers by the start date of their proxy task, with the earliest
 * first.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

public class ProxyTaskCreateContainerComparator implements Comparator<CreateProxyTaskContainer>, Serializable {

	private static final long serialVersionUID = 1523346734L;

	@Override
	public int compare(CreateProxyTaskContainer o1, CreateProxyTaskContainer o2) {
		// Any failure, such as a null task or a null start date, makes the two containers compare
		// as equal instead of throwing.
		try {
			Calendar c1 = o1.getProxyTask().getStartDate();
			Calendar c2 = o2.getProxyTask().getStartDate();
			return c1.compareTo(c2);
		} catch(Exception e) {
			return 0;
		}
	}

}
