package com.teamcenter.rac.util.log;

import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Console view that displays TcLogger output.
 *
 */
public class TcLoggingConsole extends MessageConsole
{
    private MessageConsoleStream  m_consoleStream = null;
    
    /** 
     * Create a console view for messages
     * Initialize Eclipse console
     */
    public TcLoggingConsole()
    {
        // Created with an empty name and no image.
        super("", null);

        m_consoleStream = newMessageStream();
        // Only the first such event is handled: IC_TcLoggerEventHandler attaches the console
        // appender once and then unregisters.
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/log/consoleViewCreated", "ConsoleStreamObject",m_consoleStream);
    }

    public MessageConsoleStream getConsoleStream()
    {
        return m_consoleStream;
    }
}
