package com.teamcenter.rac.services;

/**
 *
 * Used to determine if the user requires authentication
 *
 *
 */
public interface IUserLoginAuthenticator
{
    /**
     * This method implements the user authentication check if required.
     */
    public void runUserLoginAuthentication();
}
