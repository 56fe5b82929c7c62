package com.teamcenter.schemas.core._2010_04.session;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
    public GetPreferences2Input createGetPreferences2Input()
    {
        return new GetPreferences2Input();
    }

    public GetShortcutsInput createGetShortcutsInput()
    {
        return new GetShortcutsInput();
    }

    public LHNNonTcObjectSectionComponent createLHNNonTcObjectSectionComponent()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponentMap createLHNNonTcObjectSectionComponentMap()
    {
        return new LHNNonTcObjectSectionComponentMap();
    }

    public LHNSectionComponentDetails createLHNSectionComponentDetails()
    {
        return new LHNSectionComponentDetails();
    }

    public LHNSectionComponents createLHNSectionComponents()
    {
        return new LHNSectionComponents();
    }

    public LHNSectionComponentsMap createLHNSectionComponentsMap()
    {
        return new LHNSectionComponentsMap();
    }

    public LHNShortcutInputs createLHNShortcutInputs()
    {
        return new LHNShortcutInputs();
    }

    public LHNTcObjectSectionComponent createLHNTcObjectSectionComponent()
    {
        return new LHNTcObjectSectionComponent();
    }

    public LHNTcObjectSectionComponentMap createLHNTcObjectSectionComponentMap()
    {
        return new LHNTcObjectSectionComponentMap();
    }

    public ReturnedPreferences2 createReturnedPreferences2()
    {
        return new ReturnedPreferences2();
    }
}
