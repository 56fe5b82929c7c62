package com.teamcenter.fms.servercache.proxy.dlmgr;

import com.teamcenter.fms.util.SimpleRange;

import java.util.Comparator;

/**
 * Given two ranges, will give an ordering for the two ranges. This will be based on the 
 * <UL>
 * <LI>minimum value of the ranges
 * <LI>If the minimum values are the same, then it will be based on the upper bound of the range
 * </UL>
 * 
 * Null values will be considered the bottom of the scale and thus less than any non-null value.
 * 
 */
public class RangeComparator implements Comparator<SimpleRange> {
	/**
	 * Ordering is by min, then by max, with null before everything. A result of -1 means o1 sorts
	 * first.
	 */
	private static RangeComparator instance = null;
	private static int O2GTO1 = -1;
	private static int O2LTO1 = 1;
	private static int EQUAL = 0;
	
	/**
	 * private constructor to enforce singleton
	 */
	private RangeComparator() {
		
	}
	
	/**
	 * Get the singleton instance of the RangeComparator
	 * 
	 * @return singleton instance of this comparator.
	 */
	public synchronized static RangeComparator getInstance() {
		if (instance == null) {
			instance = new RangeComparator();
		}
		return instance;
	}

	/**
	 * For example, [0,9] sorts before [0,20], which sorts before [5,6], and null sorts before all
	 * of them.
	 */
	@Override
	public int compare(SimpleRange o1, SimpleRange o2) {
		if (o1 == null) {
			if (o2 == null) {
				return EQUAL;
			} else {
				return O2GTO1;
			}
		}
		if (o2 == null) {
			return O2LTO1;
		}
		
		long o1Min = o1.getMin();
		long o2Min = o2.getMin();
		if (o2Min > o1Min) {
			return O2GTO1;
		} else if (o2Min < o1Min) {
			return O2LTO1;
		} else {
			long o1Max = o1.getMax();
			long o2Max = o2.getMax();
			if (o2Max > o1Max) {
				return O2GTO1;
			} else if (o2Max < o1Max) {
				return O2LTO1;
			} else {
				return EQUAL;
			}
		}
	}

}
