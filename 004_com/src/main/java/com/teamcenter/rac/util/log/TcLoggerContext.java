package com.teamcenter.rac.util.log;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.message.MessageFactory;

/** 
 * Logger context for TcLoggers
 */
public class TcLoggerContext extends LoggerContext {

  public TcLoggerContext(final String name) {
    super(name);
  }

  /**
   * Returns new instance of TcLogger
   */
  @Override
  protected Logger newInstance(final LoggerContext context, final String name,
      final MessageFactory messageFactory)
  { 
    // If the client requested default logging, create the TcLogger
    // backed by the StatusLogger.
    if ( TcLogger.getUseDefaultLogger() )
    {
      // The flag is read only when a logger is first created, so changing it later leaves loggers
      // this context already holds unchanged.
      return new TcLogger(context, name, messageFactory, true);
    }
    return new TcLogger(context, name, messageFactory);
  }
}
