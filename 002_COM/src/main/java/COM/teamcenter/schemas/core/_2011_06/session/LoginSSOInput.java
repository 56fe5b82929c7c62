package com.teamcenter.schemas.core._2011_06.session;

public class LoginSSOInput
{
    public Credentials getCredentials()
    {
        return null;
    }
}
