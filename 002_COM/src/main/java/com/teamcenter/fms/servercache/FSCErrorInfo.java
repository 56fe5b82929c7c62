package com.teamcenter.fms.servercache;

public class FSCErrorInfo
{
    public final int		httpCode;
    public final int		errorCode;
    
    /** 
     * This identifier used in combination with the message parameters from the
     * server will produce a localized message at the client.
     */
    public final String		textid;

    @SuppressWarnings("unused")
	private FSCErrorInfo()
    {
    	throw new UnsupportedOperationException();
    }

    /**
     * Normal ctor.
     * @param hc the HTTP error code
     * @param ec the FMS error code
     * @param tid the FMS error ID.
     */
    public FSCErrorInfo( int hc, int ec, String tid )
    {
        httpCode = hc;
        errorCode = ec;
        textid = tid;
    }

    @Override
	public String toString()
    {
        return "HTTP code: " + httpCode + " FSC code: " + errorCode + " text id: " + textid;
    }
    
    /**
     * 
     * @param localizable - the server error message, already passed through LocalizableMessage.placeMsgParams()
     * This method returns a new FSCErrorInfo with the same HTTP error code, error code, and the given localizable message
     * as the textid.
     */
    public FSCErrorInfo getWithNewMessage(String localizable)
    {
    	return new FSCErrorInfo(this.httpCode, this.errorCode, localizable);
    }
 
}
