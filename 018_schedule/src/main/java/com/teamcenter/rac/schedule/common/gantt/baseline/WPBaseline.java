/*
 * One captured baseline of a project, stored as an eight-slot AbstractAggregate. The slots hold
 * the name, a version counter, a map from task oid to TaskBaseline, the project and member oids,
 * the capture time and the active flag. Setters that change content increment the version, and
 * WPBaselineMgr copies that version into its WPBLInfo summaries. Slots 2 and 3 have empty field
 * names, and their type codes are left at 0.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.schedule.common.project.AbstractAggregate;

import java.util.HashMap;

public class WPBaseline extends AbstractAggregate
{

    /**
     * The base date is the construction time in milliseconds. A new baseline starts inactive, at
     * version 0, with an empty task map and no project or member oid (-1).
     */
    public WPBaseline()
    {
        super(8);
        setLong(0, 0L);
        setInt(VERSION_ATTR, 0);
        setLong(BASE_DATE_ATTR, System.currentTimeMillis());
        setHashMap(TASK_BLS_ATTR, new HashMap());
        setString(NAME_ATTR, "");
        setLong(PROJECT_OID_ATTR, -1L);
        setLong(MEMBER_OID_ATTR, -1L);
        setBoolean(ACTIVE_ATTR, false);
    }

    public WPBaseline(String name, long projectOid, long memberOid, boolean active)
    {
        this();
        setString(NAME_ATTR, name);
        setLong(PROJECT_OID_ATTR, projectOid);
        setLong(MEMBER_OID_ATTR, memberOid);
        setBoolean(ACTIVE_ATTR, active);
    }

    public boolean hasBaseline(long taskOid)
    {
        return getHashMap(TASK_BLS_ATTR).containsKey(Long.valueOf(taskOid));
    }

    /**
     * Package-private. Unlike addTaskBaseline, it keeps the row's own oids and leaves the version
     * unchanged. A later row with the same task oid replaces the earlier one.
     */
    void insertTaskBaseline(TaskBaseline taskbaseline)
    {
        if(taskbaseline != null)
            getHashMap(TASK_BLS_ATTR).put(Long.valueOf(taskbaseline.getTaskOid()), taskbaseline);
    }

    public void addTaskBaseline(TaskBaseline taskbaseline)
    {
        if(taskbaseline != null)
        {
            // Rewrites the row's project and baseline oids to this baseline's values before
            // storing it, so a row taken from elsewhere belongs here afterwards. The row object
            // itself is changed, not a copy, and a second row for the same task oid replaces the
            // first.
            taskbaseline.setProjectOid(getProjectOid());
            taskbaseline.setBaselineOid(getOid());
            getHashMap(TASK_BLS_ATTR).put(Long.valueOf(taskbaseline.getTaskOid()), taskbaseline);
            incrementVersion();
        }
    }

    public TaskBaseline getTaskBaseline(long taskOid)
    {
        return (TaskBaseline)getHashMap(TASK_BLS_ATTR).get(Long.valueOf(taskOid));
    }

    /**
     * Stores a shallow copy of the map, so later changes to the caller's map do not reach this
     * baseline; the TaskBaseline objects are still shared.
     */
    public void setTaskBaselines(HashMap hashmap)
    {
        setHashMap(TASK_BLS_ATTR, new HashMap(hashmap));
        incrementVersion();
    }

    /**
     * Returns a shallow copy; adding or removing entries in it leaves this baseline unchanged, but
     * changing a TaskBaseline in it does change this baseline.
     */
    public HashMap getTaskBaselines()
    {
        return new HashMap(getHashMap(TASK_BLS_ATTR));
    }

    public long getOid()
    {
        return getLong(0);
    }

    public String getName()
    {
        return getString(NAME_ATTR);
    }

    public void setName(String name)
    {
        setString(NAME_ATTR, name);
        incrementVersion();
    }

    public long getProjectOid()
    {
        return getLong(PROJECT_OID_ATTR);
    }

    public long getMemberOid()
    {
        return getLong(MEMBER_OID_ATTR);
    }

    public long getBaseDate()
    {
        return getLong(BASE_DATE_ATTR);
    }

    public boolean isActive()
    {
        return getBoolean(ACTIVE_ATTR);
    }

    public void setActive(boolean active)
    {
        setBoolean(ACTIVE_ATTR, active);
        incrementVersion();
    }

    public int getVersion()
    {
        return getInt(VERSION_ATTR);
    }

    /**
     * Example: version 3 becomes 4. setName, setActive, setTaskBaselines and addTaskBaseline all
     * call this method.
     */
    public void incrementVersion()
    {
        setInt(VERSION_ATTR, getVersion() + 1);
    }

    public int getAssociatableType()
    {
        return 30;
    }

    public Object getStorageAttribute(int i)
    {
        return i != 0 ? null : "WPBaselineTable";
    }

    public int getNumAttr()
    {
        return 8;
    }

    public String[] getFieldNames()
    {
        return fieldNames;
    }

    public int[] getFieldTypes()
    {
        return fieldTypes;
    }

    public void init(Object aobj[])
        throws IllegalArgumentException
    {
        // The base init fills the slots from aobj first. The task map and version slots are then
        // reset to an empty map and 0 if they came back null, so later map lookups and version
        // increments have a value to work on.
        super.init(aobj);
        if(getObject(TASK_BLS_ATTR) == null)
            setHashMap(TASK_BLS_ATTR, new HashMap());
        if(getObject(VERSION_ATTR) == null)
            setInt(VERSION_ATTR, 0);
    }

    /**
     * Slots 2 (version) and 3 (task map) have no column name.
     */
    public static final String fieldNames[] = {
        "tcoid", "tcname", "", "", "projectOid", "memberOid", "baseDate", "active"
    };
    public static final int fieldTypes[];
    public static final int NAME_ATTR = 1;
    public static final int VERSION_ATTR = 2;
    public static final int TASK_BLS_ATTR = 3;
    public static final int PROJECT_OID_ATTR = 4;
    public static final int MEMBER_OID_ATTR = 5;
    public static final int BASE_DATE_ATTR = 6;
    public static final int ACTIVE_ATTR = 7;
    public static final int NUM_AGGREGATES = 8;
    public static final String TABLENAME = "WPBaselineTable";

    static 
    {
        // Fills fieldTypes in slot order; indices 2 and 3 keep the array's default value of 0.
        int ai[] = new int[8];
        ai[0] = 2;
        ai[1] = 12;
        ai[4] = 2;
        ai[5] = 2;
        ai[6] = 2;
        ai[7] = 16;
        fieldTypes = ai;
    }
}
