package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;

/**
 * The command of the options action (UserPreferencesAction): the options dialog of the session.
 */
public class UserPreferencesCommand extends AbstractAIFCommand
{
    public UserPreferencesCommand()
    {
        setRunnable(new UserPreferencesDialog());
    }
}
