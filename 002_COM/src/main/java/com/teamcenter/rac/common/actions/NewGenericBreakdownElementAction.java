/*
 * Checks that exactly one BOM line is selected, posting an error and stopping if not. It then
 * opens the registry command for this action's key modally with the parent frame and the
 * application. The selection itself is not passed to the command.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewGenericBreakdownElementAction extends AbstractAIFAction
{

    public NewGenericBreakdownElementAction(AbstractAIFApplication application, Frame frame, String id)
    {
        super(application, frame, id);
    }

    public NewGenericBreakdownElementAction(AbstractAIFUIApplication application, String id)
    {
        super(application, id);
    }

    public void run()
    {
        // A null context array skips every check and goes straight to creating the command.
        AIFComponentContext acontext[] = getTargetContexts();
        boolean notSingleSelection = false;
        boolean notBOMLine = false;
        if(acontext != null)
        {
            // Only the first context is type-checked. For example, two selections whose first is a
            // BOM line pass this test but fail the single-selection check.
            if(acontext.length > 0 && !(acontext[0].getComponent() instanceof TCComponentBOMLine))
                notBOMLine = true;
            // An empty array also counts as not single, so it produces the select-one error.
            if(acontext.length != 1)
                notSingleSelection = true;
            // The type error is reported before the count error, so a multi-selection starting
            // with a non-BOM-line shows only the BOM-line message.
            if(notBOMLine)
            {
                // The message and title come from the registry, with the given fallbacks used when
                // a key is missing.
                MessageBox.post(registry.getString("selectionNotABOMLine", "Selection is not a BOMLine"), registry.getString("newGenericBreakdownElementAction.TITLE", "NewGenericBreakdownAction"), MessageBox.ERROR);
                return;
            }
            if(notSingleSelection)
            {
                MessageBox.post(registry.getString("selectABOMLine", "Please selecte one BOMLine"), registry.getString("newGenericBreakdownElementAction.TITLE", "NewGenericBreakdownAction"), MessageBox.ERROR);
                return;
            }
        }
        try
        {
            String commandKey = getCommandKey();
            AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, getApplication()
            });
            abstractaifcommand.executeModal();
        }
        catch(Exception exception)
        {
            // Errors in building or running the command are posted against the parent frame.
            MessageBox.post(parent, exception);
        }
    }
}
