/*
 * Serializable request that describes a baseline to create for a project: its name, whether it
 * becomes active, and which tasks and costs to capture or capture again. The three constructors
 * chain, and each one overrides some defaults set by the first. The getters expose the values
 * read-only. An oid of -1 means there is no root baseline or no overwritten baseline.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import java.io.Serializable;

public class NewWPBaselineContainer
    implements Serializable
{

    /**
     * The defaults describe a fresh baseline: unbaselined tasks and the cost are captured, started
     * or completed tasks are not captured again, there is no root, and nothing is overwritten.
     */
    public NewWPBaselineContainer(String baselineName, long projOid, boolean makeActive)
    {
        name = baselineName;
        projectOid = projOid;
        active = makeActive;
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
     * rootOid is the root baseline oid; any value other than -1 marks the request as based on an
     * existing baseline. Order matters: nonStarted is non-started, nonCompleted non-completed.
     */
    public NewWPBaselineContainer(String baselineName, long projOid, boolean makeActive, long rootOid, boolean unbaselinedTasks, boolean nonStarted, boolean nonCompleted, 
            boolean wpCost)
    {
        this(baselineName, projOid, makeActive);
        rootBaselineOid = rootOid;
        if(rootOid != -1L)
            basedOnExisting = true;
        // unbaselinedTasks and wpCost replace the true defaults from the first constructor, so
        // passing false here turns those captures off.
        baselineNew = unbaselinedTasks;
        reBaselineNonStarted = nonStarted;
        reBaselineNonCompleted = nonCompleted;
        reBaselineWPCost = wpCost;
    }

    /**
     * When overwriteRoot is set, the root baseline rootOid is also the one overwritten, so both oids end up
     * equal.
     */
    public NewWPBaselineContainer(String baselineName, long projOid, boolean makeActive, long rootOid, boolean unbaselinedTasks, boolean nonStarted, boolean nonCompleted, 
            boolean wpCost, boolean overwriteRoot)
    {
        this(baselineName, projOid, makeActive, rootOid, unbaselinedTasks, nonStarted, nonCompleted, wpCost);
        // Without overwriteRoot, the overwritten oid stays -1 and isOverwritting stays false.
        // Example: rootOid 42 with overwriteRoot false gives root 42 and overwritten -1.
        if(overwriteRoot)
        {
            overWritingBaselineOid = rootOid;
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

    /**
     * Returns -1 unless the nine-argument constructor was given overwriteRoot true.
     */
    public long getOverittenBaselineOid()
    {
        return overWritingBaselineOid;
    }

    /**
     * True only when the nine-argument constructor was given overwriteRoot true.
     */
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
