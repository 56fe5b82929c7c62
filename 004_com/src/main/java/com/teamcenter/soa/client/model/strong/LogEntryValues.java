package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * This class represents the LogEntryValues Business Object Type.
 */
public class LogEntryValues extends ImanRelation
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public LogEntryValues( Type type, String uid )
    {
        // Passes the Type and UID to ImanRelation. This class declares no getters or fields, so
        // every property comes from the superclass.
        super( type, uid );
    }
}
