package com.teamcenter.rac.common.cme;

/**
 * An active panel that does not become the application's active panel by taking the focus (it is
 * made active only when the application asks).
 */
public interface InterfaceCMEActivePanelNoActivation extends InterfaceCMEActivePanel
{
}
