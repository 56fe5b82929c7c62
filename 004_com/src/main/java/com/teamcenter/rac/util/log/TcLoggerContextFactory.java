/*
 * Builds Log4j's context factory around a TcContextSelector and a default shutdown callback
 * registry, so that selector chooses each context.
 */
package com.teamcenter.rac.util.log;

import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.util.DefaultShutdownCallbackRegistry;

/**
 * Context factory for containing
 * TcLoggerContexts
 */
public class TcLoggerContextFactory extends Log4jContextFactory {

  public TcLoggerContextFactory() {
    super(new TcContextSelector(), new DefaultShutdownCallbackRegistry());
  }
}
