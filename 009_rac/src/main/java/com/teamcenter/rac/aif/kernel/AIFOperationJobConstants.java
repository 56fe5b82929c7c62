package com.teamcenter.rac.aif.kernel;

/**
 * Short flags that say whether an operation is queued or performed immediately.
 */
public class AIFOperationJobConstants
{

    /**
     * Used as a parameter to indicate that the operation should be queued.
     */
    public static final short QUEUE_OPERATION = 1;

    /**
     * Used as a parameter to indicate that the operation should be performed.
     */
    public static final short PERFORM_OPERATION = 2;

}
