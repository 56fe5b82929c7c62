package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTreeTable;

import javax.swing.JComponent;

/**
 * A panel of a manufacturing or structure application that can be the active panel: the one whose
 * selection the commands act on. The application tracks which panel is active through the
 * component it listens to for focus.
 */
public interface InterfaceCMEActivePanel
{
    /**
     * The objects selected in the panel (the targets of the commands).
     */
    AIFComponentContext[] getTargetContexts();

    /**
     * The tree table of the panel.
     */
    TCTreeTable getTreeTable();

    /**
     * The component whose focus makes the panel active.
     */
    JComponent getComponentToListenTo();

    void setPanelActiveStatus(boolean active);

    boolean getPanelActiveStatus();

    void enablePanel(boolean enabled);

    /**
     * Expands all the lines below the selected ones.
     */
    void expandBelow();
}
