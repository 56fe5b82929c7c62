package com.teamcenter.rac.commands.userpreferences.advanced;

/**
 * The page of the preferences list that shows, creates, edits and deletes preference definitions
 * (name, scope, type, category, description and default values).
 */
public class PreferenceDefinitionPanel extends PreferenceBasePanel
{
    private static final long serialVersionUID = 1L;

    public PreferenceDefinitionPanel(AbstractPreferenceListPanel preferenceListPanel)
    {
        super(preferenceListPanel, true);
    }
}
