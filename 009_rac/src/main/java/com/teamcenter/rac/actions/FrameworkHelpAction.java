/*
 * Push-button action that forwards a framework help request to the application that is current on
 * the active desktop, using performAction with a fixed key; nothing happens when no application is
 * current.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import org.eclipse.jface.action.IAction;

public class FrameworkHelpAction extends AbstractTCAction
{
    /**
     * The application interprets this key, not this action.
     */
    private static final String FRAMEWORK_HELP_ACTION = "frameworkHelpAction";

    /**
     * Constructor.
     */
    public FrameworkHelpAction()
    {

        super("", IAction.AS_PUSH_BUTTON);
        setChecked(false);
    }

    /**
     * Asks the current application to perform its framework help action.
     *
     * @param action
     */
    @Override
    public void run(final IAction action)
    {
        final AbstractAIFUIApplication currentApplication = getCurrentApplication();
        if (currentApplication != null)
        {
            currentApplication.performAction(FRAMEWORK_HELP_ACTION);
        }

    }
}
