/*
 * Checked exception that runners throw from executeSOA. The runner constructor wraps the failing
 * exception together with the runner that hit it.
 */
package com.teamcenter.rac.schedule.soainterface;

public class ScheduleSOAException extends Exception {

    /**
     * Set only by the (SOARunner, Exception) constructor. The other constructors leave runner and
     * exception null, and that constructor leaves getCause null.
     */
    private SOARunner runner = null;
    private Exception exception = null;

    public ScheduleSOAException(SOARunner runner, Exception exc) {
        super();
        this.runner = runner;
        this.exception = exc;
    }

    public ScheduleSOAException() {
        super();
    }

    public ScheduleSOAException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public ScheduleSOAException(String message, Throwable cause) {
        super(message, cause);
    }

    public ScheduleSOAException(String message) {
        super(message);
    }

    public ScheduleSOAException(Throwable cause) {
        super(cause);
    }

    public SOARunner getRunner() {
        return runner;
    }

    public Exception getException() {
        return exception;
    }

}
