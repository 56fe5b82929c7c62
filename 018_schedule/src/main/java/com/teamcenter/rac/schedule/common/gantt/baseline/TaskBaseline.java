/*
 * Holds one task's baseline snapshot (planned start, end, duration and work) as an eight-slot
 * AbstractAggregate row that links to a baseline and a project by oid. The attribute index
 * constants name the slots, and fieldNames and fieldTypes give the matching column names and type
 * codes. Storage attribute 0 names the table. A row is built from raw values, from a TCComponent
 * read through TaskHelper, or from another row through copyToTask. WPBaseline keeps these rows in
 * a map keyed by task oid.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.common.project.AbstractAggregate;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

public class TaskBaseline extends AbstractAggregate
{

    /**
     * Every slot gets a value here so that later getters find one. The value -1 marks oids, dates,
     * duration and work as not yet set, while slot 0 (the tcoid) starts at 0.
     */
    public TaskBaseline()
    {
        super(8);
        setLong(0, 0L);
        setLong(BASELINE_OID_ATTR, -1L);
        setLong(PROJECT_OID_ATTR, -1L);
        setLong(TASK_OID_ATTR, -1L);
        setLong(BASE_START_ATTR, -1L);
        setLong(BASE_END_ATTR, -1L);
        setInt(BASE_DURATION_ATTR, -1);
        setInt(BASE_WORK_ATTR, -1);
    }

    public TaskBaseline(long taskOid, long start, long end, int duration, int work)
    {
        this();
        setLong(TASK_OID_ATTR, taskOid);
        setLong(BASE_START_ATTR, start);
        setLong(BASE_END_ATTR, end);
        setInt(BASE_DURATION_ATTR, duration);
        setInt(BASE_WORK_ATTR, work);
    }

    public TaskBaseline(long baselineOid, long projectOid, long taskOid, long start, long end, int duration, int work)
    {
        // Chains through the five-argument form, which itself starts from the defaults, then fills
        // in the two owning oids.
        this(taskOid, start, end, duration, work);
        setLong(BASELINE_OID_ATTR, baselineOid);
        setLong(PROJECT_OID_ATTR, projectOid);
    }

    public TaskBaseline(TCComponent tccomponent)
        throws TCException
    {
        // The task oid is 0 here, not -1, and the baseline and project oids stay -1 until
        // WPBaseline.addTaskBaseline sets them. A TCException from any TaskHelper read stops
        // construction.
        this(Long.valueOf(0L).longValue(), TaskHelper.getStartDate(tccomponent), TaskHelper.getEndDate(tccomponent), TaskHelper.getDuration(tccomponent), TaskHelper.getWorkEstimate(tccomponent));
    }

    /**
     * Copies the baseline oid, project oid and all values onto task taskOid. The copy's own tcoid is 0.
     */
    public TaskBaseline copyToTask(long taskOid)
    {
        return new TaskBaseline(getBaselineOid(), getProjectOid(), taskOid, getBaseStart(), getBaseEnd(), getBaseDuration(), getBaseWork());
    }

    public long getOid()
    {
        return getLong(0);
    }

    public long getBaselineOid()
    {
        return getLong(BASELINE_OID_ATTR);
    }

    public void setBaselineOid(long oid)
    {
        setLong(BASELINE_OID_ATTR, oid);
    }

    public long getProjectOid()
    {
        return getLong(PROJECT_OID_ATTR);
    }

    public void setProjectOid(long oid)
    {
        setLong(PROJECT_OID_ATTR, oid);
    }

    public long getTaskOid()
    {
        return getLong(TASK_OID_ATTR);
    }

    public long getBaseStart()
    {
        return getLong(BASE_START_ATTR);
    }

    public long getBaseEnd()
    {
        return getLong(BASE_END_ATTR);
    }

    public int getBaseDuration()
    {
        return getInt(BASE_DURATION_ATTR);
    }

    public int getBaseWork()
    {
        return getInt(BASE_WORK_ATTR);
    }

    /**
     * Changes only the four planned values; all oids keep their current values.
     */
    public void updateBaseline(long start, long end, int duration, int work)
    {
        setLong(BASE_START_ATTR, start);
        setLong(BASE_END_ATTR, end);
        setInt(BASE_DURATION_ATTR, duration);
        setInt(BASE_WORK_ATTR, work);
    }

    /**
     * Unlike the TCComponent constructor, this declares Exception rather than TCException.
     */
    public void updateBaseline(TCComponent tccomponent)
        throws Exception
    {
        updateBaseline(TaskHelper.getStartDate(tccomponent), TaskHelper.getEndDate(tccomponent), TaskHelper.getDuration(tccomponent), TaskHelper.getWorkEstimate(tccomponent));
    }

    public String getName()
    {
        // Always returns an empty name for these rows.
        return "";
    }

    public int getAssociatableType()
    {
        // Type code 29 for this aggregate; WPBaseline returns 30.
        return 29;
    }

    public Object getStorageAttribute(int i)
    {
        // Only index 0 yields the table name; every other index yields null.
        return i != 0 ? null : "TaskBaselineTable";
    }

    public int getNumAttr()
    {
        return 8;
    }

    public boolean isU2Sec()
    {
        return true;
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
     * Column names in slot order, so index 6 is baseDuration, matching BASE_DURATION_ATTR.
     */
    public static final String fieldNames[] = {
        "tcoid", "baselineOid", "projectOid", "taskOid", "baseStart", "baseFinish", "baseDuration", "baseWork"
    };
    /**
     * One type code per slot: the six slots written with setLong share code 2, and the two written
     * with setInt share code 4.
     */
    public static final int fieldTypes[] = {
        2, 2, 2, 2, 2, 2, 4, 4
    };
    public static final int BASELINE_OID_ATTR = 1;
    public static final int PROJECT_OID_ATTR = 2;
    public static final int TASK_OID_ATTR = 3;
    public static final int BASE_START_ATTR = 4;
    public static final int BASE_END_ATTR = 5;
    public static final int BASE_DURATION_ATTR = 6;
    public static final int BASE_WORK_ATTR = 7;
    /**
     * Equals the size passed to super and the value getNumAttr returns.
     */
    public static final int NUM_AGGREGATES = 8;
    public static final String TABLENAME = "TaskBaselineTable";

}
