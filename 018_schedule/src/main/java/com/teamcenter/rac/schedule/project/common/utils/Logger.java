/*
 * Wraps one log4j logger named SchedulingEngine in a single instance that is created on first use.
 * Each level method forwards straight to log4j. The overloads that take a class and a method name
 * build a "Class.method(): " prefix and then call the plain form, so the level checks stay in
 * log4j. A debug-high tier shares the DEBUG level and marks its lines with a prefix.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import java.text.NumberFormat;

import org.apache.log4j.Level;

public class Logger
{
    private org.apache.log4j.Logger     logger        = null;
    private static Logger               singleton     = null;
    private static final NumberFormat   nf            = NumberFormat
                                                              .getNumberInstance();
    
    /**
     * Sets the shared number format to show at least two fraction digits.
     */
    static
    {
        nf.setMinimumFractionDigits(2);
    }
    
    private Logger()
    {
        
        logger = org.apache.log4j.Logger.getLogger("SchedulingEngine");
        
    }
    
    /**
     * Builds the instance on the first call and returns that same one afterwards.
     */
    public static Logger singleton()
    {
        if (singleton == null)
        {
            singleton = new Logger();
        }
        return singleton;
    }
    
    /** Isxxxx enabled interface simply delegates to log4j. */
    public boolean isFatalEnabled()
    {
        return logger.isEnabledFor(Level.FATAL);
    }
    
    public boolean isErrorEnabled()
    {
        return logger.isEnabledFor(Level.ERROR);
    }
    
    public boolean isWarnEnabled()
    {
        return logger.isEnabledFor(Level.WARN);
    }
    
    public boolean isInfoEnabled()
    {
        return logger.isEnabledFor(Level.INFO);
    }
    
    public boolean isDebugEnabled()
    {
        return logger.isEnabledFor(Level.DEBUG);
    }
    
    /**
     * Checks the ordinary DEBUG level, so debug-high output is on exactly when debug output is.
     */
    public boolean isDebugHighEnabled()
    {
        return logger.isEnabledFor(Level.DEBUG);
    }
    
    /** Standard logging interfaces simply forward the message to log4j. */
    public void fatal(final String message)
    {
        logger.fatal(message);
    }
    
    public void error(final String message)
    {
        logger.error(message);
    }
    
    public void error(final String message, final Throwable t)
    {
        logger.error(message, t);
    }
    
    /**
     * Example: className Foo, methodName bar and message x log "Foo.bar(): x" at error level.
     */
    public void error(
    		final String className,
    		final String methodName,
    		final String message)
    {
        error(className + "." + methodName + "(): " + message);
    }
    public void error(
    		final String className,
    		final String methodName,
    		final String message,
    		final Throwable t)
    {
        error(className + "." + methodName + "(): " + message, t);
    }
    
    public void warn(final String message)
    {
        logger.warn(message);
    }
    
    public void warn(final String className, final String methodName,
            final String message)
    {
        warn(className + "." + methodName + "(): " + message);
    }
    
    public void info(final String message)
    {
        logger.info(message);
    }
    public void info(final String className, final String methodName,
            final String message)
    {
        info(className + "." + methodName + "(): " + message);
    }
    
    public void debug(final String msg)
    {
        logger.debug(msg);
    }
    public void debug(final String className, final String methodName,
            final String message)
    {
        debug(className + "." + methodName + "(): " + message);
    }
    
    /**
     * Logs at debug level with "DEBUG_HIGH: " in front, so these lines appear only when DEBUG is
     * enabled.
     */
    public void debugHigh(final String msg)
    {
        debug("DEBUG_HIGH: " + msg);
    }
    public void debugHigh(final String className, final String methodName,
            final String message)
    {
        debugHigh(className + "." + methodName + "(): " + message);
    }
    
    public void logTime(final long logPoint, final String actionString)
    {
    }
    
    /**
     * Throws and catches its own exception only to print the current call stack to standard error,
     * bypassing log4j.
     */
    public static void printStackTrace()
    {
        try
        {
            throw new Exception("StackTrace");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Returns just the throwable's string form, its class name and message, or "null" for a null
     * argument, with no stack frames.
     */
    public static String getStackTraceAsString(final Throwable t)
    {
        String throwable = "" + t;
        return throwable;
    }
}
