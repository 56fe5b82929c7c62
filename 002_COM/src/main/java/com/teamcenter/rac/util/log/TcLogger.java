package com.teamcenter.rac.util.log;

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
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

public final class TcLogger
{
    /**
     * A string value containing the name of the console appender.
     */
    public static final String TCLOGGER_CONSOLE_APPENDER = "TcLoggerConsoleAppender";

    private static final Logger logger = Logger.getLogger( TcLogger.class );

    /**
     * An array of the original System.err and System.out streams.
     */
    private static PrintStream[] originalPS = new PrintStream[] { System.err, System.out };

    private static final String TCLOGGER_PROPERTIES_FILE = "TcLogger.properties";
    
    /**
     * Environment variable consulted only when the CheckingLevelEnabled system property is absent.
     */
    private static final String UGII_CHECKING_LEVEL = "UGII_CHECKING_LEVEL";

    /**
     * Buffers log info while logger buffering is active. Output written to System.out and/or System.err, which we have redirected to Log4J,
     * is collected here.
     */
    private static StringBuilder logInfo;

    private static String m_currentFileApenderFile;
    
    public static void initialize()
    {
        // Load the TcLogger.properties file.

        FileInputStream fileInputStream = null;
        try
        {
            final Bundle bundle = Platform.getBundle( "configuration" );
            @SuppressWarnings( "unchecked" )
            Enumeration<URL> e = bundle.findEntries( "/", TCLOGGER_PROPERTIES_FILE, true );
            // Only the first matching entry is used.
            URL envFileUrl = FileLocator.resolve( e.nextElement() );
            fileInputStream = new FileInputStream( envFileUrl.getFile() );

            Properties props = new Properties();
            props.load( fileInputStream );

            // Walk through all the properties, looking for any that refer to a path. If so, expand it appropriately.

            Properties expandedProperties = new Properties();

            Iterator<?> i = props.keySet().iterator();
            while ( i.hasNext() )
            {
                String key = (String) i.next();
                String value = props.getProperty( key );

                if ( value.contains( "${osgi.instance.area}" ) )
                {
                    // Wait for the Platform.getInstanceLocation to be available.
                    while ( Platform.getInstanceLocation() == null )
                    {
                        // There is no timeout. initialize blocks this thread until the platform
                        // has an instance location.
                        Thread.sleep( 10 );
                    }

                    URL instanceArea = Platform.getInstanceLocation().getURL();

                    // Assign the path to the Eclipse install workspace.
                    File directory = new File( instanceArea.getFile() );
                    if ( !directory.exists() )
                    {
                        if ( !directory.mkdir() )
                        {
                            logger.warn( "Unable to create directory " + directory.getPath() );
                        }
                    }

                    // The pattern is a regular expression in which each dot matches one character,
                    // standing in for "$", "{" and "}". Only the first placeholder in a value is
                    // replaced, and the replacement is the instance area's URL path.
                    value = value.replaceFirst( "..osgi.instance.area.", instanceArea.getPath() );
                }
                if ( value.contains( "${timestamp}" ) )
                {
                    // The timestamp is year to second, 14 digits. It is computed per property, so
                    // two properties may differ if a second boundary passes.
                    value = value.replaceFirst( "..timestamp.", getDateTime() );
                }

                expandedProperties.put( key, value );
            }

            // Initialize post-startup infrastructure, and have all pre-startup infrastructure use it.

            PropertyConfigurator.configure( expandedProperties );

            // If the property is set, set up an uncaught exception handler.
            if ( getLogContext().isEnableUncaughtExceptionHandler() )
            {
                Thread.setDefaultUncaughtExceptionHandler( new IC_UncaughtExceptionHandler() );
            }

            // Listen for new log messages.
            Platform.addLogListener( new IC_LogListener() );

            // If the property is set, override the process-level System.out and System.err Print Streams with our own.
            if ( getLogContext().isEnableSystemOutOverride() )
            {
                // System.err maps to ERROR and System.out to WARN. Both wrappers fall back to the
                // streams captured in originalPS, not to whatever is current.
                System.setErr( new IC_PrintStream( Level.ERROR, originalPS[0] ) );
                System.setOut( new IC_PrintStream( Level.WARN, originalPS[1] ) );
            }
        }
        catch ( Throwable t )
        {
            // We don't have a log file! Configure root logger to go to console.

            // First remove all previous set appenders
            Logger rootLogger = Logger.getRootLogger();
            // Replaces whatever a partial configuration may have attached before failing.
            rootLogger.removeAllAppenders();

            // Configure pattern layout
            PatternLayout patternLayout = new PatternLayout( "%-5p: %m%n" );
            Appender consoleAppender = new ConsoleAppender( patternLayout );

            // Use defaults and let library provided properties file do the rest.
            rootLogger.addAppender( consoleAppender );

            // Notify user that the logging framework is either unavailable or unable to read it's configuration file.
            logger.warn( "Exception while trying to load " + TCLOGGER_PROPERTIES_FILE, t );
        }
        finally
        {
            // Runs on both paths. A close failure is only logged, and initialization continues.
            if ( fileInputStream != null )
            {
                try
                {
                    fileInputStream.close();
                    fileInputStream = null;
                }
                catch ( IOException ioe )
                {
                    logger.error( ioe.getLocalizedMessage(), ioe );
                }
            }
        }
        

        // Runs after configuration, so it can lower the configured threshold of com.teamcenter.rac
        // to INFO. It never raises it.
        if ( isCheckingLevelEnabled() )
        {
            // If this environment is in CheckingLevelEnabled mode then
            // we need to ensure that the "com.teamcenter.rac" package
            // is set to an INFO level or lower.
            final Logger RAC_LOGGER = Logger.getLogger( "com.teamcenter.rac" );
            if ( RAC_LOGGER.isInfoEnabled() == false )
            {
                RAC_LOGGER.setLevel( Level.INFO );
            }
        }

        // Do not print this information in RegistryLoader mode.
        boolean doNotPrintSystemInfo = false;

        for ( String arg : Platform.getCommandLineArgs() )
        {
            // Matches any argument containing the simple class name, not only an exact argument.
            if ( arg.contains( RegistryLoader.class.getSimpleName() ) )
            {
                doNotPrintSystemInfo = true;
                break;
            }
        }

        if ( doNotPrintSystemInfo == false )
        {
            StringBuilder message = new StringBuilder();
            message.append( System.getProperty( "os.name" ) ).append( " (" );
            message.append( System.getProperty( "sun.os.patch.level" ) ).append( ") - " );
            message.append( System.getProperty( "osgi.ws" ) ).append( '.' );
            message.append( System.getProperty( "osgi.os" ) ).append( '.' );
            message.append( System.getProperty( "osgi.arch" ) ).append( " - " );
            message.append( System.getProperty( "osgi.nl.user" ) ).append( " - " );
            message.append( System.getProperty( "java.runtime.name" ) ).append( " (" );
            message.append( System.getProperty( "java.runtime.version" ) ).append( ") - " );
            message.append( System.getProperty( "osgi.framework.version" ) );

            logger.warn( message );
        }

        // Must follow configuration: it wraps every configured appender in an AsyncAppender and
        // logs the resulting setup.
        outputAppenders();
    }

    /**
     * Call this method to disable the System.err and System.out override without restarting the framework.
     */
    public static void disableSystemPrintStreamOverride()
    {
        System.setErr( originalPS[0] );
        System.setOut( originalPS[1] );
    }

    /**
     * Get the current date/time in String format.
     * 
     * @return date/time in String format.
     */
    private static String getDateTime()
    {
        DateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss" );
        Date date = new Date();
        return dateFormat.format( date );
    }

    /**
     * Activates the logger buffering (See endLoggerBuffering method)
     */
    public static synchronized void startLoggerBuffering()
    {
        // Buffering only starts while the print stream override is enabled. A second call discards
        // anything already buffered.
        if ( getLogContext().isEnableSystemOutOverride() )
        {
            logInfo = new StringBuilder();
        }
    }

    /**
     * Resumes normal logging.
     */
    public static synchronized void endLoggerBuffering()
    {
        if ( logInfo != null )
        {
            if ( logger.isInfoEnabled() && logInfo.length() > 0 )
            {
                // Remove any trailing newline that would produce a blank line.
                String str = logInfo.toString();
                // Only one trailing newline is removed. For "a\nb\n\n", "a\nb\n" is logged.
                if ( str.endsWith( "\n" ) )
                {
                    logInfo.setLength( logInfo.length() - 1 );
                }
                // Log all buffered information and clear the buffer.
                logger.info( logInfo );
            }
            // The buffer is dropped even when INFO is disabled, so its contents are lost.
            logInfo = null;
        }
    }

    /**
     * Sets the current logging priority to a level. If the level is already enabled, the logging priority is not changed.
     * 
     * @param level
     *            level.
     */
    public static void enable( final Level level )
    {
        final Logger RAC_LOGGER = Logger.getLogger( "com.teamcenter.rac" );
        // Only lowers the threshold. A logger already enabled for a more verbose level keeps it.
        if ( RAC_LOGGER.isEnabledFor( level ) == false )
        {
            RAC_LOGGER.setLevel( level );
        }
    }

    /**
     * Sets the current logging priority to INFO. If INFO is already enabled, the level is not changed.
     */
    public static void enableDebug()
    {
        enable( Level.INFO );
    }

    private static void outputAppenders()
    {
        StringBuilder info = new StringBuilder();

        Logger rootLogger = Logger.getRootLogger();
        Level rootLoggerLevel = rootLogger.getLevel();
        info.append( '[' ).append( rootLogger.getName() ).append( '/' ).append( rootLogger.getLevel() ).append( "]\n" );

        // The root logger is not part of this enumeration, so its appenders are neither wrapped
        // nor listed beyond the first line.
        Enumeration<?> loggers = LogManager.getCurrentLoggers();
        while ( loggers.hasMoreElements() )
        {
            // Get logger
            Logger logger = (Logger) loggers.nextElement();

            // Get all the appenders for current logger.
            List<Appender> appenders = new ArrayList<Appender>();
            Enumeration<?> loggerAppenders = logger.getAllAppenders();
            if ( loggerAppenders != null )
            {
                while ( loggerAppenders.hasMoreElements() )
                {
                    appenders.add( (Appender) loggerAppenders.nextElement() );
                }
            }

            // Wrap all the appenders in an AsyncAppender.
            AsyncAppender asyncAppender = null;
            // appenders is a copy taken before any removal, so removing from the logger here does
            // not disturb the iteration. Appenders that are already AsyncAppender instances stay
            // attached unchanged.
            for ( Appender appender : appenders )
            {
                if ( appender instanceof AsyncAppender == false )
                {
                    if ( asyncAppender == null )
                    {
                        asyncAppender = new AsyncAppender();
                    }
                    asyncAppender.addAppender( appender );
                    logger.removeAppender( appender );
                }
            }
            if ( asyncAppender != null )
            {
                logger.addAppender( asyncAppender );
            }

            // rootLoggerLevel is read once, before the loop. A logger with no level of its own
            // inherits it and is not listed for its level alone.
            if ( appenders.isEmpty() == false || ( logger.getLevel() != null && rootLoggerLevel.equals( logger.getLevel() ) == false ) )
            {
                // Print loggers that have appenders or a level differing from the root logger.
                info.append( '[' ).append( logger.getName() ).append( '/' ).append( logger.getLevel() ).append( "]\n" );
            }

            // Lists the appenders as collected, so wrapped appenders are still described
            // individually.
            for ( Appender appender : appenders )
            {
                outputAppender( appender, info );
            }
        }

        // Always true, because the root logger line is appended first.
        if ( info.length() > 0 )
        {
            // Remove last '\n'
            info.setLength( info.length() - 1 );

            // Outside the loop, logger is the class field again. The loop variable shadows it only
            // inside the loop.
            logger.info( info );
        }
    }

    private static void outputAppender( Appender appender, StringBuilder info )
    {
        // TcLogContext instances are not listed.
        if ( appender instanceof TcLogContext )
        {
            return;
        }

        if ( appender instanceof AsyncAppender )
        {
            Enumeration<?> asyncAppenders = ( (AsyncAppender) appender ).getAllAppenders();
            while ( asyncAppenders.hasMoreElements() )
            {
                outputAppender( (Appender) asyncAppenders.nextElement(), info );
            }
            return;
        }

        info.append( "   " );

        if ( appender instanceof FileAppender == true )
        {
            FileAppender fileAppender = (FileAppender) appender;
            File file = new File( fileAppender.getFile() );
            // Holds the last FileAppender met while listing. getCurrentLoggingFile returns null
            // until outputAppenders has run or if no FileAppender exists.
            m_currentFileApenderFile = file.getAbsolutePath();

            info.append( "Session logging via " ).append( fileAppender.getName() ).append( " into file " ).append( m_currentFileApenderFile );
        }
        else
        {
            info.append( "Session logging via " ).append( appender.getName() );
        }
        info.append( " (" ).append( appender.getClass().getSimpleName() ).append( ')' ).append( '\n' );
    }

    /**
     * Get the <code>TcLogContext</code> instance class associated with this logging session.
     * 
     * @return the <code>TcLogContext</code> instance class associated with this logging session.
     */
    public static TcLogContext getLogContext()
    {
        return TcLogContext.instance();
    }
    
    /**
     * Return true if this environment is in CheckingLevelEnabled mode.
     * 
     * @return true or false
     */
    public static boolean isCheckingLevelEnabled()
    {
       // A set system property always wins. Even "false" overrides an environment value of "1".
       // Any value other than "true", ignoring case, gives false.
       final String checkingLevelStr = System.getProperty( "CheckingLevelEnabled" );
       if ( checkingLevelStr != null )
       {
           // When evaluating the -DCheckingLevelEnabled system property,
           // the value should be equal to "true".
           return Boolean.parseBoolean( checkingLevelStr );
       }
       else
       {
           final String env_CheckingLevelEnabled = System.getenv( UGII_CHECKING_LEVEL );
           if ( env_CheckingLevelEnabled != null ) 
           {
               // Only the exact value "1" enables checking through the environment.
               if ( "1".equals( env_CheckingLevelEnabled ) ) 
               {
                  return true;
               }
           }
       }
       return false;
    }

    public static String getCurrentLoggingFile()
    {
        return m_currentFileApenderFile;
    }
    
    private static final class IC_LogListener implements ILogListener
    {
        @Override
        public void logging( IStatus status, String plugin )
        {
            if ( logger == null )
            {
                return;
            }

            // Don't log anything unless the workbench is running.
            if ( !PlatformUI.isWorkbenchRunning() )
            {
                return;
            }

            if ( status == null )
            {
                return;
            }

            Level level = Level.DEBUG;
            final int severity = status.getSeverity();
            // IStatus severities: ERROR 4, WARNING 2, INFO 1, CANCEL 8 mapped to FATAL. OK (0) and
            // anything else log at DEBUG.
            if ( severity == 4 )
            {
                level = Level.ERROR;
            }
            else if ( severity == 2 )
            {
                level = Level.WARN;
            }
            else if ( severity == 1 )
            {
                level = Level.INFO;
            }
            else if ( severity == 8 )
            {
                level = Level.FATAL;
            }

            plugin = formatText( plugin );

            String text = formatText( status.getPlugin() );
            String message = formatText( status.getMessage() );

            final StringBuilder buffer = new StringBuilder();
            if ( plugin != null )
            {
                buffer.append( plugin ).append( " - " );
            }
            // Only print the plugin name if it differs from the previous name (otherwise we get a double plugin name in the logs). 
            if ( text != null && ( plugin == null || text.equals( plugin ) == false ) )
            {
                buffer.append( text ).append( " - " );
            }
            // The status code is always present, even when plugin and message are empty.
            buffer.append( status.getCode() );
            if ( message != null )
            {
                buffer.append( " - " ).append( message );
            }

            logger.log( level, buffer.toString(), status.getException() );

            if ( status instanceof MultiStatus )
            {
                IStatus[] children = ( (MultiStatus) status ).getChildren();
                for ( IStatus child : children )
                {
                    // Children reuse the already trimmed listener plugin name, so every child line
                    // carries the same prefix.
                    logging( child, plugin );
                }
            }
        }

        private String formatText( String text )
        {
            if ( text != null )
            {
                text = text.trim();
                // Whitespace-only text becomes null so it is left out of the message.
                if ( text.length() == 0 )
                {
                    return null;
                }
            }
            return text;
        }
    }

    private static final class IC_PrintStream extends PrintStream
    {
        private final Level m_level;

        private final PrintStream m_ps;

        private final Set<Thread> m_threads = Collections.synchronizedSet( new HashSet<Thread>() );

        public IC_PrintStream( final Level level, final PrintStream ps )
        {
            // Super is called with the original PrintStream, which backs the methods not overridden here.
            super( ps );
            m_ps = ps;
            m_level = level;
        }

        @Override
        public boolean checkError()
        {
            return m_ps.checkError();
        }

        @Override
        public void close()
        {
            m_ps.close();
        }

        @Override
        public void flush()
        {
            m_ps.flush();
        }

        @Override
        public void print( final boolean b )
        {
            this.log( String.valueOf( b ), false );
        }

        @Override
        public void print( final char c )
        {
            this.log( String.valueOf( c ), false );
        }

        @Override
        public void print( final char[] s )
        {
            this.log( new String( s ), false );
        }

        @Override
        public void print( final double d )
        {
            this.log( String.valueOf( d ), false );
        }

        @Override
        public void print( final float f )
        {
            this.log( String.valueOf( f ), false );
        }

        @Override
        public void print( final int i )
        {
            this.log( String.valueOf( i ), false );
        }

        @Override
        public void print( final long l )
        {
            this.log( String.valueOf( l ), false );
        }

        @Override
        public void print( final Object obj )
        {
            this.logButCheckForException( obj, false );
        }

        @Override
        public void print( final String s )
        {
            this.log( s, false );
        }

        @Override
        public void println( final boolean b )
        {
            this.log( String.valueOf( b ), true );
        }

        @Override
        public void println( final char c )
        {
            this.log( String.valueOf( c ), true );
        }

        @Override
        public void println( final char[] s )
        {
            this.log( new String( s ), true );
        }

        @Override
        public void println( final double d )
        {
            this.log( String.valueOf( d ), true );
        }

        @Override
        public void println( final float f )
        {
            this.log( String.valueOf( f ), true );
        }

        @Override
        public void println( final int i )
        {
            this.log( String.valueOf( i ), true );
        }

        @Override
        public void println( final long l )
        {
            this.log( String.valueOf( l ), true );
        }

        @Override
        public void println( final Object obj )
        {
            this.logButCheckForException( obj, true );
        }

        @Override
        public void println( final String s )
        {
            // OK, I'm going to hack the stack trace up. If we are writing a single line of text that starts with "\tat ", then we are probably
            // part of printing a stack trace. In that case, we need to drop that line and let log4j write the stack trace when the exception
            // is actually logged.
            if ( logInfo == null && s != null && s.startsWith( "\tat " ) )
            {
                // Get the current stack trace.
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                if ( stack.length > 3 )
                {
                    if ( stack[3].getMethodName().startsWith( "printStackTrace" ) )
                    {
                        // We are called from the printStackTrace method. We need to return;
                        return;
                    }
                }
            }
            this.log( s, true );
        }

        /**
         * Raw byte writes bypass both the logger and the buffer.
         */
        @Override
        public void write( final byte[] buf, final int off, final int len )
        {
            m_ps.write( buf, off, len );
        }

        @Override
        public void write( final int b )
        {
            m_ps.write( b );
        }

        @Override
        public void write( final byte b[] ) throws IOException
        {
            m_ps.write( b );
        }

        private void logButCheckForException( final Object obj, final boolean newLine )
        {
            if ( obj instanceof Throwable )
            {
                // The same re-entry guard as in log. A nested Throwable is printed directly to the
                // original stream.
                if ( m_threads.add( Thread.currentThread() ) )
                {
                    // The throwable's class name becomes the message, and log4j writes the stack
                    // trace.
                    logger.log( m_level, obj.getClass().getName(), (Throwable) obj );
                    m_threads.remove( Thread.currentThread() );
                }
                else
                {
                    ( (Throwable) obj ).printStackTrace( m_ps );
                }
            }
            else
            {
                this.log( String.valueOf( obj ), newLine );
            }
        }

        private void log( final String text, final boolean newLine )
        {
            boolean buffered = false;
            synchronized ( TcLogger.class )
            {
                if ( logInfo != null )
                {
                    logInfo.append( text );
                    if ( newLine )
                    {
                        logInfo.append( '\n' );
                    }
                    buffered = true;
                }
            }
            if ( buffered == false )
            {
                // m_threads guards against re-entry. If logging on this thread writes back to
                // System.out or System.err, the nested call reaches this stream again. It then
                // goes straight to the original stream instead of recursing.
                if ( m_threads.add( Thread.currentThread() ) )
                {
                    logger.log( m_level, text );
                    m_threads.remove( Thread.currentThread() );
                }
                else
                {
                    if ( newLine )
                    {
                        m_ps.println( text );
                    }
                    else
                    {
                        m_ps.print( text );
                    }
                }
            }
        }
    }

    /**
     * Logs uncaught exceptions.
     */
    private static final class IC_UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        @Override
        public void uncaughtException( final Thread t, final Throwable e )
        {
            logger.error( e.getClass().getName(), e );
        }
    }
}
