package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

/**
 * A manufacturing (CME) application: a main panel with browsing panels and data panels.
 */
public interface ICMEApplication
{
    /**
     * The objects selected in the main panel.
     */
    InterfaceAIFComponent[] getMainPanelSelectedComponents();

    /**
     * The browsing panel that is active.
     */
    InterfaceCMEBrowsingPanel getActiveInterfaceCMEBrowsingPanel();

    /**
     * Gives the focus to the data panel of the class (its fully qualified name).
     */
    void setDataPanelOfClassAsFocused(String panelClassName);
}
