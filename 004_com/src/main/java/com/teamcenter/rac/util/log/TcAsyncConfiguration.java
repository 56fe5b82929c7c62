/*
 * Extends the log4j2 XML configuration so that, once the XML is parsed, the file, console and
 * chattiness-mail appenders are reached through async wrappers that each configuration instance
 * builds for itself. doConfigure first lets the superclass build appenders and loggers. It then
 * adds an RAC console writer if none is named, registers the async wrappers, and adjusts the level
 * of the "com.teamcenter.rac" logger. Finally it walks each logger's appenders and swaps any
 * matching synchronous one for its wrapper. The wrappers must exist before that walk, because the
 * swap is skipped while a wrapper field is still null.
 */
package com.teamcenter.rac.util.log;

import com.teamcenter.rac.util.PlatformHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.OutputStreamAppender;
import org.apache.logging.log4j.core.async.ArrayBlockingQueueFactory;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.xml.XmlConfiguration;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * 1. Wraps the file, console and TcChattinessMail appenders of the XML configuration in async appenders
 * 2. Adds the async TcChattinessMail appender only when the diagnostic plugin is installed
 * 3. Adds a console writer appender for the RAC console when the platform is running
 */
public class TcAsyncConfiguration extends XmlConfiguration
{
    /**
     * Static, so the stream taken from the first console is kept and reused by every later
     * configuration instance, including one built on reload.
     */
    private static MessageConsoleStream m_consoleStream = null;
    /**
     * Each instance builds its own: a reloaded configuration stops the appenders of the one it replaces.
     */
    private AsyncAppender m_asyncTcLoggerFileAppender = null;
    private AsyncAppender m_asyncTcLoggerConsoleAppender = null;
    /**
     * Stays null unless the diagnostic plugin is installed, and then TcChattinessMail is left as
     * configured.
     */
    private AsyncAppender m_asyncSmtpAppender = null;

    /**
     * Creates the class. This will invoke the constructor of the XmlConfiguration class.
     *
     * @param loggerContext
     *            The context
     * @param config
     *            The source
     */
    public TcAsyncConfiguration(LoggerContext loggerContext, ConfigurationSource config)
    {
        super(loggerContext, config);
    }

    @Override
    protected void doConfigure()
    {
        // When the default-logger flag is already set, nothing from the XML is applied, not even
        // the superclass configuration.
        if (TcLogger.getUseDefaultLogger())
        {
            return;
        }

        super.doConfigure();

        boolean hasConsoleAppender = true;
        Set<Map.Entry<String, Appender>> entrySet = null;
        Map<String, Appender> apps = getAppenders();
        // No appenders after parsing sets the flag, so every later configuration returns at the
        // check above.
        if (apps == null || apps.isEmpty())
        {
            TcLogger.setUseDefaultLogger(true);
            return;
        }
        else
        {
            // A missing appender is only reported; configuration goes on, and the wrappers below
            // are still built with references to these names.
            if (!apps.containsKey("TcLoggerFileAppender"))
            {
                PlatformHelper.logErrorWithPlatformLogger("configuration",
                        "TcLoggerFileAppender is not properly configured, cannot write log to RAC log file. \n" +
                                "Detailed error is logged in metadata log inside RAC cache");
            }
            if (!apps.containsKey("TcLoggerConsoleAppender"))
            {
                PlatformHelper.logErrorWithPlatformLogger("configuration",
                        "AsyncTcLoggerConsoleAppender is not properly configured, cannot write log to Console. \n" +
                                "Detailed error is logged in metadata log inside RAC cache");
            }
            Set<Map.Entry<String, Appender>> entrySetAppender = apps.entrySet();
            for (Map.Entry<String, Appender> entryAppender : entrySetAppender)
            {
                String appenderKey = entryAppender.getKey();
                // This is a substring match, so any appender whose name contains "ConsoleWriter",
                // including the "TcLoggerConsoleWriter" built here, stops another console writer
                // from being added.
                if (appenderKey.contains("ConsoleWriter"))
                {
                    hasConsoleAppender = false;
                }
            }
            // True here means no console writer was found; creation can still yield null when the
            // platform is not running or has no console.
            if (hasConsoleAppender)
            {
                OutputStreamAppender appConsoleWriter = createOutputStreamAppender();
                if (appConsoleWriter != null)
                {
                    addAppender(appConsoleWriter);
                }
            }
            // Built once per configuration, on its own appenders.
            if (m_asyncTcLoggerFileAppender == null)
            {
                List<AppenderRef> refs = new ArrayList<>();
                refs.add(AppenderRef.createAppenderRef("TcLoggerFileAppender", null, null));
                m_asyncTcLoggerFileAppender = new AsyncAppender("AsyncTcLoggerFileAppender",
                        refs.toArray(new AppenderRef[refs.size()]), true, true, this, true,
                        ArrayBlockingQueueFactory.createFactory(), null);
                addAppender(m_asyncTcLoggerFileAppender);
            }
            if (m_asyncTcLoggerConsoleAppender == null)
            {
                List<AppenderRef> refs = new ArrayList<>();
                refs.add(AppenderRef.createAppenderRef("TcLoggerConsoleAppender", null, null));
                m_asyncTcLoggerConsoleAppender = new AsyncAppender("AsyncTcLoggerConsoleAppender",
                        refs.toArray(new AppenderRef[refs.size()]), true, true, this, true,
                        ArrayBlockingQueueFactory.createFactory(),
                        null);
                addAppender(m_asyncTcLoggerConsoleAppender);
            }

            //If the diagnostic tool plugin is not installed the plugin to display the chattiness
            //should not be created. We delete the logger since it requires the chattiness appender
            if (!TcLoggerManager.isDebugIntPluginInstalled())
            {
                // Without the plugin this logger is dropped and m_asyncSmtpAppender stays null, so
                // TcChattinessMail is never swapped in updateLoggerConfigWithAsyncAppender.
                removeLogger("ServerCallChattinessMonitorView");
            }
            else
            {
                if (m_asyncSmtpAppender == null)
                {
                    List<AppenderRef> refs = new ArrayList<>();
                    refs.add(AppenderRef.createAppenderRef("TcChattinessMail", null, null));
                    m_asyncSmtpAppender = new AsyncAppender("AsyncSmtpAppender",
                            refs.toArray(new AppenderRef[refs.size()]), true, true, this, true,
                            ArrayBlockingQueueFactory.createFactory(), null);
                    addAppender(m_asyncSmtpAppender);
                }
            }

            Map<String, LoggerConfig> loggers = getLoggers();
            Set<Map.Entry<String, LoggerConfig>> entrySets = loggers.entrySet();
            for (Map.Entry<String, LoggerConfig> entry : entrySets)
            {
                LoggerConfig lgrConfig = entry.getValue();
                if (lgrConfig.getName().equals("com.teamcenter.rac"))
                {
                // Override the User Setting
                    if (TcLoggerManager.isCheckingLevelEnabled())
                    {
                        // Level.compareTo follows the int levels, where a lower value is more
                        // severe; ERROR (200) against INFO (400) gives -1, so the level is widened
                        // to INFO and info messages pass while checking is enabled.
                        if (lgrConfig.getLevel().compareTo(Level.INFO) == -1)
                        {
                            lgrConfig.setLevel(Level.INFO);
                        }
                    }
                    Level currLevel = TcLoggerManager.getCurrentRACLoggerLevel();
                    if (currLevel != null)
                    {
                        // Only a more verbose current level is applied: DEBUG (500) against a
                        // configured INFO (400) gives 1 and raises it, while WARN against INFO
                        // gives -1 and leaves it.
                        if (currLevel.compareTo(lgrConfig.getLevel()) == 1)
                        {
                            lgrConfig.setLevel(currLevel);
                        }
                    }
                }
                // Runs for every logger, not only the RAC one, so any logger that references one
                // of the three names ends up on the same shared wrapper.
                entrySet = lgrConfig.getAppenders().entrySet();
                for (Map.Entry<String, Appender> ent : entrySet)
                {
                    updateLoggerConfigWithAsyncAppender(lgrConfig, ent);
                }
            }
        }
    }

    /**
     * updateLoggerConfigWithAsyncAppender : update the specific AsyncAppender
     *
     * @param log4j2Config
     *            : LoggerConfig
     * @param appenderKey
     *            : getAppenders of the logger
     **/
    private void updateLoggerConfigWithAsyncAppender( LoggerConfig log4j2Config,Map.Entry<String, Appender> appenderKey)
    {
        String appenderKeyName = appenderKey.getKey();
        Appender currentAppender = appenderKey.getValue();

        // If the appender is already async, we don't need to change anything
        if (appenderKeyName.equals("TcLoggerFileAppender") && m_asyncTcLoggerFileAppender != null && !(currentAppender instanceof  AsyncAppender))
        {
            // The wrapper is added with no level and no filter, so a level or filter set on the
            // original appender reference is not carried over.
            log4j2Config.removeAppender(appenderKeyName);
            log4j2Config.addAppender(m_asyncTcLoggerFileAppender, null, null);
        }
        else if (appenderKeyName.equals("TcLoggerConsoleAppender") && m_asyncTcLoggerConsoleAppender != null && !(currentAppender instanceof  AsyncAppender))
        {
            log4j2Config.removeAppender(appenderKeyName);
            log4j2Config.addAppender(m_asyncTcLoggerConsoleAppender, null, null);
        }
        else if (appenderKeyName.equals("TcChattinessMail") && m_asyncSmtpAppender != null && !(currentAppender instanceof  AsyncAppender))
        {
            log4j2Config.removeAppender(appenderKeyName);
            log4j2Config.addAppender(m_asyncSmtpAppender, null, null);
        }
    }

    /**
     * Creates an OutputStreamAppender for logging messages to the RAC Console.
     *
     * @return The OutputStreamAppender, or null if the platform is not running or no console exists.
     */
    private OutputStreamAppender createOutputStreamAppender()
    {
        OutputStreamAppender consoleAppender = null;
        if (Platform.isRunning())
        {
            IConsoleManager mgr = ConsolePlugin.getDefault().getConsoleManager();
            IConsole[] cons = mgr.getConsoles();
            // With no console open nothing is created and null is returned.
            if (cons != null && cons.length > 0)
            {
                if (m_consoleStream == null)
                {
                    // Only the first console is used, and it must be a TcLoggingConsole or the
                    // cast throws ClassCastException.
                    m_consoleStream = ((TcLoggingConsole) cons[0]).getConsoleStream();
                }
                // The layout prints a blank line, the level padded to five characters, the time
                // with milliseconds, the nested diagnostic context, the class simple name, method
                // and line, and then the message on its own line.
                consoleAppender = OutputStreamAppender.createAppender(PatternLayout.newBuilder().
                        withPattern("%n%-5p: %d{HH:mm:ss,SSS} %x - %C{1}.%M:%L%n%m%n").build(), null, m_consoleStream,
                        "TcLoggerConsoleWriter",
                        false,
                        true);
            }
        }

        return consoleAppender;
    }

}
