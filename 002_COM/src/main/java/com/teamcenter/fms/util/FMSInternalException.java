package com.teamcenter.fms.util;

import com.teamcenter.fms.servercache.FSCErrorInfo;

public abstract class FMSInternalException extends Exception {
	private static final long serialVersionUID = -3177465365347379974L;
	private final String logMsg;
	private final FSCErrorInfo errorInfo;
	private final String localizableMsg;
	
	@SuppressWarnings("unused")
	protected FMSInternalException() {
		// Fails every subclass that relies on the implicit super(); subclasses must call the
		// four-argument constructor.
		throw new UnsupportedOperationException();
	}


	/** Constructor 
	 * 
	 * @param errorinfo FCS error information
	 * @param localizablemsg Error message that can be translated and localized for the client
	 * @param logmsg Un-localized error message intended for server log
	 * @param cause Root cause
	 */	
	public FMSInternalException(FSCErrorInfo errorinfo, String localizablemsg, String logmsg, Throwable cause) {
		// Only the cause is passed to Exception. getMessage() is overridden below so callers get
		// the localizable message rather than the cause's text.
		super(cause);
		this.errorInfo = errorinfo;		
		this.logMsg = logmsg;
		this.localizableMsg = localizablemsg;
	}
	
	public FSCErrorInfo getErrorInfo() {
		return errorInfo;
	}
	
	public String getLocalizableMsg() {
		return localizableMsg;
	}

	@Override
	public String getMessage() {
		return localizableMsg;		
	}	
	
	public String getLogMsg() {
		return logMsg;		
	}
}
