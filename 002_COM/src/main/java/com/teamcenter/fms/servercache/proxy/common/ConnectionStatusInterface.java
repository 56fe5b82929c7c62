package com.teamcenter.fms.servercache.proxy.common;

/**
 * A message from the remote server
 *
 */
public interface ConnectionStatusInterface 
{
	/**
	 * The FSC return code
	 * <b>These are internal error codes specific to the FSC interface</b>
	 * To get the HTTP error code call getStatusCode()
	 * @return
	 */
	int getFscErrorCode ();
	
	/**
	 * The zero based index into the list of dead links in the link file this value is only
	 * relevant if the value returned from getStatusCode is one of the values in TC_SERVER_RC_DEAD_LINKS.
	 * @return - the index or -1 if there is an error
	 */
	int getFscErrorIndex ();
	
	/**
	 * The dead links in the link file as a character seperated string.
	 * this value is only relevant if the value returned from getStatusCode is  TC_SERVER_RC_DEAD_LINKS
	 * @return - the list of dead links or "" (an empty string) if none are found
	 */
	String getDeadLinks ();
	
	/**
	 * The HTTP status code. 
	 * <b>This is the status code from the HTTP response</b>
	 * To get the FSC return code call getFscErrorCode ()
	 * @return
	 */
	int getStatusCode ();
	
	/**
	 * In the case that this is a hub server request this is the name of the
	 * remote server that the request was routed to.
	 * 
	 * In the case that this is not a hub server request this is the name of the
	 * server that the request was sent to.
	 * @return the URL string or empty string if unknown
	 */
	String getUrlStr();
	
	/**
	 * In the case where the server did not return a status message this
	 * is null
	 * @return the raw status mesage returned or null
	 */
	String getRawStatusMsg();
	
	/**
	 * The status mesage from the server and any additional information specific to a Proxy Client.
	 * If the callee would like to know what the raw response from the server was then it can use {@link #getRawStatusMsg()}
	 * @return the status returned from the server plus any value addded messages.
	 */
	String getStatusMsg();

}
