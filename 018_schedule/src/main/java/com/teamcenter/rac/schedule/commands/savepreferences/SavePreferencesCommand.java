/*
 * Builds a save-preferences operation each time the command executes and hands it to the session
 * given at construction, which runs it.
 */
package com.teamcenter.rac.schedule.commands.savepreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

/**
 * Saves schedule manager preferences.
 */
public class SavePreferencesCommand extends AbstractAIFCommand
{

    /**
     * Supplied by the caller and used only in executeCommand, so it must be non-null by then.
     */
    AbstractAIFSession session;

    public SavePreferencesCommand(AbstractAIFSession session) {
        this.session = session;

    }

    protected void executeCommand() throws Exception {
        SavePreferencesOperation operation = new SavePreferencesOperation();
        session.performOperation(operation);
    }

}
