package com.teamcenter.rac.commands.userpreferences.commonControls;

/**
 * A control of a preferences page that edits one preference and stores it.
 */
public interface IPreferenceControl
{
    public void savePreferenceValue();
}
