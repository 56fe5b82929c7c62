package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for GetShortcutsInput of the server's client library, outside code.
 */
public class GetShortcutsInput
{
    protected List shortcutInputs;

    public List getShortcutInputs()
    {
        return shortcutInputs;
    }
}
