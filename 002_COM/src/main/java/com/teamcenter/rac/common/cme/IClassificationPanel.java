package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MSetActiveUnitMenu;
import com.teamcenter.rac.classification.common.G4MSetIcoTypeMenu;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.ics.ICSView;

/**
 * A panel that embeds the classification of an object (its form of attributes).
 */
public interface IClassificationPanel
{
    G4MForm getG4MForm();

    AbstractG4MContext getG4MContext();

    /**
     * Clears the classification shown.
     */
    void clear();

    /**
     * The menu of the unit systems of the panel.
     */
    G4MSetActiveUnitMenu getActiveUnitMenu();

    /**
     * The menu of the classification object types of the panel.
     */
    G4MSetIcoTypeMenu getIcoTypeMenu();

    /**
     * Switches the unit menu of the panel to the unit system of the view.
     */
    void switchActiveUnitMenu(ICSView formView);
}
