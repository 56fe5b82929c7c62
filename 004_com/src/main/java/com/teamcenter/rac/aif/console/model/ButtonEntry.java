/*
 * Binds one perspective definition to a button; clicking the button asks PlatformHelper to show
 * the perspective whose id that definition holds.
 */
package com.teamcenter.rac.aif.console.model;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.util.PlatformHelper;

public class ButtonEntry implements IButtonEntry {

    private final IPerspectiveDef m_perspDef;

    public ButtonEntry(IPerspectiveDef perspDef) {
        this.m_perspDef = perspDef;
    }

    @Override
    public IPerspectiveDef getPerspectiveDef() {
        return m_perspDef;
    }

    @Override
    public void buttonClicked() {
        PlatformHelper.showPerspective(m_perspDef.getId());
    }

}
