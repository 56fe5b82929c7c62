package com.teamcenter.fms.util;

import com.teamcenter.fms.config.FMSLogger;

import org.apache.commons.logging.Log;

/**
 * Wraps the org.apache.commons.logging.
 */
public class CommonsLogWrapper implements FMSLogger {

	private final Log logger;

	/** 
	 * A "blank" Constructor.
	 */
	private CommonsLogWrapper() {
		super();
		throw new UnsupportedOperationException();
	}

	/**
	 * Constructor taking an instance of org.apache.commons.logging.Log
	 * @param loggerToWrap
	 */
	public CommonsLogWrapper(final Log loggerToWrap){

		if (loggerToWrap == null){
			throw new IllegalArgumentException("Logger can not be null.");
		}
		this.logger = loggerToWrap;
	}

	/**
	 * @see FMSLogger#error(String)
	 */
	@Override
	public void error(final String logText) {
		this.logger.error(logText);
	}

	/**
	 * @see FMSLogger#error(String, Exception)
	 */
	@Override
	public void error(final String logText, final Exception e) {
		this.logger.error(logText, e);
	}

	/**
	 * @see FMSLogger#warn(String)
	 */
	@Override
	public void warn(final String logText) {
		this.logger.warn(logText);
	}

	/**
	 * @see FMSLogger#info(String)
	 */
	@Override
	public void info(final String logText) {
		this.logger.info(logText);		
	}

	/**
	 * @see FMSLogger#debug(String)
	 */
	@Override
	public void debug(final String logText) {
		this.logger.debug(logText);
	}

	/**
	 * @see FMSLogger#isError()
	 */
	@Override
	public boolean isError() {
		return this.logger.isErrorEnabled();
	}

	/**
	 * @see FMSLogger#isWarn()
	 */
	@Override
	public boolean isWarn() {
		return this.logger.isWarnEnabled();
	}

	/**
	 * @see FMSLogger#isInfo()
	 */
	@Override
	public boolean isInfo() {
		return this.logger.isInfoEnabled();
	}

	/**
	 * @see FMSLogger#isDebug()
	 */
	@Override
	public boolean isDebug() {
		return this.logger.isDebugEnabled();
	}
}
