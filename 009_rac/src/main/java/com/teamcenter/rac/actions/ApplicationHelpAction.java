/*
 * Forwards a help request to the application that is current on the active desktop by passing a
 * fixed key to its performAction; with no active desktop or application the run does nothing.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import org.eclipse.jface.action.IAction;

public class ApplicationHelpAction extends AbstractTCAction
{
    /**
     * Key handed to the application's performAction; the application decides what it means.
     */
    private static final String APPLICATION_HELP_ACTION = "applicationHelpAction";

    /**
     * Constructor.
     */
    public ApplicationHelpAction()
    {
        super("", IAction.AS_PUSH_BUTTON);
        setChecked(false);
    }

    /**
     * Asks the current application to perform its application help action.
     *
     * @param action
     */
    @Override
    public void run(final IAction action)
    {
        final AbstractAIFUIApplication currentApplication = getCurrentApplication();
        if (currentApplication != null)
        {
            currentApplication.performAction(APPLICATION_HELP_ACTION);
        }
    }
}
