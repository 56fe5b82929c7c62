package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.IntValuePair;
import com.teamcenter.rac.schedule.project.scheduling.StringValueConstants;
import com.teamcenter.rac.schedule.project.server.dataModel.NullKernelValue;
import com.teamcenter.rac.schedule.project.sharedUtils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * convenience class for transmitting Key Value pairs which are used to store information about domain objects.
 * The value is held as a string together with a type code describing the original value.
 **/
@SuppressWarnings("serial")
public class KeyValueContainer implements StringValueConstants {
	/**
	 * init assigns key, value and type in every branch, so a container built from a pair never
	 * keeps these defaults.
	 */
	private int key;
	private String value = "";
	private int type;

	@SuppressWarnings("unused")
	private KeyValueContainer() {
	}

	public KeyValueContainer(IntValuePair pair) {
		this();
		init(pair);
	}

	public KeyValueContainer(int key , String value , int type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	/**
	 * Encodes the pair's value as a string plus a type code. Calendar and Date give 8, Long gives
	 * 1, Integer 2, Double 4 and Boolean 6. null or NullKernelValue.NULL_VALUE gives 9 with an
	 * empty string, and anything else gives -1 with its toString text.
	 */
	protected void init(IntValuePair pair) {
		Object rawValue = pair.getValue();
		if (rawValue instanceof Calendar) {
			key = pair.getID();
			value = CalendarUtils.formatCalendarWithTZ((Calendar)rawValue);
			this.type = 8;
		} else if (rawValue instanceof Long){
			key  = pair.getID();
			// Long values are turned into strings by OidBroker, not by concatenation, so the
			// string is whatever the broker maps the number to.
			value = OidBroker.singleton().getString((Long)rawValue);
			this.type = 1;
		} else if (rawValue instanceof Date) {
			Date dt = (Date)rawValue;
			// Calendar.getInstance uses the JVM's default time zone, so the day kept after
			// resetTime depends on that zone. Calendar values skip this step.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(dt.getTime());
			key = pair.getID();
			this.value = CalendarUtils.formatCalendarWithTZ(CalendarProperty.resetTime(cal));
			this.type = 8;
		} else if (rawValue instanceof Integer){
			key  = pair.getID();
			// For example, 42 becomes "42", a Double 1.5 becomes "1.5" and Boolean true becomes
			// "true".
			value = rawValue + "";
			this.type = 2;
		} else if (rawValue instanceof Double){
			key  = pair.getID();
			value = rawValue + "";
			this.type = 4;
		} else if (rawValue instanceof Boolean){
			key  = pair.getID();
			value = rawValue + "";
			this.type = 6;
		} else if (rawValue == null || NullKernelValue.NULL_VALUE==rawValue){
			key  = pair.getID();
			value = "";
			this.type = 9;
		} else {
			key  = pair.getID();
			value = rawValue + "";
			this.type = -1;
		}
	}

	/**
	 * @return the key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Convenience method for converting a collection of IntValuePair objects into a collection of
	 * KeyValueContainer objects
	 */
	public static Collection<KeyValueContainer> convert(Collection<IntValuePair> vals) {
		return convert(vals,null);
	}

	/**
	 * Skips pairs whose id is in excluded, comparing ids as Integer values. A null excluded skips
	 * nothing. vals must not be null.
	 */
	public static Collection<KeyValueContainer> convert(Collection<IntValuePair> vals,Collection<Integer> excluded) {
		// This class defines no equals or hashCode, so the set keeps every container, even two
		// with the same key. Iteration order is not the input order.
		HashSet<KeyValueContainer> ret = new HashSet<KeyValueContainer>();
		KeyValueContainer con;
		if(excluded == null) {
			excluded = new ArrayList<Integer>();
		}
		for (IntValuePair pair : vals) {
			if(!excluded.contains(pair.getID())) {
				con = new KeyValueContainer(pair);
				ret.add(con);
			}
		}
		return ret;
	}

}
