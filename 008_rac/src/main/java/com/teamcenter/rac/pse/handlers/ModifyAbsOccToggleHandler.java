package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * The command com.teamcenter.rac.modifyAbsOccToggle: turns the window's absolute occurrence edit mode on with the one
 * selected line as its context (the occurrence properties of the lines below it are then edited in that context
 * only), or, when the mode is on, off again.
 */
public class ModifyAbsOccToggleHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication) AIFUtility.getActiveDesktop().getCurrentApplication();
        TCComponentBOMLine[] lines = application.getViewableTreeTable().getSelectedBOMLines();
        try
        {
            TCComponentBOMWindow window = application.getViewableTreeTable().getBOMWindow();
            if (window.getAbsoccEditMode())
            {
                window.resetAbsoccPorperties();
            }
            else if (lines.length != 1)
            {
                MessageBox.post(com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.MESSAGE"),
                        com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.TITLE"), 1);
                return null;
            }
            else
            {
                window.setAbsoccEditMode(true);
                window.setAbsoccContextBOMLine(lines[0]);
            }
            window.refresh();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        return null;
    }
}
