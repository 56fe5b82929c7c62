package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFUIEvent;

/**
 * A view that is handed the user interface events (a component selected, opened, double
 * clicked) of the view it is embedded in, to act on them itself.
 */
public interface InterfaceUIViewManager
{
    void receive(AIFUIEvent event);
}
