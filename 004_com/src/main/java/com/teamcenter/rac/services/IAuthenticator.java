/*
 * Authenticates a Teamcenter user and then answers authorization questions for application groups,
 * applications and actions. It holds user name, password, license flags and a restricted mode,
 * along with the actions valid in that mode. authenticate is the only member declared to throw a
 * checked exception.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFDesktop;

/**
 * The extension point Authenticator allows to authenticate Teamcenter 
 * users. Authentication method can be arbitrary (OS authentication, native Teamcenter, text file...).
 *
 */
public interface IAuthenticator
{
    public abstract void authenticate() throws Exception;

    public abstract boolean isAuthorized();

    public abstract boolean isApplicationGroupAuthorized(String s);

    public abstract boolean isApplicationAuthorized(AIFDesktop aifdesktop, String s);

    public abstract boolean isActionAuthorized(String s);

    public abstract String getUserName();

    public abstract void setUserName(String s);

    public abstract String getPassword();

    public abstract void setPassword(String s);

    public abstract void setPVLicense(boolean flag);

    public abstract void setTcAELicense(boolean flag);

    public abstract void setRestrictedMode(boolean flag);

    /**
     * This overload also takes a String; implementations define what it names.
     */
    public abstract void setRestrictedMode(String s, boolean flag);

    public abstract boolean isRestrictedMode();

    public abstract String getMode();

    public abstract void setValidActionsInRestrictedMode(String as[]);
}
