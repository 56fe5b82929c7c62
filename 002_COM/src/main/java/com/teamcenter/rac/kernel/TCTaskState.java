package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

/**
 * This class represents all valid task states.
 *
 */
public final class TCTaskState
{
    private String taskState;

    /**
     * Each state holds one distinct bit: UNASSIGNED 1, PENDING 2, STARTED 4, COMPLETED 8, SKIPPED
     * 16, ABORTED 32, FAILED 64, SUSPENDED 128. OR-ing with 0x00000000 leaves the value unchanged.
     */
    private int taskStateValue = 1;

    /**
     * unassigned state.
     */
    public final static TCTaskState UNASSIGNED = new TCTaskState("EPM_unassigned", 1 | 0x00000000);

    /**
     * pending state.
     */
    public final static TCTaskState PENDING = new TCTaskState("EPM_pending",
            (1 << 1) | 0x00000000);

    /**
     * started state.
     */
    public final static TCTaskState STARTED = new TCTaskState("EPM_started",
            (1 << 2) | 0x00000000);

    /**
     * completed state.
     */
    public final static TCTaskState COMPLETED = new TCTaskState("EPM_completed",
            (1 << 3) | 0x00000000);

    /**
     * suspended state.
     */
    public final static TCTaskState SUSPENDED = new TCTaskState("EPM_suspended",
            (1 << 7) | 0x00000000);

    /**
     * aborted state.
     */
    public final static TCTaskState ABORTED = new TCTaskState("EPM_aborted",
            (1 << 5) | 0x00000000);

    /**
     * skipped state.
     */
    public final static TCTaskState SKIPPED = new TCTaskState("EPM_skipped",
            (1 << 4) | 0x00000000);

    /**
     * failed state.
     */
    public final static TCTaskState FAILED = new TCTaskState("EPM_failed",
            (1 << 6) | 0x00000000);

    // constructor
    private TCTaskState(String s, int i)
    {
        this.taskStateValue = i;
        this.taskState = s;
        // Both fields are set before this trace, so toString and getIntValue report the new
        // values. The trace runs once per constant as the class initialises.
        if (Debug.isOn("taskstate"))
        {
            Debug.println("Constructed TCTaskState [" + toString() + "], int value " + getIntValue());
        }
    }

    public final String toString()
    {
        return this.taskState;
    }

    /**
     * Returns the internal int value (used for directly comparing two TCTaskState objects to see if
     * they are the same or different) .
     *
     * @return The method returns integer corresponding to the appropriate state of the
     *         <code>TCTaskState</code> object.
     */
    public final int getIntValue()
    {
        return this.taskStateValue;
    }
}
