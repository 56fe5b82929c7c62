package com.teamcenter.fms.servercache;

import com.teamcenter.fms.i18n.LocalizableMessage;

public class FSCHookErrorInfo extends FSCErrorInfo
{
    @SuppressWarnings("unused")
	private FSCHookErrorInfo()
    {
    	super(0,0,"");
    	this.hookResult = 0;
    }
    
    /**
     * Constructor without a hook result code.
     * @param hc the HTTP error code
     * @param ec the FMS error code
     * @param tid the FMS error ID.
     */
    public FSCHookErrorInfo( int hc, int ec, String tid )
    {
        super(hc,ec,tid);
    }
    
    /**
     * This ctor for a 'result code'.
     * @param hc
     * @param ec
     * @param hr - result code
     * @param tid
     */
    public FSCHookErrorInfo( int hc, int ec, int hr, String tid )
    {
    	super(hc,ec,tid);
    	hookResult = hr;

    }
    
    private	String logMsg;
	private int hookResult;
	
	

    	/**
    	 * Returns the text id, with the hook result code placed as parameter for
    	 * hook failure and hook file not found errors.
    	 */
    	public String getLocalizableMsg()
    	{
    		if(errorCode == FSCConstants.ERROR_HOOK_FAILURE.errorCode ||
    		   errorCode == FSCConstants.ERROR_HOOK_FILENOTFOUND.errorCode )
    		{
    			// We should have the hookresult available
    			return LocalizableMessage.placeMsgParams(textid, Integer.toString(hookResult));
    		}
    		else
    		{
    			// Just return
    			return textid;
    		}    		
    	}
    	
    public void setHookResultCode(int aHookResult) {
		hookResult = aHookResult;
	}

    public int getHookResultCode() {
    	return hookResult;
	}

    public void setLogMessage(String aMessage) {
		this.logMsg = aMessage;
	}

    public String getLogMessage() {
    	return logMsg;
	}
    
    
  
    
    /**
     * This method duplicates the error immutables and returns a new FSCHookErrorInfo instance.
     * @return
     */
    public FSCHookErrorInfo cloneError()
    {
    	FSCHookErrorInfo retval = new FSCHookErrorInfo(httpCode, errorCode, getHookResultCode(), textid);
    	
    	return(retval);
    }
   

}
