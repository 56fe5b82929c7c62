package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFDesktopManager;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Portal runner helping service
 * 
 *
 */
public interface IPortalService {

	/**
	 * To run the rac desktop portal, with required eclipse setup
	 * 
	 * @param perspective
	 *            perspective id string, to be opened once after login
	 * @return desktop instance (RAC)
	 */
	public AIFDesktop runPortal(String perspective);
	
	/**
	 * To show the rac desktop portal, with required eclipse setup
	 * 
	 * @return desktop instance (RAC)
	 */
	public AIFDesktop runPortal();

	
	/**
	 * To get current SWT display
	 * @return SWT display
	 */
	public Display getDisplay();
	
	/**
	 * To set current SWT display
	 * @param disp SWT display
	 */
	public void setDisplay(Display disp);

	/**
	 * To authenticate using the login and login-service settings as defined in Registry
	 * 
	 * @return true if the login succeeded
	 */
	public boolean login();
	
	/**
	 * To get desktop manager, which controls the life cycle of soa session and client desktop
	 * @return manager instance (RAC)
	 */
	public AIFDesktopManager getDesktopManager();
	
	/**
	 * To set the command line args
	 * 
	 * @param args should contain -host -port -user -pwd and etc
	 */
	public void setCommandLineArgs(String[] args); 
	
	/**
	 * To initialize the rich client with the given command line args
	 */
	public boolean initializeRAC(String[] args);
	
	/**
	 * To initialize the rich client UI for the given workbench window
	 */
	public void initializeRACUI(IWorkbenchWindow win);
	
	/**
	 * To get authenticator used for login
	 * @return authenticator
	 */
	public IAuthenticator getAuthenticator();
	
	/**
	 * To get the command line args set
	 * @return command line args
	 */
	public String[] getCommandLineArgs();
	
}
