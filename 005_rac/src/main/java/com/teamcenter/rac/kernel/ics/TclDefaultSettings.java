/*
 * Holds one integer default setting along with a flag saying whether it may be changed.
 */
package com.teamcenter.rac.kernel.ics;

class TclDefaultSettings {
    protected int m_defaultSetting = 0;

    protected boolean m_changeable = true;

    public TclDefaultSettings(int setting, boolean changeable) {
        m_defaultSetting = setting;
        m_changeable = changeable;
    }
}
