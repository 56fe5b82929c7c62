package com.teamcenter.fms.util;

import com.teamcenter.fms.servercache.FSCErrorInfo;

/**
 * Internal exception for volume I/O issues.
 */
public class FMSInternalVolumeIOException extends FMSInternalException {
	
	/** 
	 * Generated ID
	 */
	private static final long serialVersionUID = -3459865919605930868L;
	
	/**
	 * A "blank" Constructor not supported.
	 */
	private FMSInternalVolumeIOException(){
		super();
		throw new UnsupportedOperationException();
	}
	
	public FMSInternalVolumeIOException(final FSCErrorInfo errorinfo, final String localizablemsg, final String logmsg, final Throwable cause) {		
		super(errorinfo, localizablemsg, logmsg, cause);
	}
			 
}
