package com.teamcenter.fms.servercache.proxy.common;

/*
 *
 * This is thrown when a http request fails
 * 
 */
public class RemoteRequestException extends  ConnectionException
{
   
   static final long serialVersionUID = 1L;
   
   /**
    * The connection status carries the HTTP and FSC codes of the failed request.
    */
   public RemoteRequestException(ConnectionStatusInterface aConnectionInterface)
   {
	   super(aConnectionInterface);
   }
   
}
