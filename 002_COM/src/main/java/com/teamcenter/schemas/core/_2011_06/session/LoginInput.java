/*
 * Wraps one Credentials reference, stored as given, so the caller's later edits to it show here.
 */
package com.teamcenter.schemas.core._2011_06.session;

public class LoginInput
{
    protected Credentials credentials;

    public Credentials getCredentials()
    {
        return credentials;
    }

    public void setCredentials(Credentials credentials)
    {
        this.credentials = credentials;
    }
}
