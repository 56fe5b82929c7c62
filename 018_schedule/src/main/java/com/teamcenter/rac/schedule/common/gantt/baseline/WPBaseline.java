package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.schedule.common.project.AbstractAggregate;

import java.util.HashMap;

/**
 * Row of WPBaselineTable for one project baseline. Slot 3 holds task baselines keyed by task oid,
 * and slot 2 a change counter.
 */
public class WPBaseline extends AbstractAggregate
{

    /**
     * The base date defaults to creation time. Project and member oids start at -1.
     */
    public WPBaseline()
    {
        super(8);
        setLong(0, 0L);
        setInt(2, 0);
        setLong(6, System.currentTimeMillis());
        setHashMap(3, new HashMap());
        setString(1, "");
        setLong(4, -1L);
        setLong(5, -1L);
        setBoolean(7, false);
    }

    public WPBaseline(String s, long l, long l1, boolean flag)
    {
        this();
        setString(1, s);
        setLong(4, l);
        setLong(5, l1);
        setBoolean(7, flag);
    }

    public boolean hasBaseline(long l)
    {
        return getHashMap(3).containsKey(Long.valueOf(l));
    }

    /**
     * Package-level insert that keeps the entry's own oids and leaves the version unchanged,
     * unlike addTaskBaseline.
     */
    void insertTaskBaseline(TaskBaseline taskbaseline)
    {
        if(taskbaseline != null)
            getHashMap(3).put(Long.valueOf(taskbaseline.getTaskOid()), taskbaseline);
    }

    /**
     * Stamps the entry with this baseline's project and oid, replaces any entry for the same task,
     * and bumps the version.
     */
    public void addTaskBaseline(TaskBaseline taskbaseline)
    {
        if(taskbaseline != null)
        {
            taskbaseline.setProjectOid(getProjectOid());
            taskbaseline.setBaselineOid(getOid());
            getHashMap(3).put(Long.valueOf(taskbaseline.getTaskOid()), taskbaseline);
            incrementVersion();
        }
    }

    public TaskBaseline getTaskBaseline(long l)
    {
        return (TaskBaseline)getHashMap(3).get(Long.valueOf(l));
    }

    /**
     * Stores a copy of the map, so later puts into the caller's map do not reach this baseline.
     * The TaskBaseline objects themselves are shared.
     */
    public void setTaskBaselines(HashMap hashmap)
    {
        setHashMap(3, new HashMap(hashmap));
        incrementVersion();
    }

    /**
     * Returns a copy, so changes to the returned map bypass the version counter and leave this
     * baseline as it was.
     */
    public HashMap getTaskBaselines()
    {
        return new HashMap(getHashMap(3));
    }

    public long getOid()
    {
        return getLong(0);
    }

    public String getName()
    {
        return getString(1);
    }

    public void setName(String s)
    {
        setString(1, s);
        incrementVersion();
    }

    public long getProjectOid()
    {
        return getLong(4);
    }

    public long getMemberOid()
    {
        return getLong(5);
    }

    public long getBaseDate()
    {
        return getLong(6);
    }

    public boolean isActive()
    {
        return getBoolean(7);
    }

    public void setActive(boolean flag)
    {
        setBoolean(7, flag);
        incrementVersion();
    }

    public int getVersion()
    {
        return getInt(2);
    }

    /**
     * Called by each setter that changes the name, the active flag or the task entries.
     */
    public void incrementVersion()
    {
        setInt(2, getVersion() + 1);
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

    /**
     * Slots 2 and 3 have no column name or type, so they can come back null from init. They are
     * reset to an empty map and version 0.
     */
    public void init(Object aobj[])
        throws IllegalArgumentException
    {
        super.init(aobj);
        if(getObject(3) == null)
            setHashMap(3, new HashMap());
        if(getObject(2) == null)
            setInt(2, 0);
    }

    /**
     * Empty names for slots 2 and 3 mark them as in-memory only.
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

    /**
     * Entries 2 and 3 stay 0 because the version and the task map are not stored as columns.
     */
    static 
    {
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
