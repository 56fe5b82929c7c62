/*
 * Presents a commons-logging Log to the proxy classes. The level checks go straight to the wrapped
 * Log, while every message method first rewrites its text and then forwards it, together with any
 * exception.
 */
package com.teamcenter.fms.servercache.proxy.common;

import org.apache.commons.logging.Log;

/**
 * Wraps a Log and replaces line feeds and carriage returns in messages
 * so that logged text cannot forge additional log lines.
 */
public class ProxyLogWrapper 
{
	private final Log logger;
	
	private static final char LINE_FEED = '\n';
	private static final char CARRIAGE_RETURN = '\r';
	
	/**
	 * Throwing here means no instance can exist without a wrapped Log, even if this constructor is
	 * reached through reflection.
	 */
	private ProxyLogWrapper()
	{
		throw new UnsupportedOperationException();
	}
	
	public ProxyLogWrapper(Log loggerToWrap)
	{
		// Rejecting null here lets every other method use logger without a check.
		if (loggerToWrap == null)
		{
			throw new IllegalArgumentException("Logger can not be null.");
		}
		
		logger = loggerToWrap;
	}

	public boolean isDebugEnabled () {
		return logger.isDebugEnabled();
	}
	
	public boolean isInfoEnabled () {
		return logger.isInfoEnabled();
	}
	
	public boolean isWarnEnabled () {
		return logger.isWarnEnabled();
	}
	
	public boolean isErrorEnabled () {
		return logger.isErrorEnabled();
	}
	
	public void debug(String string) {
		// The rewrite runs even when debug is disabled, so messages that are costly to build are
		// best guarded with isDebugEnabled.
		String infoStr = sanitizeOutputIfNeccessary(string);
		logger.debug(infoStr);
	}
	
	public void info(String string) {
		String infoStr = sanitizeOutputIfNeccessary(string);
		logger.info(infoStr);
	}
	
	public void warn(String string) {
		String warnStr = sanitizeOutputIfNeccessary(string);
		logger.warn(warnStr);
	}
	
	public void warn(String string, Exception e) {
		String warnStr = sanitizeOutputIfNeccessary(string);
		// Only the message text is rewritten; the exception's own message and stack trace reach
		// the log as they are.
		logger.warn(warnStr, e);
	}
	
	public void error(String string) {
		String errorStr = sanitizeOutputIfNeccessary(string);
		logger.error(errorStr);
	}
	
	public void error(String string, Exception e) {
		String errorStr = sanitizeOutputIfNeccessary(string);
		logger.error(errorStr, e);
	}

	private String sanitizeOutputIfNeccessary(String javaString)
	{
		final StringBuilder sb = new StringBuilder();
		char ch;
		
		// Each char is copied except LF and CR, which become the two letters "LF" and "CR", so
		// "a\r\nb" is logged as "aCRLFb". A null string throws NullPointerException at length().
		for (int i = 0; i < javaString.length(); i++)
		{
			ch = javaString.charAt(i);
			if (ch == LINE_FEED)
			{
				sb.append("LF");
			} else if (ch == CARRIAGE_RETURN)
			{
				sb.append("CR");
			} else {
				sb.append(ch);
			}
		}

		String result = sb.toString();
		return result;
	}
}
