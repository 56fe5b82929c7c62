package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * The incremental change (effectivity change) control of an application: the active change, the panels that show incremental changes and are told of it, and the level of change icons shown in them (0 none, 1 the active change, 2 all changes) with the hiding of removal icons.
 */
public interface IEffectivityChangeControl
{
    TCComponent getICRev();

    void setICRev(TCComponent tcComp);

    void setActiveChangeComponent(TCComponent activeChange);

    TCComponent getActiveChangeComponent();

    String getChangeIDText();

    void createIncrementalChangeElement( AIFComponentContext[] compContext, int pcType);

    void registerIncrementalChangePanel( InterfaceIncrementalChangePanel incrChangePanel);

    void deRegisterIncrementalChangePanel(InterfaceIncrementalChangePanel incrChangePanel);

    boolean setChangeOrderOnICPanels(TCComponent icRev);

    boolean refreshNeededOnCtxtChange();

    boolean saveChangesToICPanels();

    int getIconLevel();

    String getLevelKey();

    String getHideKey();

    String getIconLevelString();

    void setIconLevel(int iconLevel);

    void setIconLevelOnPanels();

    void setIconLevelOnPanel(InterfaceIncrementalChangePanel panel);

    void toggleHideRemoveIcons();

    boolean hideRemoveIcons();
}
