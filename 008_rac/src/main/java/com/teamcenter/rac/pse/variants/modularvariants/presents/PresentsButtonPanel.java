/*
 * A panel that holds the presents dialog it belongs to; it adds no components itself.
 */
package com.teamcenter.rac.pse.variants.modularvariants.presents;

import javax.swing.JPanel;

public class PresentsButtonPanel extends JPanel
{
    private PresentsDialog presentsDialog;

    public PresentsButtonPanel(PresentsDialog presentsDialog)
    {
        this.presentsDialog = presentsDialog;
    }
}
