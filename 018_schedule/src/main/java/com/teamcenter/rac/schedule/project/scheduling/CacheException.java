/*
 * Unchecked exception carrying an int type code beside its message; notCached builds the
 * NOT_CACHED case with the UID placed in the text.
 */
package com.teamcenter.rac.schedule.project.scheduling;

/**
 * This exception is thrown during caching operations and object retrieval.
 */
@SuppressWarnings("serial")
public class CacheException extends RuntimeException {

    public static final int NOT_CACHED = 1;
    public static final int ERROR_CACHING = 2;
	
	private int type;
	
	/**
	 * The code is stored as given; nothing limits it to the two constants.
	 */
	public CacheException(int t, String msg) {
		super(msg);
		type = t;
	}
	
	public int getType() {
		return type;
	}

	public static CacheException notCached(String uid) {
		return new CacheException(NOT_CACHED, 
				"The object with UID='" + uid + "' has not been cached in the Scheduling Engine.");
	}
}
