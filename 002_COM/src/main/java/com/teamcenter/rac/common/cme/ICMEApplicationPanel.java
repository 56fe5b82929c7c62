package com.teamcenter.rac.common.cme;

/**
 * The application panel of a manufacturing application: it keeps which of its panels is active.
 */
public interface ICMEApplicationPanel
{
    /**
     * The active panel; null for none.
     */
    InterfaceCMEActivePanel getSelectedComponent();

    void setActiveComponent(InterfaceCMEActivePanel panel);
}
