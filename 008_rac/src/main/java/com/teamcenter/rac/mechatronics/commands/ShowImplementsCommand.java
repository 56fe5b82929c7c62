/*
 * Runs a show-implements action on a single BOM line chosen in a structure application. The
 * constructor captures the application's target components once; executeCommand then validates
 * that snapshot and, if it passes, queues a ShowImplementsOperation on the chosen line's session.
 * A selection passes only if it holds exactly one TCComponentBOMLine that is not the window's top
 * line. Every rejected case posts a message box built from registry strings and stops. The blComp
 * field is assigned only inside validateInput, so it has to run before blComp is read.
 */
package com.teamcenter.rac.mechatronics.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.mechatronics.operations.ShowImplementsOperation;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

public class ShowImplementsCommand extends AbstractAIFCommand
{
    private AbstractPSEApplication app;
    Registry reg;
    /**
     * Taken once at construction, so a later change in the application's selection is not seen; it
     * stays null when no application is given.
     */
    private InterfaceAIFComponent[] targetLine = null;
    private TCComponentBOMLine blComp;

    public ShowImplementsCommand(AbstractPSEApplication app)
    {
        reg = Registry.getRegistry(this);
        this.app = app;
        if (app != null)
        {
            targetLine = this.app.getTargetComponents();
        }
    }

    @Override
    public void executeCommand() throws TCException
    {
        // Besides checking, validateInput stores the chosen line in blComp; on false nothing is
        // queued.
        if (!validateInput())
            return;

        try
        {
            ShowImplementsOperation oper = new ShowImplementsOperation(app, blComp);
            // The work is handed to the line's session queue rather than run here; a failure while
            // building or queuing is shown to the user instead of being thrown.
            blComp.getSession().queueOperation(oper);
        }
        catch (Exception ex)
        {
            MessageBox.post(reg.getString("FailedToShow"), ex.getMessage(), reg.getString("genericError.TITLE"), 1);
        }
    }

    private boolean validateInput()
    {
        try
        {
            // A null snapshot and an empty one both end in the no-selection message below.
            if (targetLine != null && targetLine.length > 0)
            {
                if (targetLine.length > 1)
                {
                    MessageBox.post(reg.getString("moreThanOneLinesSelected"), reg.getString("implementsError.TITLE"),
                                    1);
                    return false;
                }

                if (targetLine[0] instanceof TCComponentBOMLine)
                {
                    blComp = (TCComponentBOMLine) targetLine[0];
                    // Reference comparison: picking the structure's root line is refused even
                    // though it is a BOM line.
                    if ((app.getBOMWindow().getTopBOMLine() == blComp))
                    {
                        MessageBox.post(reg.getString("topLineError"), reg.getString("topLineError.TITLE"), 1);
                        return false;
                    }
                }
                else
                {
                    String line = (targetLine[0]).toString();
                    // Fills {0} of the registry pattern with the selection's text and {1} with its
                    // type name.
                    Object[] messArg = { line, targetLine[0].getType() };
                    MessageBox.post(MessageFormat.format(reg.getString("isNotValidForOperation"), messArg), reg.getString("invalidSelection.TITLE"),
                                    1);
                    return false;
                }
            }
            else
            {
                MessageBox.post(reg.getString("noSelectedLine"), reg.getString("genericError.TITLE"), 1);
                return false;
            }
        }
        catch (Exception ex)
        {
            // A TCException contributes its details message, any other exception its plain
            // message, under the same heading.
            if (ex instanceof TCException)
                MessageBox.post(reg.getString("FailedToShow"), ((TCException) ex).getDetailsMessage(), reg.getString("genericError.TITLE"),
                                1);
            else
                MessageBox.post(reg.getString("FailedToShow"), ex.getMessage(), reg.getString("genericError.TITLE"), 1);

            return false;
        }
        return true;
    }
}
