package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.effectivity.ViewEndItemEffectPanel;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The revision effectivity of a structure line (EndItemEffectAction's reveffCommand): a modal dialog
 * with the ViewEndItemEffectPanel of the line, which lists the effectivities of the release statuses
 * of the line's revision, where they are created, edited and deleted.
 */
public class EndItemEffectCommand extends AbstractAIFCommand
{
    /**
     * A line whose revision has no release status gets the panel's message and no dialog.
     */
    public EndItemEffectCommand(TCComponentBOMLine bomLine)
    {
        AIFDesktop desktop = AIFDesktop.getActiveDesktop();
        AbstractAIFDialog dialog = new AbstractAIFDialog(desktop, Registry.getRegistry(ViewEndItemEffectPanel.class).getString("statuseff.list.title") + " " + bomLine, true) {};
        try
        {
            dialog.getContentPane().add(new ViewEndItemEffectPanel(desktop, dialog, bomLine, false));
            setRunnable(dialog);
        }
        catch (TCException e)
        {
            dialog.dispose();
            MessageBox.post(e);
        }
    }
}
