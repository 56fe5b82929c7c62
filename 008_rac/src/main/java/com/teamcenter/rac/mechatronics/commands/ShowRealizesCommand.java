/*
 * Runs a show-realizes action for one selected BOM line. The constructor records the application's
 * target components. executeCommand checks them and, on success, queues a ShowRealizesOperation on
 * the session that owns the line. Validation requires exactly one TCComponentBOMLine that is not
 * the BOM window's top line. Each failed check posts a message box with registry text and returns
 * without queuing. Because blComp is set only by validateInput, executeCommand relies on the
 * validation running first.
 */
package com.teamcenter.rac.mechatronics.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.mechatronics.operations.ShowRealizesOperation;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

public class ShowRealizesCommand extends AbstractAIFCommand
{
    private AbstractPSEApplication app;
    Registry reg;
    /**
     * Read once in the constructor; left null without an application, which leads to the
     * no-selection message.
     */
    private InterfaceAIFComponent[] targetLine = null;
    private TCComponentBOMLine blComp;

    public ShowRealizesCommand(AbstractPSEApplication app)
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
        // On success blComp now holds the single chosen line.
        if (!validateInput())
            return;

        try
        {
            ShowRealizesOperation oper = new ShowRealizesOperation(app, blComp);
            // Any exception from creating or queuing the operation is caught and shown with the
            // generic error title.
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
                // Multiple selected lines are rejected with the realizes error title.
                if (targetLine.length > 1)
                {
                    MessageBox.post(reg.getString("moreThanOneLinesSelected"), reg.getString("realizesError.TITLE"), 1);
                    return false;
                }

                if (targetLine[0] instanceof TCComponentBOMLine)
                {
                    blComp = (TCComponentBOMLine) targetLine[0];
                    // The root line of the structure is compared by identity and refused.
                    if ((app.getBOMWindow().getTopBOMLine() == blComp))
                    {
                        MessageBox.post(reg.getString("topLineError"), reg.getString("topLineError.TITLE"), 1);
                        return false;
                    }
                }
                else
                {
                    String line = (targetLine[0]).toString();
                    // Arguments {0} and {1} of the message pattern receive the component text and
                    // its type.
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
            // Detailed text is taken from TCException; other exceptions fall back to getMessage.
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
