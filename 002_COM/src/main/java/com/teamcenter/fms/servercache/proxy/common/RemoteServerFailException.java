package com.teamcenter.fms.servercache.proxy.common;

/*
 * This is thrown when the status at any point of FMS IO is TC_SERVER_RC_SERVER_FAIL;
 * 
 */
public class RemoteServerFailException extends  ConnectionException
{
   
   static final long serialVersionUID = 1L;
   
   /**
    * Callers read the failing FSC return code from the connection status passed here.
    */
   public RemoteServerFailException(ConnectionStatusInterface aConnectionInterface)
   {
	   super(aConnectionInterface);
   }
   
}
