package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.common.project.AbstractAggregate;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

/**
 * Row of TaskBaselineTable holding one task's baseline start, finish, duration and work. Slot
 * indexes match fieldNames and the *_ATTR constants.
 */
public class TaskBaseline extends AbstractAggregate
{

    /**
     * Slot 0 (tcoid) starts at 0. Every other oid and value starts at -1, meaning not set.
     */
    public TaskBaseline()
    {
        super(8);
        setLong(0, 0L);
        setLong(1, -1L);
        setLong(2, -1L);
        setLong(3, -1L);
        setLong(4, -1L);
        setLong(5, -1L);
        setInt(6, -1);
        setInt(7, -1);
    }

    /**
     * Arguments are task oid, start, end, duration and work. Baseline and project oids stay -1
     * until set, for example by WPBaseline.addTaskBaseline.
     */
    public TaskBaseline(long l, long l1, long l2, int i, int j)
    {
        this();
        setLong(3, l);
        setLong(4, l1);
        setLong(5, l2);
        setInt(6, i);
        setInt(7, j);
    }

    public TaskBaseline(long l, long l1, long l2, long l3, long l4, int i, int j)
    {
        this(l2, l3, l4, i, j);
        setLong(1, l);
        setLong(2, l1);
    }

    /**
     * Captures the task's current dates, duration and work estimate. The task oid is 0 here, and
     * WPBaseline keys its entries by task oid.
     */
    public TaskBaseline(TCComponent tccomponent)
        throws TCException
    {
        this(Long.valueOf(0L).longValue(), TaskHelper.getStartDate(tccomponent), TaskHelper.getEndDate(tccomponent), TaskHelper.getDuration(tccomponent), TaskHelper.getWorkEstimate(tccomponent));
    }

    /**
     * Copies the baseline oid, project oid and all values onto task l. The copy's own tcoid is 0.
     */
    public TaskBaseline copyToTask(long l)
    {
        return new TaskBaseline(getBaselineOid(), getProjectOid(), l, getBaseStart(), getBaseEnd(), getBaseDuration(), getBaseWork());
    }

    public long getOid()
    {
        return getLong(0);
    }

    public long getBaselineOid()
    {
        return getLong(1);
    }

    public void setBaselineOid(long l)
    {
        setLong(1, l);
    }

    public long getProjectOid()
    {
        return getLong(2);
    }

    public void setProjectOid(long l)
    {
        setLong(2, l);
    }

    public long getTaskOid()
    {
        return getLong(3);
    }

    public long getBaseStart()
    {
        return getLong(4);
    }

    public long getBaseEnd()
    {
        return getLong(5);
    }

    public int getBaseDuration()
    {
        return getInt(6);
    }

    public int getBaseWork()
    {
        return getInt(7);
    }

    /**
     * Overwrites only slots 4 to 7; the oids are untouched.
     */
    public void updateBaseline(long l, long l1, int i, int j)
    {
        setLong(4, l);
        setLong(5, l1);
        setInt(6, i);
        setInt(7, j);
    }

    public void updateBaseline(TCComponent tccomponent)
        throws Exception
    {
        updateBaseline(TaskHelper.getStartDate(tccomponent), TaskHelper.getEndDate(tccomponent), TaskHelper.getDuration(tccomponent), TaskHelper.getWorkEstimate(tccomponent));
    }

    public String getName()
    {
        return "";
    }

    public int getAssociatableType()
    {
        return 29;
    }

    public Object getStorageAttribute(int i)
    {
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

    public static final String fieldNames[] = {
        "tcoid", "baselineOid", "projectOid", "taskOid", "baseStart", "baseFinish", "baseDuration", "baseWork"
    };
    /**
     * Type codes per slot in fieldNames order. The four oids and two dates share code 2, and
     * duration and work share code 4.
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
    public static final int NUM_AGGREGATES = 8;
    public static final String TABLENAME = "TaskBaselineTable";

}
