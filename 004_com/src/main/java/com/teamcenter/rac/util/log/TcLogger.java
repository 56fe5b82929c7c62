package com.teamcenter.rac.util.log;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.message.MessageFormatMessageFactory;
import org.apache.logging.log4j.status.StatusConsoleListener;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * TcLogger client that wraps a Log4j logger.
 */
public class TcLogger extends Logger {
  //==================================================
  // Constants.
  //==================================================

  public enum TcLoggerLevel {
    /**
     * Ordered from most to least severe, mirroring the Log4j standard levels FATAL through TRACE;
     * getTcLoggerLevel and setTcLoggerLevel map each constant to the Level of the same name.
     */
    Fatal,
    Error,
    Warn,
    Info,
    Debug,
    Trace
  }

  /**
   * Source name passed to PlatformHelper.logErrorWithPlatformLogger with every error and fatal
   * message, but only while the status logger is in use.
   */
  private static final String Util_BundleName = "com.teamcenter.rac.util";

  // Fully qualified classname.
  static String FQCN = TcLogger.class.getName();

  // If defined, this logger will be a static StatusLogger otherwise it is the
  // normal Log4j logger.
  static  StatusLogger m_statusLogger = null;

  // If true will use a default logger if LogManager.getLogger fails.
  static  boolean m_useDefaultLogger = false;

  //==================================================
  // Public Methods.
  //==================================================

  //==================================================
  /**
   * Constructs an TcLogger instance.
   *
   * @param   context  LoggerContext of the logger.
   * @param   name     name of logger.
   * @param   factory  message factory used to create Messages.
   */
  //==================================================

  public TcLogger(LoggerContext context, String name, MessageFactory factory)
  {
    // Passes useDefaultLog false, so this constructor never turns on the status logger. It still
    // routes through it if another instance already did, because m_statusLogger is static.
    this(context, name, factory, false);
  }

  //==================================================
  /**
   * Constructs an TcLogger instance.
   *
   * @param   context  LoggerContext of the logger.
   * @param   name     name of logger.
   * @param   factory  message factory used to create Messages.
   * @param useDefaultLog set to true to use a default logging.
   */
  //==================================================

  public TcLogger(LoggerContext context, String name, MessageFactory factory, boolean useDefaultLog)
  {
    // The Log4j Logger state is always built first; the status logger choice below only adds
    // routing and never replaces it.
    super(context, name, factory);
    // m_statusLogger is shared by every TcLogger in the process. Once any instance is built with
    // useDefaultLog true, all instances send their output to the StatusLogger, including ones
    // built earlier, and nothing here sets it back to null. The null check keeps the listener
    // below from being registered more than once.
    if ( useDefaultLog && ( m_statusLogger == null) )
    {
        m_statusLogger = StatusLogger.getLogger();
        // This listener reports only WARN and more severe events, so debug, info and trace calls
        // routed to the status logger do not reach the console through it.
        StatusConsoleListener logListener = new StatusConsoleListener(Level.WARN);
        m_statusLogger.registerListener(logListener);
    }
  }

  //==================================================
  /**
   *
   * @returns the TcLoggerLevel corresponding to the current Teamcenter logger level.
   */
  //==================================================
  public TcLoggerLevel getTcLoggerLevel()
  {
    // The level is read from the Log4j logger configuration even when output goes to the status
    // logger.
    TcLoggerLevel tcLevel;
    if ( getLevel().equals( Level.FATAL ))
    {
      tcLevel = TcLoggerLevel.Fatal;
    }
   else if ( getLevel().equals( Level.ERROR))
   {
     tcLevel = TcLoggerLevel.Error;
   }
    else if ( getLevel().equals( Level.WARN))
    {
      tcLevel = TcLoggerLevel.Warn;
    }
    else if ( getLevel().equals( Level.INFO))
    {
      tcLevel = TcLoggerLevel.Info;
    }
    else if ( getLevel().equals( Level.DEBUG))
    {
      tcLevel = TcLoggerLevel.Debug;
    }
    else
    {
      // Every level not matched above ends here, so TRACE, ALL and any custom level all report
      // Trace.
      tcLevel = TcLoggerLevel.Trace;
    }
    return tcLevel;
  }

  //==================================================
  /**
   * Sets the TcLoggerLevel in this logger.
   * @param   level - level to set.
   */
  //==================================================
  public void setTcLoggerLevel(TcLoggerLevel level)
  {
    // If the default logging is used for StatusLogger then do nothing.
    if ( m_statusLogger != null)
      return;
    // A null level throws NullPointerException here. The chain covers every enum constant, so each
    // one sets exactly one Level.
    if ( level.equals( TcLoggerLevel.Fatal) )
    {
      super.setLevel( Level.FATAL);
    }
    else if ( level.equals( TcLoggerLevel.Error) )
    {
      super.setLevel( Level.ERROR);
    }
    else if ( level.equals( TcLoggerLevel.Warn) )
    {
      super.setLevel( Level.WARN);
    }
    else if ( level.equals( TcLoggerLevel.Info) )
    {
      super.setLevel( Level.INFO);
    }
    else if ( level.equals( TcLoggerLevel.Debug) )
    {
      super.setLevel( Level.DEBUG);
    }
    else if ( level.equals( TcLoggerLevel.Trace) )
    {
      super.setLevel( Level.TRACE);
    }
  }

  //==================================================
  /**
   * Returns the TcLogger instance w/ the specified class name.
   * @param   clazz  the class whose name names the desired logger instance.
   * @return  the new or existing instance of the specified logger.
   */
  //==================================================
  public static TcLogger getLogger(Class clazz)
  {
    // A null clazz throws NullPointerException. The logger is named by the fully qualified class
    // name, so it takes its configuration from the nearest configured package logger, for example
    // com.teamcenter.rac.
    return getLogger(clazz.getName());
  }

  //==================================================
  /**
   * Returns the TcLogger instance w/ the specified name.
   * @param   name  the name of the desired logger instance.
   * @return  the new or existing instance of the specified logger.
   */
  //==================================================
  public static TcLogger getLogger(String name)
  {
    TcLogger TcLogger = null;

    try
     {
      // The cast succeeds only when the active LoggerContext creates TcLogger instances, as
      // TcLoggerContext does. Any other logger type throws ClassCastException, which the catch
      // below turns into the fallback.
      TcLogger = (TcLogger) LogManager.getLogger(name);
    }
    catch ( final Exception ex)
    {
      // fall back to a logger backed by the StatusLogger.
      m_useDefaultLogger = true;
      // Setting the flag makes loggers that TcLoggerContext creates later status-backed as well.
      // The fallback is a new instance on every call and no context keeps it, so two calls for the
      // same name return different objects.
      return new TcLogger(new LoggerContext(name), name, new MessageFormatMessageFactory(), true);
    }


    return TcLogger;
  }

  //==================================================
  /**
   * Logs the message at the ERROR level if the condition is false.
   * @param   condition - boolean condition to check
   * @param   message
   */
  //==================================================

  public void assertLog(boolean condition, String message) {
    // Only a false condition logs; a true condition produces no output at any level.
    if (!condition) {
      error(message);
    }
  }

  //==================================================
  /**
   * Logs message at the DEBUG level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void debug(String message)
  {
    if ( m_statusLogger != null )
    {
      // In status mode the Log4j level check is skipped and the StatusLogger's own level decides
      // whether the message appears.
      m_statusLogger.debug( message);
    }
    else
    {
      // FQCN tells Log4j which frames belong to this wrapper, so location information such as
      // caller class and line points at the code that called debug, not at this class.
      // logIfEnabled checks the level before building the event.
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null, message,
                  (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the DEBUG level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void debug(CharSequence message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.debug( message);
    }
    else
    {
      // toString() runs before the level check, so a null message throws NullPointerException even
      // when DEBUG is disabled; the same holds in every CharSequence overload.
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null,
                  ( message).toString(), (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the DEBUG level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void debug(CharSequence message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.debug( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null, message.toString(), t);
    }
    return;
  }

  /**
   * Logs traceback debug information
   * @param   t        A Throwable.
   */
  public void debug(Throwable t)
  {
    if ( m_statusLogger != null )
    {
      // Only t.toString() is logged here, which carries the class name and message but not the
      // stack trace.
      m_statusLogger.debug( t.toString() );
    }
    else
    {
      // The empty message leaves the attached throwable and its stack trace as the whole content
      // of the event.
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null, "", t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the DEBUG level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void debug(String message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.debug( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the DEBUG level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void debug(Object message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.debug( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null, message, (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the DEBUG level.
   * @param   clazz    The Class reffering to the message
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  public void debug(Class clazz, Object message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      // clazz is read by neither branch; the message and throwable alone decide the output.
      m_statusLogger.debug( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.DEBUG, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the ERROR level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void error(String message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( message);
      // Error and fatal calls are the only ones also sent to the platform logger, and only in
      // status mode; in normal mode the Log4j appenders alone receive them.
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message);
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null, message,
                  (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the ERROR level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void error(CharSequence message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( message);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString() );
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null,
                  ( message).toString(), (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the ERROR level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void error(CharSequence message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( message, t);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString(), t);
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null, message.toString(), t);
    }
    return;
  }

  /**
   * Logs traceback error information
   * @param   t        A Throwable.
   */
  public void error(Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( t.toString() );
      // The status logger gets t.toString(), while the platform logger gets t.getMessage(), which
      // may be null, together with the throwable itself.
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, t.getMessage(), t);
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null, "", t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the ERROR level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void error(String message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( message, t);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the ERROR level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void error(Object message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( message);
      // A null message reaches toString() here and throws NullPointerException after the status
      // logger has already taken it; the other Object overloads of error and fatal behave the same
      // way.
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString());
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null, message, (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the ERROR level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void error(Object message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.error( message, t);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString(), t);
    }
    else
    {
      logIfEnabled( FQCN, Level.ERROR, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the FATAL level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void fatal(String message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( message);
      // Fatal messages reach the platform logger through the same error method as ERROR.
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message);
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null, message,
                  (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the FATAL level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void fatal(CharSequence message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( message);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString() );
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null,
                  ( message).toString(), (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the FATAL level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void fatal(CharSequence message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( message, t);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString(), t);
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null, message.toString(), t);
    }
    return;
  }

  /**
   * Logs traceback fatal information
   * @param   t        A Throwable.
   */
  public void fatal(Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( t.toString() );
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, t.getMessage(), t);
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null, "", t);
    }
    return;
  }


  //==================================================
  /**
   * Logs message at the FATAL level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void fatal(String message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( message, t);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the FATAL level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void fatal(Object message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( message);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString());
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null, message, (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the FATAL level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void fatal(Object message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.fatal( message, t);
      com.teamcenter.rac.util.PlatformHelper.logErrorWithPlatformLogger(Util_BundleName, message.toString(), t);
    }
    else
    {
      logIfEnabled( FQCN, Level.FATAL, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the INFO level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void info(Object message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.info( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.INFO, (Marker) null, message, (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the INFO level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void info(Object message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.info( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.INFO, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the INFO level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void info(String message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.info( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.INFO, (Marker) null, message,
                  (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the INFO level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void info(String message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.info( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.INFO, (Marker) null, message, t);
    }
    return;
  }

  /**
   * Logs message at the INFO level.
   * @param message     The message to be logged.
   */
  @Override
  public void info(CharSequence message)
  {
    if ( m_statusLogger != null )
     {
       m_statusLogger.info( message);
     }
    else
    {
      logIfEnabled( FQCN, Level.INFO, (Marker) null,
                  ( message).toString(), (Throwable) null);
    }
    return;
  }

  /**
   * Logs message at the INFO level.
   * @param message     The message to be logged.
   * @param t           A Throwable.
   */
  @Override
  public void info(CharSequence message, Throwable t)
  {
    if ( m_statusLogger != null )
     {
       m_statusLogger.info( message, t);
     }
    else
    {
      logIfEnabled( FQCN, Level.INFO, (Marker) null, message.toString(), t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the TRACE level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void trace(String message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.trace( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.TRACE, (Marker) null, message,
                  (Throwable) null);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the TRACE level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void trace(String message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.trace( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.TRACE, (Marker) null, message, t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the TRACE level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void trace(Object message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.trace( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.TRACE, (Marker) null, message, (Throwable) null);
    }
    return;
  }

  /**
   * Logs message at the TRACE level.
   * @param message     The message to be logged.
   */
  @Override
  public void trace(CharSequence message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.trace( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.TRACE, (Marker) null,
                  ( message).toString(), (Throwable) null);
    }
    return;
  }

  /**
   * Logs message at the TRACE level.
   * @param message     The message to be logged.
   * @param t           A Throwable.
   */
  @Override
  public void trace(CharSequence message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.trace( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.TRACE, (Marker) null, message.toString(), t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the WARN level.
   * @param   message  The message to be logged.
   */
  //==================================================
  @Override
  public void warn(String message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.warn( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.WARN, (Marker) null, message,
                  (Throwable) null);
    }
    return;
  }

  /**
   * Logs traceback warn information
   * @param   t        A Throwable.
   */
  public void warn(Throwable t)
  {
    if ( m_statusLogger != null )
    {
      // Unlike debug, error and fatal, the throwable itself is passed as the message object
      // instead of t.toString().
      m_statusLogger.warn( t);
    }
    else
    {
      logIfEnabled( FQCN, Level.WARN, (Marker) null, "", t);
    }
    return;
  }

  //==================================================
  /**
   * Logs message at the WARN level.
   * @param   message  The message to be logged.
   * @param   t        A Throwable.
   */
  //==================================================
  @Override
  public void warn(String message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.warn( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.WARN, (Marker) null, message, t);
    }
    return;
  }

  /**
   * Logs message at the WARN level.
   * @param message     The message to be logged.
   */
  @Override
  public void warn(CharSequence message)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.warn( message);
    }
    else
    {
      logIfEnabled( FQCN, Level.WARN, (Marker) null,
                  ( message).toString(), (Throwable) null);
    }
    return;
  }

  /**
   * Logs message at the WARN level.
   * @param message     The message to be logged.
   * @param t           A Throwable.
   */
  @Override
  public void warn(CharSequence message, Throwable t)
  {
    if ( m_statusLogger != null )
    {
      m_statusLogger.warn( message, t);
    }
    else
    {
      logIfEnabled( FQCN, Level.WARN, (Marker) null, message.toString(), t);
    }
    return;
  }

  //==================================================
  /**
   * Returns true if the DEBUG level is enabled.
   */
  //==================================================
  @Override
  public boolean isDebugEnabled()
  {
    // These checks read the Log4j logger level only and do not consult the status logger, so in
    // status mode they do not tell whether output will appear.
    return super.isDebugEnabled();
  }

  //==================================================
  /**
   * Returns true if the TRACE level is enabled.
   */
  //==================================================
  @Override
  public boolean isTraceEnabled()
  {
    return super.isTraceEnabled();
  }

  //==================================================
  /**
   * Returns true if the INFO level is enabled.
   */
  //==================================================
  @Override
  public boolean isInfoEnabled()
  {
    return super.isInfoEnabled();
  }

  //==================================================
  /**
   * Returns true if the WARN level is enabled.
   */
  //==================================================
  @Override
  public boolean isWarnEnabled()
  {
    return super.isWarnEnabled();
  }

  //==================================================
  /**
   * Returns true if the ERROR level is enabled.
   */
  //==================================================
  @Override
  public boolean isErrorEnabled()
  {
    return super.isErrorEnabled();
  }

  //==================================================
  /**
   * Returns true if the FATAL level is enabled.
   */
  //==================================================
  @Override
  public boolean isFatalEnabled()
  {
    return super.isFatalEnabled();
  }

  //==================================================
  /**
   * Convenience method to set the level to DEBUG.
   */
  //==================================================
  public void setDebugLevel()
  {
    // Unlike setTcLoggerLevel, these setters change the level even while the status logger is in
    // use.
    super.setLevel( Level.DEBUG);
  }

  //==================================================
  /**
   * Convenience method to set the level to INFO.
   */
  //==================================================
  public void setInfoLevel()
  {
    super.setLevel( Level.INFO);
  }

  //==================================================
  /**
   * Convenience method to set the level to TRACE.
   */
  //==================================================
  public void setTraceLevel()
  {
    super.setLevel( Level.TRACE);
  }

  //==================================================
  /**
   * Convenience method to set the level to WARN.
   */
  //==================================================
  public void setWarnLevel()
  {
    super.setLevel( Level.WARN);
  }


  //==================================================
  /**
   * Convenience method to set the level to ERROR.
   */
  //==================================================
  public void setErrorLevel()
  {
    super.setLevel( Level.ERROR);
  }
  //==================================================
  /**
   * Convenience method to set whether the TcLogger instance should
   * use the default logger. If set true the default StatusLogger will be
   * the backing logger.
   */
  //==================================================
  public static void setUseDefaultLogger(boolean useDefaultLog)
  {
    // Only loggers created after this call are affected, through TcLoggerContext.newInstance.
    // Setting false does not clear m_statusLogger, so once a status-backed logger exists every
    // TcLogger keeps using it. The Log4jDefaultStatusLevel property is set to WARN whatever the
    // flag value.
    m_useDefaultLogger = useDefaultLog;

    // Set the default status level to WARN
    System.setProperty("Log4jDefaultStatusLevel", "WARN");
  }
  //==================================================
  /**
   * return whether the TcLogger is using the default logger (StatusLogger).
   * @return true if the default logger is used.
   */
  //==================================================
  public static boolean getUseDefaultLogger()
  {
    // Also true after getLogger has fallen back, even if setUseDefaultLogger was never called.
    return m_useDefaultLogger;
  }

}
