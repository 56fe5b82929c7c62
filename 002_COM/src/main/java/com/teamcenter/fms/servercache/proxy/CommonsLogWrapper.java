/*
 * Adapts a commons-logging Log to the FMSLogger interface, forwarding each log call and level
 * check to the wrapped logger unchanged.
 */
package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.config.FMSLogger;

import org.apache.commons.logging.Log;

/**
 * CommonsLogWrapper is a wrapper for the commons-logging Log.
 */
public class CommonsLogWrapper implements FMSLogger 
{
	private final Log logger;

	/**
	 * Blocks no-argument construction, so every wrapper holds a logger.
	 */
	@SuppressWarnings("unused") // compiler trick
	private CommonsLogWrapper() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Rejects null up front, so the forwarding methods never reach a null logger.
	 */
	public CommonsLogWrapper(Log loggerToWrap) {
		if(loggerToWrap == null)
			throw new IllegalArgumentException("Logger can not be null.");
		else
			this.logger = loggerToWrap;		
	}

	@Override
	public void error(String logText) {
		logger.error(logText);
	}
	
	@Override
	public void error(String logText, Exception e) {
		logger.error(logText, e);
	}

	@Override
	public void warn(String logText) {
		logger.warn(logText);
	}
	
	@Override
	public void info(String logText) {
		logger.info(logText);
	}

	@Override
	public void debug(String logText) {
		logger.debug(logText);
	}

	/**
	 * Level checks let callers skip building log text that would be discarded.
	 */
	@Override
	public boolean isError() {
		return logger.isErrorEnabled();
	}
	
	@Override
	public boolean isWarn()
	{
		return logger.isWarnEnabled();
	}
	
	@Override
	public boolean isInfo()
	{
		return logger.isInfoEnabled();
	}
	
	@Override
	public boolean isDebug()
	{
		return logger.isDebugEnabled();
	}
}
