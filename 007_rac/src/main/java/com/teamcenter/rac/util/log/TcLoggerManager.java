/*
 * Sets up Log4j2 for the client and routes other output into it: the platform log, uncaught
 * exceptions, and text printed to System.err and System.out. initialize must run first. It calls
 * configureLog4j2, which loads the log4j2.xml and TcLogger.properties files from the configuration
 * bundle and stores the resulting Configuration and properties in static fields that the later
 * methods read. If that setup fails, TcLogger is switched to its default logger and no redirection
 * is installed. Printed text can be held in a shared buffer between startLoggerBuffering and
 * endLoggerBuffering, and a console appender is added when the first console-view-created event
 * arrives.
 */
package com.teamcenter.rac.util.log;

import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.registry.RegistryLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.OutputStreamAppender;
import org.apache.logging.log4j.core.async.ArrayBlockingQueueFactory;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.util.Strings;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.MessageConsoleStream;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * TcLogger util class: configures Log4j2 and redirects system streams and platform logs into it.
 * */
public final class TcLoggerManager {
    
    /**
     * The original System.err (index 0) and System.out (index 1) at class initialization.
     */
    private static PrintStream[] originalPS = {System.err, System.out};
    private static final String TCLOGGER_PROPERTIES_FILE = "TcLogger.properties";
    /**
     * Symbolic name of the bundle that is searched recursively for both the properties file and
     * the XML file.
     */
    private static final String CONFIGURATION_BUNDLE_NAME = "configuration";
    private static final String TCLOGGER_XML_FILE = "log4j2.xml";
    private static final String UGII_CHECKING_LEVEL = "UGII_CHECKING_LEVEL";
        
    /**
     * Shared with IC_PrintStream; while it is non-null, redirected prints are appended here
     * instead of being logged.
     */
    private static StringBuilder logInfo = null;
    /**
     * File name of the appender named TcLoggerFileAppender; it stays null until configureLog4j2
     * finds that appender.
     */
    private static String m_currentFileApenderFile;
    /**
     * Null means not yet checked; isDebugIntPluginInstalled fills it on first call and returns the
     * cached value afterwards.
     */
    private static Boolean m_isDebugIntInstalled;
    /**
     * Set in configureLog4j2 from the current LoggerContext; outputAppenders and the console event
     * handler read it later.
     */
    private static Configuration m_configuration;
    /**
     * Filled from TcLogger.properties; it stays empty if loading fails, because the fallback
     * defaults go to system properties instead.
     */
    private static Properties m_propsOrginal = new Properties();
    /**
     * Null until enable is called.
     */
    private static Level m_level = null;
    
    /**
     * Initialize TcLogger
     */
    public static void initialize() {

        // Must run before the checks below, because it decides whether the default logger is used
        // and it loads m_propsOrginal.
        configureLog4j2();

        // On a failed configuration none of the handlers, listeners or stream overrides below are
        // installed.
        if (TcLogger.getUseDefaultLogger())
            return;

        // A missing key counts as enabled, so an empty property set from a failed load still
        // installs the handler.
        Object p = m_propsOrginal.get("EnableUncaughtExceptionHandler");
        if (p == null) {
            p = "true";
        }
        if (Boolean.parseBoolean(p.toString())) {
            Thread.setDefaultUncaughtExceptionHandler(new IC_UncaughtExceptionHandler());
        }

        // Platform log entries are forwarded to Log4j2 by IC_LogListener.
        Platform.addLogListener(new IC_LogListener());
        p = m_propsOrginal.get("EnableSystemOutOverride");
        if (p == null) {
            p = "true";
        }

        // Also defaults to true when absent; err is logged at ERROR and out at WARN, and each
        // wrapper keeps the stream captured at class load for its fall-back output.
        if (Boolean.parseBoolean(p.toString())) {
            System.setErr(new IC_PrintStream(Level.ERROR, originalPS[0]));
            System.setOut(new IC_PrintStream(Level.WARN, originalPS[1]));
        }

        /*
         * Log the OS and Java environment summary unless started through the RegistryLoader.
         */
        boolean is$Running = false;
        // Any command-line argument containing the simple class name RegistryLoader suppresses the
        // environment summary.
        for (final String arg : Platform.getCommandLineArgs()) {
            if (arg.contains(RegistryLoader.class.getSimpleName())) {
                is$Running = true;
                break;
            }
        }
        if (!is$Running) {
            StringBuilder sb = new StringBuilder();
            sb.append(System.getProperty("os.name")).append(" (");
            sb.append(System.getProperty("sun.os.patch.level")).append(") - ");
            sb.append(System.getProperty("osgi.ws")).append('.');
            sb.append(System.getProperty("osgi.os")).append('.');
            sb.append(System.getProperty("osgi.arch")).append(" - ");
            sb.append(System.getProperty("osgi.nl.user")).append(" - ");
            sb.append(System.getProperty("java.runtime.name")).append(" (");
            sb.append(System.getProperty("java.runtime.version")).append(") - ");
            sb.append(System.getProperty("osgi.framework.version"));
            // The summary reads like "os.name (patch) - ws.os.arch - locale - runtime name
            // (version) - framework version" and is logged at WARN.
            LogManager.getLogger(TcLoggerManager.class).warn(sb);
        }
        if (TcLogger.getUseDefaultLogger()) {
            return;
        }

        // Logs one INFO message that lists each active logger with its appenders.
        outputAppenders();

        // The constructor registers the handler with the event dispatcher, so no reference needs
        // to be kept here.
        new IC_TcLoggerEventHandler(m_configuration);
    }

    /**
     * This is to disable System print stream override.
     */
    public static void disableSystemPrintStreamOverride() {
        // Restores the streams saved at class initialization; this also works when the override
        // was never installed.
        System.setErr(originalPS[0]);
        System.setOut(originalPS[1]);
    }

    /**
     * Add Eclipse console view appender for TcLogger logs.
     */
    public static void addEclipseConsoleAppender(MessageConsoleStream consoleStream, Configuration IC_Configuration) {

        // The appender cannot be attached without a configuration, so the call is only logged and
        // ignored.
        if (IC_Configuration == null) {
            LogManager.getLogger(TcLoggerManager.class).error("Configuration is null, console view appender can not be added for this logger");
            return;
        }

        @SuppressWarnings("rawtypes")
        Map apprefs = IC_Configuration.getAppenders();
        @SuppressWarnings("unchecked")
        Iterator<Appender> iter = apprefs.values().iterator();
        // An existing TcLoggerConsoleWriter appender means the console was already wired, so
        // repeated calls add nothing.
        while(iter.hasNext()) {
            Appender app = iter.next();
            if (app.getName().equals("TcLoggerConsoleWriter")) {
                return;
            }
        }
        // Writes to the Eclipse console stream, giving each entry a level, a time down to
        // milliseconds, the class, method and line, and then the message and any exception.
        OutputStreamAppender consoleWritterAppender = OutputStreamAppender.createAppender(PatternLayout.newBuilder().withPattern("%n%-5p: %d{HH:mm:ss,SSS} - %C{1}.%M:%L%n%m%ex%n").build(), null, consoleStream, "TcLoggerConsoleWriter", false, true);
        consoleWritterAppender.start();

        // add the consoleWritterAppender to the configuration
        IC_Configuration.addAppender(consoleWritterAppender);

        List<AppenderRef> refs = new ArrayList<>();
        refs.add(AppenderRef.createAppenderRef("TcLoggerConsoleWriter", null, null));

        // The console writer is reached only through this asynchronous wrapper, which refers to it
        // by name.
        AsyncAppender asyncAppender = new AsyncAppender("AsyncTcLoggerConsoleWriter", refs.toArray(new AppenderRef[refs.size()]), true,
                true, m_configuration, true, ArrayBlockingQueueFactory.createFactory(), null);
        asyncAppender.start();
        // add the asyncAppender to the configuration
        IC_Configuration.addAppender(asyncAppender);
        // The wrapper is attached only to loggers that are not OFF and already reference
        // TcLoggerConsoleAppender, so console-view output follows the same loggers as the existing
        // console appender.
        for (LoggerConfig lc : IC_Configuration.getLoggers().values()) {
            if (lc.getLevel().compareTo(Level.OFF) != 0) {
                for (AppenderRef r : lc.getAppenderRefs()) {
                    if (r.getRef().equals("TcLoggerConsoleAppender")) {
                        lc.addAppender(asyncAppender, null, null);
                        break;
                    }
                }
            }
        }
    }

    private static String getDateTime() {
        // Gives a 14-digit timestamp from year to second, in local time; a new format object is
        // made on each call.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * Buffer messages that would otherwise be sent to the regular logger, if the system stream override is enabled.
     */
    public static void startLoggerBuffering() {
        // Unlike initialize, there is no default of true here; buffering starts only if the
        // properties file or the fallback system property says true.
        Object p = m_propsOrginal.get("EnableSystemOutOverride");
        if (p == null) {
            p = System.getProperty("EnableSystemOutOverride");
        }
        // A fresh buffer discards any text left from an earlier buffering run that was not ended.
        if (p != null && Boolean.parseBoolean(p.toString())) {
            logInfo = new StringBuilder();
        }
    }

    /**
     * Configure Log4j2 library 
     */
    public static void configureLog4j2() {
        // Log4j loads the factories named below through the thread's context class loader; its own
        // bundles do not see this bundle's classes, so the context loader is this bundle's meanwhile.
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        // The previous loader is restored in the finally block, even on failure or early return.
        Thread.currentThread().setContextClassLoader(TcLoggerManager.class.getClassLoader());
        try {

            // These must be set before LogManager.getContext below, because Log4j2 reads them when
            // the context is created.
            System.setProperty("log4j2.configurationFactory", "com.teamcenter.rac.util.log.TcLoggerConfigurationFactory");
            System.setProperty("log4j2.loggerContextFactory", "com.teamcenter.rac.util.log.TcLoggerContextFactory");

            String tcLoggerXMLPathString = resolveLog4j2XMLFilePath(CONFIGURATION_BUNDLE_NAME, TCLOGGER_XML_FILE);
            // A missing XML file is not an error; the default logger is used and nothing else is
            // set.
            if (tcLoggerXMLPathString == null) {
                TcLogger.setUseDefaultLogger(true);
                return;
            }

            System.setProperty("log4j.configurationFile", tcLoggerXMLPathString);
            String currentTime = getDateTime();
            // If the instance location gives no path, the default logger is flagged but
            // configuration continues.
            String rac_configuration = getTcLoggerFilePath();

            if (rac_configuration == null || rac_configuration.isEmpty()) {
                TcLogger.setUseDefaultLogger(true);
            } else {
                System.setProperty("rac.configuration", rac_configuration);
            }
            // Both values are published as system properties before the context is fetched below.
            System.setProperty("logtimestamp", currentTime);

            configureProperties();

            // The argument false requests the context without tying it to the calling class
            // loader.
            m_configuration = ((LoggerContext) LogManager.getContext(false)).getConfiguration();

            @SuppressWarnings({ "unchecked", "rawtypes" })
            Map<String, Appender> appendlist = m_configuration != null ? m_configuration.getAppenders() : null;
            @SuppressWarnings({ "unchecked", "rawtypes" })
            Map<String, LoggerConfig> consolelist = m_configuration != null ? m_configuration.getLoggers() : null;
            // A configuration with no appenders or no loggers counts as a failure, and the
            // platform logger reports it instead of Log4j2.
            if (m_configuration == null || appendlist == null || appendlist.isEmpty() || consolelist == null || consolelist.isEmpty()) {
                TcLogger.setUseDefaultLogger(true);
                StringBuilder ex = new StringBuilder();
                ex.append("TcLogger configuration initialization run into error. Will use default Log4j2 Logger write RAC logs.");
                ex.append("\nDetailed error is logged in metadata log inside RAC cache");
                PlatformHelper.logErrorWithPlatformLogger(CONFIGURATION_BUNDLE_NAME, ex.toString());
                return;
            }

            // If the appender with this name is not a FileAppender, the cast throws, and the catch
            // below switches to the default logger.
            for (Map.Entry<String, Appender> entry : appendlist.entrySet()) {
                if (entry.getKey().equals("TcLoggerFileAppender")) {
                    m_currentFileApenderFile = ((FileAppender) entry.getValue()).getFileName();
                }
            }

        } catch (Throwable e) {
            TcLogger.setUseDefaultLogger(true);

            // Log4j2 reports the failure only when configuration got as far as finding the file
            // appender; otherwise the platform logger is used, since Log4j2 may not be usable.
            if (LogManager.getLogger(TcLoggerManager.class) != null && m_configuration != null && m_currentFileApenderFile != null) {
                LogManager.getLogger(TcLoggerManager.class).warn("Exception while trying to load " + TCLOGGER_XML_FILE + ", using default configuration.", e); 
            } else {
                StringBuilder ex = new StringBuilder();
                ex.append("Teamcenter Log4j2 configuration initialization caught Exception while trying to load " + TCLOGGER_XML_FILE + ", using default configuration. ");
                ex.append("\nDetailed error is logged in metadata log inside RAC cache.");
                ex.append("\n");
                ex.append(e.toString());
                PlatformHelper.logErrorWithPlatformLogger(CONFIGURATION_BUNDLE_NAME, ex.toString());
            }
        } finally {
            Thread.currentThread().setContextClassLoader(contextLoader);
        }
    }

    /**
     * Get log4j2 XML file path
     * */
    public static String resolveLog4j2XMLFilePath(String bundleName, String xmlFileName) {
        // Only the first match of the recursive search is used; the result is null when the bundle
        // holds no such file.
        Enumeration<URL> xmlEnums = Platform.getBundle(bundleName).findEntries("/", xmlFileName, true);
        URL fileURL = null;
        if (xmlEnums != null && xmlEnums.hasMoreElements()) {
            fileURL = xmlEnums.nextElement();
        }
        if (fileURL == null) {
            return null;
        }
        URL xmlURL = null;
        try {
            // The bundle entry URL is turned into a file URL so that a filesystem path can be
            // given to Log4j2.
            xmlURL = FileLocator.toFileURL(fileURL);
        } catch (IOException e) {
            TcLogger.setUseDefaultLogger(true);

            StringBuilder ex = new StringBuilder();
            ex.append("Teamcenter Log4j2 configuration initialization caught IOException during FileLocator convert URL object to FileURL; ");
            ex.append(" URL object info: \n");
            ex.append(fileURL.toString());
            ex.append("\nDetailed error is logged in metadata log inside RAC cache.");
            ex.append("\n");
            ex.append(e.toString());
            PlatformHelper.logErrorWithPlatformLogger(bundleName, ex.toString());
            return null;
        }
        if (xmlURL != null) {
            // Converts the URL path to the native separator form of the running OS.
            IPath path = new Path(xmlURL.getPath());
            return path.toOSString();
        } else {
            return null;
        }
    }

    /**
     * Get TcLogger file path
     * */
    public static String getTcLoggerFilePath() {
        String rac_configuration = null;
        URL baseURL = null;

        try {
            // Polls every 10 ms until the platform has set an instance location; this blocks for
            // as long as that takes.
            while (Platform.getInstanceLocation() == null) {
                Thread.sleep(10);
            }
            baseURL = Platform.getInstanceLocation().getURL();
            rac_configuration = baseURL.getPath();

            File fsBaseURL = new File(baseURL.getFile());
            // mkdir creates only the last directory level, so a missing parent also leads to the
            // user-directory fallback.
            if (!fsBaseURL.exists()) {
                if (!fsBaseURL.mkdir()) {
                    // Fall back to the user directory if the instance location can not be created.
                    PlatformHelper.logErrorWithPlatformLogger(CONFIGURATION_BUNDLE_NAME, "Unable to create directory " + fsBaseURL.getPath() + ", using user directory");
                    rac_configuration = new File(System.getProperty("user.dir")).getAbsolutePath();
                }
            }
        } catch (Exception e) {
            // On an exception, the result is whatever had been assigned by then: null if the
            // location URL was never read.
            PlatformHelper.logErrorWithPlatformLogger(CONFIGURATION_BUNDLE_NAME, e.toString());
        }
        return rac_configuration;
    }

    /**
     * Load the TcLogger properties file; on failure set the default properties as system properties.
     */
    private static void configureProperties() {

        FileInputStream fis = null;
        try {
            // Any failure here, including a missing bundle or entry, is caught by the Throwable
            // handler below.
            URL url = FileLocator.resolve(Platform.getBundle(CONFIGURATION_BUNDLE_NAME).findEntries("/", TCLOGGER_PROPERTIES_FILE, true).nextElement());
            fis = new FileInputStream(url.getFile());
            m_propsOrginal.load(fis);
        } catch (Throwable e) {
            // The defaults go into system properties, not m_propsOrginal, so initialize still
            // finds no keys there and applies its own defaults.
            setDefultTcLoggerProperties();
            PlatformHelper.logErrorWithPlatformLogger(CONFIGURATION_BUNDLE_NAME,"Exception while trying to load " + TCLOGGER_PROPERTIES_FILE + "\nException detail:" + e.toString());
        }
        // Runs after both success and failure; fis is null if the stream was never opened.
        try {
            if (null != fis) {
                fis.close();
            }
        } catch (IOException e) {
            LogManager.getLogger(TcLoggerManager.class).warn(e.getLocalizedMessage(), e);
        }
    }

    /*  Default TcLogger settings used when the properties file can not be loaded.
     */
    private static void setDefultTcLoggerProperties() {
        // startLoggerBuffering falls back to this value when the properties file could not be
        // loaded.
        System.setProperty("EnableSystemOutOverride", "true");
        System.setProperty("EnableHeapStatusMonitor", "false");
        System.setProperty("EnableUncaughtExceptionHandler", "true");
        System.setProperty("RegistryFileCompression", "true");
    }

    /**
     * Stop the buffering of logger messages and writes the buffered messages.
     */
    public static void endLoggerBuffering() {
        if (logInfo != null) {
            // If INFO is disabled or nothing was buffered, the text is dropped without being
            // logged.
            if (LogManager.getLogger(TcLoggerManager.class).isInfoEnabled() && logInfo.length() > 0) {
                // Removes one trailing newline so the message does not end with a blank line.
                if (logInfo.toString().endsWith("\n")) {
                    logInfo.setLength(logInfo.length() - 1);
                }
                LogManager.getLogger(TcLoggerManager.class).info(logInfo);
            }
            // Clearing the buffer makes IC_PrintStream log each print directly from now on.
            logInfo = null;
        }
    }

    /**
     * Set the level of the com.teamcenter.rac loggers to the given {@link Level}.
     *
     * @param pLevel the new level
     */
    public static void enable(Level pLevel) {
        m_level = pLevel;
        // Sets this logger and all loggers below the com.teamcenter.rac name to the level.
        Configurator.setAllLevels("com.teamcenter.rac", pLevel);
    }

    /**
     * get current RAC logger level set inside RAC implementation
     *
     * @return Level
     */
    public static Level getCurrentRACLoggerLevel() {
        return m_level;
    }

    /**
     * Enable TcLogger with logging level INFO.
     *
     * @see TcLoggerManager#enable(Level)
     */
    public static void enableDebug() {
        enable(Level.INFO);
    }

    /**
     * Logger and appender output
     */
    private static void outputAppenders() {
        StringBuilder sb = new StringBuilder();
        // Builds, for example, "[root/INFO]" followed by an indented appender line for each
        // appender reference.
        for (Map.Entry<String, LoggerConfig> entry : m_configuration.getLoggers().entrySet()) {
            LoggerConfig lc = entry.getValue();
            String name = lc.getName();
            if (Strings.isEmpty(name)) {
                name = "root";
            }
            List<AppenderRef> array = lc.getAppenderRefs();
            // Loggers with no level or level OFF are left out of the summary.
            if (lc.getLevel() == null || lc.getLevel() == Level.OFF) {
                continue;
            }
            sb.append('[').append(name).append('/').append(lc.getLevel()).append("]\n");
            if (!array.isEmpty()) {
                for (AppenderRef appenderref : array) {
                    outputAppender(appenderref, sb);
                }
            }

        }
        if (sb.length() > 0) {
            // Drops the final newline that outputAppender appended.
            sb.setLength(sb.length() - 1);
            LogManager.getLogger(TcLoggerManager.class).info(sb);
        }

    }

    /**
     * Append appender attributes into String Builder
     * @param i appender
     * @param sb string builder
     */
    private static void outputAppender(AppenderRef i, StringBuilder sb) {
        sb.append("   ");
        String tccType = i.getRef();
        // The file name is known only for the file appender, from configureLog4j2.
        if (tccType.equals("TcLoggerFileAppender")) {
            sb.append("Session logging via ").append(tccType).append(" into file ").append(m_currentFileApenderFile);
        } else {
            sb.append("Session logging via ").append(tccType);
        }
        if (tccType.equals("TcLoggerFileAppender") || tccType.equals("TcLoggerConsoleAppender")) {
            // Drops the first eight characters, "TcLogger": TcLoggerFileAppender becomes
            // FileAppender and TcLoggerConsoleAppender becomes ConsoleAppender.
            sb.append(" (").append(tccType.substring(8, tccType.length())).append(')');
        } else if (i.getRef().equals("TcChattinessMail")) {
            sb.append(" (").append("SmtpAppender").append(')');
        }
        sb.append('\n');
    }

    public static boolean isCheckingLevelEnabled() {
        // A set system property decides the result, even when it is false; the environment
        // variable is consulted only when the property is absent.
        String tcChecking = System.getProperty("CheckingLevelEnabled");
        if (tcChecking != null) {
            return Boolean.parseBoolean(tcChecking);
        }
        // Only the exact value "1" enables checking.
        tcChecking = System.getenv(UGII_CHECKING_LEVEL);
        if (tcChecking != null && "1".equals(tcChecking)) {
            return true;
        }
        return false;
    }

    public static String getCurrentLoggingFile() {
        return m_currentFileApenderFile;
    }

    /**
     * Check if Debug Interface plug-in is installed.
     * @return true if installed, false otherwise
     */
    public static boolean isDebugIntPluginInstalled() {
        // Scans the installed bundles once; later calls return the cached answer.
        if (m_isDebugIntInstalled == null) {
            m_isDebugIntInstalled = false;
            Bundle[] bundleArr = UtilPlugin.getDefault().getBundle().getBundleContext().getBundles();
            for (Bundle bundle : bundleArr) {
                if (bundle.getSymbolicName().equals("com.teamcenter.rac.debugint")) {
                    m_isDebugIntInstalled = true;
                    break;
                }
            }
        }
        return m_isDebugIntInstalled;
    }

    public static class IC_TcLoggerEventHandler implements EventHandler {

        private ServiceRegistration m_eventHandlerRegistration;
        private Configuration m_IC_Configuration = null;
        /**
         * Registers for the console view created event; invoked at TcLoggerManager#initialize()
         */
        public IC_TcLoggerEventHandler(Configuration configuration) {
            // Registration happens in the constructor; the returned registration is kept so that
            // handleEvent can unregister.
            m_eventHandlerRegistration = ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/util/log/consoleViewCreated");
            m_IC_Configuration = configuration;
        }

        @Override
        public void handleEvent(Event event) {
            // On the first matching event the console appender is added and the handler is
            // unregistered, so only the first console view is wired.
            if (event.getTopic().equals("com/teamcenter/rac/util/log/consoleViewCreated")) {
                TcLoggerManager.addEclipseConsoleAppender((MessageConsoleStream) event.getProperty("ConsoleStreamObject"), m_IC_Configuration);
                // Handle only the first console view creation
                ClientEventDispatcher.removeEventHandler(m_eventHandlerRegistration); 
                // Drops the registration after removal.
                m_eventHandlerRegistration = null;
            }
        }
    }
    
    /**
     * RAC implementation for UncaughtExceptionHandler interface
     *
     */
    private static final class IC_UncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(final Thread t, final Throwable pEx) {
            // Logs at ERROR with the exception class name as the message; the thread argument is
            // not used.
            LogManager.getLogger(TcLoggerManager.class).error(pEx.getClass().getName(), pEx);
        }
    }
    
    /**
     * RAC implementation of JVM's {@link PrintStream} 
     */
    private static final class IC_PrintStream extends PrintStream {
        private final PrintStream m_ps;
        private final Level m_level;
        
        /**
         * Holds the threads currently inside a Log4j2 call made by this stream; any print from
         * such a thread goes to the wrapped stream instead, so printing from inside logging cannot
         * recurse.
         */
        private final Set<Thread> m_threads = Collections.synchronizedSet(new HashSet<Thread>());

        public IC_PrintStream(final Level pLevel, final PrintStream pPS) {
            // The super stream is also the wrapped one, but the print and println methods below
            // route through log instead.
            super(pPS);
            m_ps = pPS;
            m_level = pLevel;
        }

        @Override
        public boolean checkError() {
            return m_ps.checkError();
        }

        @Override
        public void close() {
            m_ps.close();
        }

        @Override
        public void flush() {
            m_ps.flush();
        }

        @Override
        public void print(final boolean pBoolean) {
            log(String.valueOf(pBoolean), false);
        }

        @Override
        public void print(final char pChar) {
            log(String.valueOf(pChar), false);
        }

        @Override
        public void print(final char[] pChar) {
            // Char arrays are buffered or logged directly at this stream's level, without the
            // level-keyword scan in log.
            final StringBuilder buffer = logInfo;
            if (buffer != null) {
                buffer.append(pChar);
            } else {
                LogManager.getLogger(TcLoggerManager.class).log(m_level, String.valueOf(pChar));
            }
        }

        @Override
        public void print(final double pDouble) {
            log(String.valueOf(pDouble), false);
        }

        @Override
        public void print(final float pFloat) {
            log(String.valueOf(pFloat), false);
        }

        @Override
        public void print(final int pInt) {
            log(String.valueOf(pInt), false);
        }

        @Override
        public void print(final long pLong) {
            log(String.valueOf(pLong), false);
        }

        @Override
        public void print(final Object pObject) {
            // Throwables are logged with their stack trace; other objects are logged as their
            // string form.
            logButCheckForException(pObject, false);
        }

        @Override
        public void print(final String pStr) {
            log(String.valueOf(pStr), false);
        }

        @Override
        public void println(final boolean pBoolean) {
            log(String.valueOf(pBoolean), true);
        }

        @Override
        public void println(final char pChar) {
            log(String.valueOf(pChar), true);
        }

        @Override
        public void println(final char[] pChar) {
            final StringBuilder buffer = logInfo;
            if (buffer != null) {
                buffer.append(pChar).append('\n');
            } else {
                LogManager.getLogger(TcLoggerManager.class).log(m_level, String.valueOf(pChar));
            }
        }

        @Override
        public void println(final double pDouble) {
            log(String.valueOf(pDouble), true);
        }

        @Override
        public void println(final float pFloat) {
            log(String.valueOf(pFloat), true);
        }

        @Override
        public void println(final int pInt) {
            log(String.valueOf(pInt), true);
        }

        @Override
        public void println(final long pLong) {
            log(String.valueOf(pLong), true);
        }

        @Override
        public void println(final Object pObject) {
            logButCheckForException(pObject, true);
        }

        @Override
        public void println(final String pStr) {
            // Skip stack trace lines printed by printStackTrace
            if (logInfo == null && pStr != null && pStr.startsWith("\tat ")) {
                // printStackTrace first prints the throwable itself, which logButCheckForException
                // logs together with its trace, so the printed "\tat " lines would be duplicates;
                // these are skipped only when frame 3 of the current stack is a printStackTrace
                // method.
                final StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
                if (stacktrace.length > 3 && stacktrace[3].getMethodName().startsWith("printStackTrace")) {
                    return;
                }
            }
            log(String.valueOf(pStr), true);
        }

        @Override
        public void write(final byte[] pBuf, final int pOffset, final int pLen) {
            // Raw byte writes bypass logging and the buffer, and go straight to the wrapped
            // stream.
            m_ps.write(pBuf, pOffset, pLen);
        }

        @Override
        public void write(final int pB) {
            m_ps.write(pB);
        }

        @Override
        public void write(final byte[] pB) throws IOException {
            m_ps.write(pB);
        }

        private void logButCheckForException(final Object pData, final boolean pLn) {
            if (pData instanceof Throwable) {
                // If the thread is already logging, the trace is printed to the wrapped stream
                // instead of re-entering Log4j2.
                if (m_threads.add(Thread.currentThread())) {
                    LogManager.getLogger(TcLoggerManager.class).log(m_level, pData.getClass().getName(), (Throwable) pData);
                    m_threads.remove(Thread.currentThread());
                } else {
                    ((Throwable) pData).printStackTrace(m_ps);
                }
            } else {
                log(String.valueOf(pData), pLn);
            }
        }

        private void log(final String pStr, final boolean pLn) {
            final StringBuilder buffer = logInfo;
            if (buffer != null) {
                buffer.append(pStr);
                if (pLn) {
                    buffer.append('\n');
                }
            } else if (m_threads.add(Thread.currentThread())) {
                // The checks run in order and the last match wins, so "x:WARN y:DBUG" is logged at
                // DEBUG; a tag at index 0 is not counted because of the greater-than-zero test.
                Level level = m_level;
                if (pStr.indexOf(":INFO") > 0) {
                    level = Level.INFO;
                }
                if (pStr.indexOf(":WARN") > 0) {
                    level = Level.WARN;
                }
                if (pStr.indexOf(":DBUG") > 0) {
                    level = Level.DEBUG;
                }
                LogManager.getLogger(TcLoggerManager.class).log(level, pStr);
                m_threads.remove(Thread.currentThread());
            } else {
                // This branch runs for nested prints from a thread already inside Log4j2, and
                // writes to the stream that was saved before the override.
                if (pLn) {
                    m_ps.println(pStr);
                } else {
                    m_ps.print(pStr);
                }
            }
        }
    }

    /**
     * Forwards Eclipse platform log entries to the TcLogger.
     */
    private static final class IC_LogListener implements ILogListener {
        @Override
        public void logging(final IStatus pStatus, final String pPluginId) {
            // Entries that arrive before the workbench is running, or after it stops, are ignored.
            if (pStatus == null || !PlatformUI.isWorkbenchRunning()) {
                return;
            }
            // OK and any other severity map to DEBUG, and CANCEL maps to FATAL.
            final int sev = pStatus.getSeverity();
            Level level = Level.DEBUG;
            if (sev == IStatus.ERROR) {
                level = Level.ERROR;
            } else if (sev == IStatus.WARNING) {
                level = Level.WARN;
            } else if (sev == IStatus.INFO) {
                level = Level.INFO;
            } else if (sev == IStatus.CANCEL) {
                level = Level.FATAL;
            }
            final String pluginId = formatText(pPluginId);
            final String statusPlugin = formatText(pStatus.getPlugin());
            final String msg = formatText(pStatus.getMessage());
            final StringBuilder txt = new StringBuilder();
            if (pluginId != null) {
                txt.append(pluginId).append(" - ");
            }
            // The status plugin is printed only when it differs from the listener's plugin id; for
            // example, plugin "a", status plugin "a", code 4 and message "x" give "a - 4 - x".
            if (statusPlugin != null && (pluginId == null || !statusPlugin.equals(pluginId))) {
                txt.append(statusPlugin).append(" - ");
            }
            txt.append(pStatus.getCode());
            if (msg != null) {
                txt.append(" - ").append(msg);
            }
            LogManager.getLogger(TcLoggerManager.class).log(level, txt.toString(), pStatus.getException());

            // Each child is logged as its own entry, recursively, and inherits the parent's plugin
            // id.
            if (pStatus instanceof MultiStatus) {
                for (final IStatus st : ((MultiStatus) pStatus).getChildren()) {
                    logging(st, pluginId);
                }
            }
        }

        /**
         * Trims the text and turns a blank string into null, so the empty parts are left out of
         * the message.
         */
        private String formatText(final String pText) {
            String text = pText;
            if (text != null) {
                text = text.trim();
                if (text.length() == 0) {
                    text = null;
                }
            }
            return text;
        }
    }
}
