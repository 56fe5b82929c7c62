/*
 * Mirrors log4j output into an Eclipse message console. Construction scans every current logger
 * for AsyncAppenders that wrap a ConsoleAppender named TcLoggerConsoleAppender, and attaches to
 * each of them one shared WriterAppender that writes to this console's stream. If nothing matches,
 * the console installs its own AsyncAppender on the root logger. Disposing the console, or closing
 * the writer, detaches the writer everywhere and closes any root AsyncAppender the console added.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.log.AsyncAppender;

import java.util.ArrayList;
import java.util.Collections;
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

public class LoggingConsole extends MessageConsole {
	private Appender loggerAppender;
	/**
	 * Set only when the scan found no match, so removal closes just the AsyncAppender this console
	 * added to the root logger.
	 */
	private AsyncAppender rootAsyncAppender;



	public LoggingConsole() {
		super("", null);
		addAppender();
	}

	@Override
	protected void dispose() {
		super.dispose();
		removeAppender();
	}

	private void addAppender() {
		Enumeration<?> loggers = LogManager.getCurrentLoggers();
		while (loggers.hasMoreElements()) {
			Enumeration<?> appenders = ((Logger) loggers.nextElement()).getAllAppenders();
			while (appenders.hasMoreElements()) {
				Appender appender = (Appender) appenders.nextElement();
				if (appender instanceof AsyncAppender) {
					AsyncAppender asyncAppender = (AsyncAppender) appender;
					Enumeration<?> asyncappenders = asyncAppender.getAllAppenders();
					while (asyncappenders.hasMoreElements()) {
						Appender asyncappender = (Appender) asyncappenders.nextElement();
						if (asyncappender instanceof ConsoleAppender) {
							// Every match reuses one writer, whose layout comes from the first
							// match, so console text is formatted like that appender's output.
							if (asyncappender.getName().equals("TcLoggerConsoleAppender")) {
								createAndAddAppender(asyncAppender, asyncappender);
							}
						}
					}
				}
			}
		}
		if (loggerAppender == null) {
			AsyncAppender appender = new AsyncAppender();
			rootAsyncAppender = appender;
			Logger.getRootLogger().addAppender(appender);
			createAndAddAppender(appender, null);
		}
	}

	private void createAndAddAppender(AsyncAppender asyncAppender, Appender appender) {
		// The writer is built once; later calls only attach the same instance to another
		// AsyncAppender.
		if (loggerAppender == null) {
			Layout layout = null;
			if (appender != null) {
				layout = appender.getLayout();
			} else {
				layout = new PatternLayout("%-5p: %m%n");
			}
			MessageConsoleStream stream = newMessageStream();
			loggerAppender = new WriterAppender(layout, stream) {
				@Override
				public synchronized void close() {
					// Closing the writer from the log4j side also detaches it from every logger,
					// so no AsyncAppender keeps a closed writer.
					LoggingConsole.this.removeAppender();
					super.close();
				}
			};
			loggerAppender.setName(LoggingConsole.class.getSimpleName());
		}
		asyncAppender.addAppender(loggerAppender);
	}

	private void removeAppender() {
		
        if (loggerAppender == null)
        {
            return;
        }
		// getCurrentLoggers leaves out the root logger, so it is added by hand to reach the
		// fallback AsyncAppender and any direct attachment.
		ArrayList<Object> loggerList = new ArrayList<Object>(Collections.list(LogManager.getCurrentLoggers()));
		loggerList.add(Logger.getRootLogger());
		Enumeration<?> loggers = Collections.enumeration(loggerList);
		while (loggers.hasMoreElements()) {
			Logger nextLogger = (Logger) loggers.nextElement();
			Enumeration<?> appenders = nextLogger.getAllAppenders();
			while (appenders.hasMoreElements()) {
				Appender appender = (Appender) appenders.nextElement();
				if (appender instanceof AsyncAppender) {
					AsyncAppender asyncAppender = (AsyncAppender) appender;
					Enumeration<?> asyncappenders = asyncAppender.getAllAppenders();
					while (asyncappenders.hasMoreElements()) {
						Appender asyncappender = (Appender) asyncappenders.nextElement();
						if (asyncappender.equals(this.loggerAppender)) {
							asyncAppender.removeAppender(asyncappender);
						}
					}
				} else if (appender.equals(this.loggerAppender)) {
					nextLogger.removeAppender(appender);
				}

			}
		}
		// Clearing the field before closing the root AsyncAppender makes a re-entrant call through
		// the writer's close return at the guard above.
		this.loggerAppender = null;
		if (rootAsyncAppender != null) {
			AsyncAppender appender = rootAsyncAppender;
			rootAsyncAppender = null;
			Logger.getRootLogger().removeAppender(appender);
			appender.close();
		}
	}
}
