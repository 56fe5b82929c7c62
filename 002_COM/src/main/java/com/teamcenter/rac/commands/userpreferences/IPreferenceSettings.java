package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

/**
 * Site-specific import/export settings for the chosen objects; the registry's CustomSettingClass
 * names the class.
 */
public interface IPreferenceSettings
{
    public void applySettings(IEOptionsPanel panel, InterfaceAIFComponent[] components);
}
