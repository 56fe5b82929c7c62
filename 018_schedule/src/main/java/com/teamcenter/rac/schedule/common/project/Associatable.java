/*
 * Integer type codes for associatable objects, each mostly paired with a boxed Integer constant
 * for places that need an object rather than a primitive. The Integer constants are built with new
 * Integer, so each is its own instance: compare them with equals, not ==. Implementers report
 * their code through getAssociatableType and manage a Vector of associations, where every call may
 * throw RemoteException.
 */
package com.teamcenter.rac.schedule.common.project;

import java.rmi.RemoteException;
import java.util.Vector;

public interface Associatable {
    /**
     * IGNORE_TYPE and NULL_TYPE share the value -1, so a stored code cannot tell them apart.
     * Neither has a boxed twin.
     */
    static public final int IGNORE_TYPE = -1;
    static public final int NULL_TYPE = -1;
    static public final int PERSON_TYPE = 0;
    /**
     * PERSON_TYPE is 0. That is also the default of an unset int field, so a zero code may equally
     * mean "never assigned".
     */
    static public final Integer PERSON_TYPE_INTEGER = new Integer(PERSON_TYPE);
    
    /**
     * AbstractAggregate.isU2Sec returns true for exactly these codes: TASK, OUTLINE,
     * OUTLINE_ENTRY, TC_TREE_NODE, DOCUMENT_META_DATA, TCDATABASE, TCDATABASE_ENTRY,
     * TS_MEMBERSHIP, ASSOC_ASSIGN, PG_PROXY_OBJECT, TASK_BASELINE_OBJECT, WP_BASELINE_OBJECT and
     * BILL_RATE_OBJECT. A new code returns false there unless that switch is extended.
     */
    static public final int TASK_TYPE = 2;
    static public final Integer TASK_TYPE_INTEGER = new Integer(TASK_TYPE);
    static public final int GOAL_TYPE = 3;
    static public final int OUTLINE_TYPE = 4;
    static public final Integer OUTLINE_TYPE_INTEGER = new Integer(OUTLINE_TYPE);
    static public final int PROJECT_TYPE = 5;
    static public final Integer PROJECT_TYPE_INTEGER = new Integer(PROJECT_TYPE);
    static public final int REPORT_PEER_TYPE = 6;
    
    static public final int OUTLINE_ENTRY_TYPE = 7;
    static public final Integer OUTLINE_ENTRY_TYPE_INTEGER = new Integer(OUTLINE_ENTRY_TYPE);
    
    static public final int TC_TREE_NODE_TYPE = 8;
    static public final Integer TC_TREE_NODE_TYPE_INTEGER = new Integer(TC_TREE_NODE_TYPE);
    static public final int DOCUMENT_META_DATA_TYPE = 9;
    static public final Integer DOCUMENT_META_DATA_TYPE_INTEGER = new Integer(DOCUMENT_META_DATA_TYPE);
    static public final int FOLDER_TYPE = 10;
    /**
     * This twin is named FOLDER_INTEGER, without the _TYPE_ infix the other boxed constants use.
     */
    static public final Integer FOLDER_INTEGER = new Integer(FOLDER_TYPE);
    static public final int TCDATABASE_TYPE = 11;
    static public final Integer TCDATABASE_TYPE_INTEGER = new Integer(TCDATABASE_TYPE);
    static public final int TCDATABASE_ENTRY_TYPE = 12;
    static public final Integer TCDATABASE_ENTRY_TYPE_INTEGER = new Integer(TCDATABASE_ENTRY_TYPE);
    static public final int TCCALENDAR_TYPE = 13;
    static public final Integer TCCALENDAR_TYPE_INTEGER = new Integer(TCCALENDAR_TYPE);
    static public final int TCCALENDAR_EVENT_TYPE = 14;
    static public final Integer TCCALENDAR_EVENT_TYPE_INTEGER = new Integer(TCCALENDAR_EVENT_TYPE); 
    
    /**
     * The numbering skips 1 and 15, and those values are not defined here.
     */
    static public final int TC_TREE_TYPE = 16;
    static public final Integer TC_TREE_TYPE_INTEGER = new Integer(TC_TREE_TYPE);   

    static public final int OBJECT_LINK_TYPE = 17;
    static public final Integer OBJECT_LINK_TYPE_INTEGER = new Integer(OBJECT_LINK_TYPE);   

    static public final int DOC_VERSION_TYPE = 18;
    static public final Integer DOC_VERSION_TYPE_INTEGER = new Integer(DOC_VERSION_TYPE); 
    static public final int GROUP_ENTRY_TYPE = 19;
    static public final Integer GROUP_ENTRY_TYPE_INTEGER = new Integer(GROUP_ENTRY_TYPE); 
    static public final int TS_MEMBERSHIP_TYPE = 20;
    static public final Integer TS_MEMBERSHIP_TYPE_INTEGER = new Integer(TS_MEMBERSHIP_TYPE);
     static public final int ASSOC_ASSIGN_TYPE = 21;
     static public final Integer ASSOC_ASSIGN_TYPE_INTEGER = new Integer(ASSOC_ASSIGN_TYPE); 
     static public final int MESSAGE_TYPE = 22;
     static public final Integer MESSAGE_TYPE_INTEGER = new Integer(MESSAGE_TYPE);
	static public final int TIMEENTRY_TYPE = 23;
	static public final Integer TIMEENTRY_TYPE_INTEGER = new Integer(TIMEENTRY_TYPE);
	static public final int GROUP_TYPE = 24;
	static public final Integer GROUP_TYPE_INTEGER = new Integer(GROUP_TYPE);
	static public final int SKILL_SET_TYPE = 25;
	static public final Integer SKILL_SET_TYPE_INTEGER = new Integer(SKILL_SET_TYPE);
	static public final int RESOURCE_IMPL_TYPE = 26;
	static public final Integer RESOURCE_IMPL_TYPE_INTEGER = new Integer(RESOURCE_IMPL_TYPE);   	
	static public final int EXTENSIBLE_PROPERTY_TYPE = 27;
	static public final Integer EXTENSIBLE_PROPERTY_TYPE_INTEGER = new Integer(EXTENSIBLE_PROPERTY_TYPE);
	static public final int PG_PROXY_OBJECT_TYPE = 28;
	static public final Integer PG_PROXY_OBJECT_TYPE_INTEGER = new Integer(PG_PROXY_OBJECT_TYPE);
	static public final int TASK_BASELINE_OBJECT_TYPE = 29;
	static public final Integer TASK_BASELINE_OBJECT_TYPE_INTEGER = new Integer(TASK_BASELINE_OBJECT_TYPE);
	static public final int WP_BASELINE_OBJECT_TYPE = 30;
	static public final Integer WP_BASELINE_OBJECT_TYPE_INTEGER = new Integer(WP_BASELINE_OBJECT_TYPE);
	static public final int BILL_RATE_OBJECT_TYPE = 31;
	static public final Integer BILL_RATE_OBJECT_TYPE_INTEGER = new Integer(BILL_RATE_OBJECT_TYPE);
	static public final int SKILL_SET_MEMBER_TYPE = 32;
	static public final Integer SKILL_SET_MEMBER_TYPE_INTEGER = new Integer(SKILL_SET_MEMBER_TYPE);
	/**
	 * ALL_RESOURCE_TYPES is numbered in the same sequence as the object codes. Keep its value
	 * distinct if further codes are added.
	 */
	static public final int ALL_RESOURCE_TYPES = 33;
	static public final Integer ALL_RESOURCE_TYPES_INTEGER = new Integer(ALL_RESOURCE_TYPES);
	static public final int PROGRAM_OBJECT_TYPE = 34;
	static public final Integer PROGRAM_OBJECT_TYPE_INTEGER = new Integer(PROGRAM_OBJECT_TYPE);
    static public final int ASSOC_DIRECTOR_TYPE = 35;
    static public final Integer ASSOC_DIRECTOR_TYPE_INTEGER = new Integer(ASSOC_DIRECTOR_TYPE);        
	
    public Vector getAssociations() throws RemoteException;

    public void setAssociations(Vector members) throws RemoteException;

    public boolean initAssociations() throws RemoteException;

    /**
     * AbstractAggregate combines this code with the oid to build its OidHashKey. Two objects with
     * equal oids but different codes therefore get different keys.
     */
    public int getAssociatableType();
}
