package com.teamcenter.rac.schedule.common.gantt.baseline;

import java.io.Serializable;

/**
 * Serializable request describing a new project baseline: its name, project oid, and which tasks
 * and costs to rebaseline.
 */
public class NewWPBaselineContainer
    implements Serializable
{

    /**
     * Defaults: unbaselined tasks and project cost are included, not-started and not-completed
     * tasks are not. -1 in both oids means no root and nothing overwritten.
     */
    public NewWPBaselineContainer(String s, long l, boolean flag)
    {
        name = s;
        projectOid = l;
        active = flag;
        baselineNew = true;
        reBaselineNonCompleted = false;
        reBaselineNonStarted = false;
        reBaselineWPCost = true;
        basedOnExisting = false;
        overwritting = false;
        rootBaselineOid = -1L;
        overWritingBaselineOid = -1L;
    }

    /**
     * l1 is the root baseline oid; any value other than -1 marks the request as based on an
     * existing baseline. Order matters: flag2 is non-started, flag3 non-completed.
     */
    public NewWPBaselineContainer(String s, long l, boolean flag, long l1, boolean flag1, boolean flag2, boolean flag3, 
            boolean flag4)
    {
        this(s, l, flag);
        rootBaselineOid = l1;
        if(l1 != -1L)
            basedOnExisting = true;
        baselineNew = flag1;
        reBaselineNonStarted = flag2;
        reBaselineNonCompleted = flag3;
        reBaselineWPCost = flag4;
    }

    /**
     * When flag5 is set, the root baseline l1 is also the one overwritten, so both oids end up
     * equal.
     */
    public NewWPBaselineContainer(String s, long l, boolean flag, long l1, boolean flag1, boolean flag2, boolean flag3, 
            boolean flag4, boolean flag5)
    {
        this(s, l, flag, l1, flag1, flag2, flag3, flag4);
        if(flag5)
        {
            overWritingBaselineOid = l1;
            overwritting = true;
        }
    }

    public String getName()
    {
        return name;
    }

    public boolean isBasedOnExisting()
    {
        return basedOnExisting;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean shouldBaselineUnbaselinedTasks()
    {
        return baselineNew;
    }

    public boolean shouldBaselineNonStarted()
    {
        return reBaselineNonStarted;
    }

    public boolean shouldBaselineNonCompleted()
    {
        return reBaselineNonCompleted;
    }

    public boolean shouldRebaselineWPCost()
    {
        return reBaselineWPCost;
    }

    public long getRootBaselineOid()
    {
        return rootBaselineOid;
    }

    public long getOverittenBaselineOid()
    {
        return overWritingBaselineOid;
    }

    public boolean isOverwritting()
    {
        return overwritting;
    }

    public long getProjectOid()
    {
        return projectOid;
    }

    private String name;
    private boolean basedOnExisting;
    private boolean active;
    private boolean baselineNew;
    private boolean reBaselineNonStarted;
    private boolean reBaselineNonCompleted;
    private boolean reBaselineWPCost;
    private boolean overwritting;
    private long rootBaselineOid;
    private long overWritingBaselineOid;
    private long projectOid;
}
