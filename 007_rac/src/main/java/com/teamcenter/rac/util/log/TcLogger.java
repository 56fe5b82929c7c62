package com.teamcenter.rac.util.log;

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

/**
 * Static entry point for client logging. It loads TcLogger.properties into log4j, routes
 * System.err, System.out and Eclipse status messages into log4j, and offers buffering and level
 * helpers.
 */
public final class TcLogger 
{
    public static final String TCLOGGER_CONSOLE_APPENDER = "TcLoggerConsoleAppender";
    
    /**
     * Logger used by this class for all of its own logging
     */
    private final static Logger logger = Logger.getLogger( TcLogger.class );

    /**
     * Captured when the class is loaded, before initialize() replaces them; index 0 is System.err
     * and 1 is System.out. The wrappers and disableSystemPrintStreamOverride() both rely on these
     * originals.
     */
    private static PrintStream[] originalPS = { System.err, System.out };
    
    
    private static final String TCLOGGER_PROPERTIES_FILE = "TcLogger.properties";
    
    /** environment variable which switches on/off the level checking */
    private static final String UGII_CHECKING_LEVEL = "UGII_CHECKING_LEVEL";
    
    /**
     * If logging of messages has been requested using calls to
     * {@link TcLogger#startLoggerBuffering()} this {@link StringBuilder} is
     * filled with data and dumped to the log4j layer using INFO
     * 
     */
    private static StringBuilder logInfo = null;
    
    /**
     * Current File Appender filename
     */
    private static String m_currentFileApenderFile;
    
    /**
     * <p>
     * This method will load the {@link TcLogger} settings so that it can work
     * with OSGi
     * </p>
     */
    public static void initialize() 
    {
        FileInputStream fis = null;
        try
        {
            // A missing bundle or properties entry ends in an exception here, which the catch
            // below turns into the console fallback.
            final Bundle bundle = Platform.getBundle( "configuration" );
            final URL loggerSettingsFileUrl = FileLocator.resolve( ( URL )bundle.findEntries( "/", TCLOGGER_PROPERTIES_FILE, true ).nextElement() );
            // resolve() yields a file: URL, so getFile() is a filesystem path. The first match
            // found anywhere in the bundle is used.
            fis = new FileInputStream( loggerSettingsFileUrl.getFile() );
            final Properties properties = new Properties();
            properties.load( fis );
            
            // Create the update Properties
            // Replace any place holders ( ${osgi.instance.area} and ${timestamp} )
            final Properties updatedProperties = new Properties();
            for ( final Object key : properties.keySet() )
            {
                final String propertyKey = ( String )key;
                String value = properties.getProperty( propertyKey );
                if ( value.contains( "${osgi.instance.area}" ) )
                {
                    // The instance location may not be set yet this early. This polls every 10 ms
                    // with no time limit, blocking start-up until it is set.
                    while( Platform.getInstanceLocation() == null )
                    {
                        Thread.sleep( 10 );
                    }
                    
                    final URL osgiInstanceAreaUrl = Platform.getInstanceLocation().getURL();
                    final File logsDir = new File( osgiInstanceAreaUrl.getFile() );
                    if ( !logsDir.exists() )
                    {
                        // mkdir() creates only the last directory level; the parent must already
                        // exist.
                        logsDir.mkdir();
                    }
                    // Each '.' in the pattern matches any single character, which covers '$', '{'
                    // and '}' without escaping these regex metacharacters. Only the first
                    // placeholder in a value is replaced.
                    value = value.replaceFirst( "..osgi.instance.area.", osgiInstanceAreaUrl.getPath() );
                }
                if ( value.contains( "${timestamp}" ) )
                {
                    // Replaced with the start-up time as 14 digits, from year down to seconds.
                    // Only the first occurrence is replaced.
                    value = value.replaceFirst( "..timestamp.", getDateTime() );
                }
                
                updatedProperties.put( propertyKey, value );
            }
            
            // log4j is configured from the rewritten copy; the loaded properties are not passed
            // on.
            PropertyConfigurator.configure( updatedProperties );

            // install a default UncaughtExceptionHandler which will allow to catch otherwise unhandled errors on other threads.
            // It will be used by all threads that are not explicitly overriding it
            if ( TcLogger.getLogContext().isEnableUncaughtExceptionHandler() )
            {
                // Installed on each initialize() call, and only if the flag is set at this moment;
                // clearing the flag later does not remove the handler.
                Thread.setDefaultUncaughtExceptionHandler( new IC_UncaughtExceptionHandler() );
            }
            
            // Make sure any un handled errors get written to the logger
            Platform.addLogListener( new IC_LogListener() );

            // has the request for system outs to be passed to loggers been requested
            if ( TcLogger.getLogContext().isEnableSystemOutOverride() == true )
            {
                // now make sure that system error and system out will be written to the logger
                System.setErr( new IC_PrintStream( Level.ERROR, originalPS[ 0 ] ) );
                // System.err is logged at ERROR and System.out at WARN. Each wrapper keeps the
                // stream captured in originalPS, so raw byte writes and re-entrant output still
                // reach the original stream.
                System.setOut( new IC_PrintStream( Level.WARN, originalPS[ 1 ] ) );
            }
        }
        catch( final Throwable th )
        {   // hmm something went wrong.  Lets use a Console Appender in the Root Logger
            // Reached for any failure above, even one after configure() has run, so a successful
            // configuration can be replaced by this console-only root. Example line: "WARN :
            // Exception while trying to load TcLogger.properties".
            final Logger rootLogger = Logger.getRootLogger();
            rootLogger.removeAllAppenders();
            final PatternLayout consoleLayout = new PatternLayout( "%-5p: %m%n" );
            final ConsoleAppender consoleAppener = new ConsoleAppender( consoleLayout );
            rootLogger.addAppender( consoleAppener );
            
            logger.warn( "Exception while trying to load " + TCLOGGER_PROPERTIES_FILE, th );
        }
        finally
        {
            if ( fis != null )
            {   // make sure we close the file stream
                // The stream is closed on every path; a failure to close is only logged.
                try
                {
                    fis.close();
                }
                catch ( final IOException e )
                {
                    logger.error( e.getLocalizedMessage(), e );
                }
            }
        }
        
        // If level checking is for Teamcenter is enabled then make sure at least INFO logging is enabled
        if ( isCheckingLevelEnabled() == true )
        {
            // Raises com.teamcenter.rac to INFO only when it is less verbose than that; a more
            // verbose level already set stays.
            final Logger rootRac = Logger.getLogger( "com.teamcenter.rac" );
            if ( rootRac.isInfoEnabled() == false )
            {
                rootRac.setLevel( Level.INFO );
            }
        }
        
        // Runs after success and after the fallback alike, and also wraps appenders in
        // AsyncAppender before listing them.
        outputAppenders();
    }
    
    /**
     * <p>Disable the system out and system error override</p>
     */
    public static void disableSystemPrintStreamOverride()
    {
        // Restores the streams captured at class load. The context flag is not changed, so
        // startLoggerBuffering() still creates a buffer.
        System.setErr( originalPS[ 0 ] );
        System.setOut( originalPS[ 1 ] );
    }
    
    /**
     * <p>
     * This method will return a normalized date time
     * </p>
     * 
     * @return the current date time formatted as yyyyMMddHHmmss
     */
    private static String getDateTime()
    {
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); 
        final Date currDate = new Date();
        return dateFormat.format( currDate );
    }
    
    /**
     * <p>
     * If any code is noisy in the log and your wish is to add suppress the fact
     * that a message is to be logged then this method may be used to buffer any
     * code writing directly to System.err and System.out using the simple
     * {@link System#err.println(String)}, {@link System#out.println(String)} or
     * {@link Throwable#printStackTrace()} calls which are very common approaches
     * to logging programmers like to use. To use just invoke this method BEFORE
     * executing the operation you wish to perform and ensure that it sits
     * within a try-finally clause. Finally where the processing has succeeded
     * the call to {@link TcLogger#endLoggerBuffering()} should be called
     * </p>
     * <p>
     * <b>NOTE :</b> If using this method then do not forget to call the
     * {@link TcLogger#endLoggerBuffering()} method as it could result in the
     * standard output channels not being updated at all
     * </p>
     */
    public static void startLoggerBuffering()
    {
        if ( getLogContext().isEnableSystemOutOverride() == true )
        {
            // One static buffer is shared by both redirected streams and every thread. A second
            // call before endLoggerBuffering() discards what has been buffered so far.
            logInfo = new StringBuilder();
        }
    }
    
    /**
     * <p>
     * If any code is noisy in the log and your wish is to add suppress the fact
     * that a message is to be logged then this method may be used to buffer any
     * code writing directly to System.err and System.out using the simple
     * {@link System#err.println(String)}, {@link System#out.println(String)} or
     * {@link Throwable#printStackTrace()} calls which are very common approaches
     * to logging programmers like to use. To use just invoke the
     * {@link TcLogger#startLoggerBuffering()} method BEFORE executing the
     * operation you wish to perform and ensure that it sits within a try-finally
     * clause. Finally where the processing has succeeded the call to
     * {@link TcLogger#endLoggerBuffering()} should be called
     * </p>
     * <p>
     * <b>NOTE :</b> If using this method then do not forget to call the
     * {@link TcLogger#startLoggerBuffering()} method prior to the operation you
     * wish to execute and suppress the logging of any messages. If you do then
     * it could result in the standard output channels not being updated at all
     * </p>
     */
    public static void endLoggerBuffering()
    {
        // Without a prior start this does nothing.
        if ( logInfo != null )
        {
            // The buffered text is dropped, not written, when INFO is off for this class's logger.
            if ( logger.isInfoEnabled() == true && logInfo.length() > 0 )
            {   // Do not send any carriage return characters as the actual message itself may contain carriage returns
                if ( logInfo.toString().endsWith( "\n" ) )
                {
                    // Only one trailing newline is removed: "a\nb\n\n" is logged as "a\nb\n".
                    logInfo.setLength( logInfo.length() - 1 );
                }
                // send what we have to the log4j framework
                logger.info( logInfo );
            }
        }
        // stop buffering
        logInfo = null;
    }
    
    
    /**
     * <p>change the logging messages to something other than for major errors</p>
     * 
     * @param level the level to set
     */
    public static void enable( final Level level )
    {
        final Logger rootRac = Logger.getLogger( "com.teamcenter.rac" );
        // Only makes logging more verbose: with DEBUG already in effect, enable(Level.WARN)
        // changes nothing.
        if ( rootRac.isEnabledFor( level ) == false )
        {
            rootRac.setLevel( level );
        }
    }
    
    /**
     * <p>turn the logging level to INFO</p>
     */
    public static void enableDebug()
    {
        // Raises to INFO, not DEBUG; DEBUG messages stay off unless they were already enabled.
        enable( Level.INFO );
    }
    

    /**
     * <p>
     * Rather than expected the developer to ensure that all log appenders, and
     * loggers a so on are correctly written to the IC log file use this method
     * which generates a list of all those that have been defined
     * </p>
     */
    private static void outputAppenders()
    {
        final StringBuilder linkDetails = new StringBuilder();
        
        // First output the Root Logger. By default its name is "root" and its
        // level is DEBUG
        final Logger rootLogger = Logger.getRootLogger();
        // Kept to spot loggers whose own level differs from the root's.
        final Level rootLevel = rootLogger.getLevel();
        linkDetails.append( '[' ).append( rootLogger.getName() ).append( '/' ).append( rootLogger.getLevel() ).append( "]\n" );
       
        // Loop through all initialised loggers and add any links stuff to the link
        final Enumeration currentLoggers = LogManager.getCurrentLoggers();
        // getCurrentLoggers() does not include the root logger, so root appenders are neither
        // wrapped nor listed below.
        while( currentLoggers.hasMoreElements() )
        {
            // We have found a different logger, so report it's type and level
            // information
            final Logger currentLogger = ( Logger )currentLoggers.nextElement();
            // Copied first because the loop below removes appenders from the logger while they are
            // being walked.
            final List appList = new ArrayList();
            final Enumeration appEnum = currentLogger.getAllAppenders();
            while ( appEnum.hasMoreElements() )
            {
                appList.add( appEnum.nextElement() );
            }
            
            // IF ANY of the existing appenders are not wrapped in an
            // AsyncAppender
            // then do so now and REENABLE
            AsyncAppender ansAppender = null;;
            for ( final Object obj : appList )
            {
                // All unwrapped appenders of one logger go into a single new AsyncAppender. Ones
                // already wrapped are left alone, so running this again wraps nothing twice.
                if ( obj instanceof AsyncAppender == false )
                {
                    if ( ansAppender == null )
                    {
                        ansAppender = new AsyncAppender();
                    }
                    // OK it is NOT an AsyncAppender so make it one
                    ansAppender.addAppender( ( Appender )obj );
                    currentLogger.removeAppender( ( Appender )obj);
                }
            }
            if ( ansAppender != null )
            {   // there must have been atleast one appender which was not an AsyncAppender so reassign it
                currentLogger.addAppender( ansAppender );
            }
            
            // Output the logger line
            if ( appList.isEmpty() == false || ( currentLogger.getLevel() != null && rootLevel.equals( currentLogger.getLevel() ) == false ) )
            {   // has something important been defined, don't bother reporting the obvious loggers
                linkDetails.append( '[' ).append( currentLogger.getName() ).append( '/' ).append( currentLogger.getLevel() ).append( "]\n" );
            }
            
            // Now loop through all its appenders
            for ( final Object appender : appList )
            {
                // The original appenders are reported, not the new wrapper, so the real
                // destinations are named.
                outputAppender( ( Appender )appender, linkDetails );
            }
        }
        
        if ( linkDetails.length() > 0 )
        {   // remove the last \n that may have been appended to the StringBuilder
            // Drops the final newline. Example output: "[root/INFO]\n[com.teamcenter.rac/DEBUG]\n
            // Session logging via R into file /tmp/tc.log (FileAppender)".
            linkDetails.setLength( linkDetails.length() - 1 );
            logger.info( linkDetails );
        }
    }

    /**
     * <p>using the logger passed process all its appenders</p>
     * 
     * @param appender to be processed
     * @param linkDetails which must be completed 
     */
    private static void outputAppender( final Appender appender, final StringBuilder linkDetails )
    {
        // Start with a simple rejection, there is no point in advising the user that the internal IC mechanism is active!
        if ( appender instanceof TcLogContext )
        {
            // TcLogContext appenders only carry settings and are left out of the report.
            return;
        }
        // A wrapper gets no line of its own; each appender inside it is reported, recursing
        // through nested wrappers.
        if ( appender instanceof AsyncAppender )
        {
            // Drill further into this one for the AsyncAppenders
            final Enumeration appEnum = ( ( AsyncAppender )appender ).getAllAppenders();
            while ( appEnum.hasMoreElements() )
            {
                final Appender asyncAppender = ( Appender )appEnum.nextElement();
                outputAppender( asyncAppender, linkDetails );
            }
            return;
        }
        
        linkDetails.append( "   " );

        // See if we can get the appenders main file
        if ( appender instanceof FileAppender )
        {
            final FileAppender fileAppender = ( FileAppender )appender;

            // Store locally the location
            m_currentFileApenderFile = new File( fileAppender.getFile() ).getAbsolutePath();
            
            linkDetails.append( "Session logging via " );
            linkDetails.append( fileAppender.getName() );
            linkDetails.append( " into file " );
            linkDetails.append( m_currentFileApenderFile );
        }
        else
        {
            linkDetails.append( "Session logging via " );
            linkDetails.append( appender.getName() );
        }
        // Each line is indented three spaces and ends with the appender's simple class name.
        linkDetails.append( " (" ).append( appender.getClass().getSimpleName() ).append( ')' );
        linkDetails.append( '\n' );
    }
    
    /**
     * <p>
     * Listener which forwards the statuses logged on the Eclipse platform to
     * the log4j logger
     * </p>
     */
    private static final class IC_LogListener implements ILogListener
    {
        /*
         * (non-Javadoc)
         * @see org.eclipse.core.runtime.ILogListener#logging(org.eclipse.core.runtime.IStatus, java.lang.String)
         */
        @Override public void logging( final IStatus status, final String plugin )
        {
            // Check that we have an aspect of the logger before we perform any processing
            // Else we are wasting time processing messages that will never be written anywhere
            if ( null == logger || null == status )
            {
                return;
            }
            
            // Statuses logged while the workbench is not running are dropped, not queued.
            if ( PlatformUI.isWorkbenchRunning() == true )
            {
                // Map the Status levels to the log4j levels
                Level level = Level.DEBUG;
                // Exact matches only: ERROR, WARNING and INFO map to their log4j peers and CANCEL
                // to FATAL. OK or any combined severity stays DEBUG.
                final int severityLevel = status.getSeverity();
                if ( severityLevel == IStatus.ERROR )
                {
                    level = Level.ERROR;
                }
                else if ( severityLevel == IStatus.WARNING )
                {
                    level = Level.WARN;
                }
                else if ( severityLevel == IStatus.INFO )
                {
                    level = Level.INFO;
                }
                // Realistically if the level is IStatus.OK  then there probably shouldn't be a status to log
                else if ( severityLevel == IStatus.CANCEL )
                {
                    level = Level.FATAL;
                }
                
                // ensure to NOT append unnecessary text to the log messages if the strings are empty
                final String basePlugin = formatText( plugin );
                final String statusPlugin = formatText( status.getPlugin() );
                final String statusMessage = formatText( status.getMessage() );
                
                final StringBuilder message = new StringBuilder();
                // Example: plugin "a.b", status plugin "a.c", code 4 and message "boom" give "a.b
                // - a.c - 4 - boom". The status plugin is left out when it equals the base plugin.
                if ( basePlugin != null ) {
                	message.append( basePlugin ).append( " - " );
                }
                if ( statusPlugin != null && ( basePlugin == null || !statusPlugin.equals( basePlugin ) ) ) {
                	message.append( statusPlugin ).append( " - " );
                }
                message.append( status.getCode() );
                if ( statusMessage != null ) {
                    message.append( " - " ).append( statusMessage );
                }
                // The exception may be null, in which case only the message is logged.
                logger.log( level, message.toString(), status.getException() );
                
                if ( status instanceof MultiStatus )
                {   // dig deeper into this status, which may have its own sub-status(es)
                    final IStatus[] subStatus = ( ( MultiStatus )status ).getChildren();
                    for ( final IStatus subStatu : subStatus )
                    {
                        // Children are logged with the parent's trimmed plugin name as base,
                        // recursing through nested MultiStatus objects.
                        logging( subStatu, basePlugin );
                    }
                }
            }
        }
        
        /* 
         * remove leading and trailing White Space characters and then return <code>null</code> if
         * the source <code>String</code> is/was empty
         */
        private String formatText( String text )
        {
        	// Null stays null; blank text becomes null so that it adds no separator.
        	if ( text != null ) {
        		text = text.trim();
        		if ( text.length() == 0 ) {
        			return null;
        		}
        	}
        	return text;
        }
    }
    
    /**
     * <p>
     * Default handler which logs any uncaught exception as an error
     * </p>
     */
    private final static class IC_UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        /**
         * <p>
         * Object wide constructor
         * </p>
         */
        IC_UncaughtExceptionHandler()
        {
            ;
        }

        /*
         * (non-Javadoc)
         * @see Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
         */
        @Override public void uncaughtException( final Thread thread, final Throwable throwable )
        {
            // Only the exception class name and stack trace are logged; the thread is not named.
            logger.error( throwable.getClass().getName(), throwable );
        }
    }
    
    /**
     * <p>
     * Replacement used by {@link TcLogger#initialize()} in order to have the
     * system out and system error written to the log
     * </p>
     */
    private final static class IC_PrintStream extends PrintStream
    {
        private final Level m_level;
        private final PrintStream m_ps;
        /**
         * Threads currently inside logger.log() from this stream. Output a thread makes while
         * already logging goes straight to m_ps instead of recursing into log4j.
         */
        private final Set<Thread> m_threads;
        
        /**
         * <p>
         * Construct the PrintStream and associate it with the Log4J level
         * passed as an argument
         * </p>
         * 
         * @param level at which the output should be logged, a non-null value
         * @param printStream to which the output should be written, a non-null value
         */
        public IC_PrintStream( Level level, final PrintStream printStream )
        {
            // Because the base stream is the original, inherited methods such as printf(),
            // format() and the no-argument println() reach it directly without being logged.
            super( printStream );
            m_threads = Collections.synchronizedSet( new HashSet<Thread>() );
            m_ps = printStream;
            m_level = level;
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#checkError()
         */
        @Override public boolean checkError()
        {
            return m_ps.checkError();
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#close()
         */
        @Override public void close()
        {
            // Closing this also closes the captured original stream.
            m_ps.close();
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#flush()
         */
        @Override public void flush()
        {
            m_ps.flush();
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(boolean)
         */
        @Override public void print( boolean booleanValue )
        {
            log( String.valueOf( booleanValue ), false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(char)
         */
        @Override public void print( char charValue )
        {
            log( String.valueOf( charValue ), false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(char[])
         */
        @Override public void print( char[] paramArrayOfChar )
        {
            // Buffered like other text, but otherwise logged without the per-thread guard used by
            // log().
            if ( logInfo != null )
            {
                logInfo.append( paramArrayOfChar );
            }
            else
            {
                logger.log( m_level, String.valueOf( paramArrayOfChar ) );
            }
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(double)
         */
        @Override public void print( double doubleValue )
        {
            log( String.valueOf( doubleValue ), false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(float)
         */
        @Override public void print( float floatValue )
        {
            log( String.valueOf( floatValue ), false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(int)
         */
        @Override public void print( int intValue )
        {
            log( String.valueOf( intValue ), false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(long)
         */
        @Override public void print( long longValue )
        {
            log( String.valueOf( longValue ), false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(java.lang.Object)
         */
        @Override public void print( Object objectValue )
        {
            logButCheckForException( objectValue, false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#print(java.lang.String)
         */
        @Override public void print( String stringValue )
        {
            // Outside buffering, each print call becomes its own log event: print("a") then
            // print("b") logs two messages, and the newline flag is unused.
            log( stringValue, false );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(boolean)
         */
        @Override public void println( boolean booleanValue )
        {
            log( String.valueOf( booleanValue ), true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(char)
         */
        @Override public void println( char charValue )
        {
            log( String.valueOf( charValue ), true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(char[])
         */
        @Override public void println( char[] paramArrayOfChar )
        {
            if ( logInfo != null )
            {
                logInfo.append( paramArrayOfChar ).append( '\n' );
            }
            else
            {
                logger.log( m_level, String.valueOf( paramArrayOfChar ) );
            }
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(double)
         */
        @Override public void println( double doubleValue )
        {
            log( String.valueOf( doubleValue ), true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(float)
         */
        @Override public void println( float floatValue )
        {
            log( String.valueOf( floatValue ), true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(int)
         */
        @Override public void println( int intValue )
        {
            log( String.valueOf( intValue ), true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(long)
         */
        @Override public void println( long longValue )
        {
            log( String.valueOf( longValue ), true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(java.lang.Object)
         */
        @Override public void println( Object objectValue )
        {
            logButCheckForException( objectValue, true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#println(java.lang.String)
         */
        @Override public void println( String stringValue )
        {
            if ( logInfo == null && stringValue != null && stringValue.startsWith( "\tat " ) == true )
            {   // we have started logging a stack line while not buffering.
                // See if this was generated by a printStackTrace() call, in which case the
                // throwable has already been logged so suppress it from being logged again.
                // NOTE: if this is ever regenerated during buffering then this won't be suppressed
                final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                // Check whether the caller of this method is a printStackTrace() call
                if ( elements.length > 3 && elements[ 3 ].getMethodName().startsWith( "printStackTrace" ) == true )
                {   // ok it looks like it is so suppress it. Don't print it, just lose it!
                    return;
                }
            }
            log( stringValue, true );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#write(byte[], int, int)
         */
        @Override public void write( byte[] buf, int off, int len )
        {
            // Raw byte writes bypass log4j and the buffer entirely.
            m_ps.write( buf, off, len );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#write(int)
         */
        @Override public void write( int b )
        {
            m_ps.write( b );
        }
        
        /*
         * (non-Javadoc)
         * @see java.io.PrintStream#write(byte[])
         */
        @Override public void write( byte[] paramArrayOfByte ) throws IOException
        {
            m_ps.write( paramArrayOfByte );
        }
        
        /**
         * <p>
         * If the object is an instance of {@link Throwable} then a standard
         * {@link Logger#log(String, Object)} would perform a toString() on the
         * object before trying to print it. This loses its stack trace and thus
         * the information is never logged. In order to prevent this the
         * {@link Throwable} is passed to the logger along with its class name.
         * Otherwise if it is not an instance of {@link Throwable} just log the
         * {@link #toString()} of that object
         * </p>
         * 
         * @param objectValue a non-null value
         * @param appendNewLine if a New Line character should be appended to the text
         * @see org.apache.log4j.Logger#log(String, Object)
         * @see Logger#log(String, Throwable)
         */
        private void logButCheckForException( final Object objectValue, final boolean appendNewLine )
        {
            if ( objectValue instanceof Throwable )
            {
                // Logged with the class name as the message so the stack trace is kept. A nested
                // call on the same thread prints the trace to the original stream instead.
                if ( m_threads.add( Thread.currentThread() ) == true )
                {
                    logger.log( m_level, objectValue.getClass().getName(), ( Throwable )objectValue );
                    m_threads.remove( Thread.currentThread() );
                }
                else
                {   // The thread is already logging, so write directly to the original stream
                    ( ( Throwable )objectValue ).printStackTrace( m_ps );
                }
            }
            else
            {
                // A null object is logged as "null".
                log( String.valueOf( objectValue ), appendNewLine );
            }
        }
        
        /**
         * <p>
         * Perform a specific logging operation using the passed data. The text is buffered while
         * buffering is active, otherwise it is logged at the level of this stream
         * </p>
         * 
         * @param text to be logged
         * @param appendNewLine if a New Line character should be appended to the text
         */
        private void log( final String text, final boolean appendNewLine )
        {
            final StringBuilder buffer = logInfo;
            if ( buffer != null )
            {
                buffer.append( text );
                if ( appendNewLine == true )
                {
                    buffer.append( '\n' );
                }
            }
            else
            {
                // add() returns false when this thread is already logging, which routes the text
                // to m_ps below.
                if ( m_threads.add( Thread.currentThread() ) == true )
                {
                    logger.log( m_level, text );
                    m_threads.remove( Thread.currentThread() );
                }
                else
                {
                    if ( appendNewLine == true )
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
     * <p>
     * Get <code>TcLogContext</code> , a singleton object which contains application wide logging settings
     * </p>
     * 
     * @return The Singleton instance of this class
     */
    public static TcLogContext getLogContext()
    {
        return TcLogContext.instance();
    }

    
    /**
     * <p>
     * <b>NOT FOR GENERAL USE: </b> Method has specifically been added so that
     * developers can stop the generation of specific log messages in their code
     * where the UGII_CHECKING_LEVEL is NOT set to 1
     * </p>
     * <p>
     * Certain messages should be restricted to specific End User runtimes
     * </p>
     * 
     * @return the value of the CheckingLevelEnabled System property if it is set, otherwise
     *         true if the UGII_CHECKING_LEVEL environment variable is set to 1
     */
    public static boolean isCheckingLevelEnabled()
    {
        // hooks up with logging environment variable
        String levelChecking = System.getProperty( "CheckingLevelEnabled" );
        if ( levelChecking != null )
        {
            // The system property wins whenever it is set: "false" here overrides
            // UGII_CHECKING_LEVEL=1.
            return Boolean.parseBoolean( levelChecking );
        }
        levelChecking = System.getenv( UGII_CHECKING_LEVEL );
        // Only the exact value "1" counts; "01" or "true" do not.
        return levelChecking != null && "1".equals(levelChecking);
    }
    
    /**
     * <p>
     * Get the Current File being logged to
     * </p>
     * 
     * @return <code>m_currentFileApenderFile</code> text
     */
    public static String getCurrentLoggingFile()
    {
        // Null until outputAppenders() has reported a FileAppender.
        return m_currentFileApenderFile;
    }
}
