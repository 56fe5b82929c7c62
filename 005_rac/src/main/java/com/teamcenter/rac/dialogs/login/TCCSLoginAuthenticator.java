/*
 * Decides how a client login starts from the environments reported by Connection. When
 * validateEnvironments finds neither a single environment nor one with an SSO endpoint, a plain
 * RACLoginDialog handles the login. Otherwise displayDialog may show an EnvironmentDialog, which
 * is given this object and can reach the setters for the environment name and the cancel flag. It
 * then starts either an SSOLoginDialog using the environment's sso and tcserver endpoints or a
 * RACLoginDialog in tccs mode. It repeats while the RAC dialog reports Back, and loginPerformed
 * forwards the result to whichever dialog was used last.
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

public class TCCSLoginAuthenticator implements ILoginAuthenticator
{
  /**
   * Set by validateEnvironments when exactly one environment exists, or through
   * setEnvironmentName.
   */
  private String m_envName;
  private boolean m_loginCancelled = false;
  private SSOLoginDialog m_ssoAuthenticator;
  private RACLoginDialog m_racLoginDialog;
  private boolean m_ssoEnabled = false;
  /**
   * True when validateEnvironments succeeded; displayDialog clears it when an environment name is
   * already known, and its value becomes the RAC dialog's tccs mode.
   */
  private boolean m_envdisplay = false;
  /**
   * Set when the RAC dialog reports Back; it both repeats displayDialog and forces the environment
   * dialog to show again, which then clears it.
   */
  private boolean m_backButtonSelected = false;

  private static final Logger logger = Logger.getLogger(TCCSLoginAuthenticator.class);
  @Override
  public void initiateLogin(ILoginListener loginListener) {
    this.m_envdisplay = validateEnvironments();
    if (!(this.m_envdisplay)) {
      if (this.m_racLoginDialog == null) {
        this.m_racLoginDialog = new RACLoginDialog();
      }

      this.m_racLoginDialog.initiateLogin(loginListener);
    } else {
      do
        displayDialog(loginListener); while(m_backButtonSelected);
    }
  }

  public void loginPerformed(IStatus status)
  {
    if ((this.m_ssoEnabled) && (this.m_ssoAuthenticator != null)) {
      this.m_ssoAuthenticator.loginPerformed(status);
    } else {
      this.m_racLoginDialog.loginPerformed(status);
    }
  }

  public void setEnvironmentName(String name)
  {
    this.m_envName = name;
  }

  public void setCancel(boolean loginCancelled)
  {
    this.m_loginCancelled = loginCancelled;
  }

  public void displayDialog(ILoginListener loginListener)
  {
    String postToURL = null;

    Environment environment = null;
    // A known environment name skips the environment dialog, unless the user went back.
    if ((this.m_envName != null) && (!(this.m_backButtonSelected)))
    {
      this.m_envdisplay = false;
    } else {
      new EnvironmentDialog().initiateDialog(loginListener, this);

      this.m_backButtonSelected = false;
    }
    if (this.m_loginCancelled) {
      return;
    }

    boolean ssoExists = false;
    try
    {
      // A query failure is only logged; environment stays null and the method returns without
      // starting any login.
      environment = Connection.getEnvironment(this.m_envName);
    }
    catch (TSPException e) {
      Registry reg = Registry.getRegistry(this);

      logger.error(reg.getString("env_query_error") + e.getClass().getName(), e);
    }
    if (environment == null) {
      return;
    }
    Service ssoService = environment.getService("sso");

    if (ssoService != null) {
      postToURL = ssoService.getProperty("endpoint");
    }

    // SSO is chosen only when the sso service exists and has a non-empty endpoint.
    if ((postToURL != null) && (postToURL.length() > 0)) {
      ssoExists = true;
    }
    if (ssoExists)
    {
      String ssoAppId = ssoService.getProperty("id");
      Service tccsService = environment.getService("tcserver");
      String tccsURL = tccsService.getProperty("endpoint");

      this.m_ssoEnabled = true;
      if (this.m_ssoAuthenticator == null) {
        this.m_ssoAuthenticator = new SSOLoginDialog();
      }

      this.m_ssoAuthenticator.initiateTCCSLogin(loginListener, postToURL, ssoAppId, tccsURL, this.m_envName);
    } else {
      this.m_ssoEnabled = false;
      if (this.m_racLoginDialog == null) {
        this.m_racLoginDialog = new RACLoginDialog();
      }

      this.m_racLoginDialog.setTccsMode(this.m_envdisplay);
      this.m_racLoginDialog.setEnvironmentName(this.m_envName);
      this.m_racLoginDialog.setIsBackSelected(false);
      this.m_racLoginDialog.initiateLogin(loginListener);
      // Back makes initiateLogin call displayDialog again, which then shows the environment
      // dialog.
      if (this.m_racLoginDialog.getIsBackSelected())
        this.m_backButtonSelected = true;
    }
  }

  /**
   * Returns true and selects the environment when exactly one exists. With several, it returns
   * true if any has a non-empty sso endpoint. It returns false for none, for several without SSO,
   * or after a TSPException. The tccsVersionFilter entry, when set, limits the list to
   * environments of that version.
   */
  private boolean validateEnvironments()
  {
    Registry registry = Registry.getRegistry(this);
    ArrayList<Environment> environmentsList = null;
    String strEnvVersion = registry.getString("tccsVersionFilter", null);
    try
    {
      if ((strEnvVersion != null) && (strEnvVersion.length() > 0))
        environmentsList = Connection.getEnvsForVersion(strEnvVersion);
      else {
        environmentsList = Connection.getEnvironments();
      }
      if (environmentsList.size() == 1) {
        this.m_envName = ((Environment)environmentsList.get(0)).getName();
        return true;
      }
      for (Environment envObject : environmentsList) {
        Service service = envObject.getService("sso");

        String ssoservice = null;
        if (service != null) {
          ssoservice = service.getProperty("endpoint");
          if ((ssoservice != null) && (ssoservice.length() > 0)) {
            return true;
          }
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
