package com.teamcenter.rac.schedule.soainterface;

/**
 * Runs one schedule service call and tells its runner that the call has ended.
 */
public class SOAExecutor
{
    private final SOARunner runner;

    public SOAExecutor(SOARunner runner)
    {
        this.runner = runner;
    }

    /**
     * 0 when the call fully succeeded, 4 otherwise (see SOARunner.execute).
     */
    public int executeSOA()
    {
        int status = runner.execute();
        runner.callEnded();
        return status;
    }
}
