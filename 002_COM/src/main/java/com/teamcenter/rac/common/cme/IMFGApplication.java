package com.teamcenter.rac.common.cme;

/**
 * A manufacturing application: panels register with it to take part in the activation of panels.
 */
public interface IMFGApplication extends ICMEApplication
{
    /**
     * The panel takes part in the activation of panels.
     */
    void registerActivePanel(InterfaceCMEActivePanel panel);

    IMFGApplicationPanel getAppPanel();
}
