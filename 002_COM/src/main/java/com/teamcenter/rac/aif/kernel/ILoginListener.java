package com.teamcenter.rac.aif.kernel;

/**
 * The side of a session that an {@link ILoginAuthenticator} hands the credentials to.
 */
public interface ILoginListener
{
    public void performLogin(ILoginCredentials credentials);

    public void cancelLogin();

    public void done();
}
