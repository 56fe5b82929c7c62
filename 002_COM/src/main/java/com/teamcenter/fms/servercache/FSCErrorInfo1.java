package com.teamcenter.fms.servercache;

import com.teamcenter.fms.i18n.LocalizableMessage;

public final class FSCErrorInfo1 extends FSCErrorInfo
{
    @SuppressWarnings("unused") // compiler trick
	private FSCErrorInfo1()
    {
    	super(0,0,"");
    }
    
    /**
     * Constructor for arg family where there is 1 replacement parameter.
     * @param hc the HTTP error code
     * @param ec the FMS error code
     * @param tid the FMS error ID.
     */
    public FSCErrorInfo1( int hc, int ec, String tid )
    {
        super(hc,ec,tid);
    }
    
    /**
     * Replaces string args in localization message that correspond to the given arguments.
     */
    public String getLocalizableMsg(String arg1)
    {
    	return LocalizableMessage.placeMsgParams(textid, arg1);
    }
    
}
