package com.teamcenter.rac.commandsuppression;

/**
 * Tells which commands the administrator has hidden for the user's group and role in the current
 * application (the HIDDEN_COMMANDS preferences kept by the command suppression tree). The service
 * object is also an org.eclipse.ui.ISourceProvider, whose listeners hear when the hidden commands
 * may have changed.
 */
public interface ICommandSuppressionService
{
    /**
     * @param commandId the id of a command, such as "org.eclipse.ui.file.save", or the action
     *            name the command stands for
     * @return true when the command is hidden for the current user in the current application
     */
    boolean isCommandSuppressed(String commandId);
}
