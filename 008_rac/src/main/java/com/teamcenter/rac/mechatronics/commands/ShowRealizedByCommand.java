/*
 * Runs a show-realized-by action on one chosen BOM line. The application's target components are
 * read once in the constructor. executeCommand asks validateInput to accept or reject that
 * snapshot, and on acceptance queues a ShowRealizedByOperation through the line's session. A
 * selection is accepted only if it is exactly one BOM line other than the top line of the BOM
 * window. Each refusal posts a message box from registry keys and ends the command. blComp is
 * written only during validation and read only after it succeeds.
 */
package com.teamcenter.rac.mechatronics.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.mechatronics.operations.ShowRealizedByOperation;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

public class ShowRealizedByCommand extends AbstractAIFCommand
{
    private AbstractPSEApplication app;
    private Registry reg;
    /**
     * Snapshot of the selection at construction time; null when the application is null, which
     * validation reports as nothing selected.
     */
    private InterfaceAIFComponent[] targetLine = null;
    private TCComponentBOMLine blComp;

    public ShowRealizedByCommand(AbstractPSEApplication app)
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
        // validateInput has the side effect of setting blComp, which the operation below depends
        // on.
        if (!validateInput())
            return;

        try
        {
            ShowRealizedByOperation oper = new ShowRealizedByOperation(app, blComp);
            // Queued rather than executed directly; exceptions raised here surface as a message
            // box, not to the caller.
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
            if (targetLine != null && targetLine.length > 0)
            {
                // More than one line is refused outright, using the realized-by error title.
                if (targetLine.length > 1)
                {
                    MessageBox.post(reg.getString("moreThanOneLinesSelected"), reg.getString("realizedByError.TITLE"),
                                    1);
                    return false;
                }

                if (targetLine[0] instanceof TCComponentBOMLine)
                {
                    blComp = (TCComponentBOMLine) targetLine[0];
                    // The top line is identified by reference equality with the window's root
                    // line.
                    if ((app.getBOMWindow().getTopBOMLine() == blComp))
                    {
                        MessageBox.post(reg.getString("topLineError"), reg.getString("topLineError.TITLE"), 1);
                        return false;
                    }
                }
                else
                {
                    // A non-BOM selection is described by its string form and type inside the
                    // invalid-selection pattern.
                    String line = (targetLine[0]).toString();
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
            // TCException details are preferred over the generic message when available.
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
