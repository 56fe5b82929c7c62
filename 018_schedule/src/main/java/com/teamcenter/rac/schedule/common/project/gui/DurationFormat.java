package com.teamcenter.rac.schedule.common.project.gui;

import com.teamcenter.rac.schedule.common.project.ManagedSingleton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * Facade for handling the formatting of durations
 * 
 */
public class DurationFormat implements ManagedSingleton {

    public static final String HOUR_UNIT = "h";
    public static final String DAY_UNIT = "d";
    public static final String WEEK_UNIT = "w";

    public static final String HOURS_PER_DAY = "duration.day";
    public static final String HOURS_PER_WEEK = "duration.week";
    public static final String HOURS_PER_MONTH = "duration.month";
    public static final String HOURS_PER_YEAR = "duration.year";
    
    public static final String DURATION_UNIT = "duration.unit.";
    public static final String DURATION_HOURS = "duration.hours.";

    public static final int HOURS_DEF = 1;
    public static final int DAY_HOURS_DEF = 8;
    public static final int WEEK_HOURS_DEF = 40;
    public static final int MONTH_HOURS_DEF = 176;   // 22 * 8;
    public static final int YEAR_HOURS_DEF = 2080; 	// 52 * 5 * 8;
     
    public static final int INVALID_DURATION = -1;

    private NumberFormat nFormat = null;
    
	private HashMap unitHash = null;
	private ArrayList unitList = null;

    private int dayHours = DAY_HOURS_DEF;
    private int weekHours = WEEK_HOURS_DEF;
    private int monthHours = MONTH_HOURS_DEF;
    private int yearHours = YEAR_HOURS_DEF;

    private static DurationFormat standard = null;
    
    Registry registry = Registry.getRegistry(this);
    /**
     * Constructor for DurationFormat.
     */
    public DurationFormat(Properties defs) {
        nFormat = NumberFormat.getInstance();
        init(defs);
    }

    /**
     * Get an instance of the standard DurationFormat 
     */
    public static DurationFormat getStandard() {
        // The shared instance gets no properties, so it keeps the default hours and knows only the
        // units h, d and w.
        if (standard == null) {
            standard = new DurationFormat(null);
        }
        return standard;
    }

    /**
     * @see com.teamcenter.rac.schedule.common.project.ManagedSingleton#destroyContext()
     * you can leave this empty but implementing this method(declaring) is mandatory.
     */
    @Override
    public void destroyContext() {
    }


    public int getHoursPerDay() {
		return dayHours;
	}
	
	public int getHoursPerWeek() { 
    	return weekHours;
    }
    
    public int getHoursPerMonth() {
		return monthHours;
	}
	
	public int getHoursPerYear() {
		return yearHours;
	}
	

    /**
     * Method to format an hours value into a string.
     * @param value the number of hours
     * @return the number of hours formatted as a string
     */
    public String format(int value) {
        String result = "";
        // Only the exact value -1 gives an empty string. Other negative values are still
        // formatted.
        if (value != INVALID_DURATION) {
            // NumberFormat uses the default locale, so grouping may apply. In a US locale, 2080
            // becomes "2,080h".
            result = new StringBuffer().append(nFormat.format(value)).append("h").toString();
        }
        return result;
    }

    /**
     * Method to format a value into a sting with a supplied units
     * @param value the number of hours
     * @param units the units name
     * @return formatted string
     */
    public String format(int value, String units) {
        StringBuffer sb = null;
        String result = "";
        if (value != INVALID_DURATION) {
            // A null unit falls back to "h". Any other string is appended as given, with no check
            // against the known units.
            if (units == null) {
                sb = new StringBuffer();
                sb.append(nFormat.format(value));
                sb.append(HOUR_UNIT);
                result = sb.toString();
            } else {
                sb = new StringBuffer();
                sb.append(nFormat.format(value));
                sb.append(units);
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * Method to get the units/hours help string as a string.
     * @return the units and hours per unit as a String
     */
    public String getUnitHelp() {
		StringBuffer buf = new StringBuffer();
		String unit = null;
		int hours = 0;
		// With default settings this gives "h=1h, d=8h, w=40h", followed by any custom units in
		// the order they were first read.
		for (Iterator ite = unitList.listIterator(); ite.hasNext();) {
			unit = (String)ite.next();
			hours = getHoursPerUnit(unit);
			buf.append(unit).append('=').append(hours).append(HOUR_UNIT);
			if (ite.hasNext()) {
				buf.append(", ");
			}
		}
		return buf.toString();
    }
    
    /**
     * Method to return the number of hours per a given unit
     * @param unit the units name
     * @return number of hours per unit or INVALID_DURATION if the unit is not found
     */
    int getHoursPerUnit(String unit) {
		int hours = INVALID_DURATION;
		if (unit != null) {
			// Keys are trimmed and lowercased to match how setupUnit stores custom units, so " D "
			// finds "d".
			String key = unit.trim().toLowerCase();
			Integer unitHours = (Integer)unitHash.get(key);
			if (unitHours != null) {
				hours = unitHours.intValue();
			}
		}
		return hours;
    }
    
    
    /**
     * Method to initiate the class based on the properties.
     * @param defs Properties to control formatting
     */
    private void init(Properties defs) {
        if (defs != null) {
            dayHours = getInt(defs.getProperty(HOURS_PER_DAY), DAY_HOURS_DEF);
            weekHours = getInt(defs.getProperty(HOURS_PER_WEEK), WEEK_HOURS_DEF);
            monthHours = getInt(defs.getProperty(HOURS_PER_MONTH), MONTH_HOURS_DEF);
            yearHours = getInt(defs.getProperty(HOURS_PER_YEAR), YEAR_HOURS_DEF);
            // All four values must rise strictly, or all four go back to defaults. Without
            // properties the defaults already satisfy this.
            verifyOrder();
        }
        initUnits(defs);
    }


	private void initUnits(Properties defs) {
		unitHash = new HashMap();
		unitList = new ArrayList();
		// h, d and w are always registered first. Month and year hours are kept but are never
		// lookup units.
		unitHash.put(HOUR_UNIT, HOURS_DEF);
		unitList.add(HOUR_UNIT);
		unitHash.put(DAY_UNIT, dayHours);
		unitList.add(DAY_UNIT);
		unitHash.put(WEEK_UNIT, weekHours);
		unitList.add(WEEK_UNIT);
		if (defs != null) {
			// stop after 10 consecutive indexes without a valid unit/hours pair
			int lastZeroCheck = 10;
			int zeroCount = 0;
			int index = 0;
			// Indexes need not be contiguous. A gap of nine missing indexes is tolerated, so
			// unit.0 and unit.10 are both read, but after unit.0 the tenth miss in a row (indexes
			// 1 to 10) ends the scan and unit.11 is never read.
			while (zeroCount < lastZeroCheck) {
				if (setupUnit(defs, index++)) {
					zeroCount = 0;
				} else {
					zeroCount++;
				}
			}
		}
	}

    /**
     * Method to verify the day, week, month, year sequence is correct
     */
    private void verifyOrder() {
        // One out-of-order value resets all four. For example, day 10 and week 8 become 8, 40, 176
        // and 2080.
        if ((dayHours >= weekHours) || (weekHours >= monthHours) || (monthHours >= yearHours)) {
            dayHours = DAY_HOURS_DEF;
            weekHours = WEEK_HOURS_DEF;
            monthHours = MONTH_HOURS_DEF;
            yearHours = YEAR_HOURS_DEF;
        }
    }

    /**
     * Method to parse an integer from a string and return a default value if
     * the string is not a valid integer or that integer is less than 0
     * 
     * @param val string containing an integer
     * @param defValue default value
     * @return integer value
     */
    private int getInt(String val, int defValue) {
        int result = defValue;
        if (val != null) {
            try {
                result = Integer.parseInt(val);
                // Only negative values fall back. Zero is accepted here, and setupUnit rejects
                // zero hours on its own.
                if (result <= (INVALID_DURATION)) {
                    result = defValue;
                }
            } catch (NumberFormatException ignore) {
            	// Every value that does not parse posts its own message box before the default is
            	// used.
            	MessageBox.post(registry.getString("gui.MSG"), registry.getString("gui.TITLE"), 1);
                result = defValue;
            }
        }
        return result;
    }

    private boolean setupUnit(Properties defs, int index) {
		boolean havePair = true;
		String unit = defs.getProperty(DURATION_UNIT + index);
		if (unit != null) {
			unit = unit.trim().toLowerCase();
			int hours = getInt(defs.getProperty(DURATION_HOURS + index),
				INVALID_DURATION);
			// "h" cannot be redefined. Missing, zero, negative or unparsable hours count as a miss
			// for the gap count. "d" and "w" may be replaced here, which changes lookups but not
			// getHoursPerDay or getHoursPerWeek.
			if ((hours <= 0) || HOUR_UNIT.equalsIgnoreCase(unit)) {
				havePair = false;
			} else {
				// only add the unit once, but update the hours every time
				// use the unit list to save the order
				if (!unitHash.containsKey(unit)) {
					unitList.add(unit);
				}
				// A repeated unit keeps its first list position and takes the hours from its last
				// occurrence.
				unitHash.put(unit, hours);				
			}				
		} else {
			havePair = false;
		}
		return havePair;
	}    

}
