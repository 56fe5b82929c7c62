package com.teamcenter.rac.common.cme;

/**
 * The application panel of a manufacturing application with allocations: it knows whether the
 * collaboration context is shown in allocations mode, and manages the active panels.
 */
public interface IMFGApplicationPanel extends ICMEApplicationPanel
{
    boolean isCCInAllocationsMode();

    IAllocationsController getAllocationsController();

    /**
     * The panel no longer takes part in the activation of panels (it is being replaced).
     */
    void stopManagingActivePanel(InterfaceCMEActivePanel panel);
}
