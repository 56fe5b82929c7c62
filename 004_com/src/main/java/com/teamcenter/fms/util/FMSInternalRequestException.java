package com.teamcenter.fms.util;

import com.teamcenter.fms.servercache.FSCErrorInfo;

/**
 * Internal exception for issues with the request, rather than issues with the Volume/file.
 */
public class FMSInternalRequestException extends FMSInternalException {

	/** 
	 * Generated ID
	 */
	private static final long serialVersionUID = -3994714794834016820L;

	/** 
	 * A "blank" Constructor not supported.
	 */
	private FMSInternalRequestException(){
		super();
		throw new UnsupportedOperationException();
	}

	public FMSInternalRequestException(final FSCErrorInfo errorinfo, final String localizablemsg, final String logmsg, final Throwable cause) {		
		super(errorinfo, localizablemsg, logmsg, cause);
	}
			 
}
