package com.teamcenter.rac.aif.kernel;

/**
 * The credentials that an authenticator gathered for a login.
 */
public interface ILoginCredentials
{
}
