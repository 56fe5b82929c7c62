/*
 * Component subtype whose compareTo reports every pair of instances as equal.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSchedulingFixedCost extends TCComponent implements Comparable {
	public int compareTo(Object compareTo) {
		return 0;
	}
}
