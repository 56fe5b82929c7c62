/*
 * Groups string constants that name log appenders, loggers and client flags; as interface fields
 * they are implicitly public, static and final, so any class can read them directly.
 */
package com.teamcenter.rac.util.log;

/**
 * Constants used by TcLogger
 */

public interface TcLoggerConstants
{
  final static String AppenderName_TcChattinessMail = "TcChattinessMail";
  final static String AppenderName_AsyncSmtpAppender = "AsyncSmtpAppender";
  /**
   * From here on, each plain appender name is followed by the same name prefixed with Async.
   */
  final static String AppenderName_TcLoggerFileAppender = "TcLoggerFileAppender";
  final static String AppenderName_AsyncTcLoggerFileAppender = "AsyncTcLoggerFileAppender";
  final static String AppenderName_TcLoggerConsoleAppender = "TcLoggerConsoleAppender";
  final static String AppenderName_AsyncTcLoggerConsoleAppender = "AsyncTcLoggerConsoleAppender";
  final static String AppenderName_TcLoggerConsoleWriter = "TcLoggerConsoleWriter";
  final static String AppenderName_AsyncTcLoggerConsoleWriter = "AsyncTcLoggerConsoleWriter";

  /**
   * Names a logger by package prefix; under Log4j's dotted naming, loggers named below this prefix
   * inherit its settings.
   */
  final static String LoggerName_rac = "com.teamcenter.rac";

  final static String LoggerName_ServerCallChattinessMonitorView = "ServerCallChattinessMonitorView";

  // System property names for flags related to rac client functionality
  public final static String EnableSystemOutOverride = "EnableSystemOutOverride";
  public final static String EnableHeapStatusMonitor = "EnableHeapStatusMonitor";
  public final static String EnableUncaughtExceptionHandler = "EnableUncaughtExceptionHandler";
  public final static String RegistryFileCompression = "RegistryFileCompression";

}
