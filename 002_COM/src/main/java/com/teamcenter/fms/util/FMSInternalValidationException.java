package com.teamcenter.fms.util;

import com.teamcenter.fms.servercache.FSCErrorInfo;

public class FMSInternalValidationException extends FMSInternalException {
	private static final long serialVersionUID = -4349237149380461280L;
	
	@SuppressWarnings("unused")
	private FMSInternalValidationException() {
		// Private and throwing, so instances can only be built with the error information and
		// messages.
		throw new UnsupportedOperationException();
	}

	/** Constructor 
	 * 
	 * @param errorinfo FCS error information
	 * @param localizablemsg Error message that can be translated and localized for the client
	 * @param logmsg Un-localized error message intended for server log
	 * @param cause Root cause
	 */	
	public FMSInternalValidationException(FSCErrorInfo errorinfo, String localizablemsg, String logmsg, Throwable cause) {
		super(errorinfo, localizablemsg, logmsg, cause);
	}
}
