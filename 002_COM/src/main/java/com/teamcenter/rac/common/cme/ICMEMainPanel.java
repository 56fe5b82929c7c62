package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.classification.common.G4MInClassDialog;

/**
 * The main panel of a manufacturing application, which can feed a classification search dialog.
 */
public interface ICMEMainPanel extends InterfaceCMEActivePanel
{
    /**
     * The classification search dialog that works on the panel's selection; null when it closed.
     */
    void setInClassSearchDialog(G4MInClassDialog dialog);
}
