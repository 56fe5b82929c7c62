package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.dialogs.AddDialog;
import com.teamcenter.rac.util.MessageBox;

/**
 * Adds to a BOM line through the add dialog; with asSubstituteOnly the dialog adds substitutes of
 * the line's occurrence only (the substitutes list's add button). A failure is shown in a message
 * and no runnable is set.
 */
public class AddCommand extends AbstractAIFCommand
{
    public AddCommand(TCComponentBOMLine bomLine, Boolean asSubstituteOnly)
    {
        try
        {
            setRunnable(new AddDialog(bomLine, AIFDesktop.getActiveDesktop(), asSubstituteOnly.booleanValue()));
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }
}
