package com.teamcenter.rac.aifrcp;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The action of the open-message command: shows its text in a message popup over the window.
 */
public class MessagePopupAction extends Action
{
    private final IWorkbenchWindow m_window;

    public MessagePopupAction(String text, IWorkbenchWindow window)
    {
        super(text);
        m_window = window;
        setId(ICommandIds.CMD_OPEN_MESSAGE);
        setActionDefinitionId(ICommandIds.CMD_OPEN_MESSAGE);
    }

    @Override
    public void run()
    {
        MessageDialog.openInformation(m_window.getShell(), getText(), getText());
    }
}
