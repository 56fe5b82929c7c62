/*
 * Chooses between an SSO login dialog and the regular RAC login dialog, based on the TCCS
 * environments the connection layer reports. initiateLogin first checks whether the environments
 * call for an environment-aware login; if not, it goes straight to the RAC dialog. Otherwise it
 * calls displayDialog repeatedly for as long as the RAC dialog reports its back button.
 * displayDialog shows an EnvironmentDialog, handing it this authenticator, when no environment
 * name is set or after back. It then queries that environment and starts SSO if it has an sso
 * service with a non-empty endpoint; otherwise it starts the RAC dialog. loginPerformed forwards
 * the result to whichever dialog the last pass started.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.net.tcserverproxy.admin.Environment;
import com.teamcenter.net.tcserverproxy.admin.Service;
import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;

public class TCCSLoginAuthenticator
        implements ILoginAuthenticator
{
    private String m_envName;
    private boolean m_loginCancelled = false;
    private SSOLoginDialog m_ssoAuthenticator;
    private RACLoginDialog m_racLoginDialog;
    private boolean m_ssoEnabled = false;
    private boolean m_envdisplay = false;
    private boolean m_backButtonSelected = false;

    private static final Logger logger = Logger.getLogger(TCCSLoginAuthenticator.class);

    public void initiateLogin(ILoginListener aListener) {
        // The result is kept because displayDialog later passes it to the RAC dialog as its tccs
        // mode flag.
        this.m_envdisplay = validateEnvironments();
        if (!this.m_envdisplay) {
            if (this.m_racLoginDialog == null) {
                this.m_racLoginDialog = new RACLoginDialog();
            }
            this.m_racLoginDialog.initiateLogin(aListener);
        } else {
            // Each pass after back shows the environment dialog again, since m_backButtonSelected
            // is true on entry.
            do
            {
                displayDialog(aListener);
            } while (this.m_backButtonSelected);
        }
    }

    public void loginPerformed(IStatus aStatus)
    {
        // The dialog chosen by the latest displayDialog pass receives the status.
        if ((this.m_ssoEnabled) && (this.m_ssoAuthenticator != null))
        {
            this.m_ssoAuthenticator.loginPerformed(aStatus);
        }
        else
            this.m_racLoginDialog.loginPerformed(aStatus);
    }

    public void setEnvironmentName(String aEnvName)
    {
        this.m_envName = aEnvName;
    }

    public void setCancel(boolean aCancel)
    {
        this.m_loginCancelled = aCancel;
    }

    public void displayDialog(ILoginListener aListener)
    {
        // When validateEnvironments found exactly one environment, the name is already set. The
        // environment dialog is then skipped, and m_envdisplay is cleared, so the RAC dialog is
        // not put in tccs mode.
        if ((this.m_envName == null) || (this.m_backButtonSelected))
        {
            new EnvironmentDialog().initiateDialog(aListener, this);
            // Cleared right after the environment dialog so the do-while in initiateLogin ends
            // unless the RAC dialog sets it again.
            this.m_backButtonSelected = false;
        }
        else {
            this.m_envdisplay = false;
        }if (this.m_loginCancelled)
        {
            return;
        }

        Environment env = null;
        try {
            // A query failure is only logged and leaves env null, which sends the flow to the RAC
            // dialog.
            env = Connection.getEnvironment(this.m_envName);
        } catch (TSPException e) {
            Registry reg = Registry.getRegistry(this);
            logger.error(reg.getString("env_query_error") +
                    e.getClass().getName(), e);
        }

        Service tcserverService = null;
        Service ssoservice = null;
        String endpoint = null;
        if (env != null) {
            ssoservice = env.getService("sso");
        }
        if (ssoservice != null) {
            endpoint = ssoservice.getProperty("endpoint");
        }
        if ((endpoint != null) && (endpoint.length() > 0))
        {
            // The SSO dialog is given the sso endpoint and id, plus the tcserver endpoint of the
            // same environment.
            String appId = ssoservice.getProperty("id");
            tcserverService = env.getService("tcserver");
            String envtcserverEndPoint = tcserverService.getProperty("endpoint");
            this.m_ssoEnabled = true;
            if (this.m_ssoAuthenticator == null)
            {
                this.m_ssoAuthenticator = new SSOLoginDialog();
            }
            this.m_ssoAuthenticator.initiateTCCSLogin(aListener, endpoint, appId, envtcserverEndPoint, this.m_envName);
        }
        else
        {
            this.m_ssoEnabled = false;
            if (this.m_racLoginDialog == null)
            {
                this.m_racLoginDialog = new RACLoginDialog();
            }
            this.m_racLoginDialog.setTccsMode(this.m_envdisplay);
            this.m_racLoginDialog.setEnvironmentName(this.m_envName);
            this.m_racLoginDialog.setIsBackSelected(false);
            this.m_racLoginDialog.initiateLogin(aListener);
            // Back in the RAC dialog makes initiateLogin loop and reopen the environment dialog.
            if (this.m_racLoginDialog.getIsBackSelected())
            {
                this.m_backButtonSelected = true;
            }
        }
    }

    /**
     * Returns true when exactly one environment is listed, and records its name, or when any
     * listed environment has an sso service with a non-empty endpoint. When tccsVersionFilter is
     * set, only environments for that version are listed. A TSPException is printed and gives
     * false.
     */
    private boolean validateEnvironments()
    {
        Registry reg = Registry.getRegistry(this);
        ArrayList livelist = null;
        String version = reg.getString("tccsVersionFilter", null);
        try {
            if ((version != null) && (version.length() > 0))
            {
                livelist = Connection.getEnvsForVersion(version);
            }
            else
            {
                livelist = Connection.getEnvironments();
            }

            if (livelist.size() == 1)
            {
                Environment env = (Environment)livelist.get(0);
                this.m_envName = env.getName();
                return true;
            }
            for (Object envEntry : livelist) { Environment e1 = (Environment)envEntry;
                Service ssoservice = e1.getService("sso");
                String v = ssoservice != null ? ssoservice.getProperty("endpoint") : null;
                if ((v != null) && (v.length() > 0))
                {
                    return true;
                }
            }
        }
        catch (TSPException e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
