/*
 * Logs in without a login dialog by passing credentials straight to the login listener and
 * blocking until the result arrives. initiateLogin builds default credentials if none were set,
 * starts log buffering, begins the login and then polls a flag. loginPerformed receives the
 * outcome, ends the buffering, logs any failure and clears the flag, which ends the wait.
 * setCredentials must be called before initiateLogin for its credentials to replace the defaults.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.aif.kernel.TCSessionCredentials;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;

public class RACLoginHeadless implements ILoginAuthenticator
{  
    /**
     * Volatile so that a clear made by loginPerformed on another thread is seen by the polling
     * loop in initiateLogin.
     */
    private volatile boolean     m_loggingIn     = false;
    private TCSessionCredentials m_sessCredentials;
    
    /**
     * Set the credentials that will be used to login into RAC. This method will only be used when user wants to simulate login by providing valid user credentials.
     * @param p_sessCredentials
     */
    public void setCredentials(TCSessionCredentials p_sessCredentials)
    {
    	m_sessCredentials=p_sessCredentials;
    }
    
    @Override
    public void initiateLogin(ILoginListener loginListener)
    {
        // Defaults are built only when no credentials are stored yet. They stay in the field and
        // are reused on later calls.
        if(m_sessCredentials==null)
        {
	        m_sessCredentials = new TCSessionCredentials();
	        
	        String tcUserName=System.getProperty("user.name");
	        m_sessCredentials.setUserName(tcUserName);
	        m_sessCredentials.setPassword(tcUserName);
	        m_sessCredentials.setGroup("");
	        m_sessCredentials.setRole("");
			ITCServerService tcService = (ITCServerService) OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class);
	        String[] serverEntryStrings = tcService.getServerEntryStrings();
	        // Uses the first configured server entry. An empty list fails here with
	        // ArrayIndexOutOfBoundsException.
	        m_sessCredentials.setServerConnection(serverEntryStrings[0]);
        }
        
        // The flag is set before performLogin, so a result delivered during that call is not
        // overwritten afterwards and the loop cannot hang.
        m_loggingIn = true;
        TcLogger.startLoggerBuffering();
        loginListener.performLogin(m_sessCredentials);
        
        // Polls every 100 ms. An interrupt is only logged and the wait goes on, so the loop ends
        // only when loginPerformed clears the flag.
        while (m_loggingIn)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
            	Logger.getLogger(RACLoginHeadless.class).error(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public void loginPerformed(IStatus status)
    {
        // Ends the buffering started in initiateLogin whatever the status. Only a status that is
        // not OK is logged, and the wait is then released.
        TcLogger.endLoggerBuffering();
        if (!status.isOK())
        {
        	Logger.getLogger(RACLoginHeadless.class).error(status.getMessage(), status.getException());
        }
        
        m_loggingIn = false;
    } 
}
