/*
 * Carries a failed FMS request's HTTP status and raw server message, plus an error code and error
 * index that both start at -1, and turns the raw message into display text on demand. getMessage
 * localizes it through the LocaleMessage when FSCConstants marks the HTTP code as localizable,
 * otherwise uses the raw text, appends any cause, and caches the result.
 */
package com.teamcenter.fms.servercache;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.i18n.LocalizableMessage;

import java.util.Locale;

/**
 * FSCException caused FMS client errors and may contain HTTP error codes
 * for Communication between the client and FMS server.
 *
 */
public class FSCException extends Exception
{
	
	static final long serialVersionUID = 1;
	
	/** If the server does not provide an FSC error code, use this code */
	public static final int GENERIC_ERROR_CODE =-1;

	/**
	 * Shared default-locale localizer that the constructor taking a cause uses when the caller
	 * passes null.
	 */
	private static LocaleMessage clientLocalizer = new LocaleMessage(Locale.getDefault());


	private LocaleMessage localizer;
    private int httpCode;
    private String rawMessage;
    /**
     * Cache filled by getMessage; null means not yet computed, so setting it back to null forces
     * recomputation from rawMessage.
     */
    private String localizedMessage;
	
	private int errorIndex;
	private int errorCode;
	

	
    public FSCException(LocaleMessage localizer, Throwable cause, String aServerURI, int httpStatus, String rawMessage)
    {
        super(cause);
        this.localizedMessage = null;
        this.errorIndex = -1;
        this.errorCode = FSCException.GENERIC_ERROR_CODE;
        this.httpCode = httpStatus;
        this.rawMessage = rawMessage;
        // fall back to the client default localizer when none is given
        if (localizer == null) {
			this.localizer = clientLocalizer;
        } else {
			this.localizer = localizer;
        }
    }

    /**
     * Unlike the constructor taking a cause, this one rejects a null localizer instead of falling
     * back to the default one.
     */
    public FSCException(LocaleMessage localizer, String aServerURI, int httpStatus, String rawMessage)
    {
		if (localizer == null)
			throw new IllegalArgumentException("lm (the localizer) can not be null");

        this.localizedMessage = null;
        this.errorIndex = -1;
        this.errorCode = FSCException.GENERIC_ERROR_CODE;
        this.httpCode = httpStatus;
        this.rawMessage = rawMessage;
		this.localizer = localizer;
    }
    


    public int getHttpCode()
    {
    	return 	httpCode;
    }
    
    
    public String getRawMessage() {
		return rawMessage;
	}

	public void setHttpCode(int httpCode)
    {
		this.httpCode = httpCode;
    }

    public void setRawMessage(String aMessage) {
		this.rawMessage = aMessage;
	}
    
    public void setLocalizedMessage(String localizedMessage) {
		this.localizedMessage = localizedMessage;
	}

    @Override
	public String getMessage() {
    	// Built only on the first call; later setRawMessage or setHttpCode calls do not change the
    	// returned text unless setLocalizedMessage(null) clears the cache.
    	if(this.localizedMessage == null) {
    		if(FSCConstants.fscLocalizableHttpErrorTypes(httpCode))
    		{
    			// The raw message is split into a text id and its parameters, which are looked up
    			// in the client cache message bundle.
    			this.localizedMessage = localizer.getMessageFromTextId("com/teamcenter/fms/clientcache",
    														LocalizableMessage.getTextId(this.rawMessage),
    														LocalizableMessage.getParams(this.rawMessage));
    		}
    		else
    		{
    			this.localizedMessage = this.rawMessage;
    		}
        	String causedByStr = localizer.getMessageFromTextId("com/teamcenter/fms/clientcache", 
        												  "CAUSED_BY_0",
        												  new Object[]{ });
    		if(this.getCause() != null)
    		{
            	localizedMessage =  localizedMessage +" ( " + causedByStr + this.getCause().toString() + " )";
    		}
    	}
    	return(this.localizedMessage);
	}



	public int getErrorIndex() {
		return errorIndex;
	}

	public void setErrorIndex(int errorIndex) {
		this.errorIndex = errorIndex;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}



}
