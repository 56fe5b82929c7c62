package com.teamcenter.rac.schedule.commands.savepreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * Operation command for saving the user's schedule preferences; it currently
 * performs no work.
 */
public class SavePreferencesOperation extends AbstractAIFOperation
{
    /**
     * Empty body: running this operation changes nothing.
     */
    public void executeOperation() throws Exception
    {
    }
}
