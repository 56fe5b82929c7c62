package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.log.AsyncAppender;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Message console that shows the log4j logging output.
 *
 */
public class LoggingConsole extends MessageConsole
{
    /**
     * Logging appender to use.
     */
    private Appender loggerAppender;

    /**
     * AsyncAppender added to the root logger when no console appender was found.
     */
    private AsyncAppender rootAsyncAppender;

    public LoggingConsole()
    {
        // Created with an empty name and no image.
        super("", null); //$NON-NLS-1$
        // The appender is attached on construction. It stays attached until dispose runs or the
        // appender itself is closed.
        addAppender();
    }

    @Override
    protected void dispose()
    {
        super.dispose();

        // removeAppender returns at once if the appender was already removed, for example by
        // close.
        removeAppender();
    }

    /**
     * Adds an appender to the logger.
     */
    @SuppressWarnings("rawtypes")
    private void addAppender()
    {
        // Look through the appenders of all loggers for the console appender wrapped in an AsyncAppender
        Enumeration currentLoggers = LogManager.getCurrentLoggers();
        while (currentLoggers.hasMoreElements())
        {
            Logger logger = (Logger) currentLoggers.nextElement();

            // Check the appenders of the existing logger
            Enumeration loggerEnum = logger.getAllAppenders();
            while (loggerEnum.hasMoreElements())
            {
                Appender appender = (Appender) loggerEnum.nextElement();

                // Handle the async logger differently
                if (appender instanceof AsyncAppender)
                {
                    AsyncAppender asyncAppender = (AsyncAppender) appender;
                    Enumeration asyncEnum = asyncAppender.getAllAppenders();
                    while (asyncEnum.hasMoreElements())
                    {
                        Appender descAppender = (Appender) asyncEnum.nextElement();
                        // Only a ConsoleAppender with this exact name nested inside an
                        // AsyncAppender qualifies. Its layout is reused so the console output
                        // matches it.
                        if (descAppender instanceof ConsoleAppender && descAppender.getName().equals("TcLoggerConsoleAppender"))
                        {
                            // The WriterAppender is created only on the first match. Later matches
                            // attach the same instance to further AsyncAppenders.
                            createAndAddAppender(asyncAppender, descAppender);
                        }
                    }
                }
            }
        }

        // With no match found, a new AsyncAppender on the root logger carries output from all
        // loggers to this console.
        if (loggerAppender == null)
        {
            // No defined AsyncAppender, create one
            AsyncAppender consoleAppender = new AsyncAppender();
            rootAsyncAppender = consoleAppender;
            Logger.getRootLogger().addAppender(consoleAppender);
            createAndAddAppender(consoleAppender, null);
        }
    }

    /**
     * Creates and adds an appender for this logging console to have the output redirect via the async logging to this console.
     *
     * @param consoleAppender
     *            appender (in this case async logger)
     * @param descendingAppender
     *            descendant of the appender
     */
    private void createAndAddAppender(AsyncAppender consoleAppender, Appender descendingAppender)
    {
        if (loggerAppender == null)
        {
            Layout layout = null;
            if (descendingAppender != null)
            {
                layout = descendingAppender.getLayout();
            }
            else
            {
                // Level left-justified to five characters, then the message and a newline. For
                // example, "INFO : started".
                layout = new PatternLayout("%-5p: %m%n"); //$NON-NLS-1$
            }
            MessageConsoleStream stream = newMessageStream();
            loggerAppender = new WriterAppender(layout, stream) {

                // Closing also detaches the appender from every logger, so a closed appender is
                // not left attached.
                @Override
                public synchronized void close()
                {
                    // If this appender is being closed, assume that we can
                    // remove
                    // the appender from the loggers
                    removeAppender();

                    super.close();
                }

            };
            loggerAppender.setName(LoggingConsole.class.getSimpleName());
        }

        consoleAppender.addAppender(loggerAppender);
    }

    /**
     * Removes this logging appender.
     */
    private void removeAppender()
    {
        if (loggerAppender == null)
            return;
        // Remove the appender from all the loggers
        Enumeration currentLoggers = LogManager.getCurrentLoggers();
        while (currentLoggers.hasMoreElements())
        {
            Logger logger = (Logger) currentLoggers.nextElement();

            // Check the appenders of the existing logger
            Enumeration loggerEnum = logger.getAllAppenders();
            while (loggerEnum.hasMoreElements())
            {
                Appender appender = (Appender) loggerEnum.nextElement();

                // Handle the async logger differently
                if (appender instanceof AsyncAppender)
                {
                    AsyncAppender asyncAppender = (AsyncAppender) appender;
                    Enumeration asyncEnum = asyncAppender.getAllAppenders();
                    while (asyncEnum.hasMoreElements())
                    {
                        Appender descAppender = (Appender) asyncEnum.nextElement();
                        if (descAppender.equals(loggerAppender))
                        {
                            asyncAppender.removeAppender(descAppender);
                        }
                    }
                }
                else
                {
                    // Appenders attached directly to a logger are matched as well as nested ones.
                    if (appender.equals(loggerAppender))
                    {
                        logger.removeAppender(appender);
                    }
                }
            }
        }
        // The root logger is not part of the current loggers, so detach the AsyncAppender added there
        if (rootAsyncAppender != null)
        {
            AsyncAppender rootAppender = rootAsyncAppender;
            rootAsyncAppender = null;
            rootAppender.removeAppender(loggerAppender);
            Logger.getRootLogger().removeAppender(rootAppender);
            rootAppender.close();
        }
        // Drop the reference since the appender is no longer needed
        loggerAppender = null;
    }

}
