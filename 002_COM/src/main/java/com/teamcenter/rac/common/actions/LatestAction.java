/*
 * Runs this action's registered command on the dataset part of the selection. Configured
 * attachment lines are first replaced in place by their underlying components, so a dataset
 * reached through such a line counts as a dataset. Then each context whose component is a
 * TCComponentDataset is copied, in selection order, into an array of exact size that the command
 * receives with the parent frame. An empty selection shows a message; a selection with no datasets
 * still builds the command, with an empty array.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class LatestAction extends AbstractAIFAction
{
    public LatestAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public LatestAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        try
        {
            AIFComponentContext context[] = getTargetContexts();
            if(context == null || context.length == 0)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("latestNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            for(int x = 0; x < context.length; x++)
            {
                InterfaceAIFComponent target = context[x].getComponent();
                if(target instanceof TCComponentCfgAttachmentLine)
                {
                    TCComponentCfgAttachmentLine contextLine = (TCComponentCfgAttachmentLine)target;
                    TCComponent neuu = contextLine.getUnderlyingComponent();
                    // The context itself is changed rather than copied, so the dataset filter
                    // below sees the underlying component and not the line.
                    context[x].setComponent(neuu);
                }
            }

            int size = context.length;
            // objectContext is sized for the case where every context is a dataset; count ends as
            // the number of datasets, e.g. 5 contexts holding 2 datasets give count 2 and a
            // 2-element selectOnlyDataSets.
            AIFComponentContext objectContext[] = new AIFComponentContext[size];
            int count = 0;
            for(int i = 0; i < size; i++)
                if(context[i].getComponent() instanceof TCComponentDataset)
                    objectContext[count++] = context[i];

            AIFComponentContext selectOnlyDataSets[] = new AIFComponentContext[count];
            for(int i = 0; i < count; i++)
                selectOnlyDataSets[i] = objectContext[i];

            String commandName = getCommandKey();
            if(commandName == null)
                return;
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandName, new Object[] {
                parent, selectOnlyDataSets
            });
            if(command != null)
                command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
