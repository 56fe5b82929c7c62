package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.aifrcp.AIFUtility;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Opens the send-to dialog for its two commands (com.teamcenter.rac.sendDataTo and
 * com.teamcenter.rac.sendAdditionalDataTo) on the current application's selected lines.
 */
public class SendDataToHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event)
    {
        new SendDataToDialog(AIFUtility.getCurrentApplication(), event.getCommand().getId()).open();
        return null;
    }
}
