/*
 * Contract for a button that carries a perspective definition and reacts to clicks.
 */
package com.teamcenter.rac.aif.console.model;

import com.teamcenter.rac.aif.IPerspectiveDef;

public interface IButtonEntry {

    public IPerspectiveDef getPerspectiveDef();
    public void buttonClicked();

}
