/*
 * Lookups in either direction fill in the missing side on first use. getLong takes a fresh number
 * from the counter for an unseen uid, and getString makes a "new_" string for an unseen id. Both
 * record the pair in both maps, so later lookups agree.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import java.util.HashMap;

/** Maps server uid strings to local long oids and back. Singleton. */
public class OidBroker
{
    public static final long    INVALID_OID  = -1;
    public static final long    NULL_OID     = 0;
    public static final long    ALL_SCHEDULES_ID = -68;//0xffffffbc;
    /**
     * Starts at 1, so generated ids differ from INVALID_OID and NULL_OID.
     */
    private long                        count        = 1;
    
    private static OidBroker             singleton    = null;
    
    private HashMap<String, Long>         string2Long  = new HashMap<String, Long> ();
    private HashMap<Long, String>         long2String  = new HashMap<Long, String> ();
    
    public static String NEW = "new_";
    public static String COPY = "copy_";
    
    public static OidBroker singleton()
    {
        if ( singleton == null )
        {
            singleton = new OidBroker();
        }
        return singleton;
    }
    
    private OidBroker()
    {
    }
    
    public synchronized long getNextID()
    {
        return count++;
    }
    
    public void mapUidTOid(final String uid, final long oid)
    {
        // Null or empty uids are ignored. Remapping overwrites only the matching keys, so a
        // replaced counterpart stays in the other map.
        if( uid != null && !"".equals( uid)) //$NON-NLS-1$
        {
            string2Long.put( uid, oid);
            long2String.put( oid, uid);
        }
    }
    
    public long getLong(final String uid)
    {
        if( uid == null || "".equals( uid)) //$NON-NLS-1$
            return INVALID_OID;
        
        Long res = string2Long.get( uid);
        if ( res == null )
        {
            res = new Long( getNextID() );
            string2Long.put( uid, res );
            long2String.put( res, uid );
        }
        return res;
    }
    
    /**
     * Builds the name from the source's string: an unmapped srcId 5 gives "copy_new_5", which is
     * then mapped to targId both ways.
     */
    public String assignCopyString(long targId, long srcId){
    	String tmp = COPY + getString(srcId);
    	string2Long.put( tmp, targId );
        long2String.put( targId, tmp );
    	return tmp;
    }
    
    public String getString(final long oid)
    {
        if ( oid == INVALID_OID )
        {
            return ("");
        }
        String res = long2String.get( oid );
        if ( res == null )
        {
            // Example: an unmapped oid 7 becomes "new_7", after which getLong("new_7") returns 7.
            res = NEW+oid;
            string2Long.put( res, oid );
            long2String.put( oid, res );
        }
        return res;
    }
    
    /**
     * Drops the shared instance, so the next singleton() call starts again with a counter of 1 and
     * empty maps.
     */
    static void destroy()
    {
        singleton = null;
    }
}
