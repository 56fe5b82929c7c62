package com.teamcenter.rac.aif.kernel;

import org.eclipse.core.runtime.IStatus;

/**
 * Asks the user (or another source) for the credentials of a session and hands them to the
 * session's login listener; is told the outcome of the login.
 */
public interface ILoginAuthenticator
{
    /**
     * Starts gathering the credentials; they go to {@link ILoginListener#performLogin}.
     */
    public void initiateLogin(ILoginListener loginListener);

    /**
     * The outcome of the login that was started with the credentials.
     */
    public void loginPerformed(IStatus status);
}
