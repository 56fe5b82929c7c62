package com.teamcenter.rac.commands.userpreferences.advanced;

/**
 * The page of the preferences list that shows, creates, edits and deletes the values of a
 * preference at a location (site, group, role or user).
 */
public class PreferenceDetailsPanel extends PreferenceBasePanel
{
    private static final long serialVersionUID = 1L;

    public PreferenceDetailsPanel(AbstractPreferenceListPanel preferenceListPanel)
    {
        super(preferenceListPanel, false);
    }
}
