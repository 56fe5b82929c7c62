package com.teamcenter.fms.config;

/**
 * Logging interface for the FMS suite of components.
 */
public interface FMSLogger
{
   /**
    * Log an error string.
    *
    * @param mesg The string to write to the log
    */
   void error(String mesg);

   /**
    * Log an error string.
    *
    * @param mesg The string to write to the log
    * @param t an exception whose stack trace should be written out.
    */
   void error(String mesg, Exception t);

   /**
    * Log a warning string.
    *
    * @param mesg The string to write to the log
    */
   void warn(String mesg);

   /**
    * Log an informational string.
    *
    * @param mesg The string to write to the log.
    */
   void info(String mesg);

   /**
    * Log a debugging string.
    *
    * @param mesg The string to write to the log.
    */
   void debug(String mesg);

   /**
    * Return true if the current log level allows log ERROR output.
    *
    * @return true if logging error lines
    */
   boolean isError();

   /**
    * Return true if the current log level allows log WARNING output.
    *
    * @return true if logging warning lines.
    */
   boolean isWarn();

   /**
    * Return true if the current log level allows log INFO output.
    *
    * @return true if logging informational lines.
    */
   boolean isInfo();

   /**
    * Return true if the current log level allows log DEBUG output.
    *
    * @return true if logging debug lines.
    */
   boolean isDebug();
}
