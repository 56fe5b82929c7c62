package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**  
 * <p>The <code>TCComponentRequestObject</code> class represents sync or publish
 * requests for teamcenter objects. Once the request object has been created, the request can be processed using the
 * process() method. The status of a request can be queried by retrieving the properties state 
 * and status. The status can be 
 * one of the following values:
 * 
 * <ul>
 * <li>TCComponentRequestObjectType.Request_status_normal
 * <li>TCComponentRequestObjectType.Request_status_warning
 * <li>TCComponentRequestObjectType.Request_status_severe
 * <li>TCComponentRequestObjectType.Request_status_abort
 * </ul>
 *
 * And the state can be one of the following values:
 * <ul>
 * <li>TCComponentRequestObjectType.Request_state_new 
 * <li>TCComponentRequestObjectType.Request_state_processing
 * <li>TCComponentRequestObjectType.Request_state_pending
 * <li>TCComponentRequestObjectType.Request_state_communicating
 * <li>TCComponentRequestObjectType.Request_state_completed
 * <li>TCComponentRequestObjectType.Request_state_rejected
 * </ul>
 * 
 * 
 */
public class TCComponentRequestObject extends TCComponent
{
	private static final Logger logger = Logger.getLogger(TCComponentRequestObject.class);
	
	/** Icon key that identifies the sync request objects */
	public static String PROP_SYNC_RO_TYPE				=	"SyncRequest";

	/** Icon key that identifies the publish request objects */
	public static String PROP_PUBLISH_RO_TYPE			=	"PublishRequest";

	public TCComponentRequestObjectType.RequestObjectFile[] getMetaFileFiles(String exportDirectory) throws TCException
	{
		// Delegates to the type component. A null directory means the default export directory is
		// used.
		return ((TCComponentRequestObjectType) getTypeComponent()).getMetaFiles(this, exportDirectory);
	}
				
	// process request
	public void process() throws TCException
	{
		((TCComponentRequestObjectType) getTypeComponent()).process(this);
	}
	
	/**
	 *  Change state of the request object to 
	 *  TCComponentRequestObjectType.Request_state_rejected.
	 *  
	 */
	
	public void reject()
	{
		// Failures are only logged by setState; the caller is not told if the state did not
		// change.
		setState(TCComponentRequestObjectType.Request_state_rejected);		
	}
	
	/**
	 *  Reset state value back to
	 *  TCComponentRequestObjectType.Request_state_pending.
	 *  
	 */
	public void setPendingState()
	{
		// Failures are only logged by setState; the caller is not told if the state did not
		// change.
		setState(TCComponentRequestObjectType.Request_state_pending);
	}
	
	
	public String getIconKey() throws TCException
	{
		String key = null;
		// Any request type other than sync or publish yields a null icon key.
		int type = getIntProperty("request_type");
		
		if( type == TCComponentRequestObjectType.Request_type_sync )
			key = PROP_SYNC_RO_TYPE;
		else if( type == TCComponentRequestObjectType.Request_type_publish )
			key = PROP_PUBLISH_RO_TYPE;
		
		return key;
	}
		
	private void setState(short stateCode)
	{
		try
		{
			setIntProperty("state", stateCode);		
        	// state_str is derived from state. Its cache is cleared after the write so the next
        	// read fetches it again, and then listeners are notified.
        	clearCache("state_str");
			firePropertyChangeEvent("state_str");
		}
		catch(TCException ez)
		{
			// The exception is logged and swallowed, so reject() and setPendingState() never
			// throw.
			logger.error(ez.getClass().getName(), ez);	
		}
	}	
}
