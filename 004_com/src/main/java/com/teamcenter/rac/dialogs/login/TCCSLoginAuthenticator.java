/*
 * Chooses between the plain RAC login dialog and an SSO login dialog, based on the environments
 * the proxy connection reports. initiateLogin first checks whether environment selection is
 * worthwhile; if not, it runs the RAC dialog directly, otherwise it repeats displayDialog for as
 * long as the back button was used. displayDialog shows EnvironmentDialog with this object, then
 * reads the chosen environment's sso service endpoint. An empty endpoint leads to RACLoginDialog
 * in tccs mode, while a present one leads to SSOLoginDialog with the tcserver endpoint.
 * m_ssoEnabled records the choice so that loginPerformed forwards the result to the dialog that
 * ran.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.net.tcserverproxy.admin.Environment;
import com.teamcenter.net.tcserverproxy.admin.Service;
import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.Iterator;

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

  public void initiateLogin(ILoginListener listener)
  {
    // True when exactly one environment exists, in which case its name is preset, or when any
    // environment has a non-empty sso endpoint.
    this.m_envdisplay = validateEnvironments();
    if (!this.m_envdisplay) {
      if (this.m_racLoginDialog == null)
        this.m_racLoginDialog = new RACLoginDialog();
      this.m_racLoginDialog.initiateLogin(listener);
      return;
    }

    // Runs again only when the RAC dialog reported a back selection during the last pass.
    do
      displayDialog(listener);
    while (this.m_backButtonSelected);
  }

  public void loginPerformed(IStatus status)
  {
    // When the last login used an SSO endpoint, results go to the SSO dialog. Otherwise they go
    // to the RAC dialog.
    if ((this.m_ssoEnabled) && (this.m_ssoAuthenticator != null))
      this.m_ssoAuthenticator.loginPerformed(status);
    else
      this.m_racLoginDialog.loginPerformed(status);
  }

  public void setEnvironmentName(String envName)
  {
    this.m_envName = envName;
  }

  public void setCancel(boolean cancelVal) {
    this.m_loginCancelled = cancelVal;
  }
  public void displayDialog(ILoginListener listener) {
    Environment e = null;
    // A preset name from a single environment skips the selection dialog; clearing m_envdisplay
    // then makes the RAC dialog run without tccs mode.
    if ((this.m_envName == null) || (this.m_backButtonSelected)) {
      EnvironmentDialog envDialog = new EnvironmentDialog();
      envDialog.initiateDialog(listener, this);
      this.m_backButtonSelected = false;
    }
    else {
      this.m_envdisplay = false;
    }

    if (this.m_loginCancelled) {
      return;
    }
    try
    {
      e = Connection.getEnvironment(this.m_envName);
    }
    catch (TSPException envGetException)
    {
      Registry registry = Registry.getRegistry(this);
      TcLogger.getLogger(TCCSLoginAuthenticator.class)
        .error(registry.getString("env_query_error") + envGetException.getClass().getName(), envGetException);
      // Returns without starting any dialog; the back flag stays false, so the loop in
      // initiateLogin ends.
      return;
    }

    Service service = e.getService("sso");

    String endpoint = null;
    if (service != null) {
      endpoint = service.getProperty("endpoint");
    }

    if ((endpoint == null) || (endpoint.length() <= 0))
    {
      this.m_ssoEnabled = false;
      if (this.m_racLoginDialog == null)
        this.m_racLoginDialog = new RACLoginDialog();
      this.m_racLoginDialog.setTccsMode(this.m_envdisplay);
      this.m_racLoginDialog.setEnvironmentName(this.m_envName);
      this.m_racLoginDialog.setIsBackSelected(false);
      this.m_racLoginDialog.initiateLogin(listener);
      // Setting the flag makes initiateLogin loop and show the environment dialog again.
      if (this.m_racLoginDialog.getIsBackSelected())
        this.m_backButtonSelected = true;
    }
    else
    {
      // The sso service's id property is passed on as the application id.
      String apiId = service.getProperty("id");

      Service tcserver = e.getService("tcserver");
      String tcEndPoint = tcserver.getProperty("endpoint");
      this.m_ssoEnabled = true;
      if (this.m_ssoAuthenticator == null)
        this.m_ssoAuthenticator = new SSOLoginDialog();
      this.m_ssoAuthenticator.initiateTCCSLogin(listener, endpoint, apiId, tcEndPoint, this.m_envName);
    }
  }

  private boolean validateEnvironments()
  {
    Registry registry = Registry.getRegistry(this);
    ArrayList<Environment> lv_envList = null;
    Service service = null;
    String tccsVersion = registry.getString("tccsVersionFilter", null);
    try {
      if ((tccsVersion != null) && (tccsVersion.length() > 0))
        lv_envList = Connection.getEnvsForVersion(tccsVersion);
      else {
        lv_envList = Connection.getEnvironments();
      }
      if (lv_envList.size() == 1) {
        this.m_envName = lv_envList.get(0).getName();
        return true;
      }

      Iterator envListIterator = lv_envList.iterator();
      while (envListIterator.hasNext()) {
        Environment env = (Environment)envListIterator.next();
        service = null;
        service = env.getService("sso");
        if (service == null)
          continue;
        String endpoint = null;
        endpoint = service.getProperty("endpoint");
        if ((endpoint == null) || (endpoint.length() <= 0)) continue;
        return true;
      }

      // No environment offers SSO, so initiateLogin skips environment selection; a proxy error
      // also ends here, after its stack trace is printed.
      return false;
    }
    catch (TSPException e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
