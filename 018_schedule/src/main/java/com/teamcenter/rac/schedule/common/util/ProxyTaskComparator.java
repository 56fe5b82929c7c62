/*
 * Sorts proxy tasks by their fnd0start_date property, earliest first.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;

import java.io.Serializable;
import java.util.Comparator;

public class ProxyTaskComparator implements Comparator<TCComponentFnd0ProxyTask>,Serializable {

	private static final long serialVersionUID = 1543346734L;

	public int compare(TCComponentFnd0ProxyTask o1, TCComponentFnd0ProxyTask o2) {
		try {
			return o1.getDateProperty("fnd0start_date").compareTo( //$NON-NLS-1$
					o2.getDateProperty("fnd0start_date")); //$NON-NLS-1$
		} catch (Exception e) {
			// Any exception while reading or comparing either date makes the pair count as equal.
			return 0;
		}
	}

}
