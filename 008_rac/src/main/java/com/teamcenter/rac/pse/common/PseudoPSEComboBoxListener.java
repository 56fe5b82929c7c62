package com.teamcenter.rac.pse.common;

import java.util.EventListener;

/**
 * Told by a {@link PSEComboBox} just before its list of choices drops down, so that the choices
 * can be loaded for what the other boxes hold.
 */
public interface PseudoPSEComboBoxListener extends EventListener
{
    /**
     * @param actionCommand the action command of the box that drops down
     */
    void pseudoActionPerformed(String actionCommand);
}
