/*
 * Contract for authenticating and for checking what may be reached: application groups,
 * applications on a desktop, and actions. It also has setters for credentials, licenses and
 * restricted mode.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFDesktop;

public interface IAuthenticator
{

    public abstract void authenticate()
        throws Exception;

    public abstract boolean isAuthorized();

    public abstract boolean isApplicationGroupAuthorized(String groupName);

    public abstract boolean isApplicationAuthorized(AIFDesktop desktop, String applicationName);

    public abstract boolean isActionAuthorized(String actionName);

    public abstract String getUserName();

    public abstract void setUserName(String userName);

    public abstract String getPassword();

    public abstract void setPassword(String password);

    public abstract void setPVLicense(boolean hasLicense);

    public abstract void setTcAELicense(boolean hasLicense);

    public abstract void setRestrictedMode(boolean restricted);

    /**
     * Besides the flag, this overload takes a mode string; the actions still allowed while
     * restricted are set through setValidActionsInRestrictedMode.
     */
    public abstract void setRestrictedMode(String mode, boolean restricted);

    public abstract boolean isRestrictedMode();

    public abstract String getMode();

    public abstract void setValidActionsInRestrictedMode(String vecActions[]);
}
