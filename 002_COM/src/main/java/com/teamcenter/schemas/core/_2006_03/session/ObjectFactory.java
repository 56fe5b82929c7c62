/*
 * Builds each session request and value type of this package by calling its no-argument
 * constructor. The factory has no fields, so one instance can be shared, calls need no order, and
 * every call returns a new object that no earlier call handed out.
 */
package com.teamcenter.schemas.core._2006_03.session;

public class ObjectFactory
{
    public GetAvailableServicesInput createGetAvailableServicesInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesResponse createGetAvailableServicesResponse()
    {
        return new GetAvailableServicesResponse();
    }

    public GetGroupMembershipInput createGetGroupMembershipInput()
    {
        return new GetGroupMembershipInput();
    }

    public GetPreferencesInput createGetPreferencesInput()
    {
        return new GetPreferencesInput();
    }

    public GetSessionGroupMemberInput createGetSessionGroupMemberInput()
    {
        return new GetSessionGroupMemberInput();
    }

    public LoginInput createLoginInput()
    {
        return new LoginInput();
    }

    /**
     * Returns the LoginSSOInput of this package, whose five strings map to XML attributes and
     * whose Credentials field is set only through setCredentials.
     */
    public LoginSSOInput createLoginSSOInput()
    {
        return new LoginSSOInput();
    }

    public LogoutInput createLogoutInput()
    {
        return new LogoutInput();
    }

    public PrefSetting createPrefSetting()
    {
        return new PrefSetting();
    }

    public SetPreferencesInput createSetPreferencesInput()
    {
        return new SetPreferencesInput();
    }

    public SetSessionGroupMemberInput createSetSessionGroupMemberInput()
    {
        return new SetSessionGroupMemberInput();
    }
}
