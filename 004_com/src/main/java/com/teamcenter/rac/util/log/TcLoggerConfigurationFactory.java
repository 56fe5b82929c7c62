package com.teamcenter.rac.util.log;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.xml.XmlConfiguration;

/**
 * Configuration factory of the TcLogger contexts (named by TcLoggerManager.configureLog4j2): builds
 * the configuration from the XML file that log4j.configurationFile names, the configuration
 * bundle's log4j2.xml.
 */
public class TcLoggerConfigurationFactory extends ConfigurationFactory {

  @Override
  protected String[] getSupportedTypes() {
    return new String[] { ".xml" };
  }

  @Override
  public Configuration getConfiguration(LoggerContext loggerContext, ConfigurationSource source) {
    return new XmlConfiguration(loggerContext, source);
  }
}
