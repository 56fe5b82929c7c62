package com.teamcenter.fms.servercache;

public final class FSCErrorInfo0 extends FSCErrorInfo
{
    @SuppressWarnings("unused") // compiler trick
	private FSCErrorInfo0()
    {
    	super(0,0,"");
    }

    /**
     * Construct an FSCErrorInfo0 which does not have any text arguments.
     * @param hc the HTTP error code
     * @param ec the FMS error code
     * @param tid the FMS error ID.
     */
    public FSCErrorInfo0( int hc, int ec, String tid )
    {
        super(hc,ec,tid);
    }

    /**
     * Return the error which the server returned.<br>
     * NOTE: be sure to pass it to LocalizableMessage.placeMsgParams() to get the localizable
     * text to show in the UI.
     */
    public String getLocalizableMsg()
    {
    	return textid;
    }
}
