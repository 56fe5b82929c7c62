package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.config.ConfigurationException;
import com.teamcenter.fms.config.FMSLogger;
import com.teamcenter.fms.i18n.LocalizableMessage;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The single sign-on settings of the file transfers: the application id under which the file
 * servers are known to the sign-on service, and the URLs of its login and identity services.
 * Authentication is enabled when an application id and a login service are set.
 */
public class TcSSConfiguration extends AuthenticationConfig
{
    protected String appId = "";
    protected String identityServiceUrl = "";
    protected String loginServiceUrlStr = "";

    /**
     * Settings without sign-on: authentication stays disabled.
     */
    public TcSSConfiguration()
    {
    }

    /**
     * @param appId the application id, or null
     * @param loginServiceUrlStr the URL of the login service, or null
     * @param identityServiceUrl the URL of the identity service, or null
     * @throws ConfigurationException when a service URL is set but is not a URL
     */
    public TcSSConfiguration(String appId, String loginServiceUrlStr, String identityServiceUrl) throws ConfigurationException
    {
        this.appId = appId == null ? "" : appId.trim();
        this.loginServiceUrlStr = checkUrl(loginServiceUrlStr, "login");
        this.identityServiceUrl = checkUrl(identityServiceUrl, "identity");
        authenticationEnabled = !this.appId.isEmpty() && !this.loginServiceUrlStr.isEmpty();
    }

    private static String checkUrl(String url, String service) throws ConfigurationException
    {
        if (url == null || url.trim().isEmpty())
            return "";
        try
        {
            new URL(url.trim());
            return url.trim();
        }
        catch (MalformedURLException e)
        {
            throw new ConfigurationException(LocalizableMessage.placeMsgParams("BAD_TCSS_SERVICE_URL_2", service, url),
                    "The " + service + " service URL of the single sign-on settings is not a URL: " + url, -1, e);
        }
    }

    public String getAppId()
    {
        return appId;
    }

    public String getIdentityServiceUrl()
    {
        return identityServiceUrl;
    }

    public String getLoginServiceUrlStr()
    {
        return loginServiceUrlStr;
    }

    @Override
    public String toString()
    {
        return "TcSS authentication " + (authenticationEnabled ? "enabled" : "disabled") + ": application id '" + appId
                + "', login service '" + loginServiceUrlStr + "', identity service '" + identityServiceUrl + "'";
    }

    @Override
    public void outputToInfoLogger(FMSLogger logger)
    {
        if (logger.isInfo())
            logger.info(toString());
    }
}
