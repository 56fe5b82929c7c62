package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.aif.kernel.TCSessionCredentials;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.TcLoggerManager;

import org.eclipse.core.runtime.IStatus;

/**
 * A very basic login that uses the user name as the password.
 *
 */

public class RACLoginHeadless implements ILoginAuthenticator
{
    private TCSessionCredentials m_sessCredentials;
    private volatile boolean m_loggingIn = false;

    /**
     * Passed in credentials that will be used instead of the default
     * credentials that just uses the user name as the password.
     *
     * @param credentials
     */
    public void setCredentials(TCSessionCredentials credentials)
    {
        m_sessCredentials = credentials;
    }

    @Override
    public void initiateLogin(final ILoginListener loginListener)
    {
        // Default credentials are built only when none were given through setCredentials.
        if (m_sessCredentials == null)
        {
            //
            // Create a session credentials object with basic login properties set
            //
            m_sessCredentials = new TCSessionCredentials();
            String username = System.getProperty("user.name");
            m_sessCredentials.setUserName(username);
            m_sessCredentials.setPassword(username);
            m_sessCredentials.setGroup("");
            m_sessCredentials.setRole("");

            //
            // Now get and set the server connection
            //
            ITCServerService serverService = OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class);
            String[] serverStr = serverService.getServerEntryStrings();
            // Always uses the first configured server entry. An empty list throws here.
            m_sessCredentials.setServerConnection(serverStr[0]);
        }
        // Set before performLogin, so a loginPerformed callback that runs during that call is not
        // overwritten afterwards.
        m_loggingIn = true;
        TcLoggerManager.startLoggerBuffering();
        loginListener.performLogin(m_sessCredentials);

        // Wait until the login has actually completed before returning, unless interrupted
        while (m_loggingIn)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                TcLogger.getLogger(RACLoginHeadless.class).error(e.getLocalizedMessage(), e);
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    @Override
    public void loginPerformed(IStatus status)
    {
        // Ends the buffering started just before performLogin.
        TcLoggerManager.endLoggerBuffering();
        if (!status.isOK())
        {
            TcLogger.getLogger(RACLoginHeadless.class).error(status.getMessage(), status.getException());
        }
        // Flag that what was launched has completed
        m_loggingIn = false;
    }

}
