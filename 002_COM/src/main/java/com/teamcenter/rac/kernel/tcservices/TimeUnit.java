package com.teamcenter.rac.kernel.tcservices;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A time unit is identified by unitId and has a factor that converts its values to seconds.
 * Display names are set separately, from within this package.
 */
public class TimeUnit{

	/* Out of the box TimeUnit objects */
	public static final Set<TimeUnit> OOTB_TIME_UNITS = new HashSet<TimeUnit>();
	static {
		// Each multiplier is seconds per unit. For example, 2.5 "minute" is 2.5 * 60.0 = 150
		// seconds, and "10th_min" is 6.0 because a tenth of a minute is 6 seconds.
		OOTB_TIME_UNITS.add(new TimeUnit("1000th_min", 0.06));
		OOTB_TIME_UNITS.add(new TimeUnit("100th_min", 0.6));
		OOTB_TIME_UNITS.add(new TimeUnit("10th_min", 6.0));
		OOTB_TIME_UNITS.add(new TimeUnit("day", 86400.0));
		OOTB_TIME_UNITS.add(new TimeUnit("FAC", 0.18));
		OOTB_TIME_UNITS.add(new TimeUnit("hour", 3600.0));
		OOTB_TIME_UNITS.add(new TimeUnit("minute", 60.0));
		OOTB_TIME_UNITS.add(new TimeUnit("MOD", 0.129));
		OOTB_TIME_UNITS.add(new TimeUnit("second", 1.0));
		OOTB_TIME_UNITS.add(new TimeUnit("TMU", 0.036));
	}

	/**
	 * Comparator to compare TimeUnit objects based on their long display name
	 * 
	 */
	public static class LongDispNameComparator implements Comparator{

		private LongDispNameComparator(){
		}

		@Override
		public int compare(Object oTimeUnit1, Object oTimeUnit2){
			// A null or non-TimeUnit argument compares as equal instead of throwing.
			if(oTimeUnit1 == null || !(oTimeUnit1 instanceof TimeUnit)) return 0;
			if(oTimeUnit2 == null || !(oTimeUnit2 instanceof TimeUnit)) return 0;
			TimeUnit timeUnit1 = (TimeUnit)oTimeUnit1;
			TimeUnit timeUnit2 = (TimeUnit)oTimeUnit2;
			return timeUnit1.longDisplayName.compareTo(timeUnit2.longDisplayName);
		}

		private static volatile LongDispNameComparator instance = null;

		/**
		 * Returns singleton long display name comparator instance
		 * 
		 * @return long display name comparator instance
		 */
		public static LongDispNameComparator getInstance(){
			// Because instance is volatile, the unlocked first check sees only a fully built
			// comparator. The second check inside the lock stops two threads from each creating
			// one.
			if(instance == null){
				synchronized(LongDispNameComparator.class){
					if(instance == null) instance = new LongDispNameComparator();}
			}
			return instance;
		}
	}

	public TimeUnit(String unitId, double multiplier){
		this.unitId = unitId;
		this.multiplierToSec = multiplier;
	}

	/**
	 * This is package-private, so only code in this package can set display names. Until it is
	 * called, both names are null.
	 */
	void setDisplayNames(String longDisplayName, String shortDisplayName){
		this.longDisplayName = longDisplayName;
		this.shortDisplayName = shortDisplayName;
	}
	
	public String getUnitId(){
		return unitId;
	}

	/**
	 * Returns the multiplier used to convert a value in this TimeUnit to seconds
	 * 
	 * @return multiplier used to convert a value in this TimeUnit to seconds
	 */
	public double getMultiplierToSec(){
		return multiplierToSec;
	}
	
	public String getLongDisplayName(){
		return longDisplayName;
	}

	public String getShortDisplayName(){
		return shortDisplayName;
	}
	
	@Override
	public int hashCode(){
		return unitId.hashCode();
	}

	@Override
	public boolean equals(Object o){
		if(o == null || !(o instanceof TimeUnit)) return false;
		TimeUnit timeUnit = (TimeUnit)o;
		// Equality requires the same unit ID and a multiplier within 1E-5. Two units with
		// different IDs are never equal, even if their factors match.
		if(unitId.equals(timeUnit.unitId) && Math.abs(multiplierToSec - timeUnit.multiplierToSec) < EPSILON_VALUE) 
			return true;
		
		return false;
	}

	private String unitId;
	private String longDisplayName;
	private String shortDisplayName;
	private double multiplierToSec;
	private static final double EPSILON_VALUE = 1E-5;
}
