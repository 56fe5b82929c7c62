package com.teamcenter.fms.servercache;

import com.teamcenter.fms.i18n.LocalizableMessage;

public final class FSCErrorInfo2 extends FSCErrorInfo
{
    @SuppressWarnings("unused") // compiler trick
	private FSCErrorInfo2()
    {
    	super(0,0,"");
    }
    
    /**
     * Constructor for errors where the localizable message has 2 parameters.
     * @param hc the HTTP error code
     * @param ec the FMS error code
     * @param tid the FMS error ID.
     */
    public FSCErrorInfo2( int hc, int ec, String tid )
    {
        super(hc,ec,tid);
    }
    
    /**
     * Replaces string args in localization message that correspond to the given arguments.
     */
    public String getLocalizableMsg(String arg1, String arg2)
    {
    	return LocalizableMessage.placeMsgParams(textid, arg1, arg2);
    }
    
}
