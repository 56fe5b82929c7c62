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

    public GetAvailableServicesInput createGetGroupMembershipInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetPreferencesInput createGetPreferencesInput()
    {
        return new GetPreferencesInput();
    }

    public GetAvailableServicesInput createGetSessionGroupMemberInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesInput createLoginInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesInput createLoginSSOInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesInput createLogoutInput()
    {
        return new GetAvailableServicesInput();
    }

    public PrefSetting createPrefSetting()
    {
        return new PrefSetting();
    }

    public SetPreferencesInput createSetPreferencesInput()
    {
        return new SetPreferencesInput();
    }

    public Object createSetSessionGroupMemberInput()
    {
        return null;
    }
}
