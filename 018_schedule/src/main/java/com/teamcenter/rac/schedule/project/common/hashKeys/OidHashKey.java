package com.teamcenter.rac.schedule.project.common.hashKeys;

/**
 * This is the key that is used for saving/retreiving 
 * ScheduleTasks by OID.
 * 
 * Note: equals, hashCode, etc have been overridden to support
 * comparision.
 *
 */
public class OidHashKey implements HashKey {
	
	private long	id;
	private int type;
	private int  hash;
    private static final String CLASS = "OidHashKey";

	public OidHashKey(final long id) {
		this(id, HashKey.NULL_TYPE);
	}
	
	public OidHashKey(final long id, final int type) {
		init(id, type);
	}

    /**
     * A null id becomes 0.
     */
    public OidHashKey(final Long id, final int type) {
        init(null == id ? 0 : id.longValue(), type);
    }
	
	public void setOid(final long id) {
		init(id, type);
	}

	/**
	 * Built from the id alone, since equals lets a NULL_TYPE key match any type. Equal keys must
	 * land in the same bucket.
	 */
	public int hashCode() {
		return hash;
	}
		
	public long getOid() {
		return id;
	}
	
	/**
	 * Keys are equal when the ids match and the types match,
	 * or either type is NULL_TYPE.
	 */
	public boolean equals(final Object obj) {
		if ( !(obj instanceof OidHashKey) ) {
			return false;
		}
		
		final OidHashKey key = (OidHashKey)obj;
		
		if (id == key.getId() &&
			(type == key.getType() || type == HashKey.NULL_TYPE || key.getType() == HashKey.NULL_TYPE) ) {
			return true;
		}
		
		return false;
	}
	
	private long getId() {
		return id;
	}
	
	public int getType() {
		return type;
	}
    
    public String toString() {
        return new StringBuffer(CLASS).append(": id=").append(id).append(
            ", hashCode=").append(hashCode()).append(", type=").append(type).toString();
    }
	
	/**
	 * Set the id and type and compute the int hash for this object
	 *
	 *@param id
	 *@param type
	 */
	private void init(final long id, final int type) 
	{
		this.id = id;
		this.type = type;
		// Folds the 64-bit id into an int by XOR of its halves, e.g. id 0x100000002 gives 1 ^ 2 =
		// 3.
		hash = (int)(id ^ (id >>> 32));
	}
	
	public static OidHashKey createTaskHashKey(final long id) {
		return new OidHashKey(id, HashKey.TASK_TYPE);
	}
		
	public static OidHashKey createScheduleHashKey(final long id) {
		return new OidHashKey(id, HashKey.SCHEDULE_TYPE);
	}
		
	public static OidHashKey createAssignmentHashKey(final long id) {
		return new OidHashKey(id, HashKey.ASSIGNMENT_TYPE);
	}
	
	public static OidHashKey createDependencyHashKey(final long id) {
		return new OidHashKey(id, HashKey.DEPENDENCY_TYPE);
	}
	
	public static OidHashKey createCalendarHashKey(final long id) {
		return new OidHashKey(id, HashKey.CALENDAR_TYPE);
	}
	
	public static OidHashKey createResourceHashKey(final long id) {
		return new OidHashKey(id, HashKey.RESOURCE_TYPE);
	}

}
