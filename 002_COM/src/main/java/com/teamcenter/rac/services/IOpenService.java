package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

/**
 * Service which lets open applications with file needs which has to be launched from clients local
 * machine
 * 
 *
 */
public interface IOpenService extends IServiceConstants{

	/**
	 * Open the instance component by launching the particular application as defined by the
	 * preferences and component dataset type.
	 * 
	 * @param aifComponents
	 *            to be passed to app launcher
	 * @return True - if successfully opened
	 */
	public boolean open(InterfaceAIFComponent aifComponents);
	
	/**
	 * Open the instance components by launching the particular application(s) as defined by the
	 * preferences and component dataset types.
	 * 
	 * @param aifComponents
	 *            to be passed to app launcher
	 * @return True - if successfully opened
	 */
	public boolean open(InterfaceAIFComponent aifComponents[]);
	
	/**
	 * Close the application instance which would have been spawned out in the client's local
	 * machine, this call is going to be non-blocking
	 * @return True - if successfully closed
	 * @throws Exception
	 */
	@Deprecated
	public boolean close() throws Exception;
		
}
