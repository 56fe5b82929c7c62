package com.teamcenter.rac.schedule.project.common.hashKeys;

import java.util.TimeZone;

/**
 * This is the key that is used for saving/retreiving 
 * TCCalendars by object and timezone.
 * 
 * Note: equals, hashCode, etc have been overridden to support
 * comparision by hashcode.
 *
 */
public class TZCalKey implements HashKey {
	
	private long id;
	private TimeZone tz;
	private int  hash;

	public TZCalKey(final long id, final TimeZone tz) {
		this.id = id;
		this.tz = tz;
		// Uses the id alone; keys with the same id but different time zones share a hash and are
		// told apart by equals.
		hash = (int)(id ^ (id >>> 32));
	}

	public int hashCode() {
		return hash;
	}
	
	/**
	 * Keys are equal when both the id and the timezone match.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if ( obj instanceof TZCalKey ) {
			final TZCalKey key = (TZCalKey)obj;
			// Dereferences the other key's tz, so keys compared here need a non-null tz.
			result = key.id == id & key.tz.equals(tz);
		}

		return result;
	}
    
	public int getType() {
		return HashKey.TZCAL_TYPE;
	}
}
