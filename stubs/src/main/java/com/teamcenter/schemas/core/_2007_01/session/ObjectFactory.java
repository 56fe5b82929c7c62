package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
    public ExtraInfo createExtraInfo()
    {
        return new ExtraInfo();
    }

    public GetPreferencesInput createGetPreferencesInput()
    {
        return new GetPreferencesInput();
    }

    public GetTCSessionInfoInput createGetTCSessionInfoInput()
    {
        return new GetTCSessionInfoInput();
    }

    public ReturnedPreferences createReturnedPreferences()
    {
        return new ReturnedPreferences();
    }

    public ScopedPreferenceNames createScopedPreferenceNames()
    {
        return new ScopedPreferenceNames();
    }

    public SetObjectPropertyPolicyInput createSetObjectPropertyPolicyInput()
    {
        return new SetObjectPropertyPolicyInput();
    }

    public TextInfo createTextInfo()
    {
        return new TextInfo();
    }
}
