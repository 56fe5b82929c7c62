package com.teamcenter.rac.commands.formcompare;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;

/**
 * The form compare command (formCompareAction.COMMAND): compares the application's selected forms
 * in the background.
 */
public class CompareFormCommand extends AbstractAIFCommand
{
    public CompareFormCommand(AbstractAIFUIApplication application)
    {
        setRunnable(new CompareFormOperation(application));
    }
}
